package com.talvito.news.germany;

import android.app.Activity;
import android.app.Application;

/**
 * The manifest's application: gives the activities their build settings and transitions.
 */
public class NewsApplication extends Application {

    private static NewsApplication instance;

    public static NewsApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * A build setting: true for the store build that may offer to share the app.
     */
    public boolean isGoogleAppStore() {
        return getResources().getBoolean(R.bool.google_app_store);
    }

    public static void setEnterAnimation(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static void setLeaveAnimation(Activity activity) {
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
