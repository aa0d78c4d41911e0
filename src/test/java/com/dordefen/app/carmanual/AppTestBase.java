/*
 * Base for Robolectric tests that drive the real screens against a local VendorApiServer. Before
 * each test it serves stubs/data, routes plain HTTP through the server via the JVM proxy
 * properties, and grants the storage permission. After each test it stops whichever server is
 * current. The helpers start screens from the intents activities record, run the main looper until
 * a condition holds, click rows and dialog buttons, and read the visible texts.
 */
package com.dordefen.app.carmanual;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordefen.app.carmanual.carlist.Act_CarList;
import com.dordefen.app.carmanual.productlist.Act_ProductList;
import com.dordefen.app.carmanual.provider.BaseAppCompatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import vendorapi.VendorApiServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as Android would under Robolectric, with the vendor API stand-in reached through
 * the JVM's proxy setting and the storage permission granted as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Swapped for a new instance by serveCatalogueWith, so stopServer always stops the current
     * one.
     */
    protected VendorApiServer server;

    @Before
    public void startServer() throws Exception {
        // The relative path resolves against the JVM's working directory.
        server = startVendorApi(new File("stubs/data"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static VendorApiServer startVendorApi(File data) throws Exception {
        VendorApiServer stub = VendorApiServer.start(data);
        // Only the http.* properties are set, so only plain HTTP connections that use the default
        // proxy selection reach the server. The properties are JVM-wide, and each call overwrites
        // the port.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(stub.getPort()));
        return stub;
    }

    /** Restarts the stand-in on a copy of its catalogue with one text replaced. */
    protected void serveCatalogueWith(String text, String replacement) throws Exception {
        // Only getCarBooks.json is copied into the new directory.
        File data = Files.createTempDirectory("catalogue").toFile();
        String catalogue = new String(Files.readAllBytes(new File("stubs/data/getCarBooks.json").toPath()), "UTF-8");
        // String.replace swaps every literal occurrence, not a regex match. When text is absent,
        // the catalogue is served unchanged.
        Files.write(new File(data, "getCarBooks.json").toPath(), catalogue.replace(text, replacement).getBytes("UTF-8"));
        server.stop();
        // The new server may listen on another port; startVendorApi points the proxy at it again.
        server = startVendorApi(data);
    }

    protected static MyApplication app() {
        // The cast holds only while the manifest's application class is MyApplication.
        return (MyApplication) RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds, while the app's tasks work. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls for up to 30 s of wall-clock time. idle() runs what the app has posted to the main
        // looper, and the sleep lets work on other threads go on between checks.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        // Throws AssertionError, so the test fails here.
        fail("timed out");
    }

    /** Waits until the screen's progress dialog has closed. */
    protected static <T extends BaseAppCompatActivity> T settled(final T activity) throws Exception {
        // A null dialog counts as settled, for screens that never made one.
        waitFor(() -> activity.mProgressDialog == null || !activity.mProgressDialog.isShowing());
        return activity;
    }

    /** Starts the screen that the activity asked for, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from) throws Exception {
        // The shadow hands out each recorded intent once, so a second follow gets the next started
        // screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // The intent is passed so the new screen's getIntent() carries the extras. setup() runs
        // create, start, resume and makes it visible.
        return (T) Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Takes keys and values in turns. extras(X, "cartype", "a", "on_postion", 2) puts a String
     * extra and an int extra. An odd count throws ArrayIndexOutOfBoundsException, and a value that
     * is neither Integer nor String throws ClassCastException.
     */
    protected static Intent extras(Class<?> type, Object... keysAndValues) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            if (value instanceof Integer) {
                intent.putExtra((String) keysAndValues[i], (Integer) value);
            } else {
                intent.putExtra((String) keysAndValues[i], (String) value);
            }
        }
        return intent;
    }

    /** Home screen start, which measures the screen and, with no favourite, opens the car list. */
    protected static Act_CarList openCarList() throws Exception {
        Act_MyCar home = Robolectric.setupActivity(Act_MyCar.class);
        return settled(AppTestBase.<Act_CarList>follow(home));
    }

    /** Downloads a product through the car list, the product list and its Yes prompt. */
    protected static Act_ProductList download(String belongType, int typePosition, int productPosition) throws Exception {
        // Run first so the home screen's start work is done. The car list it returns is not used.
        openCarList();
        // The keys are spelled as the product list reads them.
        Act_ProductList products = open(Act_ProductList.class, extras(Act_ProductList.class, "cartype", belongType, "on_postion", typePosition));
        clickItem(products.findViewById(R.id.listview_product), productPosition);
        // The Yes button is BUTTON_POSITIVE. settled then waits for the download's progress dialog
        // to close.
        press(latestAlert(), AlertDialog.BUTTON_POSITIVE);
        return settled(products);
    }

    protected static void clickItem(View list, int position) {
        android.widget.ListView listView = (android.widget.ListView) list;
        // Idling first lets pending main-thread work finish. getView builds a fresh row, so rows
        // off screen can be clicked too; the position is also passed as the id.
        shadowOf(Looper.getMainLooper()).idle();
        listView.performItemClick(listView.getAdapter().getView(position, null, listView), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger pressing the view and lifting again. */
    protected static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        // Down and up share one timestamp at point (1, 1) inside the view, so the view sees a tap,
        // not a long press.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    protected static AlertDialog latestAlert() {
        // The cast fails if the latest dialog is not a support AlertDialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return (AlertDialog) dialog;
    }

    /** Presses a dialog's button; its listener runs through the main looper. */
    protected static void press(AlertDialog dialog, int which) {
        // getButton returns null until the dialog has been shown, so the dialog must already be on
        // screen.
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String alertText(AlertDialog dialog) {
        // List.toString() formats the texts as "[a, b]".
        return texts(dialog.getWindow().getDecorView()).toString();
    }

    /** The texts that a view and its children show, in layout order. */
    protected static List<String> texts(View view) {
        List<String> result = new ArrayList<String>();
        collectTexts(view, result);
        return result;
    }

    private static void collectTexts(View view, List<String> result) {
        // A hidden or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out. Buttons and edit fields count too, as TextView subclasses.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            result.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), result);
            }
        }
    }

    /** The texts of each row of a list, built by its adapter. */
    protected static List<String> rows(View list) {
        android.widget.ListView listView = (android.widget.ListView) list;
        List<String> result = new ArrayList<String>();
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            // Each row is built fresh by the adapter, and its texts are joined by single spaces:
            // ["Name", "Year"] gives "Name Year".
            result.add(String.join(" ", texts(listView.getAdapter().getView(i, null, listView))));
        }
        return result;
    }

    protected static String title(Activity activity) {
        // Assumes the screen's tv_title is a TextView.
        return ((TextView) activity.findViewById(R.id.tv_title)).getText().toString();
    }
}
