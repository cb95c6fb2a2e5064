package com.selvabex.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.selvabex.test.SchoolTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command's runner (not part of the test run): opens LaunchActivity against the
 * service stand-in, prints the texts on the screen and saves a screenshot to target/launch.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen extends SchoolTestBase {

    /**
     * Only run as the start command's entry point, so it asserts nothing. NATIVE graphics mode is
     * what makes draw() below produce real pixels.
     */
    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Lets the screen's loads finish first, so the printed texts and the screenshot show
        // loaded content.
        settle();
        System.out.println("Service stand-in: " + server.getUrl());
        System.out.println("Screen texts: " + texts(activity));
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. createBitmap throws if either side is
        // 0.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The target directory must already exist, or the stream fails to open.
        try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/launch.png");
    }
}
