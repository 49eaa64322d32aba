// Stand-in for the Tencent GDT ad SDK (com.qq.e, not served by any registry here): a banner ad that is an empty view and loads at once, with no network.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class UnifiedBannerView extends FrameLayout {
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    /**
     * The banner is ready and shown at once: onADReceive then onADExposure, posted to the main
     * thread.
     */
    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onADReceive();
                listener.onADExposure();
            }
        });
    }

    /**
     * The banner holds nothing to release.
     */
    public void destroy() {
    }
}
