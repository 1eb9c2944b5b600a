/*
 * Drives the comic screens through Robolectric against the test server: a category's tabbed lists,
 * the per-character tab, the wish-list heart, the details screen and the free-comic reader. Each
 * test starts from category, which signs user 1 in, builds the list screen and waits for its tabs,
 * or from details, which also taps a row in the All tab and waits for the details to fill. The
 * helpers rows and heart find a tab's RecyclerView once its fragment view exists, and read which
 * drawable a row's heart was created from. The screen field keeps the activity controller so a
 * test can drive the lifecycle later.
 */
package com.galvorio.comicsprans.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvorio.comicsprans.app.activities.*;
import com.galvorio.comicsprans.app.animations.BookImages;
import com.galvorio.comicsprans.app.fragments.*;
import com.google.gson.JsonNull;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.lucasr.twowayview.TwoWayView;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ComicsTest extends ShopTestCase {

    /**
     * Set by category and used by listsFailingAfterTheScreenIsLeftDoNotCrashIt to pause, stop and
     * destroy the list screen while requests are still pending.
     */
    private ActivityController<ComicListActivity> screen;

    /** Ravi opens a category as the home screen does. */
    private ComicListActivity category(int id, int tabs) {
        signIn(1, "Ravi Kumar", "ravi@example.com");
        Intent intent = new Intent().putExtra("cat_id", id).putExtra("cat_name", "Comics");
        // setup() runs the activity through create, start and resume with the intent carrying the
        // category id and name.
        screen = Robolectric.buildActivity(ComicListActivity.class, intent).setup();
        ComicListActivity list = screen.get();
        // Returns only once the tab strip holds exactly tabs tabs, so callers can look up tab
        // fragments right away; category 1 gives 4, the one-sub-category category 5 gives 1.
        waitFor(() -> ((TabLayout) list.findViewById(R.id.tabs)).getTabCount() == tabs);
        return list;
    }

    private static RecyclerView rows(FragmentActivity a, Class<?> type, int count, int id) {
        // A one-element array lets the lambda store the view it finds, since a captured local must
        // be effectively final.
        RecyclerView[] rv = new RecyclerView[1];
        waitFor(() -> {
            // Fragments are searched again on every poll because a tab's fragment and its view may
            // not exist yet. If several fragments match, the last one with a view wins.
            for (Fragment f : a.getSupportFragmentManager().getFragments())
                if (type.isInstance(f) && f.getView() != null) rv[0] = f.getView().findViewById(id);
            // Waits for an exact count, not just any rows, so a list still holding an earlier load
            // does not pass.
            return rv[0] != null && rv[0].getAdapter().getItemCount() == count;
        });
        return rv[0];
    }

    private static RecyclerView rows(FragmentActivity a, Class<?> type, int count) {
        return rows(a, type, count, R.id.comic_books_list);
    }

    private static int heart(RecyclerView rv, int position) {
        // Reads the resource id the heart's drawable was created from, via its shadow, so tests
        // compare it directly with wishlist_filled_icon or wishlist_empty_icon.
        return shadowOf(((ImageView) row(rv, position).findViewById(R.id.add_wish_list)).getDrawable()).getCreatedFromResId();
    }

    /** Taps a comic's name in category 1's All tab and opens its details. */
    private ComicBookDetailsActivity details(int position) {
        ComicListActivity list = category(1, 4);
        // The tap goes to the name view of the row, not the row itself, and the All tab of
        // category 1 must hold 5 comics first.
        row(rows(list, ComicAllBooksFragment.class, 5), position).findViewById(R.id.book_name).performClick();
        ComicBookDetailsActivity d = next(list, ComicBookDetailsActivity.class);
        // The details screen fills asynchronously, so it is returned only once the comic name is
        // non-empty.
        waitFor(() -> text(d, R.id.comic_name).length() > 0);
        return d;
    }

    @Test
    public void tabsAreFilledFromTheServerAndTheSwitchKeepsTheItems() {
        ComicListActivity list = category(1, 4);
        RecyclerView all = rows(list, ComicAllBooksFragment.class, 5);
        assertEquals("Trouble at the Fair", text(row(all, 1), R.id.book_name));
        assertEquals("The Clever Escape", text(row(rows(list, ComicPopularBooksFragment.class, 5), 1), R.id.book_name));
        ((ViewPager) list.findViewById(R.id.viewpager)).setCurrentItem(2);
        assertEquals("Rainy Day Detectives", text(row(rows(list, ComicNewArrivalBooksFragment.class, 5), 1), R.id.book_name));

        ((View) all.getParent()).findViewById(R.id.layout_switch).performClick();
        assertFalse(all.getLayoutManager() instanceof GridLayoutManager);
        // After switching to a linear layout, the same item must remain at position 1 and its row
        // view must be laid out horizontally.
        assertEquals("Trouble at the Fair", text(row(all, 1), R.id.book_name));
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) all.getChildAt(1)).getOrientation());
    }

    @Test
    public void anEmptySubCategoryShowsTheNoListText() throws Exception {
        // one more category, whose only sub-category has no comics yet
        restartWith(data -> {
            data.getAsJsonArray("categories").add(new JsonParser().parse("{\"id\": 5, \"name\": \"New\", \"type\": \"comics\"}"));
            data.getAsJsonArray("subCategories").add(new JsonParser().parse("{\"id\": 9, \"categoryId\": 5, \"name\": \"All\"}"));
        });

        // Category 5 has a single sub-category, so one tab; its list must settle at 0 rows before
        // the empty text is checked.
        View page = (View) rows(category(5, 1), ComicAllBooksFragment.class, 0).getParent();
        waitFor(() -> page.findViewById(R.id.no_list_text).getVisibility() == View.VISIBLE);
    }

    @Test
    public void charactersTabLoadsTheFirstCharacterThenThePickedOne() throws Exception {
        ComicListActivity list = category(1, 4);
        ViewPager pager = list.findViewById(R.id.viewpager);
        pager.setCurrentItem(3);
        rows(list, ComicCharacterBooksFragment.class, 5);
        // back from the first tab, the tab's view is built again and filled again
        pager.setCurrentItem(0);
        pager.setCurrentItem(3);
        RecyclerView comics = rows(list, ComicCharacterBooksFragment.class, 5);
        TwoWayView strip = ((View) comics.getParent()).findViewById(R.id.characters_list);
        // The character strip holds 7 entries for category 1.
        assertEquals(7, strip.getAdapter().getCount());
        // the heart of the second comic, whose answer is in before another character is picked
        row(comics, 1).findViewById(R.id.add_wish_list).performClick();
        Thread.sleep(300);
        strip.performItemClick(strip.getChildAt(2), 2, 0);
        // The old rows are cleared at once on the pick, before the new character's comics arrive;
        // the wait that follows expects 1 row.
        assertEquals(0, comics.getAdapter().getItemCount());   // no row left to tap on the old list
        waitFor(() -> comics.getAdapter().getItemCount() == 1);
        assertEquals("Trouble at the Fair", text(row(comics, 0), R.id.book_name));

        // the second row shows the free comic 5 with its price struck through, then the paid comic 3
        strip.performItemClick(strip.getChildAt(3), 3, 0);
        waitFor(() -> comics.getAdapter().getItemCount() == 2);
        TextView price = row(comics, 1).findViewById(R.id.book_price);
        // Masking with the flag isolates strike-through from any other paint flags; the result
        // equals the flag only when it is set.
        assertEquals(Paint.STRIKE_THRU_TEXT_FLAG, price.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
        strip.performItemClick(strip.getChildAt(4), 4, 0);
        // The count is 2 for both the previous and the new character, so the wait also checks the
        // second row's name to be sure the new list has replaced the old one.
        waitFor(() -> comics.getAdapter().getItemCount() == 2 && "The Clever Escape".equals(text(row(comics, 1), R.id.book_name)));
        // The same row position was struck through before, so this checks that the flag is cleared
        // when the row shows a paid comic.
        assertEquals(0, ((TextView) row(comics, 1).findViewById(R.id.book_price)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Test
    public void listsFailingAfterTheScreenIsLeftDoNotCrashIt() {
        ComicListActivity list = category(1, 4);
        ViewPager pager = list.findViewById(R.id.viewpager);
        pager.setCurrentItem(3, false);
        TwoWayView strip = ((View) rows(list, ComicCharacterBooksFragment.class, 5).getParent()).findViewById(R.id.characters_list);
        // With the server stopped, every request made from here on fails.
        server.stop();
        // a character is picked and the other tabs are built again, so every tab asks again
        strip.performItemClick(strip.getChildAt(2), 2, 0);
        pager.setCurrentItem(0, false);
        pager.setCurrentItem(2, false);
        // The activity is destroyed while the failed requests may still be outstanding; the test
        // passes if their callbacks arrive without throwing.
        screen.pause().stop().destroy();
        // Waits on the wall clock for 500 ms, giving the failures time to be delivered after
        // destroy.
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);   // the failures arrive
    }

    @Test
    public void heartAddsToTheWishListOnceAndRemoves() {
        ComicListActivity list = category(1, 4);
        RecyclerView all = rows(list, ComicAllBooksFragment.class, 5);
        row(all, 0).findViewById(R.id.add_wish_list).performClick();
        waitFor(() -> heart(all, 0) == R.drawable.wishlist_filled_icon);
        // A separate wish-list screen is built and must list exactly 2 entries, showing that the
        // add reached the server.
        rows(Robolectric.buildActivity(MyWishListActivity.class).setup().get(), WishListFragment.class, 2, R.id.wish_list);
        // the Popular tab was loaded before, with the heart still empty
        row(rows(list, ComicPopularBooksFragment.class, 5), 0).findViewById(R.id.add_wish_list).performClick();
        // The stale Popular row still shows an empty heart, but tapping it yields the
        // already-in-wish-list toast rather than a second add.
        waitFor(() -> list.getString(R.string.already_in_wishlist).equals(ShadowToast.getTextOfLatestToast()));

        // A second tap on the now filled heart removes the comic, and the icon goes back to empty.
        row(all, 0).findViewById(R.id.add_wish_list).performClick();
        waitFor(() -> heart(all, 0) == R.drawable.wishlist_empty_icon);
    }

    @Test
    public void anErrorAnswerToTheHeartInEachTabLeavesItEmpty() throws Exception {
        ComicListActivity list = category(1, 4);
        ((ViewPager) list.findViewById(R.id.viewpager)).setOffscreenPageLimit(3);   // all four tabs at once
        Class<?>[] tabs = {ComicAllBooksFragment.class, ComicPopularBooksFragment.class,
                ComicNewArrivalBooksFragment.class, ComicCharacterBooksFragment.class};
        RecyclerView[] rv = new RecyclerView[4];
        // Each of the four tabs must have 5 rows before the server is restarted.
        for (int i = 0; i < 4; i++) rv[i] = rows(list, tabs[i], 5);
        // a wish list entry the server can't read: it answers wish-list adds with an error status
        restartWith(data -> data.getAsJsonArray("wishlist").add(JsonNull.INSTANCE));
        for (int i = 0; i < 4; i++) {
            row(rv[i], 0).findViewById(R.id.add_wish_list).performClick();
            waitFor(() -> list.getString(R.string.already_in_wishlist).equals(ShadowToast.getTextOfLatestToast()));
            // After the error answer the heart must still show the empty icon in every tab.
            assertEquals(R.drawable.wishlist_empty_icon, heart(rv[i], 0));
        }
    }

    @Test
    public void detailsShowTheComicAndAddToCartRaisesTheBadge() {
        // The cart count is read before opening details, so the badge is expected to show exactly
        // one more than this value.
        int before = MainApplication.getCartCount();
        ComicBookDetailsActivity d = details(0);
        assertEquals("The Missing Necklace", text(d, R.id.comic_name));
        assertEquals("Rs.45.00", text(d, R.id.comic_price));
        // Only the first 19 characters, the whole phrase shown, are compared, so the rest of the
        // description can change freely.
        assertEquals("A necklace vanishes", text(d, R.id.comic_desc).substring(0, 19));
        assertEquals("3 Ratings", text(d, R.id.comic_ratings));
        assertEquals("3 Reviews", text(d, R.id.comic_reviews));
        waitForImage(d.findViewById(R.id.comic_image));

        TextView cart = d.findViewById(R.id.add_to_cart);
        cart.performClick();
        // The button's label changes to Go to cart once the add succeeds, and a second tap on it
        // must open the cart summary.
        waitFor(() -> cart.getText().toString().equals("Go to cart"));
        waitFor(() -> text(((Toolbar) d.findViewById(R.id.toolbar)).getMenu().findItem(R.id.item_cart).getActionView(),
                R.id.cart_item_count).equals(String.valueOf(before + 1)));
        cart.performClick();
        started(d, CartSummaryActivity.class);
    }

    @Test
    public void addingItAgainSaysItIsAlreadyInTheCart() {
        TextView cart = details(0).findViewById(R.id.add_to_cart);
        cart.performClick();
        waitFor(() -> cart.getText().toString().equals("Go to cart"));
        // details(0) builds a fresh list and details screen, so this add comes from a new screen
        // for a comic already in the cart.
        details(0).findViewById(R.id.add_to_cart).performClick();
        waitFor(() -> "Item Already in your Cart".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void favouriteGoesToTheFavouritesList() {
        details(0).findViewById(R.id.add_favourite).performClick();
        waitFor(() -> "Added to your favourites".equals(ShadowToast.getTextOfLatestToast()));
        MyWishListActivity lists = Robolectric.buildActivity(MyWishListActivity.class).setup().get();
        ((ViewPager) lists.findViewById(R.id.view_pager)).setCurrentItem(1);
        rows(lists, FavouriteFragment.class, 2, R.id.favourite_list);
    }

    @Test
    public void reviewsCountOpensTheReviewsNewestFirst() {
        ComicBookDetailsActivity d = details(0);
        d.findViewById(R.id.ll_reviewRatings).performClick();
        RecyclerView reviews = next(d, ReviewActivity.class).findViewById(R.id.items_list);
        waitFor(() -> reviews.getAdapter().getItemCount() == 3);
        // Newest first: row 0 holds the latest review and row 2, the last of 3, the oldest.
        assertEquals("My kids loved it.", text(row(reviews, 0), R.id.user_comment));
        assertEquals("Kept me guessing till the end.", text(row(reviews, 2), R.id.user_comment));
    }

    @Test
    public void withNoReviewsNothingOpens() {
        // Comic 3 in the All tab has no reviews, so tapping the reviews area must start no
        // activity.
        ComicBookDetailsActivity d = details(3);
        assertEquals("0 Reviews", text(d, R.id.comic_reviews));
        d.findViewById(R.id.ll_reviewRatings).performClick();
        assertNull(shadowOf(d).getNextStartedActivity());
    }

    @Test
    public void aFreeComicIsReadInBookImages() {
        ComicBookDetailsActivity d = details(4);
        // For the free comic the add-to-cart button is gone, and reading opens BookImages with 3
        // page images.
        assertEquals(View.GONE, d.findViewById(R.id.add_to_cart).getVisibility());
        d.findViewById(R.id.read_book).performClick();
        ViewPager pages = next(d, BookImages.class).findViewById(R.id.slider_pager);
        waitFor(() -> pages.getAdapter().getCount() == 3);
    }
}
