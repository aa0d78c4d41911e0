package com.dordefen.app.carmanual;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dordefen.app.carmanual.provider.BaseAppCompatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its host would (README: mvn -q test -Dtest=StartApp): the vendor API
 * stand-in behind the proxy setting, the storage permission granted, Act_MyCar launched, and
 * each screen that the app starts followed. Prints each screen's class, title and texts, and
 * writes a PNG of it under target/screens.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.setupActivity(Act_MyCar.class);
        for (int n = 1; screen != null; n++) {
            if (screen instanceof BaseAppCompatActivity) {
                settled((BaseAppCompatActivity) screen);
            }
            show(n, screen);
            screen = shadowOf(screen).peekNextStartedActivity() == null ? null : follow(screen);
        }
    }

    private static void show(int n, Activity screen) throws Exception {
        View root = screen.getWindow().getDecorView();
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("== " + screen.getClass().getName());
        System.out.println("title: " + title(screen));
        System.out.println("texts: " + texts(root));
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + texts(dialog.getWindow().getDecorView()));
        }
        File file = new File("target/screens/" + n + "_" + screen.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screen: " + file.getPath());
    }
}
