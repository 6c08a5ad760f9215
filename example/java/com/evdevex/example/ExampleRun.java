/*
 * Starts ExampleActivity under Robolectric on a 480 by 720 dp screen with native graphics, draws
 * its decor view into a bitmap and writes that bitmap as a PNG under target.
 */
package com.evdevex.example;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The host's part of the example: starts ExampleActivity under Robolectric, lets it lay out and
 * writes what it shows to target/example.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h720dp")
public class ExampleRun {
    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        // Runs the main looper's queued tasks so work posted during setup is done before the
        // view's size is read.
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        // A laid-out width or height of 0 would make createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/example.png")) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
