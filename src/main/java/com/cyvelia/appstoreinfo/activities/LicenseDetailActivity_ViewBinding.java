/*
 * Binds the license screen's title, toolbar, WebView and back arrow to the activity by id. It
 * routes back-arrow taps to the no-argument onViewClicked. unbind() may run once only; it nulls
 * the four fields and detaches the listener.
 */
package com.cyvelia.appstoreinfo.activities;

import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvelia.appstoreinfo.R;

public class LicenseDetailActivity_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind() and used to detect a repeated call.
     */
    private LicenseDetailActivity target;
    private View ivBackView;

    public LicenseDetailActivity_ViewBinding(final LicenseDetailActivity target, View source) {
        this.target = target;

        View view;
        target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
        target.tbMain = Utils.findRequiredViewAsType(source, R.id.tbMain, "field 'tbMain'", Toolbar.class);
        target.wvAll = Utils.findRequiredViewAsType(source, R.id.wvAll, "field 'wvAll'", WebView.class);
        // ivBack is needed both as a field, which the activity makes visible, and as a click
        // target, so the one looked-up view serves both.
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", AppCompatImageView.class);
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The handler takes no arguments, so the tapped view is not passed along.
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        LicenseDetailActivity target = this.target;
        // A second unbind() throws here instead of acting on cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvToolbarTitle = null;
        target.tbMain = null;
        target.wvAll = null;
        target.ivBack = null;

        // Removing the listener releases the captured activity from the view.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
