/*
 * Shows a topic panel whose subtitle comes from a string resource and whose container opens topics
 * through TopicClickListener. Each time the view is built, a fresh BackgroundTask is started with
 * this fragment's TopicHandler, so its work reports back through that handler. The other lifecycle
 * overrides only call through to the base class.
 */
package com.mirilia.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mirilia.R;
import com.mirilia.common.addressbook.data.TopicDataSource;
import com.mirilia.common.utils.support.BackgroundTask;

public class TopicFragment extends Fragment {
    private BackgroundTask worker;
    private Activity activity;
    TextView titleView;
    private TextView subtitleView;
    TopicDataSource dataSource;
    private RelativeLayout container;
    /**
     * Taken once, when the fragment object is constructed.
     */
    private ImageLoader cacheManager = ImageLoader.getInstance();

    protected Handler handler = new TopicHandler(this);

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    @Override
    public void onAttach(Activity activity1) {
        super.onAttach(activity1);
        // Kept for onCreateView, which reads string resources through it; onAttach runs first.
        activity = activity1;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup,
                             Bundle bundle) {
        View view = layoutinflater.inflate(R.layout.topic_layout, null);
        container = (RelativeLayout) view.findViewById(R.id.topics_container);
        titleView = (TextView) view.findViewById(R.id.topics_member_title);
        subtitleView = (TextView) view.findViewById(R.id.topics_member_subtitle);
        // Two ideographic (full-width) spaces indent the first line of the subtitle, in the manner
        // of a Chinese paragraph.
        subtitleView.setText("\u3000\u3000" + activity.getResources().getString(R.string.topics_member_subtitle));
        container.setOnClickListener(new TopicClickListener(this));
        // A new worker is made and started on every onCreateView, each given the handler created
        // at field initialisation.
        worker = new BackgroundTask(handler);
        worker.start();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        if (ImageLoader.getInstance() != null && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().clearMemoryCache();
        }
        super.onLowMemory();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
