/*
 * Keeps the logged-in user's details and some checkout settings in static fields. save writes
 * userId, name, image, email and isLogin to the private "chacha_preference" store. load reads
 * those five keys back into the fields. The other fields keep their preset values until some
 * caller assigns them.
 */
package com.galvorio.comicsprans.app;

import android.content.Context;
import android.content.SharedPreferences;

public class Preference {

    public static int userId = 0;
    public static String name = "";
    public static String image = "";
    public static String email = "";
    public static String Merchantaddress="";
    public static boolean isLogin = false;
    public static int merchantCategoryId=4;
    public static int ShippingCharge=0;
    public static int merSubCategoryId=0;
    public static int PAYMENTFLAG=7;
    public static String PaymentStatus="";

    public static void save(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                "chacha_preference", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("user_id", userId);
        editor.putString("user_name", name);
        editor.putString("user_image", image);
        editor.putString("user_email", email);
        editor.putBoolean("is_login", isLogin);
        // commit writes to storage synchronously on the calling thread before it returns.
        editor.commit();
    }

    public static void load(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                "chacha_preference", Context.MODE_PRIVATE);

        // The defaults equal the fields' initial values, so load on an empty store leaves each
        // field as it started.
        userId = sharedPref.getInt("user_id", 0);
        name = sharedPref.getString("user_name", "");
        image = sharedPref.getString("user_image", "");
        email = sharedPref.getString("user_email", "");
        isLogin = sharedPref.getBoolean("is_login", false);
    }
}
