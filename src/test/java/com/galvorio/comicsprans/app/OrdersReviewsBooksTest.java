package com.galvorio.comicsprans.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.galvorio.comicsprans.app.activities.FiltersActivity;
import com.galvorio.comicsprans.app.activities.MyBooksActivity;
import com.galvorio.comicsprans.app.activities.MyOrdersActivity;
import com.galvorio.comicsprans.app.activities.ReviewActivity;
import com.galvorio.comicsprans.app.activities.WriteReviewActivity;
import com.galvorio.comicsprans.app.animations.BookImages;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.Consumer;

import shopserver.ShopServer;

public class OrdersReviewsBooksTest extends ShopTestCase {

    /** Restarts the server on the seed data as changed by the test. */
    private void restartWith(Consumer<JsonObject> change) throws Exception {
        JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/shop-data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        change.accept(data);
        Path file = Files.createTempFile("shop-data", ".json");
        Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
        file.toFile().deleteOnExit();
        server.stop();
        server = ShopServer.start(8484, file.toString());
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits, moving the clock on for the layout and Picasso's batches, until the server's image is in the view. */
    private static void waitForImage(ImageView image) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return image.getDrawable() != null
                    && shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.default_comic_image;
        });
    }

    /** My orders, once the server's answer is shown (rows or the empty view). */
    private MyOrdersActivity myOrders(Intent intent) {
        MyOrdersActivity orders = Robolectric.buildActivity(MyOrdersActivity.class, intent).setup().get();
        RecyclerView list = orders.findViewById(R.id.my_orders_list);
        waitFor(() -> list.getAdapter().getItemCount() > 0 || orders.findViewById(R.id.view_stub) == null);
        return orders;
    }

    private static boolean showsEmptyView(MyOrdersActivity orders) {
        return orders.findViewById(R.id.view_stub) == null
                && ((RecyclerView) orders.findViewById(R.id.my_orders_list)).getAdapter().getItemCount() == 0;
    }

    @Test
    public void myOrdersListsThePurchasesNewestFirst() {
        signIn(1, "Ravi Kumar", "ravi@example.com");
        RecyclerView list = myOrders(null).findViewById(R.id.my_orders_list);
        assertEquals(3, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("The Missing Necklace", text(first, R.id.comic_name));
        assertEquals("Rs.45.0", text(first, R.id.total_amount));
        // stubs/shop-data.json: two T-shirts at 349
        assertEquals("Rs.698.0", text(row(list, 2), R.id.total_amount));
        String date = text(first, R.id.comic_date);
        assertTrue(date, date.matches("Delivered on \\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d [AP]M"));
        waitForImage(first.findViewById(R.id.book_image));
    }

    @Test
    public void myOrdersWithoutPurchasesShowsTheEmptyView() {
        signIn(2, "Meena Shah", "meena@example.com");
        assertTrue(showsEmptyView(myOrders(null)));
    }

    /** Filter from My orders; the categories are 0 Classics, 1 Adventures. */
    private MyOrdersActivity filter(int categoryPosition, int monthId) {
        signIn(1, "Ravi Kumar", "ravi@example.com");
        MyOrdersActivity orders = myOrders(null);
        orders.findViewById(R.id.tv_filterOrders).performClick();
        FiltersActivity filters = next(orders, FiltersActivity.class);
        Spinner categories = filters.findViewById(R.id.category_spinner);
        waitFor(() -> categories.getAdapter() != null);
        categories.setSelection(categoryPosition);
        ((RadioGroup) filters.findViewById(R.id.months_group)).check(monthId);
        filters.findViewById(R.id.apply).performClick();
        assertTrue(filters.isFinishing());
        Intent intent = shadowOf(filters).getNextStartedActivity();
        assertEquals(MyOrdersActivity.class.getName(), intent.getComponent().getClassName());
        return myOrders(intent);
    }

    @Test
    public void filterByCategoryAndThreeMonthsKeepsOnlyThoseOrders() {
        MyOrdersActivity orders = filter(0, R.id.month_3);
        RecyclerView list = orders.findViewById(R.id.my_orders_list);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("The Missing Necklace", text(row(list, 0), R.id.comic_name));
        assertEquals("Last 3 month(s)", text(orders.getWindow().getDecorView(), R.id.tv_3mnths));
    }

    @Test
    public void filterMatchingNothingShowsTheEmptyView() {
        // Adventures' only order is 45 days old
        assertTrue(showsEmptyView(filter(1, R.id.month_1)));
    }

    /** Write review on the first row of My orders (The Missing Necklace, which the user rated 4). */
    private WriteReviewActivity writeReview() {
        signIn(1, "Ravi Kumar", "ravi@example.com");
        MyOrdersActivity orders = myOrders(null);
        row(orders.findViewById(R.id.my_orders_list), 0).findViewById(R.id.comic_review).performClick();
        WriteReviewActivity write = next(orders, WriteReviewActivity.class);
        assertEquals("The Missing Necklace", text(write.getWindow().getDecorView(), R.id.comic_name));
        assertEquals(4f, ((RatingBar) write.findViewById(R.id.comic_rating)).getRating(), 0f);
        return write;
    }

    @Test
    public void aReviewWrittenFromMyOrdersIsSavedAndShownFirst() throws Exception {
        // a review from 363 days ago: as text its "MM/dd/yyyy" date sorts after today's
        restartWith(data -> data.getAsJsonArray("reviews").add(new JsonParser().parse("{\"id\": 30, \"comicId\": 1, "
                + "\"userId\": 3, \"rating\": 2, \"heading\": \"Old\", \"comment\": \"Last year.\", \"daysAgo\": 363}")));
        WriteReviewActivity write = writeReview();
        ((EditText) write.findViewById(R.id.review_heading)).setText("Even better");
        ((EditText) write.findViewById(R.id.review)).setText("Read it again with the kids.");
        ((RatingBar) write.findViewById(R.id.comic_rating)).setRating(3);
        write.findViewById(R.id.save).performClick();
        waitFor(write::isFinishing);
        assertEquals("Your Review posted succussfully", ShadowToast.getTextOfLatestToast());

        ReviewActivity reviews = Robolectric.buildActivity(ReviewActivity.class,
                new Intent().putExtra("comic_id", 1)).setup().get();
        RecyclerView list = reviews.findViewById(R.id.items_list);
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        View first = row(list, 0);
        assertEquals("Ravi Kumar", text(first, R.id.user_name));
        assertEquals("Read it again with the kids.", text(first, R.id.user_comment));
        assertEquals(3f, ((RatingBar) first.findViewById(R.id.user_rating)).getRating(), 0f);
        assertEquals("Even better", MainApplication.getApiService().getReviews(1).execute().body()
                .getReviews().get(0).getHeading());
    }

    @Test
    public void anEmptyReviewHeadingIsRefused() {
        WriteReviewActivity write = writeReview();
        ((EditText) write.findViewById(R.id.review)).setText("No heading");
        write.findViewById(R.id.save).performClick();
        assertNotNull(((EditText) write.findViewById(R.id.review_heading)).getError());
        assertFalse(write.isFinishing());
    }

    /** Read on the first row of My books (The Missing Necklace), once BookImages has the server's answer. */
    private BookImages readFirstBook() {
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
        waitFor(() -> pages.getAdapter().getCount() > 0
                || read.findViewById(R.id.no_text_available).getVisibility() == View.VISIBLE);
        return read;
    }

    @Test
    public void myBooksReadShowsTheComicsPagesInTheSlider() {
        BookImages read = readFirstBook();
        ViewPager pages = read.findViewById(R.id.slider_pager);
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals(View.GONE, read.findViewById(R.id.no_text_available).getVisibility());
        ImageView image = pages.getChildAt(0).findViewById(R.id.slider_image);
        waitForImage(image);
    }

    @Test
    public void aBookWithoutPagesShowsTheNoTextView() throws Exception {
        restartWith(data -> data.getAsJsonArray("comics").get(0).getAsJsonObject().remove("pages"));
        BookImages read = readFirstBook();
        assertEquals(View.VISIBLE, read.findViewById(R.id.no_text_available).getVisibility());
        assertEquals(0, ((ViewPager) read.findViewById(R.id.slider_pager)).getAdapter().getCount());
    }
}
