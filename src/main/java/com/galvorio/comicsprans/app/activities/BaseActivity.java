package com.galvorio.comicsprans.app.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.ImageView;

import com.galvorio.comicsprans.app.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Base activity that provides the loading dialogue, the toolbar logo, the way home and the
 * network alert.
 */

public abstract class BaseActivity extends AppCompatActivity {

    private ProgressDialog processDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        processDialog = new ProgressDialog(this, R.style.CustomAlertDialogStyle);
        processDialog.setMessage("Please wait...");
        processDialog.setCancelable(false);
        processDialog.setCanceledOnTouchOutside(false);
    }

    protected void showProgress(boolean show) {
        if (processDialog != null) {
            if (show) {
                processDialog.show();
            } else {
                processDialog.cancel();
            }
        }
    }

    /**
     * The logo image of the toolbar layout
     */
    protected ImageView getToolbarLogoIcon(Toolbar toolbar) {
        return (ImageView) toolbar.findViewById(R.id.toolbar_logo);
    }

    /**
     * Goes back to the home screen, closing the screens opened above it
     */
    protected void goToHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * This method helps to display the alert box if net connection not found
     * @param ctx
     */
    public void showAlert(Context ctx) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ctx)
                .setTitle("Network Error!")
                .setMessage("Please check internet connection.")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        alertDialog.create().show();
    }

    /**
     * True when the server date ("MM/dd/yyyy hh:mm:ss aa") falls within the last given months
     */
    public static boolean isThisDateWithinRange(String date, int months) {
        if (date == null) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa", Locale.US);
        Date orderDate;
        try {
            orderDate = format.parse(date);
        } catch (ParseException e) {
            Log.e("isThisDateWithinRange", e.getMessage());
            return false;
        }
        Calendar now = Calendar.getInstance();
        Calendar start = Calendar.getInstance();
        start.add(Calendar.MONTH, -months);
        return !orderDate.before(start.getTime()) && !orderDate.after(now.getTime());
    }
}
