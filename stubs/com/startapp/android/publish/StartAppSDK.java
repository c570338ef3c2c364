// Stand-in for the StartApp SDK, an ad service that can't be had here: nothing to set up.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {

    public static void init(Context context, String appId, boolean returnAds) {
    }

    public static void enableReturnAds(boolean enabled) {
    }
}
