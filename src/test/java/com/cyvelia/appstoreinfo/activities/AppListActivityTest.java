/*
 * Checks the app list screen: it loads the sample apps installed on the simulated device, narrows
 * them with the search query, and starts AppDetailActivity with the tapped app's AppInfo. A second
 * test builds the layout on its own to show how CustomRecyclerView switches between its list and
 * its empty view as the adapter gains items.
 */
package com.cyvelia.appstoreinfo.activities;

import static com.cyvelia.appstoreinfo.activities.Screens.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.common.module.view.CustomRecyclerView;
import com.cyvelia.appstoreinfo.R;
import com.cyvelia.appstoreinfo.adapter.AppListAdapter;
import com.cyvelia.appstoreinfo.device.Device;
import com.cyvelia.appstoreinfo.model.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppListActivityTest {
    private final Application application = RuntimeEnvironment.getApplication();

    @Test
    public void listsFiltersAndOpensTheInstalledApps() throws Exception {
        Device.installSampleApps(application);
        AppListActivity list = Screens.loadedAppList();
        ArrayList<String> all = names(list.adapter.getItems());
        // containsAll rather than equality, so other packages on the simulated device may also be
        // listed.
        assertTrue(all.toString(), all.containsAll(Arrays.asList("Notes", "Snow Report", "Weather")));
        assertEquals(View.VISIBLE, list.svAppList.getVisibility());

        // "NO" keeps Notes and Snow Report but not Weather, so matching ignores case and finds the
        // text anywhere in the name ("Snow" holds "no").
        list.svAppList.setQuery("NO", false);
        assertEquals(Arrays.asList("Notes", "Snow Report"), names(list.adapter.getItems()));
        // A view holder exists only once the row is laid out, so the test waits before clicking
        // position 1, which is Snow Report in the filtered list.
        Screens.waitUntil(() -> list.rvAppList.findViewHolderForAdapterPosition(1) != null);
        list.rvAppList.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent details = org.robolectric.Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(AppDetailActivity.class.getName(), details.getComponent().getClassName());
        AppInfo appInfo = details.getParcelableExtra(BaseActivity.extraAppInfo);
        assertEquals("com.example.snowreport", appInfo.getPackageName());

        // A query of only a space gives back the full list in its first order.
        list.svAppList.setQuery(" ", false);
        assertEquals(all, names(list.adapter.getItems()));
    }

    @Test
    public void emptyViewStandsInForAnEmptyList() {
        // Built but not set up, so only its Context and listener role are used; the layout is
        // inflated separately to test the empty view without the screen's own loading.
        AppListActivity activity = Robolectric.buildActivity(AppListActivity.class).get();
        View layout = LayoutInflater.from(activity).inflate(R.layout.activity_app_list, null);
        CustomRecyclerView list = layout.findViewById(R.id.rvAppList);
        View emptyView = layout.findViewById(R.id.llEmptyViewMain);
        list.setEmptyView(emptyView);
        // The loading state shows the progress bar and hides the message.
        list.setEmptyData(true);
        assertEquals(View.VISIBLE, emptyView.findViewById(R.id.pbEmptyLoader).getVisibility());
        assertEquals(View.GONE, emptyView.findViewById(R.id.tvEmptyMessage).getVisibility());

        AppListAdapter adapter = new AppListAdapter(activity, activity);
        // Set before the adapter, so attaching an adapter with no items at once shows the empty
        // view with image and message and hides the list.
        list.setEmptyData("No app found", R.drawable.ic_extract, false);
        list.setAdapter(adapter);
        assertEquals(View.VISIBLE, emptyView.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.GONE, emptyView.findViewById(R.id.pbEmptyLoader).getVisibility());
        assertEquals(View.VISIBLE, emptyView.findViewById(R.id.ivEmptyImage).getVisibility());
        assertEquals("No app found", ((TextView) emptyView.findViewById(R.id.tvEmptyMessage)).getText().toString());

        // One added item hides the empty view and shows the list, so the view follows adapter data
        // changes, not only setAdapter.
        adapter.setItems(new ArrayList<>(Arrays.asList(new AppInfo())));
        assertEquals(View.GONE, emptyView.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
    }
}
