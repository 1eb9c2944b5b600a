/*
 * Robolectric tests for My orders, its filters, writing and listing reviews, and reading a bought
 * book, all run against the local shop server that the base class starts before each test. The
 * helpers myOrders, filter, writeReview and readFirstBook each open a screen the way a user would.
 * Each then waits until the server's answer is on screen before returning, so the tests only
 * assert on loaded state. Tests that need other data call restartWith before building any screen,
 * so every screen they open reads the changed seed.
 */
package com.galvorio.comicsprans.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.Spinner;

import com.galvorio.comicsprans.app.activities.FiltersActivity;
import com.galvorio.comicsprans.app.activities.MyBooksActivity;
import com.galvorio.comicsprans.app.activities.MyOrdersActivity;
import com.galvorio.comicsprans.app.activities.ReviewActivity;
import com.galvorio.comicsprans.app.activities.WriteReviewActivity;
import com.galvorio.comicsprans.app.animations.BookImages;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class OrdersReviewsBooksTest extends ShopTestCase {

    /** My orders, once the server's answer is shown (rows or the empty view). */
    private static MyOrdersActivity myOrders() {
        // setup() runs the activity through create, start and resume. loaded then runs the looper
        // until rows arrive or the stub view has left the layout.
        return loaded(Robolectric.buildActivity(MyOrdersActivity.class).setup().get());
    }

    /**
     * Both checks are needed because loaded can return as soon as either one holds. The empty view
     * means the stub has been replaced and the list has no rows.
     */
    private static boolean showsEmptyView(MyOrdersActivity orders) {
        return orders.findViewById(R.id.view_stub) == null
                && ((RecyclerView) orders.findViewById(R.id.my_orders_list)).getAdapter().getItemCount() == 0;
    }

    @Test
    public void myOrdersListsThePurchasesNewestFirst() {
        // User 1 is the one with seeded orders.
        signIn(1, "Ravi Kumar", "ravi@example.com");
        RecyclerView list = myOrders().findViewById(R.id.my_orders_list);
        // Row 0 is the newest order. Prices show "Rs." followed by a decimal number, so 45 shows
        // as "Rs.45.0".
        assertEquals(3, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("The Missing Necklace", text(first, R.id.comic_name));
        assertEquals("Rs.45.0", text(first, R.id.total_amount));
        // stubs/shop-data.json: two T-shirts at 349
        assertEquals("Rs.698.0", text(row(list, 2), R.id.total_amount));
        String date = text(first, R.id.comic_date);
        // The date is also passed as the failure message, so a mismatch shows the text that was
        // actually on screen.
        assertTrue(date, date.matches("Delivered on \\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d [AP]M"));
        // Passes only once the cover has replaced the default comic image.
        waitForImage(first.findViewById(R.id.book_image));
    }

    @Test
    public void myOrdersWithoutPurchasesShowsTheEmptyView() {
        // User 2 has no orders in the seed.
        signIn(2, "Meena Shah", "meena@example.com");
        assertTrue(showsEmptyView(myOrders()));
    }

    /** Filter from My orders; the categories are 0 Classics, 1 Adventures. */
    private MyOrdersActivity filter(int categoryPosition, int monthId) {
        // The whole flow goes from My orders to Filters and back to a fresh My orders. The
        // returned screen is already loaded with the filtered answer.
        signIn(1, "Ravi Kumar", "ravi@example.com");
        MyOrdersActivity orders = myOrders();
        orders.findViewById(R.id.tv_filterOrders).performClick();
        FiltersActivity filters = next(orders, FiltersActivity.class);
        Spinner categories = filters.findViewById(R.id.category_spinner);
        // The spinner's categories come from the server, so the position has no entry to select
        // until the adapter is set.
        waitFor(() -> categories.getAdapter() != null);
        categories.setSelection(categoryPosition);
        ((RadioGroup) filters.findViewById(R.id.months_group)).check(monthId);
        filters.findViewById(R.id.apply).performClick();
        // Checks that Apply closes the filters screen rather than leaving it under the new list.
        assertTrue(filters.isFinishing());
        return loaded(next(filters, MyOrdersActivity.class));
    }

    @Test
    public void filterByCategoryAndThreeMonthsKeepsOnlyThoseOrders() {
        // Classics limited to the last three months leaves exactly one order.
        MyOrdersActivity orders = filter(0, R.id.month_3);
        RecyclerView list = orders.findViewById(R.id.my_orders_list);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("The Missing Necklace", text(row(list, 0), R.id.comic_name));
        // The heading shows the chosen period.
        assertEquals("Last 3 month(s)", text(orders, R.id.tv_3mnths));
    }

    @Test
    public void filterMatchingNothingShowsTheEmptyView() {
        // Adventures' only order is 45 days old
        assertTrue(showsEmptyView(filter(1, R.id.month_1)));
    }

    /** Write review on the first row of My orders (The Missing Necklace, which the user rated 4). */
    private WriteReviewActivity writeReview() {
        // Opens the review screen from the review button on the first order's row. The checks
        // confirm the screen starts with that comic and the user's existing rating.
        signIn(1, "Ravi Kumar", "ravi@example.com");
        MyOrdersActivity orders = myOrders();
        row(orders.findViewById(R.id.my_orders_list), 0).findViewById(R.id.comic_review).performClick();
        WriteReviewActivity write = next(orders, WriteReviewActivity.class);
        assertEquals("The Missing Necklace", text(write, R.id.comic_name));
        // A delta of 0 works because whole-star ratings are exact floats.
        assertEquals(4f, ((RatingBar) write.findViewById(R.id.comic_rating)).getRating(), 0f);
        return write;
    }

    @Test
    public void aReviewWrittenFromMyOrdersIsSavedAndShownFirst() throws Exception {
        // a review from 363 days ago: as text its "MM/dd/yyyy" date sorts after today's
        restartWith(data -> data.getAsJsonArray("reviews").add(new JsonParser().parse("{\"id\": 30, \"comicId\": 1, "
                + "\"userId\": 3, \"rating\": 2, \"heading\": \"Old\", \"comment\": \"Last year.\", \"daysAgo\": 363}")));
        // The restart has to come before writeReview, so that every screen reads the seed that
        // holds the injected review.
        WriteReviewActivity write = writeReview();
        ((EditText) write.findViewById(R.id.review_heading)).setText("Even better");
        ((EditText) write.findViewById(R.id.review)).setText("Read it again with the kids.");
        ((RatingBar) write.findViewById(R.id.comic_rating)).setRating(3);
        // Saving posts to the server, so the screen finishes only after the answer arrives.
        write.findViewById(R.id.save).performClick();
        waitFor(write::isFinishing);
        assertEquals("Your Review posted succussfully", ShadowToast.getTextOfLatestToast());

        // Built directly with comic_id 1 instead of navigating there.
        ReviewActivity reviews = Robolectric.buildActivity(ReviewActivity.class,
                new Intent().putExtra("comic_id", 1)).setup().get();
        RecyclerView list = reviews.findViewById(R.id.items_list);
        // Five reviews counts both the injected old review and the one just saved.
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        // Row 0 has to be the new review, even though the older one's date text would sort after
        // it.
        View first = row(list, 0);
        assertEquals("Ravi Kumar", text(first, R.id.user_name));
        assertEquals("Read it again with the kids.", text(first, R.id.user_comment));
        assertEquals(3f, ((RatingBar) first.findViewById(R.id.user_rating)).getRating(), 0f);
        // The heading is read from the server through a synchronous Retrofit call. This confirms
        // the stored review has the typed heading and is listed first there too.
        assertEquals("Even better", MainApplication.getApiService().getReviews(1).execute().body()
                .getReviews().get(0).getHeading());
    }

    @Test
    public void aReviewWithNoNameOrCommentShowsNoneOnARecycledRow() throws Exception {
        // 60 reviews of comic 4, the oldest by a user the server no longer has and with no comment
        restartWith(data -> {
            // Adds reviews with ids 40 to 99. Reviews i < 59 get user 1 + i % 3 and a comment; for
            // example, i = 4 gives user 2 and "Review 4". The last one, i = 59, gets user 9, no
            // comment, and daysAgo 60, making it the oldest.
            for (int i = 0; i < 60; i++) {
                data.getAsJsonArray("reviews").add(new JsonParser().parse("{\"id\": " + (40 + i) + ", \"comicId\": 4, \"userId\": "
                        + (i < 59 ? 1 + i % 3 + ", \"comment\": \"Review " + i + "\"" : 9) + ", \"rating\": 4, \"daysAgo\": " + (i + 1) + "}"));
            }
        });
        RecyclerView list = Robolectric.buildActivity(ReviewActivity.class, new Intent().putExtra("comic_id", 4))
                .setup().get().findViewById(R.id.items_list);
        // Lays the list out first, so the early rows are bound before scrolling recycles their
        // views.
        row(list, 0);
        // Scrolls to the bottom, so row 59 reuses a view that held another review's name and
        // comment.
        list.scrollBy(0, 100000);
        View last = row(list, 59);
        // Empty text here shows the binding cleared the old values instead of leaving them.
        assertEquals("", text(last, R.id.user_name));
        assertEquals("", text(last, R.id.user_comment));
    }

    @Test
    public void anEmptyReviewHeadingIsRefused() {
        // Only the comment is filled in, and the heading stays empty.
        WriteReviewActivity write = writeReview();
        ((EditText) write.findViewById(R.id.review)).setText("No heading");
        write.findViewById(R.id.save).performClick();
        // The heading field carries an error and the screen stays open.
        assertNotNull(((EditText) write.findViewById(R.id.review_heading)).getError());
        assertFalse(write.isFinishing());
    }

    /** Read on the first row of My books (The Missing Necklace), once BookImages has the server's answer. */
    private BookImages readFirstBook() {
        // Signs in, opens My books, checks the two listed books, then taps Read on the first.
        // Returns once BookImages shows either pages or the no-text view.
        signIn(1, "Ravi Kumar", "ravi@example.com");
        MyBooksActivity books = Robolectric.buildActivity(MyBooksActivity.class).setup().get();
        RecyclerView list = books.findViewById(R.id.books_list);
        waitFor(() -> list.getAdapter() != null);
        // the T-shirt is merchandise, not a book
        assertEquals(2, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("The Missing Necklace", text(first, R.id.book_name));
        assertEquals("Rs.45.0", text(first, R.id.price_book_list));
        assertEquals("Rs.40.0", text(row(list, 1), R.id.price_book_list));
        first.findViewById(R.id.book_read).performClick();
        BookImages read = next(books, BookImages.class);
        ViewPager pages = read.findViewById(R.id.slider_pager);
        // Waits for either outcome, so both the pages test and the no-pages test can use this
        // helper.
        waitFor(() -> pages.getAdapter().getCount() > 0
                || read.findViewById(R.id.no_text_available).getVisibility() == View.VISIBLE);
        return read;
    }

    @Test
    public void myBooksReadShowsTheComicsPagesInTheSlider() {
        BookImages read = readFirstBook();
        ViewPager pages = read.findViewById(R.id.slider_pager);
        // The seed gives this comic three pages.
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals(View.GONE, read.findViewById(R.id.no_text_available).getVisibility());
        // The first page's image has to finish loading past the default drawable.
        waitForImage(pages.getChildAt(0).findViewById(R.id.slider_image));
    }

    @Test
    public void aBookWithoutPagesShowsTheNoTextView() throws Exception {
        // Removes the pages of the first entry in the seed's comics, which the assertions below
        // expect to be the book that is read.
        restartWith(data -> data.getAsJsonArray("comics").get(0).getAsJsonObject().remove("pages"));
        BookImages read = readFirstBook();
        assertEquals(View.VISIBLE, read.findViewById(R.id.no_text_available).getVisibility());
        // The pager stays empty while the no-text view shows.
        assertEquals(0, ((ViewPager) read.findViewById(R.id.slider_pager)).getAdapter().getCount());
    }
}
