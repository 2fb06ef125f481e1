package com.galrotra.app;

import android.app.Activity;

import com.galrotra.app.helpers.PreferenceManager;
import com.galrotra.app.model.User;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import host.Host;
import stub.StubServer;

/**
 * What the app's tests share: the host (stand-in servers, activities, taps) of each test.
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
}
