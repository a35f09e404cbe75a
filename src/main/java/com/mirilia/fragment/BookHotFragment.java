/*
 * Shows a scrolling feed through a FeedAdapter, with a retry footer and an empty-state refresh
 * button. onAttach keeps the host activity, which onCreate uses to reach the application, its data
 * store and location start. onCreateView builds the list and adapter, and onActivityCreated finds
 * both buttons in the activity's own layout. refreshList and updateEmptyView both work on the
 * shared items list, so they need the views from both of those callbacks to exist first.
 */
package com.mirilia.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.mirilia.R;
import com.mirilia.Feed.adapter.FeedAdapter;
import com.mirilia.application.AppApplication;
import com.mirilia.common.utils.LogUtils;
import com.mirilia.common.utils.StorageUtils;
import com.mirilia.common.utils.data.AppDataStore;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BookHotFragment extends Fragment {
    int pageIndex;
    protected boolean initialized;

    ListView listView;
    Button footerButton;
    FeedAdapter adapter;
    BookHotLoadListener loadListener;
    BookHotLoader pageListener;
    Activity activity;
    private Button emptyButton;
    protected AppApplication app;
    protected AppDataStore dataStore = null;
    private boolean loading = false;

    protected List items = new ArrayList();
    protected Handler handler = new BookHotHandler(this);

    /**
     * Shows the refresh button while there are no items and hides it otherwise; emptyButton is
     * only assigned in onActivityCreated, so this must not run before then.
     */
    final void updateEmptyView() {
        if (StorageUtils.isEmpty(items)) {
            emptyButton.setVisibility(View.VISIBLE);
        } else {
            emptyButton.setVisibility(View.GONE);
        }
    }

    final void refreshList() {
        // Detaching and re-attaching the adapter makes the ListView drop its current rows and
        // rebuild them from the new data, not just redraw the old ones.
        listView.setAdapter(null);
        adapter.setData(items);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.log("MusicHotFragment", "onActivityCreated");

        // Both buttons are looked up in the activity's view tree, not in this fragment's view, so
        // the activity layout must contain them; the retry footer starts out invisible.
        footerButton = (Button) activity.findViewById(R.id.retry);
        footerButton.setVisibility(View.INVISIBLE);
        emptyButton = (Button) activity.findViewById(R.id.refresh);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.log("MusicHotFragment", "onCreate");

        // activity was stored by onAttach, which runs before onCreate, so it is set here.
        this.app = (AppApplication) activity.getApplicationContext();
        dataStore = AppApplication.getInstance(activity).getAddressBookDoc();
        AppApplication.getInstance(activity).startLocation();

        initialized = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogUtils.log("MusicHotFragment", "onCreateView");

        View view = inflater.inflate(R.layout.music_hot, null);
        listView = (ListView) view.findViewById(R.id.list);
        // The scroll listener keeps a reference to this fragment so it can act on its state.
        listView.setOnScrollListener(new BookHotScrollListener(this));
        adapter = new FeedAdapter(activity);
        AppApplication.getInstance(activity).startLocation();
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onLowMemory() {
        // The memory cache is only cleared once the image loader has been initialised.
        if (ImageLoader.getInstance() != null && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().clearMemoryCache();
        }
        super.onLowMemory();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true consumes every menu item without acting on it.
        return true;
    }

    @Override
    public void onStart() {
        LogUtils.log("MusicHotFragment", "onStart");
        super.onStart();
    }

}
