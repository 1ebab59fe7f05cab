/*
 * Binds the demo screen's logo, name, description and navigate views to the activity by id. It
 * attaches debounced click handlers to navigate and skip. unbind() may run once only; it clears
 * the four fields, detaches both listeners and drops the stored views.
 */
package com.cyvelia.appstoreinfo.activities;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvelia.appstoreinfo.R;

public class DemoActivity_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind() so that a later unbind() can detect that the release already happened.
     */
    private DemoActivity target;
    private View navigateView;
    private View skipView;

    public DemoActivity_ViewBinding(final DemoActivity target, View source) {
        this.target = target;

        View view;
        target.ivLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'", AppCompatImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", AppCompatTextView.class);
        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", AppCompatTextView.class);
        // The description names the field and both onViewClicked methods that depend on this id,
        // and it appears in the error raised when the layout lacks the view.
        view = Utils.findRequiredView(source, R.id.tvNavigate, "field 'tvNavigate', method 'onViewClicked', and method 'onViewClicked'");
        target.tvNavigate = Utils.castView(view, R.id.tvNavigate, "field 'tvNavigate'", AppCompatTextView.class);
        navigateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Both overloads are bound to tvNavigate. The no-argument one runs first, then
                // onViewClicked(View) does the actual work of opening the store link.
                target.onViewClicked();
                target.onViewClicked(p0);
            }
        });
        // tvSkip has no field on the activity, so only its listener is set and the view is kept in
        // skipView for unbinding.
        view = Utils.findRequiredView(source, R.id.tvSkip, "method 'onViewClicked'");
        skipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        DemoActivity target = this.target;
        // A second unbind() throws here rather than touching views that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivLogo = null;
        target.tvName = null;
        target.tvDescription = null;
        target.tvNavigate = null;

        // The anonymous listeners capture the activity, so detaching them lets the activity be
        // released after unbinding.
        navigateView.setOnClickListener(null);
        navigateView = null;
        skipView.setOnClickListener(null);
        skipView = null;
    }
}
