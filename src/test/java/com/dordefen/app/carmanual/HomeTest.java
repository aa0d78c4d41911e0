/*
 * Drives the home screen, Act_MyCar, and checks where its rows, buttons and back key lead, judging
 * each action by the Intent the screen asks to start and by the list of saved favourites. Each
 * started intent is read through next, which takes it off Robolectric's record, so a null read
 * means nothing was started since the last read. The row test needs one manual saved as a
 * favourite before the screen is built. The last test opens the car list and then a product list
 * instead.
 */
package com.dordefen.app.carmanual;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.dordefen.app.carmanual.Manual.Act_Manual_Index;
import com.dordefen.app.carmanual.carlist.Act_CarList;
import com.dordefen.app.carmanual.productlist.Act_ProductList;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestBase {

    /**
     * Takes the next intent the home screen started and not yet read, or null if there is none.
     */
    private static Intent next(Act_MyCar home) {
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void rowsOpenTheirManualAndDeleteAsks() throws Exception {
        download("1", 0, 0);
        Act_MyCar home = settled(Robolectric.setupActivity(Act_MyCar.class));
        ListView list = (ListView) home.findViewById(R.id.listview_mycar);
        // A row built straight from the adapter, used for taps and delete clicks; the drag gesture
        // below goes to the list's laid-out child instead.
        View row = list.getAdapter().getView(0, null, list);

        assertEquals(Arrays.asList("雅緻轎車 2016年式"), rows(list));
        assertNotNull(((ImageView) row.findViewById(R.id.imPic1)).getDrawable());
        // Runs pending layout so list.getChildAt(0) exists and has window coordinates for the
        // gesture.
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : new int[]{R.id.tv_adp_cartype, R.id.imPic1}) {
            // A finger landing on the shown row and moving on scrolls the list and opens nothing.
            int[] at = new int[2], origin = new int[2];
            list.getChildAt(0).findViewById(id).getLocationInWindow(at);
            list.getLocationInWindow(origin);
            // Coordinates are made relative to the list and sit one pixel inside the view's
            // top-left corner, because the list takes events in its own frame.
            float x = at[0] - origin[0] + 1, y = at[1] - origin[1] + 1;
            long now = SystemClock.uptimeMillis();
            int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
            for (int i = 0; i < actions.length; i++) {
                // DOWN at y, then MOVE and UP 200 pixels lower, 50 ms apart; a drag that long
                // passes the touch slop, so the list handles it as a scroll, not a tap.
                list.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 50, actions[i], x, y + (i > 0 ? 200 : 0), 0));
            }
            assertNull(next(home));

            // A plain tap on the same view must open the manual index for the row's position, 0.
            touch(row.findViewById(id));
            Intent intent = next(home);
            assertEquals(Act_Manual_Index.class.getName(), intent.getComponent().getClassName());
            assertEquals(0, intent.getIntExtra("MY_FAVOR_POSI", -1));
        }

        // The negative answer must keep the favourite and the positive one remove it.
        row.findViewById(R.id.btn_adp_delemycar).performClick();
        press(latestAlert(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(1, app().getMyFavManualCarList().size());
        row.findViewById(R.id.btn_adp_delemycar).performClick();
        press(latestAlert(), AlertDialog.BUTTON_POSITIVE);
        // Favourites are read again through getPRE_MyFavManualCar before counting, so the check
        // covers what that load returns, not only the in-memory list.
        app().getPRE_MyFavManualCar();
        assertEquals(0, app().getMyFavManualCarList().size());
    }

    @Test
    public void homeButtonsAndBackKey() throws Exception {
        Act_MyCar home = Robolectric.setupActivity(Act_MyCar.class);
        // Drains any intent started during setup, so the next read is the add button's.
        next(home);

        home.findViewById(R.id.btn_addmycar).performClick();
        assertEquals(Act_CarList.class.getName(), next(home).getComponent().getClassName());
        String[] pages = {"member_login.php", "non_member.php"};
        int[] answers = {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE};
        // For i = 0 the positive answer must open a browser URL ending in member_login.php; for i
        // = 1 the negative answer one ending in non_member.php.
        for (int i = 0; i < 2; i++) {
            home.findViewById(R.id.btn_maintain).performClick();
            press(latestAlert(), answers[i]);
            Intent browser = next(home);
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertTrue(browser.getDataString().endsWith(pages[i]));
        }

        // Both flags start true so the test can see leaving the app clear them.
        app().setLastVersion_carbooks(true);
        app().setLastVersion_mycars(true);
        // Back only asks; the screen finishes after the positive button is pressed.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(home.isFinishing());
        press(latestAlert(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(home.isFinishing());
        assertFalse(app().isLastVersion_carbooks() || app().isLastVersion_mycars());
    }

    @Test
    public void backClosesAScreenAndHomeReturnsHome() throws Exception {
        openCarList();
        Act_ProductList products = open(Act_ProductList.class, extras(Act_ProductList.class, "cartype", "2", "on_postion", 0));

        products.findViewById(R.id.btn_home).performClick();
        Intent home = shadowOf(products).getNextStartedActivity();
        assertEquals(Act_MyCar.class.getName(), home.getComponent().getClassName());
        // Home must carry FLAG_ACTIVITY_CLEAR_TOP and leave the product screen unfinished, so the
        // flag is what removes the screens above home.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertFalse(products.isFinishing());

        products.findViewById(R.id.btn_back).performClick();
        assertTrue(products.isFinishing());
        assertNull(shadowOf(products).getNextStartedActivity());
    }
}
