// Stand-in for the Google Mobile Ads SDK's banner, an ad service that can't be had here. No ad server
// is reached, so every request fails through the listener on the main thread, unless a test has
// called setTestAdsLoad(true) to try the loaded path.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {

    private static final int ERROR_NO_FILL = 3;
    private static boolean testAdsLoad;

    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public static void setTestAdsLoad(boolean load) {
        testAdsLoad = load;
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A destroyed banner reports nothing.
                if (adListener == null) {
                    return;
                }
                if (testAdsLoad) {
                    adListener.onAdLoaded();
                } else {
                    adListener.onAdFailedToLoad(ERROR_NO_FILL);
                }
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        this.adListener = null;
    }
}
