/*
 * Swaps a RecyclerView with a caller-supplied empty view whenever its adapter has no items. An
 * observer is registered on each adapter that is set and calls updateEmptyView on changes, inserts
 * and removals. The setters call it too, so both views follow the data as well as the latest
 * message, image and loading flag. The empty view must contain pbEmptyLoader, tvEmptyMessage and
 * ivEmptyImage.
 */
package com.common.module.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.common.module.R;

/**
 * A RecyclerView that shows an empty view in its place while its adapter has no items: a progress
 * while loading, else the message and, when one is set, the image.
 */
public class CustomRecyclerView extends RecyclerView {
    private View emptyView;
    private String message;
    private int drawableRes;
    private boolean loading;

    /**
     * Moves and item updates are not observed, since they never change the item count.
     */
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // The old adapter is unregistered first, so it can no longer toggle the views once it has
        // been replaced.
        if (getAdapter() != null) {
            getAdapter().unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        // Also runs for a null adapter, which counts as empty.
        updateEmptyView();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }

    public void setEmptyData(String message, boolean loading) {
        setEmptyData(message, 0, loading);
    }

    /**
     * A drawableRes of 0 means no image; the shorter overload passes 0.
     */
    public void setEmptyData(String message, int drawableRes, boolean loading) {
        this.message = message;
        this.drawableRes = drawableRes;
        setEmptyData(loading);
    }

    public void setEmptyData(boolean loading) {
        this.loading = loading;
        updateEmptyView();
    }

    private void updateEmptyView() {
        // Until setEmptyView is called nothing is toggled, and the list keeps its own visibility.
        if (emptyView == null) {
            return;
        }
        boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
        emptyView.setVisibility(empty ? VISIBLE : GONE);
        // Exactly one of the two is visible: with zero items the empty view shows and the list is
        // hidden.
        setVisibility(empty ? GONE : VISIBLE);
        emptyView.findViewById(R.id.pbEmptyLoader).setVisibility(loading ? VISIBLE : GONE);
        TextView tvMessage = emptyView.findViewById(R.id.tvEmptyMessage);
        tvMessage.setText(message);
        tvMessage.setVisibility(loading ? GONE : VISIBLE);
        ImageView ivImage = emptyView.findViewById(R.id.ivEmptyImage);
        ivImage.setImageResource(drawableRes);
        // For example, loading true hides the message and image and shows only the progress;
        // loading false with drawableRes 0 shows the message alone.
        ivImage.setVisibility(loading || drawableRes == 0 ? GONE : VISIBLE);
    }
}
