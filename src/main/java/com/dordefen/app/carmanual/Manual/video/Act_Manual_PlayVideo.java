/*
 * Plays a local video file whose path arrives in the intent, with on-screen media controls.
 * onCreate reads the path type (default 1) and the path and finds the VideoView; onPostCreate
 * starts playback for type 1 when the file exists and otherwise shows a toast.
 */
package com.dordefen.app.carmanual.Manual.video;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.dordefen.app.carmanual.R;

import java.io.File;

public class Act_Manual_PlayVideo extends AppCompatActivity {

    public final String TAG = "Act_Manual_PlayVideo";
    private VideoView videoView;
    private int filePathType;
    private String filePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_manual_playvideo);

        Bundle bundle = this.getIntent().getExtras();
        // onPostCreate handles only type 1; any other value leaves the screen without playback.
        filePathType = bundle.getInt("VIDEO_FILEPATH_TYPE", 1);
        filePath = bundle.getString("VIDEO_FILEPATH", "");

        viewInitial();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        try {
            if (filePathType == 1) {
                File file = new File(filePath);
                if (file.exists()) {
                    String strPath = "file://" + file.getPath();
                    videoView.setVideoURI(Uri.parse(strPath));
                    videoView.setMediaController(new MediaController(Act_Manual_PlayVideo.this));
                    videoView.requestFocus();
                    videoView.start();
                } else {
                    Toast.makeText(getApplicationContext(), "File path is incorrect.", Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            // Any exception during setup is shown as a toast with its message instead of ending
            // the screen.
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    void viewInitial() {
        videoView = (VideoView) findViewById(R.id.videoView);
    }
}
