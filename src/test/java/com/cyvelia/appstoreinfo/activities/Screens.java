/*
 * Shared helpers for the activity tests. waitUntil drives the main looper while the app's
 * background work runs on other threads, and the other helpers build on it: loadedAppList waits
 * for the app list's adapter, detailsIntent taps a row there and hands back the intent it starts,
 * and names turns app lists into name lists for comparisons.
 */
package com.cyvelia.appstoreinfo.activities;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.cyvelia.appstoreinfo.model.AppInfo;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * Test helpers: waits for the app's background tasks, and the app list as the program loads it.
 */
final class Screens {
    private Screens() {
    }

    /**
     * Runs the main looper until the condition holds, while AsyncTasks work on their own threads.
     */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Ten-second limit; each pass idles the looper before checking, so results that background
        // work posted there are counted.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // The short sleep gives background threads time between passes instead of spinning.
            Thread.sleep(10);
        }
    }

    /**
     * Clicks a view that ButterKnife bound, then runs the main looper: its click listeners take no
     * further click until a task they post there has run.
     */
    static void click(android.view.View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The app list once it has loaded the installed apps (which also fills installedApps).
     */
    static AppListActivity loadedAppList() throws InterruptedException {
        AppListActivity activity = Robolectric.buildActivity(AppListActivity.class).setup().get();
        waitUntil(() -> activity.adapter != null);
        return activity;
    }

    /**
     * Names keep the list's order, so they serve both for ordered assertions and for index
     * lookups.
     */
    static ArrayList<String> names(ArrayList<AppInfo> apps) {
        ArrayList<String> names = new ArrayList<>();
        apps.forEach(app -> names.add(app.getAppName()));
        return names;
    }

    /**
     * The intent that a tap on the app's row in the app list starts.
     */
    static Intent detailsIntent(String appName) throws InterruptedException {
        AppListActivity list = loadedAppList();
        // The row's position is the name's index in the adapter; the app must be listed and its
        // row laid out, or the view holder is null and this throws.
        list.rvAppList.findViewHolderForAdapterPosition(names(list.adapter.getItems()).indexOf(appName)).itemView.performClick();
        return shadowOf(list).getNextStartedActivity();
    }
}
