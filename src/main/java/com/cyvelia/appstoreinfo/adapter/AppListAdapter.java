/*
 * Lists AppInfo rows (icon, name and package) in a RecyclerView and passes row events to an
 * ApkItemListener. The row's behaviour depends on the Context type. In an AppListActivity a tap
 * only reports onCheckChanged(position, false). Anywhere else the row shows install and share
 * buttons and supports multi-selection, driven by the static ExtractedApkActivity.inSelectionMode
 * flag: a long press marks a row, and in selection mode taps flip each AppInfo's selected flag.
 * setItems and getItems share one list with the caller.
 */
package com.cyvelia.appstoreinfo.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvelia.appstoreinfo.R;
import com.cyvelia.appstoreinfo.activities.AppListActivity;
import com.cyvelia.appstoreinfo.activities.ExtractedApkActivity;
import com.cyvelia.appstoreinfo.listener.ApkItemListener;
import com.cyvelia.appstoreinfo.model.AppInfo;

import java.util.ArrayList;

public class AppListAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Starts empty, so getItemCount returns 0 until setItems is called.
     */
    private ArrayList<AppInfo> items = new ArrayList<>();
    /**
     * Receives every row event: row taps and share taps go to onCheckChanged(i, false), install
     * taps go to onItemClick(i), and long presses go to onItemLongClick(i).
     */
    private ApkItemListener callback;

    public AppListAdapter(Context context, ApkItemListener callback) {
        this.context = context;
        this.callback = callback;
    }

    class AppViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView installButton, shareButton, icon;
        AppCompatTextView name, packageName;
        RelativeLayout background;
        View divider;

        AppViewHolder(View itemView) {
            super(itemView);
            initViews(itemView);
        }

        private void initViews(View itemView) {
            installButton = itemView.findViewById(R.id.ivInstallApk);
            divider = itemView.findViewById(R.id.view);
            background = itemView.findViewById(R.id.rlBg);
            shareButton = itemView.findViewById(R.id.ivShareApp);
            icon = itemView.findViewById(R.id.ivIcon);
            name = itemView.findViewById(R.id.tvAppName);
            packageName = itemView.findViewById(R.id.tvAppPackage);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The cast holds because onCreateViewHolder only ever returns AppViewHolder instances.
        bindAppViewHolder((AppViewHolder) holder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type is ignored, so every row uses the single item_app_list layout.
        return createAppViewHolder(viewGroup, i);
    }

    public AppViewHolder createAppViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.item_app_list, viewGroup, false);
        return new AppViewHolder(view);
    }

    /**
     * Each listener captures the position i from bind time, so a tap reports that index even if
     * the list changed without a rebind.
     */
    public void bindAppViewHolder(AppViewHolder appViewHolder, int i) {
        appViewHolder.icon.setImageDrawable(items.get(i).getIcon());
        appViewHolder.name.setText(items.get(i).getAppName());
        appViewHolder.packageName.setText(items.get(i).getPackageName());

        // Only an AppListActivity context gets the plain tap handler; any other context gets
        // install/share icons, selection styling and the full set of listeners.
        if (context instanceof AppListActivity) {
            appViewHolder.itemView.setOnClickListener(view -> onItemClick(i, view));

        } else {
            // Installed apps get the disabled install icon and the rest get the normal one, so
            // this is re-set on every bind.
            if (items.get(i).isInstalled()) {
                appViewHolder.installButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_disableinstall));
            } else {
                appViewHolder.installButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_install));
            }

            // getDimension returns pixels, so the size unit must be COMPLEX_UNIT_PX to avoid
            // scaling it twice.
            appViewHolder.name.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimension(R.dimen.extraMediumSize));

            // Holders are recycled, so both branches set visibility and background explicitly;
            // otherwise a reused row would keep the previous row's highlight or hidden buttons.
            if (ExtractedApkActivity.inSelectionMode) {
                appViewHolder.shareButton.setVisibility(View.INVISIBLE);
                appViewHolder.installButton.setVisibility(View.INVISIBLE);
                appViewHolder.divider.setVisibility(View.INVISIBLE);

                if (items.get(i).isSelected()) {
                    appViewHolder.background.setBackground(context.getResources().getDrawable(R.drawable.drawable_selected_bg));
                } else {
                    appViewHolder.background.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                }

            } else {
                appViewHolder.background.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                appViewHolder.shareButton.setVisibility(View.VISIBLE);
                appViewHolder.installButton.setVisibility(View.VISIBLE);
                appViewHolder.divider.setVisibility(View.VISIBLE);
            }

            appViewHolder.itemView.setOnClickListener(view -> toggleSelection(i, appViewHolder, view));
            appViewHolder.itemView.setOnLongClickListener(view -> onItemLongClick(appViewHolder, i, view));
            appViewHolder.shareButton.setOnClickListener(view -> onShareClick(i, view));
            appViewHolder.installButton.setOnClickListener(view -> onInstallClick(i, view));

        }
    }

    private void onItemClick(int i, View view) {
        callback.onCheckChanged(i, false);
    }

    /**
     * Does nothing outside selection mode. Example: tapping a selected row makes its background
     * transparent, hides share, install and divider, clears the flag and reports onCheckChanged(i,
     * false). Tapping an unselected row highlights it, sets the flag and reports onCheckChanged(i,
     * true).
     */
    private void toggleSelection(int i, AppViewHolder appViewHolder, View view) {
        if (ExtractedApkActivity.inSelectionMode) {
            if (items.get(i).isSelected()) {
                appViewHolder.background.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                appViewHolder.shareButton.setVisibility(View.INVISIBLE);
                appViewHolder.installButton.setVisibility(View.INVISIBLE);
                appViewHolder.divider.setVisibility(View.INVISIBLE);
                items.get(i).setSelected(false);
                callback.onCheckChanged(i, false);
            } else {
                appViewHolder.background.setBackground(context.getResources().getDrawable(R.drawable.drawable_selected_bg));
                items.get(i).setSelected(true);
                callback.onCheckChanged(i, true);
            }
        }
    }

    /**
     * Acts only outside selection mode: it marks the row selected and tells the listener, then
     * notifyDataSetChanged rebinds every row so each picks up the current inSelectionMode value.
     * Returning true consumes the press, so no click follows it.
     */
    private boolean onItemLongClick(AppViewHolder appViewHolder, int i, View view){
        if (!ExtractedApkActivity.inSelectionMode) {
            appViewHolder.background.setBackground(context.getResources().getDrawable(R.drawable.drawable_selected_bg));
            items.get(i).setSelected(true);
            callback.onItemLongClick(i);
            notifyDataSetChanged();
        }
        return true;
    }

    private void onShareClick(int i, View view) {
        callback.onCheckChanged(i, false);
    }

    private void onInstallClick(int i, View view) {
        callback.onItemClick(i);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Keeps the caller's list by reference, not a copy, and redraws every row.
     */
    public void setItems(ArrayList<AppInfo> apps) {
        this.items = apps;
        notifyDataSetChanged();
    }

    /**
     * Returns the same list the adapter binds from, so callers can read each item's selected flag.
     */
    public ArrayList<AppInfo> getItems() {
        return items;
    }
}
