/*
 * Robolectric tests for subscriptions against the local shop server. A plan is picked from comic
 * details or from a category list, then books are picked in UpdatedSubscriptionActivity, then
 * comes payment, and TxnSubscription reports the result. Every total adds 12% GST: 220 becomes
 * 246.40, 100 becomes 112.0, and 120 becomes 134.40. Each test runs signed in as user 1 with the
 * static plan list cleared. The outcome is judged by reading user 1's books from the server after
 * the report button is tapped.
 */
package com.galvorio.comicsprans.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.galvorio.comicsprans.app.activities.ComicBookDetailsActivity;
import com.galvorio.comicsprans.app.activities.ComicListActivity;
import com.galvorio.comicsprans.app.activities.MyOrdersActivity;
import com.galvorio.comicsprans.app.activities.NewSubScriptionActivity;
import com.galvorio.comicsprans.app.activities.PaymentActivitySubscription;
import com.galvorio.comicsprans.app.activities.Subscription;
import com.galvorio.comicsprans.app.activities.TxnSubscription;
import com.galvorio.comicsprans.app.activities.UpdatedSubscriptionActivity;
import com.galvorio.comicsprans.app.adapters.ThummaAdapter;
import com.galvorio.comicsprans.app.api.response.Comic;
import com.galvorio.comicsprans.app.api.response.MyBooks;

import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SubscriptionTest extends ShopTestCase {

    @Before
    public void signInRavi() {
        signIn(1, "Ravi Kumar", "ravi@example.com");
        ThummaAdapter.subList.clear();   // static: a new app process starts with no plans shown
    }

    @Test
    public void comicDetailsSubscriptionShowsPlanWithGstAndOpensBookPicker() {
        // Comic 2's details load from the server, so the name is awaited before tapping subscribe.
        ComicBookDetailsActivity details = Robolectric.buildActivity(ComicBookDetailsActivity.class,
                new Intent().putExtra("comic_id", 2)).setup().get();
        waitFor(() -> text(details, R.id.comic_name).length() > 0);
        details.findViewById(R.id.subscribe).performClick();
        Subscription plans = next(details, Subscription.class);
        RecyclerView list = plans.findViewById(R.id.subscription_list);
        // row() waits for the plans, so it runs before the count is checked.
        View secondPlan = row(list, 1).findViewById(R.id.radio_threemonth);
        assertEquals(3, list.getAdapter().getItemCount());

        // Ordering with no plan picked only shows a toast.
        plans.findViewById(R.id.place_order).performClick();
        assertEquals("Please select subscription items.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(plans).getNextStartedActivity());

        secondPlan.performClick();   // 6 books for Rs. 220 in category 1
        // 12% GST: 220 × 0.12 = 26.40, and 220 + 26.40 = 246.40.
        assertEquals("Rs. 26.40", text(plans, R.id.item_gst_price));
        assertEquals("Rs. 246.40", text(plans, R.id.final_total_price));
        plans.findViewById(R.id.place_order).performClick();
        Intent picker = started(plans, UpdatedSubscriptionActivity.class);
        // param1 carries the plan's category.
        assertEquals(1, picker.getIntExtra("param1", 0));
        assertEquals(6, picker.getIntExtra("book_count", 0));
        assertEquals(246.40, picker.getDoubleExtra("subscriptionCost", 0), 0.001);
    }

    @Test
    public void categorySubscriptionOpensBookPickerWithPickedPlansCost() {
        // Opens the Adventures list, category 2, directly.
        ComicListActivity comics = Robolectric.buildActivity(ComicListActivity.class,
                new Intent().putExtra("cat_id", 2).putExtra("cat_name", "Adventures")).setup().get();
        comics.findViewById(R.id.subscribe).performClick();
        NewSubScriptionActivity plans = next(comics, NewSubScriptionActivity.class);
        RecyclerView list = plans.findViewById(R.id.subscription_list);
        row(list, 0).findViewById(R.id.radio_threemonth).performClick();   // 3 books for Rs. 100 in category 2
        assertEquals(3, list.getAdapter().getItemCount());
        plans.findViewById(R.id.sub_buy).performClick();
        Intent picker = started(plans, UpdatedSubscriptionActivity.class);
        assertEquals(2, picker.getIntExtra("param1", 0));
        assertEquals(3, picker.getIntExtra("book_count", 0));
        // 100 × 1.12 = 112.0.
        assertEquals(112.0, picker.getDoubleExtra("subscriptionCost", 0), 0.001);
    }

    @Test
    public void plansOpenWithoutExtras() {
        // Without cat_id or comic_id extras, the screen still opens, with no plans.
        NewSubScriptionActivity plans = Robolectric.buildActivity(NewSubScriptionActivity.class).setup().get();
        assertEquals(0, ((RecyclerView) plans.findViewById(R.id.subscription_list)).getAdapter().getItemCount());
    }

    @Test
    public void aPlanTappedOnARecycledRowStaysPicked() throws Exception {
        restartWith(data -> {
            // Adds plans with 20 to 79 books after the seed's three category-1 plans. A plan at
            // position p therefore has 17 + p books; for example, position 3 has 20.
            for (int i = 0; i < 60; i++) {
                data.getAsJsonArray("plans").add(new JsonParser().parse("{\"categoryId\": 1, \"books\": " + (20 + i) + ", \"cost\": 500.0}"));
            }
        });
        Subscription plans = Robolectric.buildActivity(Subscription.class,
                new Intent().putExtra("cat_id", 1).putExtra("comic_id", 1)).setup().get();
        RecyclerView list = plans.findViewById(R.id.subscription_list);
        RadioButton first = row(list, 0).findViewById(R.id.radio_threemonth);
        // Picks plan 0.
        first.performClick();
        list.scrollBy(0, 1500);   // the first row's view now shows a plan further down
        // The adapter position the recycled view now shows.
        RecyclerView.ViewHolder moved = list.findContainingViewHolder(first);
        // Tapping the reused view has to pick the plan it now shows and keep it checked.
        first.performClick();
        assertTrue(first.isChecked());
        plans.findViewById(R.id.place_order).performClick();
        // The picker receives the book count of the plan that was tapped last.
        assertEquals(17 + moved.getAdapterPosition(), started(plans, UpdatedSubscriptionActivity.class).getIntExtra("book_count", 0));
    }

    @Test
    public void pickingThePlansCountOfComicsPaysUnpaidAndSubscribesNothing() throws Exception {
        Subscription plans = Robolectric.buildActivity(Subscription.class,
                new Intent().putExtra("cat_id", 1).putExtra("comic_id", 1)).setup().get();
        row(plans.findViewById(R.id.subscription_list), 0).findViewById(R.id.radio_threemonth).performClick();   // 3 for Rs. 120
        plans.findViewById(R.id.place_order).performClick();
        UpdatedSubscriptionActivity picker = next(plans, UpdatedSubscriptionActivity.class);
        RecyclerView list = picker.findViewById(R.id.comic_books_list);
        View buy = picker.findViewById(R.id.subscription_buy);
        // Picks two of the five books.
        for (int i = 0; i < 2; i++) ((CheckBox) row(list, i).findViewById(R.id.comic_selection)).setChecked(true);
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.add_wish_list).getVisibility());   // picking, not wishing
        buy.performClick();
        // Two books fall short of the plan's 3.
        assertEquals("Please select 3 books", ShadowToast.getTextOfLatestToast());
        // Rows 2 and 3 raise the picked count to four.
        for (int i = 2; i < 4; i++) ((CheckBox) row(list, i).findViewById(R.id.comic_selection)).setChecked(true);
        buy.performClick();
        assertEquals("You can select only 3 books", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(picker).getNextStartedActivity());
        ((CheckBox) row(list, 0).findViewById(R.id.comic_selection)).setChecked(false);
        // Unchecking row 0 leaves exactly three, rows 1 to 3, so Buy now moves on to payment.
        buy.performClick();

        PaymentActivitySubscription pay = next(picker, PaymentActivitySubscription.class);
        // 120 × 1.12 = 134.40.
        assertEquals("Total: Rs. 134.40", text(pay, R.id.payment_total));
        pay.findViewById(R.id.pay_button).performClick();
        // The stub server answers this payment as failed.
        waitFor(() -> pay.isFinishing());
        TxnSubscription txn = next(pay, TxnSubscription.class);
        assertEquals("TXN_FAILURE", text(txn, R.id.order_status));
        // The amount shows as a plain decimal number, without a trailing zero.
        assertEquals("134.4", text(txn, R.id.txn_amount));
        assertEquals("[1, 6]", reportAndOpenMyOrders(txn));   // the seed's books only
    }

    @Test
    public void paidAnswerRecordsTheSubscription() throws Exception {
        // Takes three comics, entries 1 to 3, from the server's comic list to stand in for the
        // picked books.
        ArrayList<Comic> picked = new ArrayList<>(
                MainApplication.getApiService().getComicList(2, 5, 1).execute().body().getComicList().subList(1, 4));
        // Builds the intent the way the payment screen's answer arrives, marked as paid, for
        // 112.0.
        Intent paid = new Intent().putParcelableArrayListExtra("selectedList", picked).putExtra("totalsubPrice", 112.0)
                .putExtra("STATUS", "TXN_SUCCESS").putExtra("ORDERID", "ORDER10042").putExtra("TXNAMOUNT", "112.0");
        TxnSubscription txn = Robolectric.buildActivity(TxnSubscription.class, paid).setup().get();
        // The three picked comics, 7 to 9, join the seed's books 1 and 6.
        assertEquals("[1, 6, 7, 8, 9]", reportAndOpenMyOrders(txn));
    }

    /** Taps the report button: My orders opens at once and again when BulkSubscribe answers. */
    private static String reportAndOpenMyOrders(TxnSubscription txn) throws Exception {
        // button2 is the report button.
        txn.findViewById(R.id.button2).performClick();
        // Takes the first start off the queue. The peek below then sees only the second start,
        // which comes when BulkSubscribe answers.
        assertEquals(MyOrdersActivity.class.getName(),
                shadowOf(txn).getNextStartedActivity().getComponent().getClassName());
        // Waiting for that second start ensures the server has recorded the subscription before
        // the books are read.
        waitFor(() -> shadowOf(txn).peekNextStartedActivity() != null);
        List<Integer> ids = new ArrayList<>();
        // Reads user 1's books from the server through a synchronous Retrofit call.
        for (MyBooks b : MainApplication.getApiService().getMyBooks(1).execute().body().getBooksList()) {
            ids.add(b.getComicId());
        }
        // Sorting makes the result independent of the order the server returns.
        Collections.sort(ids);
        return ids.toString();
    }
}
