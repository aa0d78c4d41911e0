/*
 * Lists the videos of one saved manual, downloads the ones the user picks and plays those already
 * saved. onCreate resolves the manual from the application's favourites using the intent's index,
 * and onPostCreate binds its video list to AdapterVideoDownload. A row's download button appears
 * only while its save path is empty; confirming the dialog records the row in posiOwner and starts
 * GetFileTask, whose onGetFileTaskFinished callback stores the returned path on that row, saves
 * the favourites and refreshes the list. Tapping a row opens the player screen when the saved file
 * exists.
 */
package com.dordefen.app.carmanual.Manual.video;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.dordefen.app.carmanual.Manual.GetFileTask;
import com.dordefen.app.carmanual.R;
import com.dordefen.app.carmanual.config.ConstantConfig;
import com.dordefen.app.carmanual.provider.BaseAppCompatActivity;
import com.dordefen.app.carmanual.provider.Manu_Video;
import com.dordefen.app.carmanual.provider.ManualCar;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Act_Manual_Video extends BaseAppCompatActivity implements GetFileTask.getFileTaskListener {

    public final String TAG = "Act_Manual_Video";

    String productId = "";

    private ListView listview_video;
    private VideoView videoView;
    GetFileTask getFileTask;

    private ManualCar manualCar;
    private ArrayList<Manu_Video> arrayListManualVideo;
    int posiMyFavor = 0;
    /**
     * Index of the row whose download was confirmed most recently; the download dialog writes it
     * and onGetFileTaskFinished reads it to know which row to update.
     */
    int posiOwner = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_manual_video);

        Bundle bundle = this.getIntent().getExtras();
        posiMyFavor = bundle.getInt("MY_FAVOR_POSI", 0);
        pageTitle = bundle.getString("PAGE_TITLE", "");
        manualCar = mApplication.getMyFavManualCarList().get(posiMyFavor);
        arrayListManualVideo = manualCar.getArrayListManualVideo();

        viewInitial();

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(pageTitle);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        AdapterVideoDownload aDownload = new AdapterVideoDownload(Act_Manual_Video.this, R.layout.adapter_video_download, arrayListManualVideo, manualCar.getSaveDirPath());
        listview_video.setAdapter(aDownload);
        listview_video.setOnItemClickListener(listener);
    }

    void viewInitial() {
        listview_video = (ListView) findViewById(R.id.listview_video);
        videoView = (VideoView) findViewById(R.id.videoView);
    }

    private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            try {
                // Indexes the manual's video list directly by row position and checks the stored
                // save path on disk before opening the player.
                File file = new File(manualCar.getArrayListManualVideo().get(position).getSavePath());
                if (file.exists()) {
                    Intent intent = new Intent();
                    Bundle data = new Bundle();
                    // Type 1 is the only path type the player screen acts on.
                    data.putInt("VIDEO_FILEPATH_TYPE", 1);
                    data.putString("VIDEO_FILEPATH", file.getPath());
                    intent.putExtras(data);
                    intent.setClass(Act_Manual_Video.this, Act_Manual_PlayVideo.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(getApplicationContext(), "File path is incorrect.", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    };

    @Override
    public void onGetFileTaskFinished(String pathToFile) {
        // Closes the progress dialog that createProgressDialog opened when the download started.
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // An empty path is treated as a failed download: an alert asking the user to check the
        // network is shown and no row is changed.
        if (pathToFile.equals("")) {
            alertDialog = new AlertDialog.Builder(Act_Manual_Video.this);
            alertDialog.setTitle(R.string.dialog_api_access_fail);
            alertDialog.setMessage("\n請確認網路連線是否正常。");
            alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
            alertDialog.setCancelable(false);
            alertDialog.setPositiveButton(R.string.alertdialog_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            alertDialog.show();
            return;
        }
        // The path is written into the row here and in the application's favourites list, then the
        // favourites are saved so the download is remembered; the refresh rebinds the row, which
        // hides its download button.
        manualCar.getArrayListManualVideo().get(posiOwner).setSavePath(pathToFile);
        mApplication.getMyFavManualCarList().get(posiMyFavor).getArrayListManualVideo().get(posiOwner).setSavePath(pathToFile);
        mApplication.savePRE_MyFavManualCar();
        ((AdapterVideoDownload) listview_video.getAdapter()).notifyDataSetChanged();
    }

    // ====================================================================
    // Adapter
    public class AdapterVideoDownload extends ArrayAdapter<Manu_Video> implements ConstantConfig {

        private String TAG = this.getClass().getName();
        private BaseAppCompatActivity mContext;
        private List<Manu_Video> listManualVideo;
        private int mLayoutResource;
        private String saveDirPath = "";

        /**
         * lstData is kept as listManualVideo and also handed to ArrayAdapter, so set, get and
         * getItem read the same entries.
         */
        public AdapterVideoDownload(BaseAppCompatActivity context, int layoutResource, List<Manu_Video> lstData, String saveDirPath) {
            super(context, layoutResource, lstData);
            mLayoutResource = layoutResource;
            listManualVideo = lstData;
            this.mContext = context;
            this.saveDirPath = saveDirPath;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            final Manu_Video item = this.getItem(position);

            if (convertView == null) {
                // New rows are a LinearLayout with the item layout inflated into it; recycled rows
                // are cast back to LinearLayout, which holds because every row view is created
                // here.
                view = new LinearLayout(getContext());
                LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                vi.inflate(mLayoutResource, (LinearLayout) view, true);
            } else {
                view = (LinearLayout) convertView;

            }
            TextView view_adp_manual = (TextView) view.findViewById(R.id.tv_adp_manual);
            view_adp_manual.setText(item.getDescription());

            ImageButton imgbtn_download = (ImageButton) view.findViewById(R.id.btn_download);
            // The button shows only while the video has no save path; INVISIBLE keeps its space so
            // row layouts stay aligned. The listener is set again on each bind so it captures this
            // row's position.
            if (item.getSavePath().equals("")) {
                imgbtn_download.setVisibility(View.VISIBLE);
                imgbtn_download.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myDialog(position);
                    }
                });
            } else {
                imgbtn_download.setVisibility(View.INVISIBLE);
            }
            return view;
        }

        public void set(int position, Manu_Video item) {
            // Positions outside the list are ignored rather than throwing.
            if (position < 0 || position >= listManualVideo.size()) return;
            listManualVideo.set(position, item);
            this.notifyDataSetChanged();
        }

        public Manu_Video get(int position) {
            return listManualVideo.get(position);
        }


        /**
         * Sorts listManualVideo in place with the comparator below, refreshes the list and returns
         * the adapter so calls can be chained.
         */
        public AdapterVideoDownload SortData() {
            Collections.sort(listManualVideo, new Comparator<Manu_Video>() {
                @Override
                public int compare(Manu_Video lhs, Manu_Video rhs) {
                    return 0;
                }
            });
            this.notifyDataSetChanged();
            return this;
        }

        public void myDialog(final int position) {
            Log.i(TAG, "position = " + position);
            final Manu_Video item = this.getItem(position);
            AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
            dialog.setMessage("確定要下載「" + item.getDescription() + "」?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // posiOwner must be set before the task starts so the finish
                                // callback updates this row.
                                posiOwner = position;
                                Manu_Video item = getItem(position);
                                // The saved file name is the last slash-separated part of the
                                // video file string, e.g. videos/clip.mp4 gives clip.mp4, and it
                                // is appended straight to saveDirPath, so that directory path must
                                // already end with a separator.
                                String[] aFileName = item.getVideoFile().split("/");
                                String aFilePath = saveDirPath + aFileName[aFileName.length - 1];
                                // This activity is passed as the task's listener, so
                                // onGetFileTaskFinished runs when the download ends; the progress
                                // dialog is created with the task after it has been started.
                                getFileTask = new GetFileTask(mContext, Act_Manual_Video.this, item.getVideoFile(), aFilePath);
                                getFileTask.execute();
                                createProgressDialog(getFileTask);
                            } catch (Exception e) {
                            }
                        }
                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            AlertDialog alertDialog = dialog.create();
            alertDialog.show();
        }

    }
}
