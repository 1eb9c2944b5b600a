/*
 * Stand-in replacement for the shop's REST service: the in-memory data of the replacement server
 * (ShopServer), read from the plain data file stubs/shop-data.json at each start.
 */
package shopserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ShopData {

    static class User {
        int id;
        String name, email, password, mobile, dob, image, otp;
        int registeredDaysAgo;
        Date registered;
    }

    /** A home category; type is "comics", "comicOfTheMonth" or "merchandise". */
    static class Category {
        int id;
        String name, type;
    }

    static class SubCategory {
        int id, categoryId;
        String name;
    }

    /** A comic or a merchandise item; published is "MM/dd/yyyy". */
    static class Item {
        int id, categoryId, stock, free;
        String name, description, image, published;
        double price;
        List<Integer> characters = new ArrayList<>();
        List<String> pages = new ArrayList<>();
    }

    static class Character {
        int id;
        String name, description, image;
    }

    static class Plan {
        int categoryId, books, percentage;
        double cost;
    }

    static class Review {
        int id, comicId, userId, rating, daysAgo;
        String heading, comment;
        Date date;
    }

    /** A cart row or a purchase; price is the unit price. Bookings and reviews share one id counter. */
    static class Booking {
        int id, userId, itemId, quantity, daysAgo;
        double price;
        String action, address;
        Date created, updated;
    }

    static class Favourite {
        int userId, itemId;

        Favourite(int userId, int itemId) {
            this.userId = userId;
            this.itemId = itemId;
        }
    }

    static class Subscription {
        int userId, categoryId, books;
        double cost;
        String comics, orderId;
    }

    List<User> users = new ArrayList<>();
    List<Category> categories = new ArrayList<>();
    List<SubCategory> subCategories = new ArrayList<>();
    List<Item> comics = new ArrayList<>();
    List<Item> merchandise = new ArrayList<>();
    List<Character> characters = new ArrayList<>();
    List<Plan> plans = new ArrayList<>();
    List<Review> reviews = new ArrayList<>();
    List<Booking> purchases = new ArrayList<>();
    List<Booking> cart = new ArrayList<>();
    List<Favourite> wishlist = new ArrayList<>();
    List<Favourite> favourites = new ArrayList<>();
    int comicOfTheMonth;

    // Runtime state, never in the data file.
    transient List<Subscription> subscriptions = new ArrayList<>();
    transient List<JsonObject> transactions = new ArrayList<>();
    transient Map<String, String> checksums = new HashMap<>();
    transient Map<String, byte[]> images = new HashMap<>();
    transient int nextId;

    static ShopData load(String file) throws IOException {
        String json = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
        ShopData d = new Gson().fromJson(json, ShopData.class);
        d.subscriptions = new ArrayList<>();
        d.transactions = new ArrayList<>();
        d.checksums = new HashMap<>();
        d.images = new HashMap<>();
        long now = System.currentTimeMillis();
        for (User u : d.users) u.registered = new Date(now - u.registeredDaysAgo * 86400000L);
        for (Review r : d.reviews) {
            r.date = new Date(now - r.daysAgo * 86400000L);
            d.nextId = Math.max(d.nextId, r.id);
        }
        List<Booking> all = new ArrayList<>(d.purchases);
        all.addAll(d.cart);
        for (Booking b : all) {
            b.created = new Date(now - b.daysAgo * 86400000L);
            b.updated = b.created;
            d.nextId = Math.max(d.nextId, b.id);
        }
        return d;
    }

    int newId() {
        return ++nextId;
    }

    User user(int id) {
        for (User u : users) if (u.id == id) return u;
        return null;
    }

    User userByEmail(String email) {
        for (User u : users) if (u.email.equalsIgnoreCase(email == null ? "" : email.trim())) return u;
        return null;
    }

    Item item(int id) {
        for (Item i : comics) if (i.id == id) return i;
        for (Item i : merchandise) if (i.id == id) return i;
        return null;
    }

    Category category(int id) {
        for (Category c : categories) if (c.id == id) return c;
        return null;
    }

    /** The items a home category holds: its comics, the comic of the month, or the merchandise. */
    List<Item> itemsOf(int categoryId) {
        Category c = category(categoryId);
        List<Item> list = new ArrayList<>();
        if (c == null) return list;
        if ("merchandise".equals(c.type)) return new ArrayList<>(merchandise);
        if ("comicOfTheMonth".equals(c.type)) {
            if (item(comicOfTheMonth) != null) list.add(item(comicOfTheMonth));
            return list;
        }
        for (Item i : comics) if (i.categoryId == categoryId) list.add(i);
        return list;
    }

    boolean isMerchandise(Item i) {
        Category c = category(i.categoryId);
        return c != null && "merchandise".equals(c.type);
    }

    Booking cartRow(int userId, int bookingId, int itemId) {
        for (Booking b : cart) {
            if (b.userId == userId && (bookingId != 0 ? b.id == bookingId : b.itemId == itemId)) return b;
        }
        return null;
    }

    boolean has(List<Favourite> list, int userId, int itemId) {
        for (Favourite f : list) if (f.userId == userId && f.itemId == itemId) return true;
        return false;
    }

    boolean remove(List<Favourite> list, int userId, int itemId) {
        for (Favourite f : list) {
            if (f.userId == userId && f.itemId == itemId) return list.remove(f);
        }
        return false;
    }

    List<Review> reviewsOf(int comicId) {
        List<Review> list = new ArrayList<>();
        for (Review r : reviews) if (r.comicId == comicId) list.add(r);
        return list;
    }

    int ratingsCount(int comicId) {
        int n = 0;
        for (Review r : reviewsOf(comicId)) if (r.rating > 0) n++;
        return n;
    }

    /** Average star rating (0 when unrated) of the given comics' reviews. */
    double averageRating(List<Item> items) {
        int sum = 0, n = 0;
        for (Item i : items) {
            for (Review r : reviewsOf(i.id)) {
                if (r.rating > 0) {
                    sum += r.rating;
                    n++;
                }
            }
        }
        return n == 0 ? 0 : (double) sum / n;
    }
}
