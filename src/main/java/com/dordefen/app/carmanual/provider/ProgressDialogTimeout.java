package com.dordefen.app.carmanual.provider;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A progress dialog with a time limit. When the limit passes while the dialog still shows, it is
 * dismissed and the listener is called, on the main thread. Dismissing the dialog first stops
 * the timer.
 */
public class ProgressDialogTimeout extends ProgressDialog {

    public interface OnTimeOutListener {
        void onTimeOut(ProgressDialogTimeout dialog);
    }

    private final Handler timeoutHandler = new Handler(Looper.getMainLooper());
    private long timeoutMillis;
    private OnTimeOutListener listener;

    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (isShowing()) {
                dismiss();
                if (listener != null) {
                    listener.onTimeOut(ProgressDialogTimeout.this);
                }
            }
        }
    };

    private ProgressDialogTimeout(Context context) {
        super(context);
    }

    public static ProgressDialogTimeout createProgressDialog(Context context, long timeoutMillis, OnTimeOutListener listener) {
        ProgressDialogTimeout dialog = new ProgressDialogTimeout(context);
        dialog.timeoutMillis = timeoutMillis;
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public void show() {
        super.show();
        timeoutHandler.removeCallbacks(timeoutRunnable);
        timeoutHandler.postDelayed(timeoutRunnable, timeoutMillis);
    }

    @Override
    public void dismiss() {
        timeoutHandler.removeCallbacks(timeoutRunnable);
        super.dismiss();
    }
}
