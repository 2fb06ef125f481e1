package com.galrotra.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.galrotra.app.api.AuthenticationService;
import com.galrotra.app.api.RetrofitProvider;
import com.galrotra.app.helpers.PreferenceManager;
import com.galrotra.app.model.User;
import com.galrotra.app.ui.Splash;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Paths;

import host.Host;
import stub.StubServer;

/**
 * What the app's tests share: the host of each test (stand-in servers, activities, taps) and a
 * signed-in session as Login stores it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {

    protected Host host;
    protected StubServer servers;

    @Before
    public void startHost() {
        host = new Host();
        servers = Host.servers();
    }

    /** Signs in a seeded user (e.g. asha@example.com) as Login does; null signs in a new guest. */
    protected User signIn(String email) {
        // A null e-mail signs in a new guest instead of a seeded user.
        JsonObject user = email == null ? servers.backend().signInGuest() : servers.backend().signIn(email);
        User signedIn = new Gson().fromJson(user, User.class);
        // Stored the way Login stores it, so screens opened afterwards start signed in.
        new PreferenceManager(RuntimeEnvironment.getApplication()).putUser(signedIn);
        return signedIn;
    }

    /**
     * Signs up a new user (a unique e-mail, password "old-pass") through the app's API and signs it
     * in, for tests that change an account's or a user's data.
     */
    protected User newUser() {
        // nanoTime keeps the e-mail unique across tests in one run, so sign-ups do not collide.
        User user = new User("user" + System.nanoTime() + "@example.com");
        user.setFirstName("Test");
        user.setLastName("User");
        user.setPassword("old-pass");
        // Blocks until sign-up has finished, so the sign-in below finds the account.
        RetrofitProvider.createRetrofit(RuntimeEnvironment.getApplication()).create(AuthenticationService.class)
                .signUp(user).blockingFirst();
        return signIn(user.getEmail());
    }

    /** Opens one of the app's screens on top of the current one. */
    protected <T extends Activity> T open(Class<T> screen) {
        return screen.cast(host.open(new Intent(RuntimeEnvironment.getApplication(), screen)));
    }

    /** The colour in the middle of a drawable, as drawn. */
    protected static int color(Drawable d) {
        // In an 8 by 8 bitmap, pixel (4, 4) is the middle, clear of edges and borders.
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, 8, 8);
        d.draw(new Canvas(b));
        return b.getPixel(4, 4);
    }

    /**
     * Where Splash reads a saved splash image. Splash keeps the path in a constant made once per
     * run, so the phone's storage is kept there for this test.
     */
    protected static String splashPath() {
        String splash = ReflectionHelpers.getStaticField(Splash.class, "SPLASH_SCREEN_PATH");
        // The storage root is the path before "/.GalroTra", so "/x/.GalroTra/s.png" gives "/x".
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(splash.substring(0, splash.indexOf("/.GalroTra"))));
        return splash;
    }
}
