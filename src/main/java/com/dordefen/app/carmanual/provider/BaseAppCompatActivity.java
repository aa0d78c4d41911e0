/*
 * A shared base activity that keeps the window in immersive full screen, loads stored data through
 * the application object on creation, and wires the back and home buttons. It also offers a
 * progress dialog that cancels its AsyncTask and shows a failure alert on timeout.
 * setMessageProgress posts text through mHandler so the dialog's message can be changed from any
 * thread. A progress dialog must be created before setMessageProgress is called, because the
 * handler writes straight into mProgressDialog.
 */
package com.dordefen.app.carmanual.provider;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dordefen.app.carmanual.MyApplication;
import com.dordefen.app.carmanual.R;
import com.dordefen.app.carmanual.config.ConstantConfig;

public class BaseAppCompatActivity extends AppCompatActivity implements ConstantConfig {

    public MyApplication mApplication = null;
    /**
     * Progress Dialog
     */
    public ProgressDialogTimeout mProgressDialog;
    final int HANDLE_PROGRESS = 1;
    final String HANDLE_PROGRESS_NAME = "MESSAGE";
    /**
     * Default timeout passed to ProgressDialogTimeout by the one-argument createProgressDialog.
     */
    final int PROGRESS_TIMEOUT = 25000;
    /** Immersive sticky full screen: the status and navigation bars stay hidden. */
    static final int FULL_SCREEN_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    protected AlertDialog.Builder alertDialog;
    public TextView tv_title;
    public String pageTitle = "";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The immersive sticky flag only exists from KitKat on, so older versions keep the default
        // system bars.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(FULL_SCREEN_FLAGS);
            final View decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // The system clears the fullscreen bit when the user reveals the bars, so the
                    // flags are set again to hide them.
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        decorView.setSystemUiVisibility(FULL_SCREEN_FLAGS);
                    }
                }
            });
        }

        // The cast assumes the manifest declares MyApplication as the application class; both
        // stored data loads run on every creation of a subclass.
        mApplication = (MyApplication) getApplicationContext();
        mApplication.getPRE_MyFavManualCar();
        mApplication.getPRE_CarBooks();
    }

    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after subclasses have set their content view in onCreate, so both buttons must
        // exist in every layout that uses this base class.
        ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back);
        ImageButton btn_home = (ImageButton) findViewById(R.id.btn_home);
        btn_back.setOnClickListener(new UICommonClick(this));
        btn_home.setOnClickListener(new UICommonClick(this));
    }


    protected void createProgressDialog(AsyncTask aTask) {
        this.createProgressDialog(aTask, PROGRESS_TIMEOUT, getResources().getString(R.string.pregress_call_api));
    }

    /**
     * The listener runs only when ProgressDialogTimeout reports a timeout; a running task that is
     * not yet cancelled is interrupted before the failure alert is shown.
     */
    protected void createProgressDialog(final AsyncTask aTask, int timeout, String progressMsg) {
        this.mProgressDialog = ProgressDialogTimeout.createProgressDialog(this, timeout, new ProgressDialogTimeout.OnTimeOutListener() {
            public void onTimeOut(ProgressDialogTimeout dialog) {
                if (aTask != null && !aTask.isCancelled() &&
                        aTask.getStatus() == AsyncTask.Status.RUNNING) {
                    aTask.cancel(true);
                }
                // alertDialog stays null until reset, and a fresh builder drops any title set on
                // an earlier alert.
                resetAlertDialog();
                alertDialog.setTitle(R.string.common_query_failed);
                alertDialog.show();
            }
        });
        this.mProgressDialog.setMessage(progressMsg);
        this.mProgressDialog.setCancelable(false);
        this.mProgressDialog.setCanceledOnTouchOutside(false);
        this.mProgressDialog.show();
    }

    /**
     * Builds a non-cancelable alert whose OK button only dismisses it; callers then override the
     * title and call show.
     */
    protected void resetAlertDialog() {
        alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(R.string.alertdialog_title);
        alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton(R.string.alertdialog_ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
    }

    /**
     * Wraps the text in a Message tagged HANDLE_PROGRESS under the key HANDLE_PROGRESS_NAME, so
     * that handleMessage can pick it out.
     */
    public void setMessageProgress(String Texts) {
        Bundle bundle_mess_from_server = new Bundle();
        bundle_mess_from_server.putString(HANDLE_PROGRESS_NAME, Texts);
        Message msg_mess_from_server = new Message();
        msg_mess_from_server.setData(bundle_mess_from_server);
        msg_mess_from_server.what = HANDLE_PROGRESS;
        mHandler.sendMessage(msg_mess_from_server);
    }

    /**
     * Created with no Looper argument, so it runs on the thread that constructs the activity,
     * where changing the dialog is allowed.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == HANDLE_PROGRESS) {
                Bundle bundle = msg.getData();
                String mess_server = bundle.getString(HANDLE_PROGRESS_NAME);
                // Other message codes are ignored here and passed on to the default handling.
                mProgressDialog.setMessage(mess_server);
            }
            super.handleMessage(msg);
        }
    };

}
