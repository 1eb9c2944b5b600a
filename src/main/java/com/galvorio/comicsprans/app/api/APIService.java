/*
 * Declares the server's HTTP endpoints for a Retrofit client, one method per call. Each annotation
 * gives the verb and a path relative to the client's base URL, @Path arguments fill the braced
 * placeholders, and @Body arguments are converted into the request body. Callers get the
 * implementation from MainApplication.getApiService(), as BookImages does, and run each returned
 * Call with enqueue or execute. A Call runs at most once, so a retry needs clone() or a fresh
 * call.
 */
package com.galvorio.comicsprans.app.api;

import com.galvorio.comicsprans.app.api.request.BankTxnFinalRequest;
import com.galvorio.comicsprans.app.api.request.CartItemRequest;
import com.galvorio.comicsprans.app.api.request.CheckSumRequest;
import com.galvorio.comicsprans.app.api.request.ComicBookingRequest;
import com.galvorio.comicsprans.app.api.request.ComicCartRequest;
import com.galvorio.comicsprans.app.api.request.DeleteComicBookingRequest;
import com.galvorio.comicsprans.app.api.request.FavouriteRequest;
import com.galvorio.comicsprans.app.api.request.LoginRequest;
import com.galvorio.comicsprans.app.api.request.MerchandiseBookingRequest;
import com.galvorio.comicsprans.app.api.request.RegistrationRequest;
import com.galvorio.comicsprans.app.api.request.SearchRequest;
import com.galvorio.comicsprans.app.api.request.SendCustomerDetailsRequest;
import com.galvorio.comicsprans.app.api.request.SubscriptionFinalRequest;
import com.galvorio.comicsprans.app.api.request.SubscriptionRequest;
import com.galvorio.comicsprans.app.api.request.WriteReview;
import com.galvorio.comicsprans.app.api.response.CategoriesResponse;
import com.galvorio.comicsprans.app.api.response.CharacterComicResponse;
import com.galvorio.comicsprans.app.api.response.CharacterDetailsResponse;
import com.galvorio.comicsprans.app.api.response.CharactersResponse;
import com.galvorio.comicsprans.app.api.response.ComicCartResponse;
import com.galvorio.comicsprans.app.api.response.ComicDetailsResponse;
import com.galvorio.comicsprans.app.api.response.ComicOfTheMonthResponse;
import com.galvorio.comicsprans.app.api.response.ComicResponse;
import com.galvorio.comicsprans.app.api.response.CreateFavouriteResponse;
import com.galvorio.comicsprans.app.api.response.CreateWishListResponse;
import com.galvorio.comicsprans.app.api.response.DeleteCartItemResponse;
import com.galvorio.comicsprans.app.api.response.EditProfileResponse;
import com.galvorio.comicsprans.app.api.response.FavouriteListResponse;
import com.galvorio.comicsprans.app.api.response.ForgetPasswordResponse;
import com.galvorio.comicsprans.app.api.response.GetComicImagesByComicIdResponse;
import com.galvorio.comicsprans.app.api.response.GetPurchaseResponse;
import com.galvorio.comicsprans.app.api.response.GetSubscriptionResponse;
import com.galvorio.comicsprans.app.api.response.HomeResponse;
import com.galvorio.comicsprans.app.api.response.ItemsResponse;
import com.galvorio.comicsprans.app.api.response.LoginResponse;
import com.galvorio.comicsprans.app.api.response.MerchandiseDescResponse;
import com.galvorio.comicsprans.app.api.response.MerchandiseListResponse;
import com.galvorio.comicsprans.app.api.response.MyBooksResponse;
import com.galvorio.comicsprans.app.api.response.MyProfile;
import com.galvorio.comicsprans.app.api.response.MyProfileResponse;
import com.galvorio.comicsprans.app.api.response.PostImageResponse;
import com.galvorio.comicsprans.app.api.response.RegisterResponse;
import com.galvorio.comicsprans.app.api.response.ReviewsResponse;
import com.galvorio.comicsprans.app.api.response.SearchResponse;
import com.galvorio.comicsprans.app.api.response.SendOTPResponse;
import com.galvorio.comicsprans.app.api.response.SubscriptionResponse;
import com.galvorio.comicsprans.app.api.response.UpdateQuantityResponse;
import com.galvorio.comicsprans.app.api.response.WishListResponse;
import com.galvorio.comicsprans.app.api.response.WriteReviewResponse;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface APIService {

    /**
     * Login and registration send their request objects as the body and convert the reply into
     * typed responses.
     */
    @POST("LoginVerification")
    Call<LoginResponse> login(@Body LoginRequest request);

    @POST("InsertNewLoginDetails")
    Call<RegisterResponse> register(@Body RegistrationRequest request);

    /**
     * The String is URL-encoded before it is placed in the path, so "a b" becomes "a%20b" in the
     * request line.
     */
    @GET("ForgetPassword/{Email}")
    Call<ForgetPasswordResponse> forgotPassword(@Path("Email") String Email);

    @GET("GetCartItems/{userId}")
    Call<ItemsResponse> getItems(@Path("userId") int user_id);

    @GET("SendOTP/{EMAIL}")
    Call<SendOTPResponse> SendOTP(@Path("EMAIL") String EMAIL);

    @GET("ViewFavorites/{USERID}")
    Call<FavouriteListResponse> getFavouriteList(@Path("USERID") int user_id);

    @POST("CreateFavorites")
    Call<CreateFavouriteResponse> addToFavourite(@Body FavouriteRequest favouriteRequest);

    /**
     * The delete calls send a whole list as one body, so several items go in a single request, and
     * the reply is read as a String.
     */
    @POST("DeleteFavorite")
    Call<String> deleteFavouriteItem(@Body List<FavouriteRequest> favouriteRequest);

    @POST("CreateWishList")
    Call<CreateWishListResponse> addToWishlist(@Body FavouriteRequest favouriteRequest);

    @POST("DeleteWishList")
    Call<String> deleteWishListItem(@Body List<FavouriteRequest> deleteRequest);

    @GET("ViewWishList/{USERID}")
    Call<WishListResponse> getWishList(@Path("USERID") int user_id);

    @GET("ViewMerchandiseItem/{ITEMID}/{USERID}")
    Call<MerchandiseDescResponse> getMerchandiseDescription(@Path("ITEMID") int item_id, @Path("USERID") int user_id);

    @POST("SaveReviewsAndRatings")
    Call<WriteReviewResponse> saveReview(@Body WriteReview request);

    @GET("ViewReviews/{comic_id}")
    Call<ReviewsResponse> getReviews(@Path("comic_id") int comic_id);

    @POST("EditProfile")
    Call<EditProfileResponse> editProfile(@Body MyProfile request);

    @GET("MyProfile/{UserId}")
    Call<MyProfileResponse> getMyProfile(@Path("UserId") int userId);

    /**
     * A RequestBody is sent without conversion, so the caller builds its content type and bytes
     * itself. UpdateProfileImage below works the same way.
     */
    @POST("PostImagesToServer")
    Call<PostImageResponse> uploadProfileImage(@Body RequestBody request);

    @POST("UpdateProfileImage")
    Call<PostImageResponse> UpdateProfileImage(@Body RequestBody request);

    /**
     * The cart line to change travels in the body; the path carries no ids.
     */
    @POST("UpdateQuantityInCart")
    Call<UpdateQuantityResponse> updateQuantityInCart(@Body CartItemRequest request);


    /**
     * This call takes no arguments, so the path is fixed.
     */
    @GET("ViewAllCharacters")
    Call<CharactersResponse> getAllCharacters();

    @GET("MyBooks/{USERID}")
    Call<MyBooksResponse> getMyBooks(@Path("USERID") int user_id);


    @GET("GetCharacterDetailsById/{CHARACTERID}/{CATEGORYID}/{USERID}")
    Call<CharacterComicResponse> getCharacterComicList(@Path("CHARACTERID")int characterId,
                                                       @Path("CATEGORYID")int categoryId,
                                                       @Path("USERID")int userId);

    @GET("GetCharacterDescrByName/{CHARACTERID}")
    Call<CharacterDetailsResponse> getCharacterDescrByName(@Path("CHARACTERID")int character_id);

    @GET("GetCategoriesAndSubCategoryDetails")
    Call<CategoriesResponse>getCatAndSubCategories();

    /**
     * getMerchandiseList below uses the same path shape. The two differ only in the response type
     * the reply is converted into.
     */
    @GET("GetComicList/{cat_id}/{sub_cat_id}/{user_id}")
    Call<ComicResponse> getComicList(@Path("cat_id")int catId,
                                     @Path("sub_cat_id")int subCatId,
                                     @Path("user_id")int userId);

    @GET("HomeScreen/{userid}")
    Call<HomeResponse>categoriesList(@Path("userid") int userId);

    /**
     * This returns the subscription options for one category, the kind of list ThummaAdapter
     * displays.
     */
    @GET("GetSubscription/{CATEGORYID}")
    Call<GetSubscriptionResponse>comicSubscription(@Path("CATEGORYID")int catId);

    /**
     * The reply is read as a plain String rather than a typed response.
     */
    @POST("BulkSubscribe")
    Call<String>BulkSubscription(@Body SubscriptionFinalRequest request);

    @POST("CustomerSubscriptionDetails")
    Call<SubscriptionResponse>subscription(@Body SubscriptionRequest request);

    @GET("GetPurchaseHistory/{USERID}")
    Call<GetPurchaseResponse>getMyOrders(@Path("USERID")int user_id);

    /**
     * CustomerBookingInfo is also posted by deleteCartItemResponse and ComicAfterPayment, each
     * with its own body and response type. With the same verb and path, only the body can tell the
     * server which one it is.
     */
    @POST("CustomerBookingInfo")
    Call<ComicCartResponse>addComicToCart(@Body ComicCartRequest request);

    @POST("MerchandiseBooking")
    Call<String>addMerchandiseToCart(@Body List<MerchandiseBookingRequest> request);

    @POST("DeleteCartItems")
    Call<String>deleteItemInCart(@Body List<CartItemRequest> cartItemRequest);

    @GET("GetViewComicItems/{ComicId}/{userid}")
    Call<ComicDetailsResponse>getComicDetails(@Path("ComicId")int comicId,@Path("userid")int user_id);

    /**
     * This posts to CustomerBookingInformation, a different path from CustomerBookingInfo, and
     * sends a list of bookings.
     */
    @POST("CustomerBookingInformation")
    Call<String>updateComicAfterPayment(@Body List<ComicBookingRequest> comicBookingRequest);

    @GET("GetComicImagesByComicId/{COMICID}")
    Call<GetComicImagesByComicIdResponse> getComicImagesByComicId(@Path("COMICID") int comicId);

    /**
     * This calls the same GetComicList endpoint as getComicList, but converts the reply into
     * MerchandiseListResponse.
     */
    @GET("GetComicList/{CATEGORY}/{SUBCATEGORY}/{USERID}")
    Call<MerchandiseListResponse>getMerchandiseList(@Path("CATEGORY")int category,
                                                    @Path("SUBCATEGORY")int subCategory,
                                                    @Path("USERID")int user_id);

    /**
     * Same path and verb as addComicToCart, with a delete request body and its own response type.
     */
    @POST("CustomerBookingInfo")
    Call<DeleteCartItemResponse>deleteCartItemResponse(@Body DeleteComicBookingRequest deleteRequest);

    /**
     * Same path as addComicToCart again, here carrying the bank transaction request and reading a
     * String reply.
     */
    @POST("CustomerBookingInfo")
    Call<String> ComicAfterPayment(@Body BankTxnFinalRequest bankRequest);

    @GET("ComicOfTheMonth")
    Call<ComicOfTheMonthResponse>getComicOfMonth();

    /**
     * The generated checksum comes back as the raw String reply.
     */
    @POST("GenerateCheckSum")
    Call<String>GenerateCheckSum(@Body CheckSumRequest request);

    /**
     * The customer details are sent as a list in a single request.
     */
    @POST("SendCustomerDetails")
    Call<String>SendCustomerDetails(@Body List<SendCustomerDetailsRequest> sendCustomerDetailsRequests);

    /**
     * Search terms travel in the POST body rather than the URL, so they need no path encoding.
     */
    @POST("SearchComics")
    Call<SearchResponse>search(@Body SearchRequest searchRequest);

}
