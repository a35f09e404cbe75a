/*
 * Shows a paged movie list and maps load results onto handler message codes. loadPage marks the
 * page on the adapter, tells the optional listener that loading started and runs a MovieLoadTask.
 * That task returns through the static handleResult bridge, which turns a LoadResult into a code
 * and may replace the shared items list. The handler that receives results can be swapped with
 * setHandler. refreshList, updateEmptyView and hasItems all read the same items list.
 */
package com.mirilia.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mirilia.R;
import com.mirilia.Feed.adapter.MovieAdapter;
import com.mirilia.utils.HttpHelper;
import com.mirilia.common.addressbook.data.result.LoadResult;
import com.mirilia.application.AppApplication;
import com.mirilia.common.utils.LogUtils;
import com.mirilia.common.utils.StorageUtils;
import com.mirilia.common.utils.data.AppDataStore;

import java.util.ArrayList;
import java.util.List;

public class MovieFragment extends Fragment {

    ListView listView;
    Button footerButton;;
    MovieAdapter adapter;
    /**
     * Optional; every call on it is guarded by a null check.
     */
    MovieListener listener;

    boolean loading = false;
    Activity activity;
    protected boolean initialized;
    private Button emptyButton;

    protected AppApplication app;
    protected AppDataStore dataStore = null;
    protected List items = new ArrayList();
    /**
     * Default receiver of load results until setHandler replaces it.
     */
    protected Handler handler = new MovieHandler(this);

    /**
     * Static bridge that lets MovieLoadTask reach the private handleResult.
     */
    static int handleResult(MovieFragment fragment, LoadResult result) {
        return fragment.handleResult(result);
    }

    // Maps a load result to the handler message code
    private int handleResult(LoadResult result) {
        // Codes: 100 when the result is null, or empty with status 0; 105 when empty with status
        // 1; 103 when empty with any other status; 97 when items came back. For example, an empty
        // result with status 2 gives 103 and leaves items unchanged.
        int what = 100;
        if (result != null) {
            ArrayList items = result.getItems();
            if (StorageUtils.isEmpty(items)) {
                if (result.getStatus() != 0) {
                    if (1 == result.getStatus()) {
                        what = 105;
                    } else {
                        what = 103;
                    }
                }
            } else {
                // items = new items(should not be empty)
                this.items = items;
                what = 97;
            }
        }

        return what;
    }

    final void updateEmptyView() {
        if (StorageUtils.isEmpty(items)) {
            emptyButton.setVisibility(View.VISIBLE);
        } else {
            emptyButton.setVisibility(View.GONE);
        }
    }

    final void refreshList() {
        // Re-attaching the adapter makes the ListView rebuild every row from the new items.
        listView.setAdapter(null);
        adapter.setItems(items);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * The load task starts before the network check, so when offline the listener hears
     * onLoadStart, then onLoadFailed, while the task still runs.
     */
    public void loadPage(int page) {
        adapter.setPage(page);
        if (listener != null) {
            listener.onLoadStart();
        }
        new MovieLoadTask(this, page).execute();
        boolean isNetConn = HttpHelper.isNetworkConnected(activity);
        if (!isNetConn) {
            // 显示网络不可以用的提示信息
            int mBottom = (int) activity.getResources().getDimension(R.dimen.dimen_58);
            StorageUtils.showToast(activity,
                    activity.getString(R.string.notice_load_no_network),
                    Gravity.BOTTOM, 0, mBottom);
            if (listener != null) {
                listener.onLoadFailed();
            }
        }
    }

    /** Load results go to this handler instead of the fragment's own (message obj = the fragment). */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setListener(MovieListener listener) {
        this.listener = listener;
    }

    /**
     * Only forwards the flag to the adapter, which exists only after onCreateView.
     */
    public void setLoading(boolean loading) {
        adapter.setLoading(loading);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.log("MovieFragment", "onActivityCreated");

        // Both buttons come from the activity's layout, not from this fragment's view.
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
        LogUtils.log("MovieFragment", "onCreate");

        this.app = (AppApplication) activity.getApplicationContext();
        dataStore = AppApplication.getInstance(activity).getAddressBookDoc();
        AppApplication.getInstance(activity).startLocation();
        initialized = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogUtils.log("MovieFragment", "onCreateView");

        View view = inflater.inflate(R.layout.movie, null);
        listView = (ListView) view.findViewById(R.id.movie_list);
        adapter = new MovieAdapter(activity);
        AppApplication.getInstance(activity).startLocation();
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onLowMemory() {
        if (ImageLoader.getInstance() != null && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().clearMemoryCache();
        }
        super.onLowMemory();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return true;
    }

    @Override
    public void onStart() {
        LogUtils.log("MovieFragment", "onStart");
        super.onStart();
    }

    /**
     * True when the last successful load left at least one item.
     */
    public boolean hasItems() {
        return !(StorageUtils.isEmpty(items));
    }

}
