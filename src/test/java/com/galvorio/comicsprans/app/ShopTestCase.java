package com.galvorio.comicsprans.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvorio.comicsprans.app.activities.HomeActivity;
import com.galvorio.comicsprans.app.activities.MyOrdersActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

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

    /** Restarts the server on the seed data as changed by the test. */
    protected void restartWith(Consumer<JsonObject> change) throws Exception {
        JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/shop-data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        change.accept(data);
        Path file = Files.write(Files.createTempFile("shop-data", ".json"), data.toString().getBytes(StandardCharsets.UTF_8));
        file.toFile().deleteOnExit();
        server.stop();
        server = ShopServer.start(8484, file.toString());
    }

    /** Waits for the intent the activity starts next and checks the screen it opens. */
    protected static Intent started(Activity from, Class<?> type) {
        Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), intent[0].getComponent().getClassName());
        return intent[0];
    }

    /** The same, and starts that screen. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, started(from, type)).setup().get();
    }

    /** Picks an entry in the screen's drawer and starts the screen it opens. */
    protected static <T extends Activity> T fromDrawer(Activity screen, int item, Class<T> type) {
        ((NavigationView) screen.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(item, 0);
        return next(screen, type);
    }

    /** The same from a fresh Home. */
    protected static <T extends Activity> T fromDrawer(int item, Class<T> type) {
        return fromDrawer(Robolectric.buildActivity(HomeActivity.class).setup().get(), item, type);
    }

    /** Waits for the row, lays the list's whole window out at 1000x2000 and returns the row's view. */
    protected static View row(RecyclerView list, int position) {
        waitFor(() -> list.getAdapter().getItemCount() > position);
        View window = list.getRootView();
        window.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of the TextView with this id in the view. */
    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The text of the TextView with this id on the screen. */
    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Moves the clock on (Picasso delivers late) until the image shows a picture other than the default one. */
    protected static void waitForImage(ImageView image) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return image.getDrawable() != null
                    && shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.default_comic_image;
        });
    }

    /** My orders, once the server's answer is shown (rows or the empty view). */
    protected static MyOrdersActivity loaded(MyOrdersActivity orders) {
        waitFor(() -> ((RecyclerView) orders.findViewById(R.id.my_orders_list)).getAdapter().getItemCount() > 0
                || orders.findViewById(R.id.view_stub) == null);
        return orders;
    }
}
