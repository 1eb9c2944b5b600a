package com.galvorio.comicsprans.app;

import static org.junit.Assert.fail;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the screen tests: starts the replacement shop server on the app's base_url port with fresh
 * data from stubs/shop-data.json for every test, and runs the main looper while Retrofit's answers
 * arrive.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestCase {

    protected ShopServer server;

    @Before
    public void startServer() throws Exception {
        server = ShopServer.start(8484, "stubs/shop-data.json");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, or fails after ten seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the screen");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Saves a sign-in as LoginActivity does, for tests that start behind it. */
    protected static void signIn(int userId, String name, String email) {
        Preference.userId = userId;
        Preference.name = name;
        Preference.email = email;
        Preference.image = "";
        Preference.isLogin = true;
        Preference.save(RuntimeEnvironment.getApplication());
    }
}
