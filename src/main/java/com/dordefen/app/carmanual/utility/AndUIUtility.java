package com.dordefen.app.carmanual.utility;

import android.content.Context;
import android.graphics.Point;
import android.os.Environment;
import android.view.Display;

import com.dordefen.app.carmanual.provider.BaseAppCompatActivity;

import java.io.File;

public class AndUIUtility {

    /**
     * The folder on external storage where every download goes; hence the storage permission.
     */
    public static String getBaseSaveDir(Context context) {
        return Environment.getExternalStorageDirectory().getPath() + File.separator + "CarManual";
    }

    /**
     * The display's size in pixels.
     */
    public static Point getSize(Display display) {
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    /**
     * True when newVersion is not the stored car-books version, so the books are downloaded.
     */
    public static boolean checkCarBooksVersion(BaseAppCompatActivity activity, Long newVersion) {
        return !newVersion.equals(activity.mApplication.getCarbooks_version());
    }
}
