package com.dordefen.app.carmanual;

import com.dordefen.app.carmanual.provider.ManualCar;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class VersionCheckTest extends AppTestBase {

    /** A saved favourite whose small picture is gone, and a new start of the app's process. */
    private static File savedFavourite(String version) throws Exception {
        download("1", 0, 0);
        ManualCar car = app().getMyFavManualCarList().get(0);
        car.setVersion(version);
        app().savePRE_MyFavManualCar();
        File picture = new File(car.getSavePathSmallImag());
        assertTrue(picture.delete());
        app().setLastVersion_carbooks(false);
        app().setLastVersion_mycars(false);
        return picture;
    }

    @Test
    public void olderFavouriteIsDownloadedAgain() throws Exception {
        File picture = savedFavourite("2");

        settled(Robolectric.setupActivity(Act_MyCar.class));

        assertEquals(1, app().getMyFavManualCarList().size());
        assertEquals("3", app().getMyFavManualCarList().get(0).getVersion());
        assertTrue(picture.isFile());
        assertTrue(app().isLastVersion_mycars());
    }

    @Test
    public void currentFavouriteDownloadsNothing() throws Exception {
        File picture = savedFavourite("3");

        settled(Robolectric.setupActivity(Act_MyCar.class));

        assertFalse(picture.exists());
        assertTrue(app().isLastVersion_mycars());
    }
}
