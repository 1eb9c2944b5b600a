/*
 * Exercises merchandise from list to order: the list with layout switch and wish-list heart, the
 * details screen's quantity limit and stock state, add to cart, and the book-now flow through
 * summary, address form and payment answer. bookTwoShirts runs the book-now flow up to the payment
 * answer and builds the screen that shows it, optionally turning the status to success. Tests then
 * check what the server recorded by reading its lists reflectively through recorded. Most tests
 * sign in user 3.
 */
package com.galvorio.comicsprans.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.galvorio.comicsprans.app.activities.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MerchandiseTest extends ShopTestCase {

    /**
     * The address as the server records it: locality, landmark, city and state joined by commas,
     * then a dash and the pincode, matching the values bookTwoShirts finally submits.
     */
    private static final String ADDRESS = "4 Lake View,Near Bus Stand,Nagpur,Maharashtra - 440001";

    private static int heart(RecyclerView list, int position) {
        return shadowOf(((ImageView) row(list, position).findViewById(R.id.add_wish_list)).getDrawable()).getCreatedFromResId();
    }

    private MerchandiseDescActivity details(int id) {
        // Opens the details screen straight from an intent with the merchandise id, then waits
        // until the name is filled in.
        Intent intent = new Intent().putExtra("merchandise_id", id);
        MerchandiseDescActivity d = Robolectric.buildActivity(MerchandiseDescActivity.class, intent).setup().get();
        waitFor(() -> text(d, R.id.merchandise_name).length() > 0);
        return d;
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the object's own runtime class, not its superclasses, and
        // setAccessible lets private fields be read.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** A list the server keeps, read as the witness of what it recorded. */
    private List<?> recorded(String name) throws Exception {
        synchronized (server) {
            // Reads field d of the server, then the named list inside it, and copies that list
            // while holding the server's monitor, so the returned snapshot does not change with
            // later additions.
            return new ArrayList<>((List<?>) field(field(server, "d"), name));
        }
    }

    @Test
    public void drawerOpensTheListWithSwitchHeartAndDetails() {
        signIn(1, "Ravi Kumar", "ravi@example.com");
        MerchandiseListActivity screen = fromDrawer(R.id.merchandise, MerchandiseListActivity.class);
        RecyclerView list = screen.findViewById(R.id.merchandise_list);
        // User 1's merchandise list holds 4 items.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        View first = row(list, 0);
        assertEquals("Comics T-Shirt", text(first, R.id.merchandise_name));
        assertEquals("Rs.349.00", text(first, R.id.merchandise_price));
        ImageView image = first.findViewById(R.id.merchandise_image);
        waitFor(() -> image.getDrawable() != null);

        // The list starts as a grid, and the switch turns it linear with the order kept.
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        screen.findViewById(R.id.layout_switch).performClick();
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);
        assertEquals("Poster Set", text(row(list, 3), R.id.merchandise_name));

        assertEquals(R.drawable.wishlist_empty_icon, heart(list, 1));
        row(list, 1).findViewById(R.id.add_wish_list).performClick();
        waitFor(() -> heart(list, 1) == R.drawable.wishlist_filled_icon);
        // A freshly built list screen reads the wish-list state from the server again, so a filled
        // heart there shows the add was stored.
        RecyclerView fresh = Robolectric.buildActivity(MerchandiseListActivity.class).setup().get()
                .findViewById(R.id.merchandise_list);
        waitFor(() -> fresh.getAdapter().getItemCount() == 4);
        assertEquals(R.drawable.wishlist_filled_icon, heart(fresh, 1));
        // A second tap on the same heart removes the item, and the icon goes back to empty.
        row(list, 1).findViewById(R.id.add_wish_list).performClick();
        waitFor(() -> heart(list, 1) == R.drawable.wishlist_empty_icon);

        row(list, 3).findViewById(R.id.merchandise_name).performClick();
        MerchandiseDescActivity d = next(screen, MerchandiseDescActivity.class);
        waitFor(() -> "Poster Set".equals(text(d, R.id.merchandise_name)));
    }

    @Test
    public void detailsShowTheItemAndKeepTheQuantityWithinTheStock() {
        signIn(3, "Arjun Rao", "arjun@example.com");
        MerchandiseDescActivity d = details(104);
        assertEquals("Poster Set", text(d, R.id.merchandise_name));
        assertEquals("Rs.149.00", text(d, R.id.merchandise_price));
        assertEquals("0 Ratings", text(d, R.id.merchandise_ratings));
        assertEquals("0 Reviews", text(d, R.id.merchandise_reviews));
        assertEquals("Quantity", text(d, R.id.tv_outofstack));
        // Decreasing from 1 leaves the quantity at 1.
        d.findViewById(R.id.decrease_quantity).performClick();
        assertEquals("1", text(d, R.id.quantity));
        // Starting from 1, the first 11 taps reach 12, the stock, and the 12th is refused with the
        // availability toast.
        for (int i = 0; i < 12; i++) {
            d.findViewById(R.id.increase_quantity).performClick();
        }
        assertEquals("12", text(d, R.id.quantity));
        assertEquals("Only 12 items available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void outOfStockItemHidesTheButtons() {
        signIn(3, "Arjun Rao", "arjun@example.com");
        // Item 103 is out of stock, so quantity, add-to-cart and book-now controls are all hidden.
        MerchandiseDescActivity d = details(103);
        assertEquals("Out of stock", text(d, R.id.tv_outofstack));
        for (int id : new int[]{R.id.add_to_cart, R.id.book_now, R.id.quantity, R.id.increase_quantity}) {
            assertEquals(View.GONE, d.findViewById(id).getVisibility());
        }
    }

    @Test
    public void addToCartRaisesTheBadgeOpensTheCartAndPlaceOrderAsksTheAddress() {
        signIn(3, "Arjun Rao", "arjun@example.com");
        // The cart count lives in the application, not in one screen, so it is reset to 0 here to
        // start with the badge hidden.
        MainApplication.updateCartCount(0);
        MerchandiseDescActivity d = details(102);
        assertEquals(View.GONE, d.findViewById(R.id.cart_item_count).getVisibility());
        d.findViewById(R.id.add_to_cart).performClick();
        // Waits until a dialog has been shown and the badge reads 1.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && "1".equals(text(d, R.id.cart_item_count)));
        assertEquals("Go to cart", text(d, R.id.add_to_cart));
        d.findViewById(R.id.add_to_cart).performClick();
        CartSummaryActivity cart = next(d, CartSummaryActivity.class);
        RecyclerView items = cart.findViewById(R.id.items_list);
        waitFor(() -> items.getAdapter().getItemCount() == 1);
        cart.findViewById(R.id.place_order).performClick();
        Intent address = started(cart, AddressCartActivity.class);
        // The total passed to the address screen is the single item's price, 199.0.
        assertEquals(199.0, address.getDoubleExtra("tPrice", 0), 0);

        MerchandiseDescActivity again = details(102);
        again.findViewById(R.id.add_to_cart).performClick();
        waitFor(() -> "Item Already in your Cart".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Book now for two T-shirts up to the Paytm answer; the screen that shows the answer. */
    private UpdateMerchandiseActivity bookTwoShirts(boolean paid) {
        MerchandiseDescActivity d = details(101);
        // One tap raises the quantity to 2, so the summary total is 2 × 349.00 = 698.00.
        d.findViewById(R.id.increase_quantity).performClick();
        d.findViewById(R.id.book_now).performClick();
        MerchandiseSummaryActivity summary = next(d, MerchandiseSummaryActivity.class);
        assertEquals("Comics T-Shirt", text(summary, R.id.merchandise_name));
        assertEquals("Quantity: 2", text(summary, R.id.merchandise_count));
        assertEquals("Total: Rs. 698.00", text(summary, R.id.merchandise_total_price));
        summary.findViewById(R.id.continue_button).performClick();
        AddressCartActivity address = next(summary, AddressCartActivity.class);
        int[] fields = {R.id.locality, R.id.landmark, R.id.city, R.id.pincode, R.id.state};
        String[] values = {"4 Lake View", "Near Bus Stand", "Nagpur", "440001", "Maharashtra"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) address.findViewById(fields[i])).setText(i == 2 ? "" : values[i]);
        }
        address.findViewById(R.id.submit).performClick();
        assertEquals("This field is required", ((EditText) address.findViewById(R.id.city)).getError());
        // Only the empty field gets an error; the state field, which was filled, has none.
        assertNull(((EditText) address.findViewById(R.id.state)).getError());
        ((EditText) address.findViewById(R.id.city)).setText("Pune");
        address.findViewById(R.id.submit).performClick();
        // A valid submit shows the filled-address view, with state and pincode joined as the
        // server's address is.
        assertEquals(View.VISIBLE, address.findViewById(R.id.layout_address_filled).getVisibility());
        assertEquals("Maharashtra - 440001", text(address, R.id.tv_state_pincode));
        address.findViewById(R.id.edit_address).performClick();
        assertEquals("Pune", ((EditText) address.findViewById(R.id.city)).getText().toString());
        ((EditText) address.findViewById(R.id.city)).setText("Nagpur");
        address.findViewById(R.id.submit).performClick();
        assertEquals("Nagpur", text(address, R.id.tv_city));

        // Submitting the shown address goes on to the payment step, whose answer is recorded as a
        // started UpdateMerchandiseActivity.
        address.findViewById(R.id.submit).performClick();
        Intent answer = started(address, UpdateMerchandiseActivity.class);
        assertEquals("Payment Transaction failed", ShadowToast.getTextOfLatestToast());
        assertEquals("TXN_FAILURE", answer.getStringExtra("STATUS"));
        assertEquals("781.76", answer.getStringExtra("TXNAMOUNT"));
        if (paid) {
            answer.putExtra("STATUS", "TXN_SUCCESS"); // built here, in test code only
        }
        // The started intent is only recorded, not launched, so the answer screen is built here
        // from it.
        return Robolectric.buildActivity(UpdateMerchandiseActivity.class, answer).setup().get();
    }

    @Test
    public void bookNowUnpaidReportsTheAddressAndBuysNothing() throws Exception {
        signIn(3, "Arjun Rao", "arjun@example.com");
        UpdateMerchandiseActivity update = bookTwoShirts(false);
        assertEquals("TXN_FAILURE", text(update, R.id.order_status));
        update.findViewById(R.id.button2).performClick();
        MyOrdersActivity orders = loaded(next(update, MyOrdersActivity.class));
        // The recorded transactions are compared as text; the report must carry the user's e-mail
        // and the full address.
        String reports = recorded("transactions").toString();
        assertTrue(reports, reports.contains("\"USEREMAIL\":\"arjun@example.com\"")
                && reports.contains("\"ADDRESS\":\"" + ADDRESS + "\""));
        // An unpaid booking must add no order.
        assertEquals(0, ((RecyclerView) orders.findViewById(R.id.my_orders_list)).getAdapter().getItemCount());
    }

    @Test
    public void reportThatCannotReachTheServerSaysSo() {
        signIn(3, "Arjun Rao", "arjun@example.com");
        UpdateMerchandiseActivity update = bookTwoShirts(true);
        // The server is stopped after the answer screen is built, so only the report request
        // fails.
        server.stop();
        update.findViewById(R.id.button2).performClick();
        waitFor(() -> ShadowToast.showedToast("Failed to update the payment details"));
    }

    @Test
    public void bookNowPaidRecordsThePurchaseWithTheAddress() throws Exception {
        signIn(3, "Arjun Rao", "arjun@example.com");
        UpdateMerchandiseActivity update = bookTwoShirts(true);
        update.findViewById(R.id.button2).performClick();
        RecyclerView list = loaded(next(update, MyOrdersActivity.class)).findViewById(R.id.my_orders_list);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Comics T-Shirt", text(row(list, 0), R.id.comic_name));
        List<?> purchases = recorded("purchases");
        // The newest purchase, last in the recorded list, must carry the same address as the one
        // entered.
        assertEquals(ADDRESS, field(purchases.get(purchases.size() - 1), "address"));
    }
}
