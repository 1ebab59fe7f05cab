/*
 * Lists AppInfo rows for backup in a RecyclerView, showing icon, name, package, a formatted update
 * date and a "v"-prefixed version. A tap on a row's backup button reports onCheckChanged(position,
 * false) to the ApkItemListener. setItems replaces the list and triggers a full redraw.
 */
package com.cyvelia.appstoreinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvelia.appstoreinfo.R;
import com.cyvelia.appstoreinfo.listener.ApkItemListener;
import com.cyvelia.appstoreinfo.model.AppInfo;
import com.cyvelia.appstoreinfo.utils.DateFormatter;

import java.util.ArrayList;

public class BackUpAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Starts empty, so the list shows no rows until setItems is called.
     */
    private ArrayList<AppInfo> items = new ArrayList<>();
    private ApkItemListener callback;

    public BackUpAdapter(Context context, ApkItemListener callback) {
        this.context = context;
        this.callback = callback;
    }

    class BackUpViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView backUpButton, icon;
        AppCompatTextView name, packageName, updatedDate, version;

        BackUpViewHolder(View itemView) {
            super(itemView);
            initViews(itemView);
        }

        private void initViews(View itemView) {
            updatedDate = itemView.findViewById(R.id.tvUpdatedDate);
            version = itemView.findViewById(R.id.tvAppVersion);
            backUpButton = itemView.findViewById(R.id.ivBackUp);
            icon = itemView.findViewById(R.id.ivIcon);
            name = itemView.findViewById(R.id.tvAppName);
            packageName = itemView.findViewById(R.id.tvAppPackage);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The cast holds because onCreateViewHolder only creates BackUpViewHolder instances.
        bindBackUpViewHolder((BackUpViewHolder) holder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createBackUpViewHolder(viewGroup, i);
    }

    public BackUpViewHolder createBackUpViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the inflated row to the list itself.
        View view = LayoutInflater.from(context).inflate(
                R.layout.item_back_up_app, viewGroup, false);
        return new BackUpViewHolder(view);
    }

    public void bindBackUpViewHolder(BackUpViewHolder appViewHolder, int i) {
        appViewHolder.icon.setImageDrawable(items.get(i).getIcon());
        appViewHolder.name.setText(items.get(i).getAppName());
        appViewHolder.packageName.setText(items.get(i).getPackageName());
        // Any exception from reading or formatting the update date shows "-" for that row, so the
        // rest of the bind still runs.
        try {
            appViewHolder.updatedDate.setText(DateFormatter.formatDate(items.get(i).getUpdatedDate()));
        } catch (Exception ignored) {
            appViewHolder.updatedDate.setText("-");
        }
        // Prefixes the version name, e.g. "2.4.1" becomes "v2.4.1".
        appViewHolder.version.setText("v".concat(items.get(i).getVersionName()));

        // The lambda captures the bind-time position i, which is the index passed to the listener.
        appViewHolder.backUpButton.setOnClickListener(view -> onBackUpClick(i, view));
    }

    /**
     * A backup tap is reported through onCheckChanged with false; the listener decides what a
     * backup means.
     */
    private void onBackUpClick(int i, View view) {
        callback.onCheckChanged(i, false);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Stores the caller's list by reference and rebinds every row.
     */
    public void setItems(ArrayList<AppInfo> apps) {
        this.items = apps;
        notifyDataSetChanged();
    }
}
