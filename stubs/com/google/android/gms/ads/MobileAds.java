// Plain stand-in for Google Mobile Ads' MobileAds, not the real one: it contacts no ad service.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
