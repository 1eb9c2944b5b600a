/*
 * Robolectric tests, signed in as user 1, cover the characters ring, the wish list and favourites
 * tabs of MyWishListActivity, and the profile screen, each opened from the drawer. Each test acts
 * on a screen and then reads the server through the API service to confirm what changed and what
 * stayed. The helpers wait for a list to bind its first row, answer the remove question the list
 * rows open, and look for shown text anywhere in a view tree.
 */
package com.galvorio.comicsprans.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvorio.comicsprans.app.activities.CharactersActivity;
import com.galvorio.comicsprans.app.activities.CharactersDetailsActivity;
import com.galvorio.comicsprans.app.activities.MyWishListActivity;
import com.galvorio.comicsprans.app.activities.ProfileActivity;
import com.galvorio.comicsprans.app.api.response.MyProfile;
import com.galvorio.comicsprans.app.helpers.TextDrawable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

public class CharactersWishListProfileTest extends ShopTestCase {

    @Before
    public void signInRavi() {
        signIn(1, "Ravi Kumar", "ravi@example.com");
    }

    private static RecyclerView list(Activity a, int id) {
        // The list fills only after an asynchronous reply, and a pager page may not have created
        // its view yet, so both the view and a bound row are awaited.
        waitFor(() -> a.findViewById(id) != null && ((RecyclerView) a.findViewById(id)).getChildCount() > 0);
        return a.findViewById(id);
    }

    /** Taps the row's remove icon, checks the question, and answers it. */
    private static void remove(RecyclerView rv, int answer) {
        // Always acts on the first row, which is the only row in these tests.
        rv.getChildAt(0).findViewById(R.id.comic_remove).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(answer).performClick();
    }

    private static boolean shows(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Only the first match is checked, and it must actually be on screen, not just present in
        // the tree.
        return !found.isEmpty() && found.get(0).isShown();
    }

    @Test
    public void characterRingOpensDabbuWithTheServersDescription() throws Exception {
        CharactersActivity ring = fromDrawer(R.id.characters, CharactersActivity.class);
        ViewGroup circle = ring.findViewById(R.id.circle_layout);
        // Seven tiles, each holding an image as its first child and the character's name as its
        // second.
        assertEquals(7, circle.getChildCount());
        for (int i = 0; i < 7; i++) {
            waitForImage((ImageView) ((ViewGroup) circle.getChildAt(i)).getChildAt(0));
        }
        // the tiles sit at seven places on one ring around the layout's centre
        double radius = -1, angle = 9;
        // -1 marks that no radius has been seen yet. 9 lies outside atan2's range of -π to π, so
        // the first tile's angle never equals it.
        for (int i = 0; i < 7; i++) {
            View tile = circle.getChildAt(i);
            assertEquals(ring.character_Names[i], ((TextView) ((ViewGroup) tile).getChildAt(1)).getText().toString());
            // The tile's centre minus the layout's centre: (left + right) / 2 - width / 2, and
            // likewise for y.
            double x = (tile.getLeft() + tile.getRight() - circle.getWidth()) / 2.0;
            double y = (tile.getTop() + tile.getBottom() - circle.getHeight()) / 2.0;
            double r = Math.hypot(x, y);
            // Each tile must be away from the centre, within 2 px of the previous tile's distance
            // to allow for pixel rounding, and at a different angle from the previous tile.
            assertTrue(r > 0 && (radius < 0 || Math.abs(r - radius) < 2) && Math.atan2(y, x) != angle);
            radius = r;
            angle = Math.atan2(y, x);
        }

        circle.getChildAt(2).performClick();
        CharactersDetailsActivity details = next(ring, CharactersDetailsActivity.class);
        // The third tile opens the details screen with character id 7.
        assertEquals(7, details.getIntent().getIntExtra("character_id", 0));
        TextView name = details.findViewById(R.id.character_name);
        waitFor(() -> name.getText().length() > 0);
        assertEquals("Dabbu", name.getText().toString());
        // The description comes from the server's character details.
        assertEquals("One of the heroes of the shop's comics, character number 7.", text(details, R.id.character_description));
        waitForImage(details.findViewById(R.id.character_image));
    }

    @Test
    public void wishListShowsTotalAndPlaceOrderShowsTheUnpaidAnswer() {
        MyWishListActivity screen = fromDrawer(R.id.wishlist, MyWishListActivity.class);
        RecyclerView rv = list(screen, R.id.wish_list);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("Rainy Day Detectives", text(rv.getChildAt(0), R.id.comic_name));
        TextView total = screen.findViewById(R.id.items_total_price);
        // The wish list total is written "Rs.55.00", with no space after "Rs.".
        assertEquals("Rs.55.00", total.getText().toString());
        assertTrue(total.isShown());

        View placeOrder = screen.findViewById(R.id.place_order);
        assertTrue(placeOrder.isShown());
        placeOrder.performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        String answer = ShadowToast.getTextOfLatestToast();
        // Place order shows the payment answer as a toast. It must be unpaid and carry the amount
        // 55.0.
        assertTrue(answer, answer.contains("STATUS=TXN_FAILURE") && answer.contains("TXNAMOUNT=55.0"));
    }

    @Test
    public void removingFromWishListAsksFirstThenLeavesTheEmptyView() throws Exception {
        MyWishListActivity screen = fromDrawer(R.id.wishlist, MyWishListActivity.class);
        RecyclerView rv = list(screen, R.id.wish_list);
        remove(rv, DialogInterface.BUTTON_NEGATIVE);
        // Answering no leaves the item on the server.
        assertEquals(1, MainApplication.getApiService().getWishList(1).execute().body().getList().size());

        remove(rv, DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> rv.getAdapter().getItemCount() == 0);
        assertTrue(MainApplication.getApiService().getWishList(1).execute().body().getList().isEmpty());
        waitFor(() -> shows(screen.findViewById(R.id.view_pager), screen.getString(R.string.empty_list)));
        // Once the list is empty, the pager shows the empty-list text and place order is hidden.
        assertFalse(screen.findViewById(R.id.place_order).isShown());
    }

    @Test
    public void removingAFavouriteAsksFirstThenItIsGoneOnTheServer() throws Exception {
        MyWishListActivity screen = fromDrawer(R.id.wishlist, MyWishListActivity.class);
        ((ViewPager) screen.findViewById(R.id.view_pager)).setCurrentItem(1);
        RecyclerView rv = list(screen, R.id.favourite_list);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("The Clever Escape", text(rv.getChildAt(0), R.id.comic_name));

        remove(rv, DialogInterface.BUTTON_NEGATIVE);
        // Answering no keeps the favourite on the server; answering yes then removes it there as
        // well.
        assertEquals(1, MainApplication.getApiService().getFavouriteList(1).execute().body().getList().size());
        remove(rv, DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> rv.getAdapter().getItemCount() == 0);
        assertTrue(MainApplication.getApiService().getFavouriteList(1).execute().body().getList().isEmpty());
    }

    @Test
    public void profileSavesNameAndMobileAndTheDrawerShowsTheNewName() throws Exception {
        ProfileActivity profile = fromDrawer(R.id.my_profile, ProfileActivity.class);
        EditText name = profile.findViewById(R.id.profile_name);
        EditText mobile = profile.findViewById(R.id.profile_mobile);
        waitFor(() -> name.getText().length() > 0);
        assertEquals("Ravi Kumar", name.getText().toString());
        assertEquals("ravi@example.com", text(profile, R.id.profile_email));
        assertEquals("9800000001", mobile.getText().toString());
        // The profile is filled from the server, with the birth date shown as month/day/year.
        assertEquals("01/15/1990", text(profile, R.id.profile_dob));

        name.setText("Ravi Kapoor");
        mobile.setText("9811111111");
        profile.findViewById(R.id.profile_save).performClick();
        NavigationView nav = profile.findViewById(R.id.navigation_view);
        // Saving updates the drawer header's name, and the header image is a TextDrawable.
        waitFor(() -> "Ravi Kapoor".equals(text(nav.getHeaderView(0), R.id.user_name)));
        assertTrue(((ImageView) nav.getHeaderView(0).findViewById(R.id.user_image)).getDrawable() instanceof TextDrawable);
        MyProfile saved = MainApplication.getApiService().getMyProfile(1).execute().body().getProfileDetails().get(0);
        assertEquals("Ravi Kapoor", saved.getName());
        // The server stores the new mobile in the field read by getUpdateMobile.
        assertEquals("9811111111", saved.getUpdateMobile());
    }

    @Test
    public void anEmptyNameIsRefused() throws Exception {
        ProfileActivity profile = fromDrawer(R.id.my_profile, ProfileActivity.class);
        EditText name = profile.findViewById(R.id.profile_name);
        waitFor(() -> name.getText().length() > 0);
        name.setText("");
        profile.findViewById(R.id.profile_save).performClick();
        // An empty name sets the field's error and nothing is saved, so the server keeps "Ravi
        // Kumar".
        assertEquals(profile.getString(R.string.error_field_required), String.valueOf(name.getError()));
        assertEquals("Ravi Kumar", MainApplication.getApiService().getMyProfile(1).execute().body().getProfileDetails().get(0).getName());
    }
}
