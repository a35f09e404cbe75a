package com.mirilia.message.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.mirilia.R;
import com.mirilia.utils.ExpressionUtil;
import com.mirilia.views.actions.EmoticonListener;
import com.mirilia.views.actions.EmoticonsGridAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of faces for the chat room's expression panel, PAGE_SIZE faces and a delete key each. A
 * face tap hands its tag number (ExpressionUtil.faces) to the listener.
 */
public class ExpressionPagerAdapter extends PagerAdapter {
	static final int PAGE_SIZE = 20;

	private Context context;
	private ExpressionPageListener listener;
	private List<View> pages = new ArrayList<View>();

	public ExpressionPagerAdapter(Context context, int level, ExpressionPageListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public void setFaceIds(List faceIds) {
		pages.clear();
		List ids = faceIds == null ? new ArrayList() : faceIds;
		for (int page = 0; page * PAGE_SIZE < ids.size(); page++) {
			ArrayList<Integer> cells = new ArrayList<Integer>();
			for (int i = page * PAGE_SIZE; i < Math.min(ids.size(), (page + 1) * PAGE_SIZE); i++) {
				cells.add((Integer) ids.get(i));
			}
			cells.add(R.drawable.delete_circle);
			GridView grid = (GridView) LayoutInflater.from(context).inflate(R.layout.emoticons_grid, null);
			grid.setNumColumns(7);
			grid.setAdapter(new EmoticonsGridAdapter(context, cells, page, new EmoticonListener() {
				@Override
				public void onSelected(int position, int resIndex, int resId) {
					if (resId == R.drawable.delete_circle) {
						listener.deleteInputChar();
					} else if (ExpressionUtil.faces != null && ExpressionUtil.faces.containsKey(resId)) {
						String tag = ExpressionUtil.faces.get(resId);
						listener.onFaceSelected(Integer.parseInt(tag.substring(2, tag.length() - 1)));
					}
				}

				@Override
				public void onEmoticonSelected(int groupIndex, int position, int resId) {
				}

				@Override
				public void onDeleteClicked() {
				}
			}, 0));
			pages.add(grid);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = pages.get(position);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
