/*
 * Shows the user's favourite car manuals and starts the version check for them. onCreate asks for
 * write-storage permission. Once it is granted, either at once or later in
 * onRequestPermissionsResult, the same setup runs: it records the screen size and a width-based
 * scale factor in the shared UI data, wires the two buttons, and then does one of two things. If
 * there are favourites, it starts GetVersionTask with their ids and versions joined by commas. If
 * there are none, it opens Act_CarList. onResume rebinds AdapterMyCar to the application's
 * favourites list on every return to the screen.
 */
package com.dordefen.app.carmanual;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.dordefen.app.carmanual.carlist.Act_CarList;
import com.dordefen.app.carmanual.provider.BaseAppCompatActivity;
import com.dordefen.app.carmanual.provider.CarType;
import com.dordefen.app.carmanual.provider.ManualCar;
import com.dordefen.app.carmanual.utility.AndUIUtility;

import java.util.ArrayList;
import java.util.List;

public class Act_MyCar extends BaseAppCompatActivity implements GetVersionTask.getVersionTaskListener{
    public static final String TAG = "Act_MyCar";
    public boolean debug_checkversion = false;
    private ListView listview_mycar;
    ImageButton btn_addmycar, btn_maintain;
    /**
     * Kept in a field so the progress dialog can be tied to the running task.
     */
    GetVersionTask getVersionTask;

    /**
     * Request code that onRequestPermissionsResult matches to recognise this permission request.
     */
    private static final int WRITE_REQUEST_CODE = 10001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_car);

        // Only the permissions still missing are collected, so the request is made only when
        // something is absent.
        List<String> permissions = new ArrayList<>();

        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // requestPermissions is asynchronous, so setup is left to onRequestPermissionsResult. When
        // nothing is missing, setup runs right here instead.
        if (!permissions.isEmpty()) {
            ActivityCompat.requestPermissions(this, permissions.toArray(new String[0]), WRITE_REQUEST_CODE);
        } else { // 權限都已經有了
            // If the size is null, the stored screen size and scale factors keep whatever values
            // they had before.
            Point size = AndUIUtility.getSize(getWindowManager().getDefaultDisplay());
            if (size != null) {
                mApplication.getuIData().setCurnScreenHeight(size.y);
                mApplication.getuIData().setCurnScreenWidth(size.x);
                // The cast avoids integer division. For example, if standScreenWidth is 720, a
                // 1080-pixel-wide screen gives 1.5. Height uses the same width scale, so
                // downloaded images keep their aspect ratio when GetVersionTask resizes them.
                float widthScale = (float) size.x / standScreenWidth;
                mApplication.getuIData().setFactHeight(widthScale);
                mApplication.getuIData().setFactWidth(widthScale);
            }
            viewInitial();
            // With no favourites, the user is sent to the car list to pick one, and this screen
            // stays underneath.
            if (mApplication.getMyFavManualCarList().size() > 0){
                String productId = "";
                String productVersion = "";
                // Builds two parallel comma lists in list order. For example, favourites (A,v3)
                // and (B,v5) give "A,B" and "3,5", so the server can pair each id with its version
                // by position.
                for (int i=0;i< mApplication.getMyFavManualCarList().size();i++){
                    if (i==0) {
                        productId = mApplication.getMyFavManualCarList().get(i).getProductId();
                        productVersion = mApplication.getMyFavManualCarList().get(i).getVersion();
                    }else {
                        productId = productId+","+ mApplication.getMyFavManualCarList().get(i).getProductId();
                        productVersion = productVersion+","+ mApplication.getMyFavManualCarList().get(i).getVersion();
                    }
                }
                // GetVersionTask sets this flag once favourites are found current or updated, so
                // later entries to this screen skip the check until the back-key exit clears it.
                if (!mApplication.isLastVersion_mycars()) {
                    getVersionTask = new GetVersionTask(this, this, productId, productVersion);
                    getVersionTask.execute();
                    // onGetVersionTaskFinished dismisses the dialog opened here when the task
                    // ends.
                    this.createProgressDialog(getVersionTask, 600000, this.getResources().getString(R.string.dialog_msg_mycar_checkversion));
                }
            } else {
                Intent intent = new Intent();
                intent.setClass(Act_MyCar.this, Act_CarList.class);
                startActivity(intent);
            }
        }
    }

    // 權限請求結果回呼
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If the user denies, or cancels so grantResults is empty, none of the setup runs: no
        // sizes are stored, no button listeners are set, and no version check starts.
        if (requestCode == WRITE_REQUEST_CODE) {
            //如果之前取得權限，判斷是否取得使用者授予的權限
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                // Repeats the setup from onCreate, which runs only when the permission was already
                // held.
                Point size = AndUIUtility.getSize(getWindowManager().getDefaultDisplay());
                if (size != null) {
                    mApplication.getuIData().setCurnScreenHeight(size.y);
                    mApplication.getuIData().setCurnScreenWidth(size.x);
                    float widthScale = (float) size.x / standScreenWidth;
                    mApplication.getuIData().setFactHeight(widthScale);
                    mApplication.getuIData().setFactWidth(widthScale);
                }
                viewInitial();
                if (mApplication.getMyFavManualCarList().size() > 0){
                    String productId = "";
                    String productVersion = "";
                    for (int i=0;i< mApplication.getMyFavManualCarList().size();i++){
                        if (i==0) {
                            productId = mApplication.getMyFavManualCarList().get(i).getProductId();
                            productVersion = mApplication.getMyFavManualCarList().get(i).getVersion();
                        }else {
                            productId = productId+","+ mApplication.getMyFavManualCarList().get(i).getProductId();
                            productVersion = productVersion+","+ mApplication.getMyFavManualCarList().get(i).getVersion();
                        }
                    }
                    if (!mApplication.isLastVersion_mycars()) {
                        getVersionTask = new GetVersionTask(this, this, productId, productVersion);
                        getVersionTask.execute();
                        this.createProgressDialog(getVersionTask, 600000, this.getResources().getString(R.string.dialog_msg_mycar_checkversion));
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setClass(Act_MyCar.this, Act_CarList.class);
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs when the user returns from Act_CarList or a manual, so the list is
        // rebuilt each time and shows favourites added elsewhere.
        mApplication.getPRE_MyFavManualCar();
        ArrayList<ManualCar> llmanual = mApplication.getMyFavManualCarList();

        // The adapter receives the application's own list object, so deletions made in the adapter
        // change the favourites the application saves.
        AdapterMyCar adapter = new AdapterMyCar(this, R.layout.adapter_mycar, llmanual);
        listview_mycar = (ListView)findViewById(R.id.listview_mycar);
        listview_mycar.setAdapter(adapter);
    }

    @Override
    public void onGetVersionTaskFinished(ArrayList<CarType> result) {
        // mProgressDialog must already exist. createProgressDialog is called before the task can
        // finish, and the result list is not used here.
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Looks up the views and sets the button listeners. It is called only after the storage
     * permission is held.
     */
    void viewInitial() {
        listview_mycar = (ListView)findViewById(R.id.listview_mycar);
        btn_addmycar = (ImageButton)findViewById(R.id.btn_addmycar);
        // The add button opens the car list so the user can add another favourite.
        btn_addmycar.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.setClass(Act_MyCar.this, Act_CarList.class);
                startActivity(intent);
            }
        });
        btn_maintain = (ImageButton)findViewById(R.id.btn_maintain);
        btn_maintain.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                // alertDialog is a builder field shared with onKeyDown. Each use replaces it with
                // a new builder.
                alertDialog = new AlertDialog.Builder(Act_MyCar.this);
                alertDialog.setTitle(R.string.alertdialog_maintain);
                alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                alertDialog.setCancelable(false);
                // The positive answer opens the member login page in a browser, and the negative
                // answer opens the non-member page. The dialog cannot be dismissed any other way
                // because it is not cancelable.
                alertDialog.setPositiveButton(R.string.alertdialog_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse("http://www.vendor.example/member_login.php");
                        intent.setData(uri);
                        startActivity(intent);
                    }
                });
                alertDialog.setNegativeButton(R.string.alertdialog_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse("http://www.vendor.example/non_member.php");
                        intent.setData(uri);
                        startActivity(intent);
                    }
                });
                alertDialog.show();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back only asks for confirmation before leaving; every other key gets default handling.
        if (keyCode==KeyEvent.KEYCODE_BACK){
            alertDialog = new AlertDialog.Builder(Act_MyCar.this);
            alertDialog.setTitle(R.string.alertdialog_exitapp);
            alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
            alertDialog.setCancelable(false);
            alertDialog.setPositiveButton(R.string.alertdialog_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    // Clearing both flags makes the next onCreate run the version check again.
                    mApplication.setLastVersion_carbooks(false);
                    mApplication.setLastVersion_mycars(false);
                    finish();
                }
            });
            alertDialog.setNegativeButton(R.string.alertdialog_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                }
            });
            alertDialog.show();
            // Returning true consumes the key, so the activity finishes only through the dialog's
            // OK button.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
