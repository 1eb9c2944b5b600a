package com.galvorio.comicsprans.app.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.galvorio.comicsprans.app.R;

import java.util.Locale;

/**
 * Shared helpers: price text, app sharing and the short messages shown after cart, wish list and
 * subscription actions.
 */
public class Util {

    /**
     * Price as text with two decimals, e.g. 12.5 gives "12.50"
     */
    public static String convertdouble(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    /**
     * Price as text with two decimals, same as convertdouble
     */
    public static String convertString(double value) {
        return convertdouble(value);
    }

    /**
     * Opens the chooser to share the app as plain text
     */
    public static void shareApp(Context context) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Read comics with the " + context.getString(R.string.app_name) + " app.");
        context.startActivity(Intent.createChooser(sendIntent, "Share via"));
    }

    /**
     * Tells the user the item went into the cart
     */
    public static void CartAddDialog(Context context) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context)
                .setTitle("Cart")
                .setMessage("Item added to your cart.")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        alertDialog.create().show();
    }

    public static void AddWishList(Context context) {
        Toast.makeText(context, "Added to your wishlist", Toast.LENGTH_SHORT).show();
    }

    public static void RemoveWishList(Context context) {
        Toast.makeText(context, "Removed from your wishlist", Toast.LENGTH_SHORT).show();
    }

    /**
     * Fewer books selected than the subscription allows
     */
    public static void NoSubscription(Context context, int bookCount) {
        Toast.makeText(context, "Please select " + bookCount + " books", Toast.LENGTH_SHORT).show();
    }

    /**
     * More books selected than the subscription allows
     */
    public static void Subscription(Context context, int bookCount) {
        Toast.makeText(context, "You can select only " + bookCount + " books", Toast.LENGTH_SHORT).show();
    }
}
