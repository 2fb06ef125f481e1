package com.galrotra.app.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;

import com.galrotra.app.AppTest;
import com.galrotra.app.R;
import com.galrotra.app.ui.login.Login;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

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
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File image = new File(Environment.getExternalStorageDirectory(), ".GalroTra/.Splash/SplashScreen.png");
        image.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(host.start().findViewById(R.id.mainLayout).getBackground() instanceof BitmapDrawable);
    }
}
