/*
 * Stand-in replacement for the shop's REST service: a small working server that answers every
 * path of the app's APIService under http://127.0.0.1:<port>/shop/ (GET with path segments, POST
 * with a JSON body, WCF-style "<Operation>Result" keys, plain text for the Call<String> paths),
 * keeps users, cart, purchases, subscriptions, wish lists, favourites, reviews and profiles in
 * memory, seeded from stubs/shop-data.json, and serves a placeholder PNG for every image path.
 * Run alone: java -cp target/classes:<gson jar> shopserver.ShopServer [port] [data file]
 */
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

import shopserver.ShopData.Booking;
import shopserver.ShopData.Category;
import shopserver.ShopData.Favourite;
import shopserver.ShopData.Item;
import shopserver.ShopData.Plan;
import shopserver.ShopData.Review;
import shopserver.ShopData.SubCategory;
import shopserver.ShopData.User;

public class ShopServer {

    static final String DATE_FORMAT = "MM/dd/yyyy hh:mm:ss aa";
    private static final String PAID = "TXN_SUCCESS";
    private static final List<String> POSTS = Arrays.asList("LoginVerification", "InsertNewLoginDetails",
            "CreateFavorites", "DeleteFavorite", "CreateWishList", "DeleteWishList", "SaveReviewsAndRatings",
            "EditProfile", "PostImagesToServer", "UpdateProfileImage", "UpdateQuantityInCart", "BulkSubscribe",
            "CustomerSubscriptionDetails", "CustomerBookingInfo", "MerchandiseBooking", "DeleteCartItems",
            "CustomerBookingInformation", "GenerateCheckSum", "SendCustomerDetails", "SearchComics");
    private static byte[] placeholder;

    private final HttpServer http;
    private final ShopData d;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();

    private ShopServer(int port, ShopData data) throws IOException {
        d = data;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts a server on 127.0.0.1:port with fresh data read from dataFile. */
    public static ShopServer start(int port, String dataFile) throws IOException {
        return new ShopServer(port, ShopData.load(dataFile));
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8484;
        start(port, args.length > 1 ? args[1] : "stubs/shop-data.json");
        System.out.println("Shop server at http://127.0.0.1:" + port + "/shop/");
    }

    private synchronized void serve(HttpExchange ex) throws IOException {
        try {
            String[] seg = ex.getRequestURI().getPath().split("/");
            byte[] body = readAll(ex.getRequestBody());
            String root = seg.length > 1 ? seg[1] : "";
            if (root.equals("images") || root.equals("profile_images") || root.equals("ComicImages")) {
                byte[] image = d.images.get(seg[seg.length - 1]);
                send(ex, 200, "image/png", image != null ? image : placeholder());
                return;
            }
            Object answer = null;
            if (root.equals("shop") && seg.length > 2) {
                if (POSTS.contains(seg[2]) != "POST".equals(ex.getRequestMethod())) {
                    send(ex, 405, "text/plain; charset=utf-8", bytes("Method not allowed"));
                    return;
                }
                answer = answer(seg[2], Arrays.copyOfRange(seg, 3, seg.length), body);
            }
            if (answer == null) {
                send(ex, 404, "text/plain; charset=utf-8", bytes("Not found"));
            } else if (answer instanceof String) {
                send(ex, 200, "text/plain; charset=utf-8", bytes((String) answer));
            } else {
                send(ex, 200, "application/json; charset=utf-8", bytes(gson.toJson(answer)));
            }
        } catch (RuntimeException e) {
            send(ex, 400, "text/plain; charset=utf-8", bytes(String.valueOf(e)));
        }
    }

    /** The answer of one operation: a String (plain text), a Map (JSON) or null (no such path). */
    private Object answer(String op, String[] a, byte[] body) {
        switch (op) {
            case "LoginVerification": {
                JsonObject o = obj(body);
                User u = d.userByEmail(str(o, "EMAILID"));
                List<Object> list = new ArrayList<>();
                if (u != null && u.password.equals(str(o, "PASSWORD"))) list.add(profile(u));
                return result("LoginVerificationResult", list);
            }
            case "InsertNewLoginDetails": {
                JsonObject o = obj(body);
                String email = str(o, "EMAILID"), password = str(o, "PASSWORD");
                boolean ok = !empty(email) && !empty(password) && d.userByEmail(email) == null;
                if (ok) {
                    User u = new User();
                    for (User other : d.users) u.id = Math.max(u.id, other.id + 1);
                    u.name = str(o, "USERNAME");
                    u.email = email.trim();
                    u.password = password;
                    u.mobile = str(o, "MOBILENO");
                    u.registered = new Date();
                    d.users.add(u);
                }
                return result("InsertNewLoginDetailsResult", ok);
            }
            case "ForgetPassword":
                return result("ForgetPasswordResult", d.userByEmail(a[0]) != null);
            case "SendOTP": {
                User u = d.userByEmail(a[0]);
                if (u != null) u.otp = String.format("%06d", random.nextInt(1000000));
                return result("SendOTPResult", u != null ? u.otp : "");
            }
            case "GetCartItems": {
                List<Object> rows = new ArrayList<>();
                for (Booking b : d.cart) {
                    if (b.userId != num(a[0])) continue;
                    Item i = d.item(b.itemId);
                    rows.add(map("BOOKINGHISTORYID", b.id, "COMICID", i.id, "COMICNAME", i.name,
                            "CATEGORYID", i.categoryId, "QUANTITY", b.quantity, "PRICE", b.price,
                            "TOTALPRICE", round2(b.price * b.quantity), "IMAGEPATH", i.image, "INSTOCK", i.stock,
                            "ITEMTYPE", d.isMerchandise(i) ? "Merchandise" : "Comic"));
                }
                return result("GetCartItemsResult", rows);
            }
            case "ViewFavorites":
                return result("ViewFavoritesResult", listed(d.favourites, num(a[0])));
            case "ViewWishList":
                return result("ViewWishListResult", listed(d.wishlist, num(a[0])));
            case "CreateFavorites":
                return result("CreateFavoritesResult", addFavourite(d.favourites, obj(body)));
            case "CreateWishList":
                return result("CreateWishListResult", addFavourite(d.wishlist, obj(body)));
            case "DeleteFavorite":
                return deleteFavourites(d.favourites, arr(body));
            case "DeleteWishList":
                return deleteFavourites(d.wishlist, arr(body));
            case "ViewMerchandiseItem": {
                Item i = d.item(num(a[0]));
                List<Object> list = new ArrayList<>();
                if (i != null && d.isMerchandise(i)) list.add(merchandise(i, num(a[1])));
                return result("ViewMerchandiseItemResult", list);
            }
            case "SaveReviewsAndRatings": {
                JsonObject o = obj(body);
                boolean ok = d.item(num(o, "ComicID")) != null && d.user(num(o, "UserId")) != null;
                if (ok) {
                    Review r = new Review();
                    r.id = d.newId();
                    r.comicId = num(o, "ComicID");
                    r.userId = num(o, "UserId");
                    r.rating = num(o, "Rating");
                    r.heading = str(o, "ReviewHeading");
                    r.comment = str(o, "ReviewComments");
                    r.date = new Date();
                    d.reviews.add(r);
                }
                return result("SaveReviewsAndRatingsResult", ok);
            }
            case "ViewReviews": {
                List<Review> reviews = d.reviewsOf(num(a[0]));
                reviews.sort(Comparator.comparing((Review r) -> r.date).thenComparingInt(r -> r.id).reversed());
                List<Object> list = new ArrayList<>();
                for (Review r : reviews) {
                    User u = d.user(r.userId);
                    list.add(map("ComicID", r.comicId, "UserId", r.userId, "UserName", u != null ? u.name : null,
                            "ImagePath", u != null ? u.image : null, "RatingID", r.id, "Rating", r.rating,
                            "RecordCreatedDate", fmt(r.date), "ReviewComments", r.comment, "ReviewHeading", r.heading));
                }
                return result("ViewReviewsResult", list);
            }
            case "EditProfile": {
                JsonObject o = obj(body);
                User u = d.user(num(o, "UserId"));
                if (u != null) {
                    if (str(o, "UserName") != null) u.name = str(o, "UserName");
                    if (str(o, "MobileNo") != null) u.mobile = str(o, "MobileNo");
                    if (str(o, "DOB") != null) u.dob = str(o, "DOB");
                    if (str(o, "ImagePath") != null) u.image = str(o, "ImagePath");
                }
                return result("EditProfileResult", u != null);
            }
            case "MyProfile": {
                User u = d.user(num(a[0]));
                return result("MyProfileResult", u != null ? Collections.singletonList(profile(u)) : new ArrayList<>());
            }
            case "PostImagesToServer": {
                String name = "image" + d.newId() + ".png";
                d.images.put(name, body);
                return result("PostImagesToServerResult", name);
            }
            case "UpdateProfileImage": {
                // Body: the app's UpdateProfileImageRequest, {"UserId": id, ..., "ImagePath": name of an uploaded image}.
                JsonObject o = obj(body);
                User u = d.user(num(o, "UserId"));
                if (u != null && !empty(str(o, "ImagePath"))) u.image = str(o, "ImagePath");
                return result("PostImagesToServerResult", u != null ? u.image : null);
            }
            case "UpdateQuantityInCart": {
                JsonObject o = obj(body);
                Booking b = cartRow(num(o, "BOOKINGHISTORYID"));
                int quantity = num(o, "QUANTITY");
                boolean ok = b != null && quantity > 0
                        && (!d.isMerchandise(d.item(b.itemId)) || quantity <= d.item(b.itemId).stock);
                if (ok) b.quantity = quantity;
                return result("UpdateQuantityInCartResult", ok);
            }
            case "ViewAllCharacters": {
                List<Object> list = new ArrayList<>();
                for (ShopData.Character c : d.characters) list.add(character(c));
                return result("ViewAllCharactersResult", list);
            }
            case "GetCharacterDescrByName": {
                List<Object> list = new ArrayList<>();
                for (ShopData.Character c : d.characters) if (c.id == num(a[0])) list.add(character(c));
                return result("GetCharacterDescrByNameResult", list);
            }
            case "MyBooks":
                return result("MyBooksResult", myBooks(num(a[0])));
            case "GetCharacterDetailsById": {
                List<Item> items = new ArrayList<>();
                for (Item i : d.itemsOf(num(a[1]))) if (i.characters.contains(num(a[0]))) items.add(i);
                return result("GetCharacterDetailsByIdResult", comics(items, num(a[2])));
            }
            case "GetCategoriesAndSubCategoryDetails": {
                List<Object> rows = new ArrayList<>();
                for (SubCategory s : d.subCategories) {
                    List<Item> items = d.itemsOf(s.categoryId);
                    rows.add(map("CategoryID", s.categoryId, "CategoryName", d.category(s.categoryId).name,
                            "SubCategoryID", s.id, "SubCategoryName", s.name, "Copies", items.size(),
                            "Month", month(items), "TotalRating", (int) Math.round(d.averageRating(items))));
                }
                return result("GetCategoriesAndSubCategoryDetailsResult", rows);
            }
            case "GetComicList":
                return comicList(num(a[0]), num(a[1]), num(a[2]));
            case "HomeScreen": {
                User u = d.user(num(a[0]));
                int cartItems = 0;
                for (Booking b : d.cart) if (b.userId == num(a[0])) cartItems++;
                List<Object> rows = new ArrayList<>();
                for (Category c : d.categories) {
                    List<Item> items = d.itemsOf(c.id);
                    rows.add(map("CATEGORYID", c.id, "CATEGORYNAME", c.name, "CARTITEMS", cartItems,
                            "MONTH", month(items), "COPIES", items.size(),
                            "TOTALRATING", (int) Math.round(d.averageRating(items)),
                            "RegisteredDate", u != null ? fmt(u.registered) : null));
                }
                return result("HomeScreenResult", rows);
            }
            case "GetSubscription": {
                List<Object> list = new ArrayList<>();
                for (Plan p : d.plans) {
                    if (p.categoryId != num(a[0])) continue;
                    list.add(map("CATEGORYNAME", d.category(p.categoryId).name, "TOTALBOOKS", p.books,
                            "SUBSCRIPTIONCOST", p.cost, "PERCENTAGE", p.percentage));
                }
                return result("GetSubscriptionResult", list);
            }
            case "BulkSubscribe":
                return bulkSubscribe(obj(body));
            case "CustomerSubscriptionDetails": {
                JsonObject o = obj(body);
                boolean ok = false;
                for (Plan p : d.plans) {
                    ok |= p.categoryId == num(o, "CATEGORYID") && p.books == num(o, "TOTALBOOKS");
                }
                ok &= d.user(num(o, "USERID")) != null;
                if (ok) {
                    ShopData.Subscription s = new ShopData.Subscription();
                    s.userId = num(o, "USERID");
                    s.categoryId = num(o, "CATEGORYID");
                    s.books = num(o, "TOTALBOOKS");
                    s.cost = dbl(o, "SUBSCRIPTIONCOST");
                    d.subscriptions.add(s);
                }
                return result("CustomerSubscriptionDetailsResult", ok);
            }
            case "GetPurchaseHistory":
                return result("GetPurchaseHistoryResult", purchaseHistory(num(a[0])));
            case "CustomerBookingInfo": {
                JsonObject o = obj(body);
                if (o.has("objcusttransaction")) return afterPayment(o);
                JsonObject b = o.getAsJsonObject("objbookinginfo");
                if (b.has("BOOKINGHISTORYID") || num(b, "ACTIONFLAG") == 6) {
                    Booking row = d.cartRow(num(b, "USERID"), num(b, "BOOKINGHISTORYID"), num(b, "COMICID"));
                    return result("CustomerBookingInfoResult", row != null && d.cart.remove(row) ? 1 : 0);
                }
                return result("CustomerBookingInfoResult", addToCart(num(b, "USERID"), num(b, "COMICID"), num(b, "QTY")));
            }
            case "MerchandiseBooking": {
                JsonArray list = arr(body);
                boolean ok = list.size() > 0;
                for (JsonElement e : list) {
                    JsonObject o = e.getAsJsonObject();
                    Item i = d.item(num(o, "MERCHANDISEID"));
                    ok &= i != null && d.isMerchandise(i) && addToCart(num(o, "USERID"), i.id, num(o, "QTY")) != 0;
                }
                return ok ? "Success" : "Failure";
            }
            case "DeleteCartItems": {
                JsonArray list = arr(body);
                boolean ok = list.size() > 0;
                for (JsonElement e : list) {
                    Booking row = cartRow(num(e.getAsJsonObject(), "BOOKINGHISTORYID"));
                    ok &= row != null && d.cart.remove(row);
                }
                return ok ? "Success" : "Failure";
            }
            case "GetViewComicItems": {
                Item i = d.item(num(a[0]));
                return result("GetViewComicItemsResult", comics(i != null ? Collections.singletonList(i)
                        : new ArrayList<Item>(), num(a[1])));
            }
            case "CustomerBookingInformation":
                return bookAfterPayment(arr(body));
            case "GetComicImagesByComicId": {
                Item i = d.item(num(a[0]));
                List<Object> pages = new ArrayList<>();
                if (i != null) for (String p : i.pages) pages.add(map("ComicID", i.id, "ComicName", i.name, "Comicpath", p));
                return result("GetComicImagesByComicIdResult", pages);
            }
            case "ComicOfTheMonth":
                return result("ComicOfTheMonthResult", comics(d.itemsOf(monthCategory()), 0));
            case "GenerateCheckSum": {
                JsonObject o = obj(body);
                String order = str(o, "ORDER_ID");
                if (empty(order)) return "Failure";
                String hash = sha256(order + "|" + str(o, "CUST_ID") + "|" + str(o, "TXN_AMOUNT"));
                d.checksums.put(order, hash);
                JsonObject r = new JsonObject();
                r.addProperty("ORDER_ID", order);
                r.addProperty("CHECKSUMHASH", hash);
                return "Success:" + r;
            }
            case "SendCustomerDetails":
                return sendCustomerDetails(arr(body));
            case "SearchComics": {
                String text = str(obj(body), "Item");
                List<Object> found = new ArrayList<>();
                for (Item i : d.comics) {
                    if (!empty(text) && i.name.toLowerCase(Locale.US).contains(text.trim().toLowerCase(Locale.US))) {
                        found.add(map("ComicID", i.id, "ComicName", i.name, "CategoryID", i.categoryId));
                    }
                }
                return result("SearchComicsResult", found);
            }
            default:
                return null;
        }
    }

    /** GetComicList: merchandise for the merchandise category, else the sub-category's comics. */
    private Object comicList(int categoryId, int subCategoryId, int userId) {
        Category c = d.category(categoryId);
        List<Item> items = d.itemsOf(categoryId);
        if (c != null && "merchandise".equals(c.type)) {
            List<Object> list = new ArrayList<>();
            for (Item i : items) list.add(merchandise(i, userId));
            return result("GetComicListResult", list);
        }
        String sub = "All";
        for (SubCategory s : d.subCategories) if (s.id == subCategoryId && s.categoryId == categoryId) sub = s.name;
        if (sub.equals("Popular")) {
            items.sort(Comparator.comparingInt((Item i) -> d.ratingsCount(i.id))
                    .thenComparingDouble(i -> d.averageRating(Collections.singletonList(i))).reversed());
        } else if (sub.equals("New arrivals")) {
            items.sort(Comparator.comparing(this::published).reversed());
        }
        return result("GetComicListResult", comics(items, userId));
    }

    /** Turns the named cart bookings into purchases, only for a paid transaction. */
    private String afterPayment(JsonObject o) {
        d.transactions.add(o);
        JsonObject info = o.getAsJsonObject("objbookinginfo");
        if (!PAID.equals(str(o.getAsJsonObject("objcusttransaction"), "STATUS")) || info == null) return "Failure";
        int user = num(info, "USERID");
        List<String> bookings = split(str(info, "BOOKINGHISTORYID")), items = split(str(info, "COMICID"));
        int done = 0;
        for (int k = 0; k < Math.max(bookings.size(), items.size()); k++) {
            int itemId = k < items.size() ? num(items.get(k)) : 0;
            Booking row = d.cartRow(user, k < bookings.size() ? num(bookings.get(k)) : 0, itemId);
            if (row == null) row = d.cartRow(user, 0, itemId);
            if (row != null) {
                buy(row, "Delivered");
                done++;
            }
        }
        return done > 0 ? "Success" : "Failure";
    }

    /**
     * Records the delivery address of the named merchandise bookings (buying them when paid). A
     * booking id 0 is a Book now without a cart row: when paid, the MERCHANDISEID item at the same
     * place is bought with that QTY and total PRICE.
     */
    private String sendCustomerDetails(JsonArray list) {
        int done = 0;
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            d.transactions.add(o);
            int user = num(str(o, "USERID"));
            boolean paid = PAID.equals(str(o, "PAYMENTsTATUS"));
            List<String> ids = split(str(o, "BOOKINGHISTORYID")), items = split(str(o, "MERCHANDISEID"));
            List<String> quantities = split(str(o, "QTY")), prices = split(str(o, "PRICE"));
            for (int k = 0; k < ids.size(); k++) {
                int id = num(ids.get(k));
                Booking row = cartRow(id);
                if (row != null && row.userId == user && paid) buy(row, "Delivered");
                Item i = k < items.size() ? d.item(num(items.get(k))) : null;
                if (id == 0 && paid && i != null && d.isMerchandise(i) && d.user(user) != null
                        && k < quantities.size() && k < prices.size()) {
                    int quantity = Math.max(1, num(quantities.get(k)));
                    row = booking(user, i, quantity, round2(Double.parseDouble(prices.get(k)) / quantity));
                    buy(row, "Delivered");
                    id = row.id;
                }
                for (Booking b : d.purchases) {
                    if (b.id == id && b.userId == user) {
                        b.address = str(o, "ADDRESS");
                        done++;
                    }
                }
            }
        }
        return done > 0 ? "Success" : "Failure";
    }

    /** Subscribes the user to the named comics (they become bought books), only when paid. */
    private String bulkSubscribe(JsonObject o) {
        d.transactions.add(o);
        JsonObject info = o.getAsJsonObject("objsubscribeinfo");
        JsonObject txn = o.getAsJsonObject("objcusttransaction");
        if (!PAID.equals(str(txn, "STATUS")) || info == null || d.user(num(info, "USERID")) == null) return "Failure";
        List<String> ids = split(str(info, "COMICID"));
        if (ids.isEmpty()) return "Failure";
        ShopData.Subscription s = new ShopData.Subscription();
        s.userId = num(info, "USERID");
        s.comics = str(info, "COMICID");
        s.books = ids.size();
        s.cost = dbl(info, "TOTALPRICE");
        s.orderId = str(txn, "ORDERID");
        for (String id : ids) {
            Item i = d.item(num(id));
            if (i == null) continue;
            s.categoryId = i.categoryId;
            buy(booking(s.userId, i, 1, round2(s.cost / ids.size())), "Subscribed");
        }
        d.subscriptions.add(s);
        return "Success";
    }

    /** CustomerBookingInformation: records each comic booking as bought with its action and time. */
    private String bookAfterPayment(JsonArray list) {
        int done = 0;
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            Item i = d.item(num(o, "COMICID"));
            if (i == null || d.user(num(o, "USERID")) == null) continue;
            Booking row = d.cartRow(num(o, "USERID"), 0, i.id);
            if (row == null) row = booking(num(o, "USERID"), i, Math.max(1, num(o, "QTY")), i.price);
            buy(row, empty(str(o, "ACTION")) ? "Delivered" : str(o, "ACTION"));
            Date time = parse(str(o, "ACTIONTIME"), DATE_FORMAT);
            if (time != null) row.updated = time;
            done++;
        }
        return done > 0 && done == list.size() ? "Success" : "Failure";
    }

    /** Adds an item to the user's cart: the new booking id, or 0 when already there. */
    private int addToCart(int userId, int itemId, int quantity) {
        Item i = d.item(itemId);
        if (d.user(userId) == null || i == null || d.cartRow(userId, 0, itemId) != null) return 0;
        Booking b = booking(userId, i, Math.max(1, quantity), i.price);
        b.action = "Cart";
        d.cart.add(b);
        return b.id;
    }

    private Booking booking(int userId, Item i, int quantity, double price) {
        Booking b = new Booking();
        b.id = d.newId();
        b.userId = userId;
        b.itemId = i.id;
        b.quantity = quantity;
        b.price = price;
        b.created = b.updated = new Date();
        return b;
    }

    private void buy(Booking b, String action) {
        d.cart.remove(b);
        b.action = action;
        b.updated = new Date();
        d.purchases.add(b);
        Item i = d.item(b.itemId);
        i.stock = Math.max(0, i.stock - b.quantity);
    }

    private Booking cartRow(int bookingId) {
        for (Booking b : d.cart) if (b.id == bookingId) return b;
        return null;
    }

    private List<Booking> purchasesOf(int userId) {
        List<Booking> list = new ArrayList<>();
        for (Booking b : d.purchases) if (b.userId == userId) list.add(b);
        list.sort(Comparator.comparing((Booking b) -> b.updated).thenComparingInt(b -> b.id).reversed());
        return list;
    }

    private List<Object> purchaseHistory(int userId) {
        List<Object> rows = new ArrayList<>();
        for (Booking b : purchasesOf(userId)) {
            Item i = d.item(b.itemId);
            int rating = 0;
            for (Review r : d.reviewsOf(i.id)) if (r.userId == userId) rating = r.rating;
            rows.add(map("CategoryID", i.categoryId, "Rating", String.valueOf(rating), "ImagePath", i.image,
                    "ComicID", i.id, "comicID", i.id, "ComicName", i.name, "QUANTITY", b.quantity,
                    "Price", round2(b.price * b.quantity), "BookingAction", b.action,
                    "RecordCreatedDate", fmt(b.created), "RecordUpdatedDate", fmt(b.updated)));
        }
        return rows;
    }

    /** The comics the user bought or subscribed to, newest first, one row per comic. */
    private List<Object> myBooks(int userId) {
        Map<Integer, Map<String, Object>> books = new LinkedHashMap<>();
        for (Booking b : purchasesOf(userId)) {
            Item i = d.item(b.itemId);
            if (d.isMerchandise(i)) continue;
            Map<String, Object> book = books.get(i.id);
            if (book != null) {
                book.put("Quantity", (Integer) book.get("Quantity") + b.quantity);
            } else {
                books.put(i.id, map("ComicID", i.id, "ComicName", i.name, "PublishedDate", fmt(published(i)),
                        "IMAGEPATH", i.image, "Instock", i.stock, "Price", i.price, "Quantity", b.quantity,
                        "ImagePath", i.image));
            }
        }
        return new ArrayList<Object>(books.values());
    }

    private List<Object> listed(List<Favourite> list, int userId) {
        List<Item> items = new ArrayList<>();
        for (Favourite f : list) if (f.userId == userId && d.item(f.itemId) != null) items.add(d.item(f.itemId));
        return comics(items, userId);
    }

    private boolean addFavourite(List<Favourite> list, JsonObject o) {
        int userId = num(o, "UserId"), itemId = num(o, "ComicID") != 0 ? num(o, "ComicID") : num(o, "ComicId");
        if (d.user(userId) == null || d.item(itemId) == null || d.has(list, userId, itemId)) return false;
        list.add(new Favourite(userId, itemId));
        return true;
    }

    private String deleteFavourites(List<Favourite> list, JsonArray requests) {
        boolean ok = requests.size() > 0;
        for (JsonElement e : requests) {
            JsonObject o = e.getAsJsonObject();
            ok &= d.remove(list, num(o, "UserId"), num(o, "ComicId") != 0 ? num(o, "ComicId") : num(o, "ComicID"));
        }
        return ok ? "Success" : "Failure";
    }

    private List<Object> comics(List<Item> items, int userId) {
        List<Object> list = new ArrayList<>();
        for (Item i : items) {
            list.add(map("ComicID", i.id, "CategoryID", i.categoryId, "IsFavourite", d.has(d.wishlist, userId, i.id) ? 1 : 0,
                    "ComicName", i.name, "Instock", i.stock, "Description", i.description, "IMAGEPATH", i.image,
                    "IsCart", d.cartRow(userId, 0, i.id) != null ? "1" : "0", "Price", i.price, "GST", 12,
                    "PublishedDate", fmt(published(i)), "ImagePath", i.image, "Ratings", d.ratingsCount(i.id),
                    "Reviews", d.reviewsOf(i.id).size(), "imagepath", i.image, "freesubscription", i.free));
        }
        return list;
    }

    private Map<String, Object> merchandise(Item i, int userId) {
        return map("ComicID", i.id, "ComicName", i.name, "Description", i.description, "Price", i.price,
                "IMAGEPATH", i.image, "IsFavourite", d.has(d.wishlist, userId, i.id) ? 1 : 0);
    }

    private static Map<String, Object> profile(User u) {
        return map("UserId", u.id, "UserName", u.name, "EmailId", u.email, "DOB", u.dob, "MobileNo", u.mobile,
                "ImagePath", u.image);
    }

    private static Map<String, Object> character(ShopData.Character c) {
        return map("CharacterID", c.id, "CharacterName", c.name, "Description", c.description, "ImagePath", c.image);
    }

    private int monthCategory() {
        for (Category c : d.categories) if ("comicOfTheMonth".equals(c.type)) return c.id;
        return 0;
    }

    private Date published(Item i) {
        Date date = parse(i.published, "MM/dd/yyyy");
        return date != null ? date : new Date(0);
    }

    /** Month name of the newest item, e.g. "September". */
    private String month(List<Item> items) {
        Date newest = null;
        for (Item i : items) if (newest == null || published(i).after(newest)) newest = published(i);
        return newest == null ? null : new SimpleDateFormat("MMMM", Locale.US).format(newest);
    }

    // ---- small helpers ----

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k < keysAndValues.length; k += 2) m.put((String) keysAndValues[k], keysAndValues[k + 1]);
        return m;
    }

    private static Map<String, Object> result(String key, Object value) {
        return map(key, value);
    }

    static String fmt(Date date) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(date);
    }

    private static Date parse(String text, String format) {
        try {
            return text == null ? null : new SimpleDateFormat(format, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    private static JsonObject obj(byte[] body) {
        return new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static JsonArray arr(byte[] body) {
        return new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonArray();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** A JSON number or numeric string; 0 when missing or empty. */
    private static int num(JsonObject o, String key) {
        return num(str(o, key));
    }

    private static double dbl(JsonObject o, String key) {
        String s = str(o, key);
        return empty(s) ? 0 : Double.parseDouble(s.trim());
    }

    private static int num(String s) {
        return empty(s) ? 0 : (int) Double.parseDouble(s.trim());
    }

    private static List<String> split(String commaList) {
        List<String> list = new ArrayList<>();
        if (commaList != null) for (String s : commaList.split(",")) if (!s.trim().isEmpty()) list.add(s.trim());
        return list;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(bytes(text))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        OutputStream out = ex.getResponseBody();
        out.write(data);
        out.close();
    }

    /** A 64x64 solid blue PNG, made once. */
    private static synchronized byte[] placeholder() throws IOException {
        if (placeholder == null) {
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) image.setRGB(x, y, 0x3F51B5);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            placeholder = out.toByteArray();
        }
        return placeholder;
    }
}
