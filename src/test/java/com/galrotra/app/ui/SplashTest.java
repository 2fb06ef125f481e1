/*
 * Checks the launcher screen. It must show Splash with a background, move on to Login when nobody
 * is signed in, and use a splash image saved on the phone's storage.
 */
package com.galrotra.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;

import com.galrotra.app.AppTest;
import com.galrotra.app.R;
import com.galrotra.app.ui.login.Login;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

public class SplashTest extends AppTest {

    @Test
    public void launcherShowsSplashThenLogin() {
        Activity splash = host.start();
        assertTrue(splash instanceof Splash);
        assertTrue(splash.findViewById(R.id.mainLayout).getBackground() != null);
        assertTrue(host.until(() -> host.top() instanceof Login));
    }

    @Test
    public void savedSplashImageIsShown() throws Exception {
        host.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // splashPath points the emulated storage at Splash's path, so the file written here is the
        // one Splash reads.
        File image = new File(splashPath());
        image.getParentFile().mkdirs();
        Bitmap saved = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // The image is filled with a single colour, so the centre pixel that color() samples
        // matches however the background is scaled.
        saved.eraseColor(0xff123456);
        try (FileOutputStream out = new FileOutputStream(image)) {
            saved.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals(0xff123456, color(host.start().findViewById(R.id.mainLayout).getBackground()));
    }
}
