/*
 * Drives APIService calls directly with synchronous execute() and checks both their answers and
 * the changes they leave. Other calls such as getItems, getMyProfile and getMyBooks read that
 * state back. The first test creates an account through the API and then signs in with it on the
 * real LoginActivity, so the stored credentials and the screen must agree. The other tests assume
 * seeded records: user 1, merchandise item 102 and comic 2.
 */
package com.galvorio.comicsprans.app.api;

import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.galvorio.comicsprans.app.MainApplication;
import com.galvorio.comicsprans.app.Preference;
import com.galvorio.comicsprans.app.R;
import com.galvorio.comicsprans.app.ShopTestCase;
import com.galvorio.comicsprans.app.activities.HomeActivity;
import com.galvorio.comicsprans.app.activities.LoginActivity;
import com.galvorio.comicsprans.app.api.request.CartItemRequest;
import com.galvorio.comicsprans.app.api.request.ComicBookingRequest;
import com.galvorio.comicsprans.app.api.request.Item;
import com.galvorio.comicsprans.app.api.request.MerchandiseBookingRequest;
import com.galvorio.comicsprans.app.api.request.RegistrationRequest;
import com.galvorio.comicsprans.app.api.request.SubscriptionRequest;
import com.galvorio.comicsprans.app.api.request.UpdateProfileImageRequest;
import com.galvorio.comicsprans.app.api.response.Merchandise;
import com.galvorio.comicsprans.app.api.response.MyBooks;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** The APIService calls no screen makes, through the app's own client against the replacement server. */
public class UnusedCallsTest extends ShopTestCase {

    @Test
    public void aRegisteredUserSignsInOnTheSignInScreen() throws IOException {
        RegistrationRequest user = new RegistrationRequest();
        user.setName("Nisha Verma");
        user.setEmail("nisha@example.com");
        user.setPassword("nisha123");
        user.setMobile("9800000004");
        // Retrofit's body() is null for a non-2xx answer, so a failed call here shows as a
        // NullPointerException rather than an assertion failure.
        assertTrue(MainApplication.getApiService().register(user).execute().body().isResult());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText("nisha@example.com");
        ((EditText) login.findViewById(R.id.password)).setText("nisha123");
        login.findViewById(R.id.sign_in_button).performClick();
        // Sign-in completes asynchronously, so the test waits on the condition that the login
        // screen is finishing before it checks which activity was started.
        waitFor(() -> login.isFinishing());
        started(login, HomeActivity.class);
        // The static Preference.name must hold the name given at registration, which shows the
        // profile returned by sign-in was stored and not just accepted.
        assertEquals("Nisha Verma", Preference.name);
    }

    @Test
    public void theOtherCallsAnswerAndChangeTheShop() throws IOException {
        APIService api = MainApplication.getApiService();
        assertTrue(api.forgotPassword("ravi@example.com").execute().body().isResult());
        assertTrue(api.SendOTP("ravi@example.com").execute().body().getOtp().matches("\\d{6}"));

        Merchandise mug = api.getMerchandiseDescription(102, 1).execute().body().getMerchandiseList().get(0);
        assertEquals("Coffee Mug", mug.getName());
        assertEquals("Ceramic mug with a comic strip around it.", mug.getDescription());

        SubscriptionRequest plan = new SubscriptionRequest();
        plan.setUserId(1);
        plan.setCategoryId(1);
        plan.setTotalBooks(3);
        plan.setSubscriptionCost(120.0);
        assertTrue(api.subscription(plan).execute().body().isResult());

        MerchandiseBookingRequest booking = new MerchandiseBookingRequest();
        booking.setUserId(1);
        booking.setMerchandiseId(102);
        booking.setQuantity(2);
        booking.setPrice(199.0);
        // This call answers plain text, so the body is compared as the string itself rather than
        // as a result object.
        assertEquals("Success", api.addMerchandiseToCart(singletonList(booking)).execute().body());
        // The cart is read back to learn the booking id given to the new row, and the quantity of
        // 2 sent above must have been kept.
        Item row = cartRow(api, 102);
        assertEquals(2, row.getQuantity());
        CartItemRequest delete = new CartItemRequest();
        delete.setBookingId(row.getBookingId());
        // Deleting by that booking id must remove item 102 from user 1's cart, which the next
        // lookup checks by expecting null.
        assertEquals("Success", api.deleteItemInCart(singletonList(delete)).execute().body());
        assertNull(cartRow(api, 102));

        // The upload answers the stored image's name, which is then set as user 1's profile image
        // and must come back unchanged from both UpdateProfileImage and getMyProfile.
        String name = api.uploadProfileImage(RequestBody.create(MediaType.parse("image/png"), new byte[]{1, 2, 3}))
                .execute().body().getImageName();
        UpdateProfileImageRequest image = new UpdateProfileImageRequest();
        image.setUserId(1);
        image.setImagePath(name);
        // This call takes a raw RequestBody, so the request object is turned into JSON by hand
        // with Gson.
        assertEquals(name, api.UpdateProfileImage(RequestBody.create(MediaType.parse("application/json"),
                new Gson().toJson(image))).execute().body().getImageName());
        assertEquals(name, api.getMyProfile(1).execute().body().getProfileDetails().get(0).getImagePath());

        ComicBookingRequest bought = new ComicBookingRequest();
        bought.setUserId(1);
        bought.setComicId(2);
        bought.setQuantity(1);
        bought.setPrice(50.0);
        bought.setFlag(7);
        bought.setAction("Delivered");
        bought.setActionTime(new Date());
        // Records comic 2 as bought for user 1. getMyBooks is then scanned for any row with that
        // comic id, so the order of its rows does not matter.
        assertEquals("Success", api.updateComicAfterPayment(singletonList(bought)).execute().body());
        boolean found = false;
        // Once any book has comic id 2, found stays true, because |= never clears it.
        for (MyBooks book : api.getMyBooks(1).execute().body().getBooksList()) found |= book.getComicId() == 2;
        assertTrue(found);
    }

    @Test
    public void anUnknownEmailIsRefused() throws IOException {
        APIService api = MainApplication.getApiService();
        // An address with no account must be refused by forgotPassword and must get an empty OTP
        // string, not null.
        assertFalse(api.forgotPassword("nobody@example.com").execute().body().isResult());
        assertEquals("", api.SendOTP("nobody@example.com").execute().body().getOtp());
    }

    /**
     * Returns user 1's cart row for the given item id, taking the first match, or null when the
     * cart has no such item.
     */
    private static Item cartRow(APIService api, int itemId) throws IOException {
        for (Item i : api.getItems(1).execute().body().getItemList()) if (i.getItemId() == itemId) return i;
        return null;
    }
}
