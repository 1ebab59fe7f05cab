package com.cyvelia.appstoreinfo.utils;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.cyvelia.appstoreinfo.listener.AdCallback;

/**
 * Stand-in for the ad service (stubs/, see the README): no ad is fetched or shown, so the
 * banner and native ad containers stay empty and no interstitial opens.
 */
public class AdUtils {
    public static void loadAds(Activity activity) {
    }

    public static void showBanner(RelativeLayout container, Activity activity) {
    }

    public static void loadNativeAd(FrameLayout container, boolean large, AdCallback callback) {
    }

    public static void showInterstitial(Activity activity) {
    }
}
