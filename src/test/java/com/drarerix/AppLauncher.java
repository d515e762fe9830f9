/*
 * Runs the app's real start path under Robolectric with native graphics and a fixed screen size.
 * It lets pending work settle, then renders the decor view into a bitmap and saves it as a PNG.
 */
package com.drarerix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The start command (mvn -B test -Dtest=AppLauncher): starts the launcher activity that the
 * manifest names, as Android would, and writes its window to target/screens/main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        View root = Screens.launch().getWindow().getDecorView();
        // Twenty rounds of 50 ms real sleep plus 50 ms of main-looper time give background threads
        // about a second to post their results, image loads included, before drawing.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // The qualifiers set 360 by 640 dp at xhdpi, twice the base density, so the window, and
        // with it the bitmap, is about 720 by 1280 px.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screens/main.png");
        // mkdirs is needed because target/screens may not exist yet. compress returns false when
        // it cannot write, which fails the test.
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, os));
        }
        System.out.println("wrote " + out.getAbsolutePath());
    }
}
