// Plain stand-in for the Facebook SDK's FacebookSdk, not the real one: it does nothing but let the
// app start.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    public static void sdkInitialize(Context applicationContext) {
    }
}
