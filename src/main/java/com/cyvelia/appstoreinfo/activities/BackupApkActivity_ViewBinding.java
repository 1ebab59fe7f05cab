/*
 * Binds the backup-APK screen's views to the activity's fields by id and routes taps on the
 * loader, the extracted-APK icon and the back arrow to the activity's onViewClicked(View). The
 * constructor must run after the activity's layout is in place, because each lookup fails when its
 * id is missing. unbind() reverses the work once. It nulls the activity's fields, removes the
 * three listeners and drops the views kept for that purpose.
 */
package com.cyvelia.appstoreinfo.activities;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.module.view.CustomRecyclerView;
import com.cyvelia.appstoreinfo.R;

public class BackupApkActivity_ViewBinding implements Unbinder {
    /**
     * Cleared at the start of unbind(), so a null value here marks the binding as already
     * released.
     */
    private BackupApkActivity target;
    /**
     * The clickable views are kept so unbind() can detach their listeners; the activity has no
     * field for ivBack, so ivBackView is the only reference to it.
     */
    private View rlLoaderView;
    private View ivExtractedApkView;
    private View ivBackView;

    public BackupApkActivity_ViewBinding(final BackupApkActivity target, View source) {
        this.target = target;

        View view;
        target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
        target.rvBackUpApk = Utils.findRequiredViewAsType(source, R.id.rvBackUpApk, "field 'rvBackUpApk'", CustomRecyclerView.class);
        // The description string is used in the error raised when the id is absent from the
        // layout, naming the field and method that expected it.
        view = Utils.findRequiredView(source, R.id.rlLoader, "field 'rlLoader' and method 'onViewClicked'");
        target.rlLoader = Utils.castView(view, R.id.rlLoader, "field 'rlLoader'", RelativeLayout.class);
        rlLoaderView = view;
        // DebouncingOnClickListener ignores rapid repeat taps, so one burst of taps reaches
        // onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.ivExtractedApk, "field 'ivExtractedApk' and method 'onViewClicked'");
        target.ivExtractedApk = Utils.castView(view, R.id.ivExtractedApk, "field 'ivExtractedApk'", AppCompatImageView.class);
        ivExtractedApkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // ivBack is bound to a method only, so it is found but never cast or stored on the
        // activity.
        view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        BackupApkActivity target = this.target;
        // A second unbind() fails here instead of touching views that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvToolbarTitle = null;
        target.rvBackUpApk = null;
        target.rlLoader = null;
        target.rlAds = null;
        target.ivExtractedApk = null;

        // The anonymous listeners capture the activity, so removing them stops the views from
        // keeping it reachable after unbind.
        rlLoaderView.setOnClickListener(null);
        rlLoaderView = null;
        ivExtractedApkView.setOnClickListener(null);
        ivExtractedApkView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
