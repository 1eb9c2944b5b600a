/*
 * Robolectric tests drive the cart, payment and book-now screens signed in as user 2, then check
 * both the screens and the server's cart through the API service. Helpers add items to the cart,
 * read the server cart back, open CartSummaryActivity once its total shows, and walk from place
 * order through PaymentActivity and Txn to MyOrdersActivity. waitFor is used wherever a screen
 * changes only after an asynchronous reply. Every amount carries 12% GST, so 244.00 gives 29.28
 * and a total of 273.28.
 */
package com.galvorio.comicsprans.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galvorio.comicsprans.app.activities.*;
import com.galvorio.comicsprans.app.api.request.CartItemRequest;
import com.galvorio.comicsprans.app.api.request.ComicBookingRequest;
import com.galvorio.comicsprans.app.api.request.ComicCartRequest;
import com.galvorio.comicsprans.app.api.request.Item;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

public class CartAndPaymentTest extends ShopTestCase {

    // Meena (user 2) starts with an empty cart and no purchases
    @Before
    public void signInMeena() {
        signIn(2, "Meena Shah", "meena@example.com");
    }

    /** Puts items in Meena's cart as the details screens' add to cart does; the booking ids. */
    private static int[] addToCart(int... itemIds) throws IOException {
        // One booking id is returned per item, in the same order as itemIds.
        int[] bookings = new int[itemIds.length];
        for (int k = 0; k < itemIds.length; k++) {
            ComicBookingRequest r = new ComicBookingRequest();
            r.setUserId(2);
            r.setComicId(itemIds[k]);
            r.setQuantity(1);
            r.setFlag(1);
            ComicCartRequest c = new ComicCartRequest();
            c.setRequest(r);
            // execute() runs the call synchronously, so each item is on the server before the next
            // is added and before any screen opens.
            bookings[k] = MainApplication.getApiService().addComicToCart(c).execute().body().getResult();
        }
        return bookings;
    }

    private static List<Item> serverCart() throws IOException {
        // The tests index this list by the same positions as the cart rows.
        return MainApplication.getApiService().getItems(2).execute().body().getItemList();
    }

    private static CartSummaryActivity openCart() {
        CartSummaryActivity cart = Robolectric.buildActivity(CartSummaryActivity.class).setup().get();
        // A non-empty final total is the sign that the cart reply has arrived and the rows are
        // bound.
        waitFor(() -> text(cart, R.id.final_total_price).length() > 0);
        return cart;
    }

    private static View row(Activity cart, int position) {
        return row((RecyclerView) cart.findViewById(R.id.items_list), position);
    }

    /**
     * Joins items total, GST and final total with spaces, so one string comparison checks all
     * three.
     */
    private static String totals(Activity cart) {
        return text(cart, R.id.items_total_price) + " " + text(cart, R.id.item_gst_price) + " "
                + text(cart, R.id.final_total_price);
    }

    @Test
    public void cartListsItemsWithGstAndChangesMerchandiseQuantityOnTheServer() throws IOException {
        addToCart(1, 2, 104); // 45 + 50 + poster set 149
        CartSummaryActivity cart = openCart();
        assertEquals(3, ((RecyclerView) cart.findViewById(R.id.items_list)).getAdapter().getItemCount());
        assertEquals("Poster Set", text(row(cart, 2), R.id.item_name));
        // The comic in row 0 has no quantity controls; only the poster set in row 2 is changed
        // below.
        assertEquals(View.GONE, row(cart, 0).findViewById(R.id.quantity_layout).getVisibility());
        // 45 + 50 + 149 = 244, 12% of 244 is 29.28, and 244 + 29.28 = 273.28.
        assertEquals("Rs. 244.00 Rs. 29.28 Rs. 273.28", totals(cart));

        row(cart, 2).findViewById(R.id.increase_quantity).performClick();
        // A second poster set adds 149, giving 393. 12% of 393 is 47.16, for a total of 440.16.
        waitFor(() -> totals(cart).equals("Rs. 393.00 Rs. 47.16 Rs. 440.16"));
        assertEquals("2", text(row(cart, 2), R.id.quantity));
        // The new quantity must also be on the server, not only on screen.
        assertEquals(2, serverCart().get(2).getQuantity());

        row(cart, 2).findViewById(R.id.decrease_quantity).performClick();
        waitFor(() -> totals(cart).equals("Rs. 244.00 Rs. 29.28 Rs. 273.28"));
        assertEquals(1, serverCart().get(2).getQuantity());
    }

    @Test
    public void quantityStaysWithinStockAndNeverGoesBelowOne() throws IOException {
        int[] bookings = addToCart(104, 101); // poster set: 12 in stock
        CartItemRequest full = new CartItemRequest();
        full.setBookingId(bookings[0]);
        full.setQuantity(12);
        // The poster set is raised to its full stock directly on the server before the screen
        // opens, so the cart shows 12.
        MainApplication.getApiService().updateQuantityInCart(full).execute();
        CartSummaryActivity cart = openCart();

        // Row 1 holds comic 101 at quantity 1, so decreasing must leave it at one. Row 0 is
        // already at stock, so increasing must be refused.
        row(cart, 1).findViewById(R.id.decrease_quantity).performClick();
        row(cart, 0).findViewById(R.id.increase_quantity).performClick();
        assertEquals("12 items available only", ShadowToast.getTextOfLatestToast());
        // neither tap sent an update (it would show the progress dialog)
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Both quantities on the server are unchanged by the two taps.
        assertEquals(12, serverCart().get(0).getQuantity());
        assertEquals(1, serverCart().get(1).getQuantity());
    }

    @Test
    public void deleteAsksFirstThenRemovesTheItemOnTheServer() throws IOException {
        addToCart(1, 2);
        CartSummaryActivity cart = openCart();
        row(cart, 0).findViewById(R.id.item_delete).performClick();
        // Tapping delete only opens the question; the server still holds both items until it is
        // answered.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, serverCart().size());

        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Successfully removed from cart".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> ((RecyclerView) cart.findViewById(R.id.items_list)).getAdapter().getItemCount() == 1);
        // The item left is comic 2, so its 50 gives 6.00 GST and a total of 56.00.
        assertEquals(2, serverCart().get(0).getItemId());
        assertEquals("Rs. 50.00 Rs. 6.00 Rs. 56.00", totals(cart));
    }

    @Test
    public void emptyCartSaysSoAndHasNothingToOrder() {
        CartSummaryActivity cart = openCart();
        assertEquals(View.VISIBLE, cart.findViewById(R.id.no_items_text).getVisibility());
        cart.findViewById(R.id.place_order).performClick();
        assertEquals("No items in Cart.", ShadowToast.getTextOfLatestToast());
        // Placing an order with an empty cart starts no activity.
        assertNull(shadowOf(cart).getNextStartedActivity());
    }

    @Test
    public void cartEmptiedAfterAMerchandiseOrderHasNothingToOrder() throws IOException {
        addToCart(104);
        CartSummaryActivity cart = openCart();
        cart.findViewById(R.id.place_order).performClick();
        // For merchandise, place order first opens AddressCartActivity. The item is then deleted
        // on the same cart screen, and a second place order must be refused.
        started(cart, AddressCartActivity.class);
        row(cart, 0).findViewById(R.id.item_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> cart.findViewById(R.id.no_items_text).getVisibility() == View.VISIBLE);
        cart.findViewById(R.id.place_order).performClick();
        assertEquals("No items in Cart.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(cart).getNextStartedActivity());
    }

    /** Places the order of a cart of comics 1 and 2, pays, and returns the intent that opens Txn. */
    private static Intent payForCart() {
        // The cart must already hold comics 1 and 2: 45 + 50 = 95, 12% is 11.40, and the total is
        // 106.40.
        CartSummaryActivity cart = openCart();
        cart.findViewById(R.id.place_order).performClick();
        PaymentActivity payment = next(cart, PaymentActivity.class);
        assertEquals("Amount: Rs. 95.00", text(payment, R.id.payment_amount));
        assertEquals("GST (12%): Rs. 11.40", text(payment, R.id.payment_gst));
        assertEquals("Total: Rs. 106.40", text(payment, R.id.payment_total));
        return pay(payment);
    }

    private static Intent pay(PaymentActivity payment) {
        payment.findViewById(R.id.pay_button).performClick();
        // PaymentActivity finishes itself once the answer arrives. The intent it started for Txn
        // carries that answer.
        waitFor(payment::isFinishing);
        return started(payment, Txn.class);
    }

    /** Txn's button reports the answer; the My orders screen it opens, once loaded. */
    private static MyOrdersActivity report(Intent answer) {
        // Txn is rebuilt from the answer intent exactly as the payment screen sent it.
        Txn txn = Robolectric.buildActivity(Txn.class, answer).setup().get();
        txn.findViewById(R.id.button2).performClick();
        return loaded(next(txn, MyOrdersActivity.class));
    }

    @Test
    public void unpaidAnswerIsShownReportedAndBuysNothing() throws IOException {
        addToCart(1, 2);
        Intent answer = payForCart();
        Txn txn = Robolectric.buildActivity(Txn.class, answer).setup().get();
        // The answer as returned is unpaid. Its amount shows as 106.4, a plain number rather than
        // the "Rs." format.
        assertEquals("TXN_FAILURE", text(txn, R.id.order_status));
        assertTrue(text(txn, R.id.order_id).startsWith("ORDER"));
        assertEquals("106.4", text(txn, R.id.txn_amount));
        assertEquals("501", text(txn, R.id.resp_code));

        MyOrdersActivity orders = report(answer);
        // An unpaid answer creates no orders and leaves both items in the server cart.
        assertEquals(0, ((RecyclerView) orders.findViewById(R.id.my_orders_list)).getAdapter().getItemCount());
        assertEquals(2, serverCart().size());
    }

    @Test
    public void paidAnswerTurnsTheCartIntoPurchasesAndBooks() throws IOException {
        addToCart(1, 2);
        Intent answer = payForCart();
        answer.putExtra("STATUS", "TXN_SUCCESS"); // a paid answer, built here only

        MyOrdersActivity orders = report(answer);
        // A paid cart of two comics gives one order per item and two books, and the cart is
        // emptied.
        assertEquals(2, ((RecyclerView) orders.findViewById(R.id.my_orders_list)).getAdapter().getItemCount());
        MyBooksActivity books = Robolectric.buildActivity(MyBooksActivity.class).setup().get();
        RecyclerView list = books.findViewById(R.id.books_list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, openCart().findViewById(R.id.no_items_text).getVisibility());
    }

    @Test
    public void bookNowFromAComicsDetailsGoesThroughThePayment() throws IOException {
        // Opens the details of comic 3 from the Classics category, the intent a category list
        // would send.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ComicBookDetailsActivity.class)
                .putExtra("comic_id", 3).putExtra("cat_name", "Classics");
        ComicBookDetailsActivity details = Robolectric.buildActivity(ComicBookDetailsActivity.class, open).setup().get();
        waitFor(() -> text(details, R.id.comic_name).length() > 0);
        details.findViewById(R.id.book_now).performClick();

        BookNowActivity bookNow = next(details, BookNowActivity.class);
        assertEquals("The Clever Escape", text(bookNow, R.id.item_name));
        assertEquals("Rs. 60.00", text(bookNow, R.id.item_price));
        assertEquals("Rs. 7.20", text(bookNow, R.id.tv_gstPrice));
        assertEquals("Rs. 67.20", text(bookNow, R.id.tv_totalPrice));
        // Book now puts the comic in the server cart and passes that booking's id to
        // BookNowActivity as "bookingid".
        assertEquals(serverCart().get(0).getBookingId(), bookNow.getIntent().getIntExtra("bookingid", 0));
        bookNow.findViewById(R.id.place_order).performClick();
        PaymentActivity payment = next(bookNow, PaymentActivity.class);
        // 60 + 7.20 (12%) = 67.20 carries through to the payment screen.
        assertEquals("Total: Rs. 67.20", text(payment, R.id.payment_total));
        Intent answer = pay(payment);
        answer.putExtra("STATUS", "TXN_SUCCESS"); // a paid answer, built here only

        MyOrdersActivity orders = report(answer);
        assertEquals(1, ((RecyclerView) orders.findViewById(R.id.my_orders_list)).getAdapter().getItemCount());
        // After the paid answer is reported, the booked comic is no longer in the server cart.
        assertEquals(0, serverCart().size());
    }
}
