package com.dordefen.app.carmanual.provider;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dordefen.app.carmanual.Act_MyCar;
import com.dordefen.app.carmanual.R;

/**
 * The listener of every screen's btn_back and btn_home: back closes the screen, home returns to
 * the home screen (Act_MyCar) and closes the screens above it.
 */
public class UICommonClick implements View.OnClickListener {
    private final Activity activity;

    public UICommonClick(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            activity.finish();
        } else if (v.getId() == R.id.btn_home) {
            Intent intent = new Intent(activity, Act_MyCar.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
        }
    }
}
