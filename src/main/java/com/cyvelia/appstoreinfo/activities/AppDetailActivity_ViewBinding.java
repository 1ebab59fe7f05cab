/*
 * Connects an AppDetailActivity to the views of its inflated layout. The constructor looks up each
 * view by id and stores it in the activity's fields. It attaches click listeners to five views,
 * and every one of them calls the activity's onViewClicked with the clicked view. unbind reverses
 * this by clearing those fields and listeners, and may run only once per instance. The constructor
 * must run after the layout exists under root, because every lookup is required and fails if the
 * id is missing or the view is of another type.
 */
package com.cyvelia.appstoreinfo.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvelia.appstoreinfo.R;

public class AppDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null here is how unbind detects a second
     * call.
     */
    private AppDetailActivity target;
    /**
     * The five click targets are kept here only so unbind can detach their listeners. Of them,
     * only rlLoader is also stored on the activity.
     */
    private View ivBackView;
    private View llExtractView;
    private View rlLoaderView;
    private View llOpenView;
    private View llUpdateView;

    public AppDetailActivity_ViewBinding(AppDetailActivity appDetailActivity, View root) {
        this.target = appDetailActivity;
        // findRequiredViewAsType throws an IllegalStateException if the id is not under root or
        // the view is not of the given class, and the quoted text names the field in that message.
        // Every lookup below works the same way, so one missing id stops the whole binding.
        appDetailActivity.ivIcon = Utils.findRequiredViewAsType(root, R.id.ivIcon, "field 'ivIcon'", AppCompatImageView.class);
        appDetailActivity.tvAppName = Utils.findRequiredViewAsType(root, R.id.tvAppName, "field 'tvAppName'", AppCompatTextView.class);
        appDetailActivity.tvAppVersion = Utils.findRequiredViewAsType(root, R.id.tvAppVersion, "field 'tvAppVersion'", AppCompatTextView.class);
        appDetailActivity.tvOfferedBy = Utils.findRequiredViewAsType(root, R.id.tvOfferedBy, "field 'tvOfferedBy'", AppCompatTextView.class);
        appDetailActivity.tvCategory = Utils.findRequiredViewAsType(root, R.id.tvCategory, "field 'tvCategory'", AppCompatTextView.class);
        appDetailActivity.tvDeveloper = Utils.findRequiredViewAsType(root, R.id.tvDeveloper, "field 'tvDeveloper'", AppCompatTextView.class);
        appDetailActivity.pbOne = Utils.findRequiredViewAsType(root, R.id.pbOne, "field 'pbOne'", ProgressBar.class);
        appDetailActivity.tvOnePercent = Utils.findRequiredViewAsType(root, R.id.tvOnePercent, "field 'tvOnePercent'", AppCompatTextView.class);
        appDetailActivity.pbTwo = Utils.findRequiredViewAsType(root, R.id.pbTwo, "field 'pbTwo'", ProgressBar.class);
        appDetailActivity.tvTwoPercent = Utils.findRequiredViewAsType(root, R.id.tvTwoPercent, "field 'tvTwoPercent'", AppCompatTextView.class);
        appDetailActivity.pbThree = Utils.findRequiredViewAsType(root, R.id.pbThree, "field 'pbThree'", ProgressBar.class);
        appDetailActivity.tvThreePercent = Utils.findRequiredViewAsType(root, R.id.tvThreePercent, "field 'tvThreePercent'", AppCompatTextView.class);
        appDetailActivity.pbFour = Utils.findRequiredViewAsType(root, R.id.pbFour, "field 'pbFour'", ProgressBar.class);
        appDetailActivity.tvFourPercent = Utils.findRequiredViewAsType(root, R.id.tvFourPercent, "field 'tvFourPercent'", AppCompatTextView.class);
        appDetailActivity.pbFive = Utils.findRequiredViewAsType(root, R.id.pbFive, "field 'pbFive'", ProgressBar.class);
        appDetailActivity.tvFivePercent = Utils.findRequiredViewAsType(root, R.id.tvFivePercent, "field 'tvFivePercent'", AppCompatTextView.class);
        appDetailActivity.tvTotalRating = Utils.findRequiredViewAsType(root, R.id.tvTotalRating, "field 'tvTotalRating'", AppCompatTextView.class);
        appDetailActivity.pbTotal = Utils.findRequiredViewAsType(root, R.id.pbTotal, "field 'pbTotal'", ProgressBar.class);
        appDetailActivity.tvAppPackage = Utils.findRequiredViewAsType(root, R.id.tvAppPackage, "field 'tvAppPackage'", AppCompatTextView.class);
        appDetailActivity.tvTargetSdk = Utils.findRequiredViewAsType(root, R.id.tvTargetSdk, "field 'tvTargetSdk'", AppCompatTextView.class);
        appDetailActivity.tvDownloads = Utils.findRequiredViewAsType(root, R.id.tvDownloads, "field 'tvDownloads'", AppCompatTextView.class);
        appDetailActivity.tvDataDir = Utils.findRequiredViewAsType(root, R.id.tvDataDir, "field 'tvDataDir'", AppCompatTextView.class);
        appDetailActivity.tvInstalledDate = Utils.findRequiredViewAsType(root, R.id.tvInstalledDate, "field 'tvInstalledDate'", AppCompatTextView.class);
        appDetailActivity.tvUpdatedDate = Utils.findRequiredViewAsType(root, R.id.tvUpdatedDate, "field 'tvUpdatedDate'", AppCompatTextView.class);
        appDetailActivity.tvTotalMemory = Utils.findRequiredViewAsType(root, R.id.tvTotalMemory, "field 'tvTotalMemory'", AppCompatTextView.class);
        // rlLoader is both a field and a click target. It is found once as a plain View and then
        // cast for the field. Its description names both uses, so a failure message covers either
        // one.
        View rlLoader = Utils.findRequiredView(root, R.id.rlLoader, "field 'rlLoader' and method 'onViewClicked'");
        appDetailActivity.rlLoader = Utils.castView(rlLoader, R.id.rlLoader, "field 'rlLoader'", RelativeLayout.class);
        this.rlLoaderView = rlLoader;
        // DebouncingOnClickListener ignores further clicks that arrive before the current one has
        // finished dispatching, so a quick double tap calls onViewClicked once.
        rlLoader.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Passing v lets the one handler shared by all five click targets know which view
                // was tapped.
                appDetailActivity.onViewClicked(v);
            }
        });
        appDetailActivity.ivUpdate = Utils.findRequiredViewAsType(root, R.id.ivUpdate, "field 'ivUpdate'", AppCompatImageView.class);
        appDetailActivity.tvUpdateStatus = Utils.findRequiredViewAsType(root, R.id.tvUpdateStatus, "field 'tvUpdateStatus'", AppCompatTextView.class);
        appDetailActivity.flNativeAd = Utils.findRequiredViewAsType(root, R.id.flNativeAd, "field 'flNativeAd'", FrameLayout.class);
        // ivBack, llOpen, llExtract and llUpdate are only click targets, so they are not stored on
        // the activity, and their lookup messages mention only the method.
        View ivBack = Utils.findRequiredView(root, R.id.ivBack, "method 'onViewClicked'");
        this.ivBackView = ivBack;
        ivBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                appDetailActivity.onViewClicked(v);
            }
        });
        View llOpen = Utils.findRequiredView(root, R.id.llOpen, "method 'onViewClicked'");
        this.llOpenView = llOpen;
        llOpen.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                appDetailActivity.onViewClicked(v);
            }
        });
        View llExtract = Utils.findRequiredView(root, R.id.llExtract, "method 'onViewClicked'");
        this.llExtractView = llExtract;
        llExtract.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                appDetailActivity.onViewClicked(v);
            }
        });
        View llUpdate = Utils.findRequiredView(root, R.id.llUpdate, "method 'onViewClicked'");
        this.llUpdateView = llUpdate;
        llUpdate.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                appDetailActivity.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The activity is copied into a local before target is cleared, so the rest of the method
        // can keep working on it after the instance is marked unbound.
        AppDetailActivity appDetailActivity = this.target;
        if (appDetailActivity == null) {
            // A second call lands here because the first call set target to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Nulling these fields drops the activity's references to the layout's views. Any activity
        // code that touches them after unbind gets a NullPointerException.
        appDetailActivity.ivIcon = null;
        appDetailActivity.tvAppName = null;
        appDetailActivity.tvAppVersion = null;
        appDetailActivity.tvOfferedBy = null;
        appDetailActivity.tvCategory = null;
        appDetailActivity.tvDeveloper = null;
        appDetailActivity.pbOne = null;
        appDetailActivity.tvOnePercent = null;
        appDetailActivity.pbTwo = null;
        appDetailActivity.tvTwoPercent = null;
        appDetailActivity.pbThree = null;
        appDetailActivity.tvThreePercent = null;
        appDetailActivity.pbFour = null;
        appDetailActivity.tvFourPercent = null;
        appDetailActivity.pbFive = null;
        appDetailActivity.tvFivePercent = null;
        appDetailActivity.tvTotalRating = null;
        appDetailActivity.pbTotal = null;
        appDetailActivity.tvAppPackage = null;
        appDetailActivity.tvTargetSdk = null;
        appDetailActivity.tvDownloads = null;
        appDetailActivity.tvDataDir = null;
        appDetailActivity.tvInstalledDate = null;
        appDetailActivity.tvUpdatedDate = null;
        appDetailActivity.tvTotalMemory = null;
        appDetailActivity.rlLoader = null;
        appDetailActivity.ivUpdate = null;
        appDetailActivity.tvUpdateStatus = null;
        appDetailActivity.flNativeAd = null;
        // Each listener is removed so the view can no longer call back into the activity, and then
        // the stored view is dropped too.
        this.rlLoaderView.setOnClickListener(null);
        this.rlLoaderView = null;
        this.ivBackView.setOnClickListener(null);
        this.ivBackView = null;
        this.llOpenView.setOnClickListener(null);
        this.llOpenView = null;
        this.llExtractView.setOnClickListener(null);
        this.llExtractView = null;
        this.llUpdateView.setOnClickListener(null);
        this.llUpdateView = null;
    }
}
