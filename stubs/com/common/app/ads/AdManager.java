// Stand-in for the ad SDK, which can't be had here: the splash, banner and interstitial calls the app makes; it shows no ad (the splash ends at once).
package com.common.app.ads;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdManager {

    private static AdManager adManager = null;

    private final SplashAd splashAd = new SplashAd();
    private final BannerLoader bannerLoader = new BannerLoader();
    private final InterstitialLoader interstitialLoader = new InterstitialLoader();

    private AdManager() {
    }

    public static AdManager getInstance() {
        if (adManager == null) {
            synchronized (AdManager.class) {
                if (adManager == null) {
                    adManager = new AdManager();
                }
            }
        }
        return adManager;
    }

    public SplashAd getSplashAd() {
        return splashAd;
    }

    public BannerLoader getBannerLoader() {
        return bannerLoader;
    }

    public InterstitialLoader getInterstitialLoader() {
        return interstitialLoader;
    }

    public String getBannerId() {
        return "YOUR_BANNER_ID";
    }

    public String getInterstitialId() {
        return "YOUR_INTERSTITIAL_ID";
    }

    /** A loaded ad; none is ever loaded here, so the loaders' currentAd stays null. */
    public static class Ad {
        public void destroy() {
        }
    }

    public interface SplashAdListener {
        void onAdFinished(long millisUntilFinished);

        void onAdShown();
    }

    public interface BannerCallback {
        void close();

        void show();
    }

    public interface InterstitialCallback {
        void onAdShow();

        void onCountdown(long millisUntilFinished);
    }

    public static class SplashAd {
        /** No ad to show: finishes at once. */
        public void show(Activity activity, ViewGroup container, TextView skipView, SplashAdListener listener) {
            listener.onAdFinished(0);
        }
    }

    public static class BannerLoader {
        public Ad currentAd;

        /** No ad to show: closes at once, so the banner's frame stays hidden. */
        public void load(Activity activity, ViewGroup container, String adId, int height, BannerCallback callback) {
            callback.close();
        }
    }

    public static class InterstitialLoader {
        public Ad currentAd;

        /** No ad to show: nothing is called back. */
        public void load(Context context, String adId, InterstitialCallback callback) {
        }
    }
}
