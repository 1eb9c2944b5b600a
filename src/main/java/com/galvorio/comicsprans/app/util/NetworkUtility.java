/*
 * Reports whether the device is online. It returns false both when there is no active network and
 * when the active one is not connected.
 */
package com.galvorio.comicsprans.app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state check
 */
public class NetworkUtility {

    /**
     * True when the active network is connected
     */
    public static boolean isInternetOn(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
