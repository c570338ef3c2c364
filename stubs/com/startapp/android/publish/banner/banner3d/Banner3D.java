// Stand-in for the StartApp SDK's banner, an ad service that can't be had here. It asks for its ad
// once it is shown; no ad server is reached, so it then fails through the listener on the main thread.
package com.startapp.android.publish.banner.banner3d;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.startapp.android.publish.banner.BannerListener;

public class Banner3D extends View {

    private BannerListener bannerListener;

    public Banner3D(Context context) {
        super(context);
    }

    public void setBannerListener(BannerListener bannerListener) {
        this.bannerListener = bannerListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (bannerListener != null) {
                    bannerListener.onFailedToReceiveAd(Banner3D.this);
                }
            }
        });
    }
}
