/*
 * Robolectric tests for signing in through LoginActivity against the local shop server. A correct
 * password ends on Home, showing the server's categories and cart count. A wrong one leaves the
 * login screen open with a toast and starts nothing.
 */
package com.galvorio.comicsprans.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.galvorio.comicsprans.app.activities.HomeActivity;
import com.galvorio.comicsprans.app.activities.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends ShopTestCase {

    /**
     * Fills both fields and taps sign in, returning without waiting for the server.
     */
    private LoginActivity signInWith(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.sign_in_button).performClick();
        return login;
    }

    @Test
    public void signInLandsOnHomeWithTheCategoriesAndTheServersCartCount() {
        LoginActivity login = signInWith("ravi@example.com", "ravi123");
        // Login finishes only after the server accepts, and next then builds Home from the intent
        // it started.
        waitFor(() -> login.isFinishing());
        HomeActivity home = next(login, HomeActivity.class);
        RecyclerView rows = home.findViewById(R.id.category_list);
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        // The seed has three categories.
        assertEquals(3, rows.getAdapter().getItemCount());
        // stubs/shop-data.json seeds one cart row for this user
        assertEquals("1", text(home, R.id.cart_item_count));
    }

    @Test
    public void wrongPasswordIsRefused() {
        LoginActivity login = signInWith("ravi@example.com", "wrong");
        // The refusal arrives asynchronously, so the test waits for a toast to appear.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast());
        // Login stays open and starts no screen.
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
