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
import android.widget.RatingBar;
import android.widget.TextView;

import com.galvorio.comicsprans.app.activities.*;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class HomeAndDrawerTest extends ShopTestCase {

    private ActivityController<HomeActivity> controller;
    private HomeActivity home;
    private RecyclerView rows;

    private void openHome(int userId, String name, String email) {
        signIn(userId, name, email);
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        rows = home.findViewById(R.id.category_list);
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1000, 2000);
    }

    private View row(int position) {
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private void tapRow(int position) {
        View v = row(position);
        float x = v.getLeft() + v.getWidth() / 2f, y = v.getTop() + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static Intent select(Activity screen, int menuId) {
        NavigationView drawer = screen.findViewById(R.id.navigation_view);
        drawer.getMenu().performIdentifierAction(menuId, 0);
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void savedSignInGoesStraightToHome() {
        signIn(1, "Ravi Kumar", "ravi@example.com");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(login.isFinishing());
        assertEquals(HomeActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeRowsShowTheServersCategoriesAndTheBannerIsInPlace() {
        openHome(1, "Ravi Kumar", "ravi@example.com");
        String[] names = {"Classics", "Adventures", "Comic of the Month"};
        // comic 3 is the comic of the month, published in September
        String[] copies = {"5 copies", "5 copies", "September  Edition"};
        float[] ratings = {4, 4, 5};
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], ((TextView) row(i).findViewById(R.id.category_name)).getText().toString());
            assertEquals(copies[i], ((TextView) row(i).findViewById(R.id.copies_count)).getText().toString());
            assertEquals(ratings[i], ((RatingBar) row(i).findViewById(R.id.rating)).getRating(), 0);
        }
        assertTrue(home.findViewById(R.id.adView) instanceof AdView);
    }

    @Test
    public void badgeShowsTheServersCartCountAndHidesAtZero() {
        openHome(1, "Ravi Kumar", "ravi@example.com");
        TextView badge = home.findViewById(R.id.cart_item_count);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
        // user 2's cart is empty; the categories and the badge reload on resume
        signIn(2, "Meena Shah", "meena@example.com");
        controller.pause().resume();
        waitFor(() -> badge.getVisibility() == View.GONE);
    }

    @Test
    public void rowsOpenTheirCategoryOrTheComicOfTheMonth() {
        openHome(1, "Ravi Kumar", "ravi@example.com");
        String[] names = {"Classics", "Adventures"};
        for (int i = 0; i < 2; i++) {
            tapRow(i);
            Intent list = shadowOf(home).getNextStartedActivity();
            assertEquals(ComicListActivity.class.getName(), list.getComponent().getClassName());
            assertEquals(i + 1, list.getIntExtra("cat_id", 0));
            assertEquals(names[i], list.getStringExtra("cat_name"));
        }
        tapRow(2);
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(ComicBookDetailsActivity.class.getName(), next[0].getComponent().getClassName());
        ComicBookDetailsActivity details = Robolectric.buildActivity(ComicBookDetailsActivity.class, next[0]).setup().get();
        TextView name = details.findViewById(R.id.comic_name);
        waitFor(() -> "The Clever Escape".equals(name.getText().toString()));
    }

    @Test
    public void searchAndShareButtons() {
        openHome(1, "Ravi Kumar", "ravi@example.com");
        home.findViewById(R.id.item_search).performClick();
        assertEquals(SearchActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.item_share).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void eachDrawerEntryOpensItsScreenCheckedInTheDrawer() {
        openHome(1, "Ravi Kumar", "ravi@example.com");
        int[] ids = {R.id.my_profile, R.id.my_books, R.id.characters, R.id.wishlist, R.id.my_orders,
                R.id.merchandise, R.id.settings, R.id.copyright, R.id.contact_us, R.id.home};
        Class<?>[] screens = {ProfileActivity.class, MyBooksActivity.class, CharactersActivity.class,
                MyWishListActivity.class, MyOrdersActivity.class, MerchandiseListActivity.class,
                SettingsActivity.class, CopyRightActivity.class, ContactUsActivity.class, HomeActivity.class};
        Activity from = home;
        for (int i = 0; i < ids.length; i++) {
            Intent next = select(from, ids[i]);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            from = Robolectric.buildActivity((Class<Activity>) screens[i], next).setup().get();
            NavigationView drawer = from.findViewById(R.id.navigation_view);
            assertTrue(screens[i].getSimpleName(), drawer.getMenu().findItem(ids[i]).isChecked());
        }
    }

    @Test
    public void logoutClearsTheSignInAndReturnsToSignIn() {
        openHome(1, "Ravi Kumar", "ravi@example.com");
        Intent next = select(home, R.id.logout);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertFalse(login.isFinishing());
        assertTrue(login.findViewById(R.id.sign_in_button).isShown());
    }

    @Test
    public void plainScreensShowTheirText() {
        openHome(1, "Ravi Kumar", "ravi@example.com");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, select(home, R.id.settings)).setup().get();
        assertTrue(((TextView) settings.findViewById(R.id.settings_name)).getText().toString().contains("Ravi Kumar"));
        assertTrue(((TextView) settings.findViewById(R.id.settings_email)).getText().toString().contains("ravi@example.com"));
        CopyRightActivity copyright = Robolectric.buildActivity(CopyRightActivity.class, select(settings, R.id.copyright)).setup().get();
        assertEquals(copyright.getString(R.string.copyright_text),
                ((TextView) copyright.findViewById(R.id.copyright_text)).getText().toString());
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class, select(copyright, R.id.contact_us)).setup().get();
        assertEquals(contact.getString(R.string.contact_us_text),
                ((TextView) contact.findViewById(R.id.contact_us_text)).getText().toString());
    }
}
