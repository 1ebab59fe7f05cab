/*
 * Single callback for screens that redraw once ads have loaded.
 */
package com.cyvelia.appstoreinfo.listener;

/**
 * Told by the ad service when its ads are ready, so a screen can show them again.
 */
public interface AdCallback {
    void onAdsLoaded();
}
