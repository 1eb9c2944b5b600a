/*
 * Covers the entry screens: sign-in skipping to Home when a sign-in is saved, Home's category
 * rows, cart badge, search and share buttons, and every navigation drawer entry including logout.
 * openHome signs user 1 in, keeps the Home controller, activity and category list in fields and
 * waits for rows; tests that reload call pause and resume on that controller. tapRow sends a real
 * down and up touch pair to the list, and restartWith swaps the server data before the screen
 * reloads.
 */
package com.galvorio.comicsprans.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galvorio.comicsprans.app.activities.*;
import com.galvorio.comicsprans.app.helpers.TextDrawable;
import com.google.android.gms.ads.AdView;
import com.google.gson.JsonArray;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class HomeAndDrawerTest extends ShopTestCase {

    /**
     * Kept so tests can pause and resume Home, which reloads the categories and the cart badge.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;
    private RecyclerView rows;

    /** Ravi's Home, once the categories are in. */
    private void openHome() {
        signIn(1, "Ravi Kumar", "ravi@example.com");
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        rows = home.findViewById(R.id.category_list);
        // Home is ready once the category list has at least one row.
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
    }

    private void tapRow(int position) {
        View v = row(rows, position);
        // A row's left and top are relative to the RecyclerView, the same space as events
        // dispatched to it; a row with top 200 and height 100 gets y = 250.
        float x = v.getLeft() + v.getWidth() / 2f, y = v.getTop() + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The tap goes through the list's own touch handling rather than a click on the row. Down
        // and up are 50 ms apart, well under the long-press timeout, so it stays a plain tap.
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void savedSignInGoesStraightToHome() {
        signIn(1, "Ravi Kumar", "ravi@example.com");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With a saved sign-in, the login screen finishes at once and starts Home.
        assertTrue(login.isFinishing());
        started(login, HomeActivity.class);
    }

    @Test
    public void homeRowsShowTheServersCategoriesAndTheBannerIsInPlace() {
        openHome();
        String[] names = {"Classics", "Adventures", "Comic of the Month"};
        // comic 3 is the comic of the month, published in September
        String[] copies = {"5 copies", "5 copies", "September  Edition"};
        float[] ratings = {4, 4, 5};
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], text(row(rows, i), R.id.category_name));
            assertEquals(copies[i], text(row(rows, i), R.id.copies_count));
            // A delta of 0 makes the rating comparison exact.
            assertEquals(ratings[i], ((RatingBar) row(rows, i).findViewById(R.id.rating)).getRating(), 0);
        }
        assertTrue(home.findViewById(R.id.adView) instanceof AdView);
    }

    @Test
    public void withNoCategoriesHomeHasNoRows() throws Exception {
        restartWith(data -> data.add("categories", new JsonArray()));
        signIn(1, "Ravi Kumar", "ravi@example.com");
        RecyclerView list = Robolectric.buildActivity(HomeActivity.class).setup().get().findViewById(R.id.category_list);
        // The progress dialog closing is taken as the sign that the server's answer has been
        // handled, so the count is checked only after that.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());   // the answer is in
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void badgeShowsTheServersCartCountAndHidesAtZero() {
        openHome();
        TextView badge = home.findViewById(R.id.cart_item_count);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // User 1's cart holds one item, so the badge is visible and shows 1.
        assertEquals("1", badge.getText().toString());
        // user 2's cart is empty; the categories and the badge reload on resume
        signIn(2, "Meena Shah", "meena@example.com");
        controller.pause().resume();
        // After the reload for user 2, whose cart is empty, a count of zero hides the badge rather
        // than showing 0.
        waitFor(() -> badge.getVisibility() == View.GONE);
        // the cart icon still opens the cart
        home.findViewById(R.id.item_cart).performClick();
        started(home, CartSummaryActivity.class);
    }

    @Test
    public void aNameWithALeadingSpaceGetsItsInitials() {
        signIn(1, " Ravi Kumar", "ravi@example.com");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NavigationView drawer = home.findViewById(R.id.navigation_view);
        // A name starting with a space must still give an initials drawable for the drawer header.
        assertTrue(((ImageView) drawer.getHeaderView(0).findViewById(R.id.user_image)).getDrawable() instanceof TextDrawable);
    }

    @Test
    public void rowsOpenTheirCategoryOrTheComicOfTheMonth() {
        openHome();
        String[] names = {"Classics", "Adventures"};
        for (int i = 0; i < 2; i++) {
            tapRow(i);
            Intent list = started(home, ComicListActivity.class);
            // The first two rows open the list screen with category ids 1 and 2 and their names,
            // while the third row opens the details of the comic of the month.
            assertEquals(i + 1, list.getIntExtra("cat_id", 0));
            assertEquals(names[i], list.getStringExtra("cat_name"));
        }
        tapRow(2);
        ComicBookDetailsActivity details = next(home, ComicBookDetailsActivity.class);
        waitFor(() -> "The Clever Escape".equals(text(details, R.id.comic_name)));
    }

    @Test
    public void rowsStayTappableWhenAReloadBringsNoCategories() throws Exception {
        openHome();
        restartWith(data -> data.add("categories", new JsonArray()));
        controller.pause().resume();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Row 0 must still open category 1 after the reload brings no categories.
        tapRow(0);
        assertEquals(1, started(home, ComicListActivity.class).getIntExtra("cat_id", 0));
    }

    @Test
    public void searchAndShareButtons() {
        openHome();
        home.findViewById(R.id.item_search).performClick();
        started(home, SearchActivity.class);
        home.findViewById(R.id.item_share).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share opens a chooser wrapping a plain-text send intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void eachDrawerEntryOpensItsScreenCheckedInTheDrawer() {
        openHome();
        int[] ids = {R.id.my_profile, R.id.my_books, R.id.characters, R.id.wishlist, R.id.my_orders,
                R.id.merchandise, R.id.settings, R.id.copyright, R.id.contact_us, R.id.home};
        Class<?>[] screens = {ProfileActivity.class, MyBooksActivity.class, CharactersActivity.class,
                MyWishListActivity.class, MyOrdersActivity.class, MerchandiseListActivity.class,
                SettingsActivity.class, CopyRightActivity.class, ContactUsActivity.class, HomeActivity.class};
        // Each drawer entry is opened from the screen the previous entry opened, so the chain runs
        // through all ten screens and ends back on Home.
        Activity from = home;
        for (int i = 0; i < ids.length; i++) {
            // The unchecked cast is safe only because screens[i] is always an Activity class; the
            // SuppressWarnings covers it.
            from = fromDrawer(from, ids[i], (Class<Activity>) screens[i]);
            NavigationView drawer = from.findViewById(R.id.navigation_view);
            // The screen's simple name is the failure message, showing which entry lost its
            // checked item.
            assertTrue(screens[i].getSimpleName(), drawer.getMenu().findItem(ids[i]).isChecked());
            // the plain screens show their text (settings: the signed-in name and e-mail)
            if (from instanceof SettingsActivity) {
                assertTrue(text(from, R.id.settings_name).contains("Ravi Kumar"));
                assertTrue(text(from, R.id.settings_email).contains("ravi@example.com"));
            } else if (from instanceof CopyRightActivity) {
                assertEquals(from.getString(R.string.copyright_text), text(from, R.id.copyright_text));
            } else if (from instanceof ContactUsActivity) {
                assertEquals(from.getString(R.string.contact_us_text), text(from, R.id.contact_us_text));
            }
        }
    }

    @Test
    public void logoutClearsTheSignInAndReturnsToSignIn() {
        openHome();
        LoginActivity login = fromDrawer(home, R.id.logout, LoginActivity.class);
        // The login intent must carry exactly these two flags, which start it in a new task with
        // the old one cleared.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, login.getIntent().getFlags());
        // Unlike the saved-sign-in case, the login screen stays open because the sign-in is
        // cleared, and its sign-in button shows.
        assertFalse(login.isFinishing());
        assertTrue(login.findViewById(R.id.sign_in_button).isShown());
    }
}
