/*
 * Checks a manual download from Act_ProductList: which files it saves, how it scales pictures for
 * the screen width, how it reports a manual it can't save, and what a second download of the same
 * product does. pictures collects every saved picture path of a ManualCar, starting with its small
 * and big covers, and appends to marks the isScalePic flag of each later picture in step with its
 * path.
 */
package com.dordefen.app.carmanual.productlist;

import android.graphics.BitmapFactory;
import android.support.v7.app.AlertDialog;

import com.dordefen.app.carmanual.AppTestBase;
import com.dordefen.app.carmanual.R;
import com.dordefen.app.carmanual.provider.ManualCar;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ProductDownloadTest extends AppTestBase {

    /** Every picture path that the download recorded, with whether it was marked scaled. */
    private static List<String> pictures(ManualCar car, List<Boolean> marks) {
        // Covers come first and have no mark, so marks ends two entries shorter than the returned
        // paths.
        List<String> paths = new ArrayList<String>(Arrays.asList(car.getSavePathSmallImag(), car.getSavePathBigllImag()));
        // Only content items of type "2" count as pictures; each owner section adds its own
        // picture and mark before its items.
        car.getArrayListManualRapid().forEach(r -> r.getRapidSecList().forEach(s -> s.getRapidContList().stream()
                .filter(c -> c.getContType().equals("2")).forEach(c -> { paths.add(c.getSavePath()); marks.add(c.isScalePic()); })));
        car.getArrayListManualOwner().forEach(o -> o.getCarOwnerSecList().forEach(s -> {
            paths.add(s.getSavePath());
            marks.add(s.isScalePic());
            s.getCarOwnerThirdList().forEach(t -> t.getCarOwnerContList().stream()
                    .filter(c -> c.getContType().equals("2")).forEach(c -> { paths.add(c.getSavePath()); marks.add(c.isScalePic()); }));
        }));
        car.getArrayListManualOwnerRapid().forEach(r -> r.getOwnerRapidSecList().forEach(s -> s.getRapidContList().stream()
                .filter(c -> c.getContType().equals("2")).forEach(c -> { paths.add(c.getSavePath()); marks.add(c.isScalePic()); })));
        return paths;
    }

    @Test
    @Config(qualifiers = "w1080dp-h1920dp-mdpi")
    public void yesSavesTheManualAsDownloadedOnAStandardScreen() throws Exception {
        Act_ProductList products = download("1", 0, 0);

        assertEquals("雅緻轎車", ((android.widget.TextView) products.findViewById(R.id.tv_typename)).getText().toString());
        assertEquals(Arrays.asList("2016年式", "2017年式"), rows(products.findViewById(R.id.listview_product)));
        assertEquals(1, app().getMyFavManualCarList().size());
        ManualCar car = app().getMyFavManualCarList().get(0);
        assertEquals("P101", car.getProductId());
        List<Boolean> marks = new ArrayList<Boolean>();
        List<String> paths = pictures(car, marks);
        // Ten paths: two covers plus eight section and content pictures.
        assertEquals(10, paths.size());
        for (String path : paths) {
            assertTrue(path, new File(path).isFile());
        }
        assertFalse(marks.contains(false));
        assertEquals(200, BitmapFactory.decodeFile(car.getSavePathSmallImag()).getWidth());
        // Reloaded to check that the big cover path was stored.
        app().getPRE_MyFavManualCar();
        assertEquals(car.getSavePathBigllImag(), app().getMyFavManualCarList().get(0).getSavePathBigllImag());
    }

    @Test
    public void narrowScreenScalesTheCoverPictures() throws Exception {
        download("1", 0, 0);

        ManualCar car = app().getMyFavManualCarList().get(0);
        float factor = app().getuIData().getFactWidth();
        assertTrue(factor < 1);
        // e.g. a factor of 0.5 gives 100 for the small cover's width and 200 for the big one's
        // height; the cast truncates.
        assertEquals((int) (200 * factor), BitmapFactory.decodeFile(car.getSavePathSmallImag()).getWidth());
        assertEquals((int) (400 * factor), BitmapFactory.decodeFile(car.getSavePathBigllImag()).getHeight());
        List<Boolean> marks = new ArrayList<Boolean>();
        for (String path : pictures(car, marks)) {
            assertTrue(path, new File(path).isFile());
        }
        // No picture is marked scaled on this screen.
        assertFalse(marks.contains(true));
        // Spot positions scale too: an x of 120 becomes 120 × factor, truncated.
        assertEquals((int) (120 * factor), car.getArrayListManualOwner().get(0).getCarOwnerSecList().get(0).getCarOwnerThirdList().get(0).getX_axis());
    }

    @Test
    public void manualThatCannotBeSavedIsReported() throws Exception {
        // With "P101" served as null the manual can't be saved, so an access-failure alert is
        // expected and no favourite.
        serveCatalogueWith("\"P101\"", "null");

        Act_ProductList products = download("1", 0, 0);

        assertTrue(alertText(latestAlert()).contains(products.getString(R.string.dialog_api_access_fail)));
        assertEquals(0, app().getMyFavManualCarList().size());
    }

    @Test
    public void downloadingAgainWarnsAndReplaces() throws Exception {
        Act_ProductList products = download("1", 0, 0);

        // Clicking the downloaded row again must warn first; confirming replaces it, leaving one
        // favourite, P101.
        clickItem(products.findViewById(R.id.listview_product), 0);
        AlertDialog prompt = latestAlert();
        assertTrue(alertText(prompt).contains("已經下載過了"));
        press(prompt, AlertDialog.BUTTON_POSITIVE);
        settled(products);

        assertEquals(1, app().getMyFavManualCarList().size());
        assertEquals("P101", app().getMyFavManualCarList().get(0).getProductId());
    }
}
