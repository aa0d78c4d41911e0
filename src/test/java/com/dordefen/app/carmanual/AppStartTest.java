/*
 * Robolectric test. With the storage permission granted and no favourite stored, starting the home
 * screen must immediately ask for the car list.
 */
package com.dordefen.app.carmanual;

import android.Manifest;
import android.content.Intent;

import com.dordefen.app.carmanual.carlist.Act_CarList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void homeWithNoFavouriteOpensTheCarList() {
        // Granted before setupActivity, which runs the home screen's create and resume steps.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Act_MyCar home = Robolectric.setupActivity(Act_MyCar.class);

        // Reads the intent the shadow recorded without launching it. A null here would throw on
        // getComponent().
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(Act_CarList.class.getName(), next.getComponent().getClassName());
    }
}
