package com.talvito.news.germany.network;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The order of banner ad networks, as the remote ad setting stored it in the default preferences:
 * a comma-separated list of network ids (2 AdMob, 4 MoPub, 1 StartApp).
 */
public class RemoteAdType {

    public static final String HOME_SCREEN_KEY = "remote_ad_type_home_screen";
    private static final String HOME_SCREEN_DEFAULT = "2,4,1";

    public static int[] getAdTypeForHomeScreen(Context context) {
        String setting = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(HOME_SCREEN_KEY, HOME_SCREEN_DEFAULT);
        String[] parts = setting.split(",");
        int[] adTypes = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            adTypes[i] = Integer.parseInt(parts[i].trim());
        }
        return adTypes;
    }
}
