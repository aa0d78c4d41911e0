/*
 * Checks Act_CarList: its tabs, the car grid, the books saved from the catalogue, and what happens
 * when the saved books are current, not marked current, or the server can't be reached. tabs reads
 * tab titles in order from the TabLayout.
 */
package com.dordefen.app.carmanual.carlist;

import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.widget.GridView;

import com.dordefen.app.carmanual.AppTestBase;
import com.dordefen.app.carmanual.R;
import com.dordefen.app.carmanual.provider.CarType;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import vendorapi.VendorApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CarListTest extends AppTestBase {

    private static List<String> tabs(Act_CarList carList) {
        TabLayout tabLayout = (TabLayout) carList.findViewById(R.id.tabLayout);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            titles.add(String.valueOf(tabLayout.getTabAt(i).getText()));
        }
        return titles;
    }

    @Test
    public void tabsGridsAndSavedCarBooks() throws Exception {
        Act_CarList carList = openCarList();

        assertEquals(Arrays.asList("汽車", "休旅車", "商用車"), tabs(carList));
        GridView grid = (GridView) carList.findViewById(R.id.gdFgmCarList);
        assertEquals(Arrays.asList("雅緻轎車"), texts(grid.getAdapter().getView(0, null, grid)));
        assertEquals("都會休旅", app().geteBooks_all().get("2").get(0).getCarTypeData().getTypeName());
        assertTrue(new File(app().getCarTypeList().get(0).getCarTypeData().getSavePathSmallImag()).isFile());

        // A fresh load brings back what was saved.
        app().setCarTypeList(new ArrayList<CarType>());
        app().setCarbooks_version(0L);
        app().getPRE_CarBooks();
        assertEquals(3, app().getCarTypeList().size());
        assertEquals(Long.valueOf(20161001L), app().getCarbooks_version());

        // Not marked current but the same version on the server: the saved books are used.
        app().getCarTypeList().remove(2);
        app().savePRE_CarBooks();
        app().setLastVersion_carbooks(false);
        assertEquals(Arrays.asList("汽車", "休旅車"), tabs(settled(open(Act_CarList.class, null))));
    }

    @Test
    public void onlyBelongTypesPresentGetTabs() throws Exception {
        // Served with belongType "2" entries as "1", no car is of type 2, so its tab is gone and
        // group "1" holds two cars.
        serveCatalogueWith("\"belongType\": \"2\"", "\"belongType\": \"1\"");

        Act_CarList carList = openCarList();

        assertEquals(Arrays.asList("汽車", "商用車"), tabs(carList));
        assertEquals(2, app().geteBooks_all().get("1").size());
    }

    @Test
    public void currentBooksLoadWithoutTheServer() throws Exception {
        openCarList();
        // The server stops after the first load; a screen opened again must still show all three
        // tabs.
        server.stop();

        Act_CarList again = settled(open(Act_CarList.class, null));

        assertEquals(Arrays.asList("汽車", "休旅車", "商用車"), tabs(again));
        // Not marked current, and the version check can't reach the server: the saved books.
        app().setLastVersion_carbooks(false);
        assertEquals(Arrays.asList("汽車", "休旅車", "商用車"), tabs(settled(open(Act_CarList.class, null))));
    }

    @Test
    public void serverOutOfReachShowsAccessFailure() throws Exception {
        // With the server stopped before any load, the alert must report the failure, and its
        // positive button finishes the screen.
        server.stop();

        Act_CarList carList = openCarList();

        AlertDialog alert = latestAlert();
        assertTrue(alertText(alert).contains(carList.getString(R.string.dialog_api_access_fail)));
        assertFalse(carList.isFinishing());
        press(alert, AlertDialog.BUTTON_POSITIVE);
        assertTrue(carList.isFinishing());
    }
}
