/*
 * Checks the version check that Act_MyCar runs on start for saved favourites. savedFavourite
 * stores favourite 0 with a given version, deletes its small picture and clears both last-version
 * flags, so a new download shows up as the picture coming back. Version "2" must be replaced by
 * version "3" and restored; version "3" must leave the picture deleted.
 */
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
        // Followed by a favourite that the catalogue no longer holds, whose check has no version.
        ManualCar older = app().getMyFavManualCarList().get(0);
        // Reloading gives a second copy of the favourite, which becomes P999 and sits after older;
        // after the check P101 is expected at index 1 with version 3.
        app().getPRE_MyFavManualCar();
        app().getMyFavManualCarList().get(0).setProductId("P999");
        app().getMyFavManualCarList().add(0, older);
        app().savePRE_MyFavManualCar();

        settled(Robolectric.setupActivity(Act_MyCar.class));

        assertEquals(2, app().getMyFavManualCarList().size());
        assertEquals("P101", app().getMyFavManualCarList().get(1).getProductId());
        assertEquals("3", app().getMyFavManualCarList().get(1).getVersion());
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
