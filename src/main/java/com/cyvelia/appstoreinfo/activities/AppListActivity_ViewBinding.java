/*
 * Connects an AppListActivity to its layout by looking up seven views by id and storing them in
 * the activity's fields. Clicks on the back icon go to the activity's no-argument onViewClicked.
 * unbind clears those fields and the click listener, and may run once per instance; a second call
 * throws.
 */
package com.cyvelia.appstoreinfo.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.module.view.CustomRecyclerView;
import com.cyvelia.appstoreinfo.R;

public class AppListActivity_ViewBinding implements Unbinder {
    private AppListActivity target;
    /**
     * Held only so unbind can detach the back icon's listener.
     */
    private View ivBackView;

    public AppListActivity_ViewBinding(final AppListActivity appListActivity, View view) {
        this.target = appListActivity;
        // Each lookup throws if the id is missing under view or the view is of another class, so
        // the layout must contain all seven ids.
        appListActivity.tvToolbarTitle = Utils.findRequiredViewAsType(view, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
        appListActivity.rvAppList = Utils.findRequiredViewAsType(view, R.id.rvAppList, "field 'rvAppList'", CustomRecyclerView.class);
        appListActivity.pbLoader = Utils.findRequiredViewAsType(view, R.id.pbLoader, "field 'pbLoader'", ProgressBar.class);
        View ivBack = Utils.findRequiredView(view, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
        appListActivity.ivBack = Utils.castView(ivBack, R.id.ivBack, "field 'ivBack'", AppCompatImageView.class);
        this.ivBackView = ivBack;
        // The debouncing listener drops clicks that arrive before the current one is dispatched,
        // so a double tap on back triggers onViewClicked once.
        ivBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                appListActivity.onViewClicked();
            }
        });
        appListActivity.svAppList = Utils.findRequiredViewAsType(view, R.id.svAppList, "field 'svAppList'", SearchView.class);
        appListActivity.llEmptyViewMain = Utils.findRequiredViewAsType(view, R.id.llEmptyViewMain, "field 'llEmptyViewMain'", LinearLayout.class);
        appListActivity.rlAds = Utils.findRequiredViewAsType(view, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        AppListActivity appListActivity = this.target;
        if (appListActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields, so a repeated call hits the exception above.
        this.target = null;
        appListActivity.tvToolbarTitle = null;
        appListActivity.rvAppList = null;
        appListActivity.pbLoader = null;
        appListActivity.ivBack = null;
        appListActivity.svAppList = null;
        appListActivity.llEmptyViewMain = null;
        appListActivity.rlAds = null;
        this.ivBackView.setOnClickListener(null);
        this.ivBackView = null;
    }
}
