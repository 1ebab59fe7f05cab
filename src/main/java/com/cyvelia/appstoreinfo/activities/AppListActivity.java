/*
 * Shows a searchable list of apps. On create it starts ads and loads app entries on a background
 * task. Once the load is done it fills the list adapter, reveals the search box if the list is not
 * empty, and plays a fall-down animation. Typing in the search box filters the loaded entries by
 * name into the adapter, while the full copy stays in apps. Tapping an entry opens
 * AppDetailActivity for it. Back first collapses an open search, and otherwise shows an
 * interstitial before leaving.
 */
package com.cyvelia.appstoreinfo.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.module.view.CustomRecyclerView;
import com.cyvelia.appstoreinfo.R;
import com.cyvelia.appstoreinfo.adapter.AppListAdapter;
import com.cyvelia.appstoreinfo.listener.AdCallback;
import com.cyvelia.appstoreinfo.listener.ApkItemListener;
import com.cyvelia.appstoreinfo.model.AppInfo;
import com.cyvelia.appstoreinfo.utils.AdUtils;

import java.util.ArrayList;

public class AppListActivity extends BaseActivity implements ApkItemListener, AdCallback {
    AppListAdapter adapter;
    @BindView(R.id.ivBack)
    AppCompatImageView ivBack;
    @BindView(R.id.llEmptyViewMain)
    LinearLayout llEmptyViewMain;
    @BindView(R.id.pbLoader)
    ProgressBar pbLoader;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    @BindView(R.id.rvAppList)
    CustomRecyclerView rvAppList;
    @BindView(R.id.svAppList)
    SearchView svAppList;
    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;

    /**
     * Full result of the last load. Filtering reads it but never changes it, so clearing the query
     * brings back every entry.
     */
    ArrayList<AppInfo> apps = new ArrayList<>();


    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_app_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        AdUtils.loadAds(this);
        AdUtils.showBanner(rlAds, this);
        tvToolbarTitle.setText(getString(R.string.app_store));
        loadApps();
        setupSearchListeners();
    }


    /**
     * The anonymous LoadTask subclass holds a reference to the activity, which is why the lint
     * warning is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadApps() {

        new LoadTask() {

            protected void onPostExecute(ArrayList<AppInfo> appInfos) {
                showApps(appInfos);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                pbLoader.setVisibility(View.VISIBLE);
            }

            // The isFinishing guard keeps a load that ends after the user has left from touching
            // the views or rebuilding the adapter.
            protected void showApps(ArrayList<AppInfo> appInfos) {
                super.onPostExecute(appInfos);
                if (!AppListActivity.this.isFinishing()) {
                    AppListActivity.this.apps.clear();
                    AppListActivity.this.apps.addAll(appInfos);
                    AppListActivity.this.pbLoader.setVisibility(View.GONE);
                    setupAdapter();
                    AppListActivity.this.animateList(rvAppList);
                }
            }
        }.execute();
    }

    private void filterApps(String query) {
        ArrayList<AppInfo> filtered = new ArrayList<>();
        for (AppInfo appInfo : AppListActivity.this.apps) {
            // Case-insensitive substring match on the app name: the query "chr" keeps "Chrome"
            // because "chrome" contains "chr". An empty query keeps every app, since any string
            // contains the empty string.
            if (appInfo.getAppName().toLowerCase().contains(query.toLowerCase())) {
                filtered.add(appInfo);
            }
        }
        // The adapter gets a new list on each change, so the positions it reports refer to the
        // filtered list, not to apps.
        adapter.setItems(filtered);
    }

    final void setupAdapter() {
        rvAppList.setEmptyView(AppListActivity.this.llEmptyViewMain);
        rvAppList.setEmptyData(getString(R.string.no_app_found), false);
        adapter = new AppListAdapter(this, this);
        rvAppList.setAdapter(adapter);
        adapter.setItems(AppListActivity.this.apps);
        // The search box is shown only when there is something to search.
        if (!apps.isEmpty()) {
            svAppList.setVisibility(View.VISIBLE);
        }
    }


    private void onSearchClicked(View view) {
        // The back icon and title hide while search is expanded.
        setSearchLayout(true, View.GONE);
    }


    private void setupSearchListeners() {
        svAppList.setOnSearchClickListener(v -> onSearchClicked(v));

        svAppList.setOnCloseListener(() -> onSearchClosed());

        svAppList.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String newText) {
                filterApps(newText.trim());
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                AppListActivity.this.filterApps(query.trim());
                return false;
            }
        });
    }

    private boolean onSearchClosed() {
        setSearchLayout(false, View.VISIBLE);
        return false;
    }

    // Expanded search takes the full toolbar width; collapsed it sits at the end
    private void setSearchLayout(boolean match, int value) {
        // New LayoutParams replace the search view's previous ones entirely, so in the collapsed
        // state only the ALIGN_PARENT_END rule below applies. value goes to both the back icon and
        // the title: GONE when search opens, VISIBLE when it closes.
        RelativeLayout.LayoutParams layoutParams;
        if (match) {
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        }
        svAppList.setLayoutParams(layoutParams);
        ivBack.setVisibility(value);
        tvToolbarTitle.setVisibility(value);
    }


    @Override
    public void onCheckChanged(int position, boolean isSelect) {
        // position comes from the adapter, so the item is read from adapter.getItems() rather than
        // apps. While a filter is active the two lists differ, and apps.get(position) would pick
        // another app.
        openActivity(new Intent(this, AppDetailActivity.class).putExtra(extraAppInfo, adapter.getItems().get(position)));
        AdUtils.showInterstitial(this);
    }


    private void animateList(RecyclerView recyclerView) {
        try {
            // notifyDataSetChanged rebinds the rows so the scheduled layout animation plays on the
            // next layout pass. Any exception is swallowed, which leaves the list shown without
            // the animation.
            recyclerView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_fall_down));
            recyclerView.getAdapter().notifyDataSetChanged();
            recyclerView.scheduleLayoutAnimation();
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        // An expanded search takes the first back press and collapses. Only a press while search
        // is collapsed shows an interstitial and leaves.
        if (!svAppList.isIconified()) {
            svAppList.setIconified(true);
            return;
        }
        AdUtils.showInterstitial(this);
        super.onBackPressed();
    }

    @OnClick({R.id.ivBack})
    public void onViewClicked() {
        onBackPressed();
    }

    @Override
    public void onAdsLoaded() {
        // When ads finish loading, the load and banner calls made in initViews are run again.
        AdUtils.loadAds(this);
        AdUtils.showBanner(rlAds, this);
    }

    @Override
    public void onItemClick(int position) {
    }

    @Override
    public void onItemLongClick(int position) {
    }

    @Override
    protected AdCallback createPresenter() {
        // The activity serves as its own AdCallback, so it is what createPresenter hands back.
        return this;
    }
}
