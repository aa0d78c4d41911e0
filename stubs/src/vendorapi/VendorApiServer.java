/*
 * Stand-in for the car vendor's manual API (the host that ConstantConfig names), which can't be
 * reached here. It answers from the catalogue data file beside it (stubs/data/getCarBooks.json)
 * and serves the files under stubs/data/upload that the catalogue's URLs name. The app reaches
 * it through the JVM's proxy setting (http.proxyHost and http.proxyPort on 127.0.0.1), which the
 * caller of start() sets; requests for any other host get 404, as no server is there.
 */
package vendorapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class VendorApiServer {
    public static final String HOST = "api.vendor.example";
    static final String API = "/carApp/index.php/";
    static final String CHECK_VERSION = API + "chkCarBooksVersion/index";
    static final String FILES = "/carApp/";

    private final File dataDir;
    private final HttpServer server;

    private VendorApiServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
    }

    /** Starts the stand-in on a free loopback port, serving the data in dataDir. */
    public static VendorApiServer start(File dataDir) throws IOException {
        VendorApiServer stub = new VendorApiServer(dataDir);
        stub.server.start();
        return stub;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).split(":")[0];
            String path = exchange.getRequestURI().getPath();
            if (!host.equals(HOST)) {
                send(exchange, 404, new byte[0]);
            } else if (path.equals(API + "getCarBooks")) {
                send(exchange, 200, Files.readAllBytes(catalogueFile().toPath()));
            } else if (path.startsWith(CHECK_VERSION)) {
                send(exchange, 200, checkVersion(path.substring(CHECK_VERSION.length())).getBytes(StandardCharsets.UTF_8));
            } else {
                File file = new File(dataDir, path.substring(Math.min(path.length(), FILES.length())));
                if (path.startsWith(FILES) && file.isFile()) {
                    send(exchange, 200, Files.readAllBytes(file.toPath()));
                } else {
                    send(exchange, 404, new byte[0]);
                }
            }
        } catch (Exception e) {
            send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private File catalogueFile() {
        return new File(dataDir, "getCarBooks.json");
    }

    /**
     * Without arguments: the catalogue's version. With "/productList/ids/versionList/versions"
     * (comma lists): per id, newVersion 1 when its version is the catalogue's, 0 when it is not,
     * and no newVersion for an id that the catalogue no longer holds.
     */
    String checkVersion(String arguments) throws Exception {
        JSONObject catalogue = new JSONObject(new String(Files.readAllBytes(catalogueFile().toPath()), StandardCharsets.UTF_8));
        JSONArray list = new JSONArray();
        if (arguments.isEmpty() || arguments.equals("/")) {
            list.put(new JSONObject().put("newVersion", catalogue.getLong("newVersion")));
        } else {
            String[] parts = arguments.split("/versionList/");
            String[] ids = parts[0].substring("/productList/".length()).split(",");
            String[] versions = parts.length > 1 ? parts[1].split(",") : new String[0];
            for (int i = 0; i < ids.length; i++) {
                String current = productVersion(catalogue, ids[i]);
                boolean same = i < versions.length && versions[i].equals(current);
                list.put(new JSONObject().put("productId", ids[i]).putOpt("newVersion", current == null ? null : same ? 1 : 0));
            }
        }
        return new JSONObject().put("chkVersionList", list).toString();
    }

    private static String productVersion(JSONObject catalogue, String productId) throws Exception {
        JSONArray types = catalogue.getJSONArray("carTypeList");
        for (int t = 0; t < types.length(); t++) {
            JSONArray products = types.getJSONObject(t).getJSONArray("productList");
            for (int p = 0; p < products.length(); p++) {
                if (products.getJSONObject(p).getString("productId").equals(productId)) {
                    return products.getJSONObject(p).getString("version");
                }
            }
        }
        return null;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
