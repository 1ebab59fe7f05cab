/*
 * Binds the extracted-APK screen's title, list, empty view, delete button and native-ad container
 * to the activity by id. Taps on delete and back go to onViewClicked(View), which chooses the
 * action by view id. unbind() may run once only; it nulls the five fields and detaches both
 * listeners.
 */
package com.cyvelia.appstoreinfo.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.module.view.CustomRecyclerView;
import com.cyvelia.appstoreinfo.R;

public class ExtractedApkActivity_ViewBinding implements Unbinder {
    /**
     * Nulled on unbind; a null value here makes a second unbind() throw.
     */
    private ExtractedApkActivity target;
    private View ivDeleteView;
    private View ivBackView;

    public ExtractedApkActivity_ViewBinding(final ExtractedApkActivity target, View source) {
        this.target = target;

        View view;
        target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
        target.rvExtractedApp = Utils.findRequiredViewAsType(source, R.id.rvExtractedApp, "field 'rvExtractedApp'", CustomRecyclerView.class);
        // This layout is the view the scan task attaches as the list's empty view before loading.
        target.llEmptyViewMain = Utils.findRequiredViewAsType(source, R.id.llEmptyViewMain, "field 'llEmptyViewMain'", LinearLayout.class);
        // ivDelete is both a field and a click target, so it is found once and cast for the field,
        // and the same view gets the listener.
        view = Utils.findRequiredView(source, R.id.ivDelete, "field 'ivDelete' and method 'onViewClicked'");
        target.ivDelete = Utils.castView(view, R.id.ivDelete, "field 'ivDelete'", AppCompatImageView.class);
        ivDeleteView = view;
        // The debounced listener ignores rapid repeat taps, so one burst opens only one delete
        // confirmation.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.flNativeAd = Utils.findRequiredViewAsType(source, R.id.flNativeAd, "field 'flNativeAd'", FrameLayout.class);
        // ivBack has no field on the activity and is kept only so its listener can be removed.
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
        ExtractedApkActivity target = this.target;
        // A second unbind() is rejected here before any view is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvToolbarTitle = null;
        target.rvExtractedApp = null;
        target.llEmptyViewMain = null;
        target.ivDelete = null;
        target.flNativeAd = null;

        // The listeners capture the activity, so they are detached to stop the views from holding
        // on to it.
        ivDeleteView.setOnClickListener(null);
        ivDeleteView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
