// Plain stand-in for the Facebook SDK's AppEventsLogger, not the real one: it logs no events.
package com.facebook.appevents;

import android.app.Application;

public class AppEventsLogger {

    public static void activateApp(Application application) {
    }
}
