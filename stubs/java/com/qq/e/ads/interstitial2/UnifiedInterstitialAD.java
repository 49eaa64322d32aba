// Stand-in for the Tencent GDT ad SDK (com.qq.e, not served by any registry here): an interstitial that loads at once and, shown, plays and closes at once, with no network.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.cfg.VideoOption;

public class UnifiedInterstitialAD {
    private final UnifiedInterstitialADListener listener;
    private UnifiedInterstitialMediaListener mediaListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean loaded = false;
    private boolean shown = false;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    /**
     * The stand-in's video plays at once whatever the options say.
     */
    public void setVideoOption(VideoOption videoOption) {
    }

    public void setMaxVideoDuration(int maxVideoDuration) {
    }

    /**
     * The ad is ready at once: onADReceive, onVideoCached, onRenderSuccess, posted to the main
     * thread.
     */
    public void loadAD() {
        shown = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onADReceive();
                listener.onVideoCached();
                listener.onRenderSuccess();
            }
        });
    }

    public boolean isValid() {
        return loaded && !shown;
    }

    /**
     * Plays the ad at once, posted to the main thread: onADOpened, onADExposure, the video's
     * start and end, onADClosed.
     */
    public void showAsPopupWindow() {
        shown = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onADOpened();
                listener.onADExposure();
                mediaListener.onVideoStart();
                mediaListener.onVideoComplete();
                listener.onADClosed();
            }
        });
    }

    /**
     * A shown ad has already closed itself, so there is nothing left to close.
     */
    public void close() {
    }

    /**
     * The ad holds nothing to release.
     */
    public void destroy() {
    }
}
