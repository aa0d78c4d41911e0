/*
 * Robolectric tests of the activity's progress dialog when it is tied to a running task with a
 * 1000 ms limit. When the main looper's clock reaches that limit, the task is cancelled and a
 * "query failed" alert appears. Dismissing the dialog first leaves the task running. Each test
 * gets a fresh activity and task from the field initializers.
 */
package com.dordefen.app.carmanual.provider;

import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.dordefen.app.carmanual.Act_MyCar;
import com.dordefen.app.carmanual.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProgressTimeoutTest {

    /** A task that works until it is cancelled. */
    static class Working extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // The latch is never counted down, so this blocks for up to 10 seconds or until
                // cancel(true) interrupts it.
                new CountDownLatch(1).await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // cancelled
            }
            return null;
        }
    }

    private final Act_MyCar screen = Robolectric.setupActivity(Act_MyCar.class);
    private final Working task = new Working();

    private void start() {
        task.execute();
        screen.createProgressDialog(task, 1000, "");
    }

    @Test
    public void timeRunningOutCancelsTheTaskAndShowsQueryFailed() {
        start();
        // At 999 ms the limit is not yet reached, so the dialog still shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertTrue(screen.mProgressDialog.isShowing());

        // One more millisecond makes 1000, the limit given in start().
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));

        assertFalse(screen.mProgressDialog.isShowing());
        assertTrue(task.isCancelled());
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertTrue(((android.widget.TextView) alert.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText()
                .toString().equals(screen.getString(R.string.common_query_failed)));
    }

    @Test
    public void dismissingFirstStopsTheTimer() {
        start();
        screen.mProgressDialog.dismiss();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));

        assertFalse(task.isCancelled());
        // The latest dialog is still the progress dialog, so no alert was created.
        assertSame(screen.mProgressDialog, ShadowDialog.getLatestDialog());
        // Interrupts the background wait so the thread does not block for the full 10 seconds.
        task.cancel(true);
    }
}
