package com.mirilia.views.actions;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.mirilia.R;
import com.mirilia.utils.ExpressionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Pages of the chat's expression panel: first FACE_PAGES pages of faces (a tap puts the face
 * into the input, the last cell of each page deletes), then pages of BIG_PAGE_SIZE big emoticons
 * (a tap sends one; its number is ExpressionUtil.mfStart plus its index).
 */
public class EmoticonPagerAdapter extends PagerAdapter {
    /** As many as the face page dots of the panel. */
    static final int FACE_PAGES = 6;
    static final int BIG_PAGE_SIZE = 8;

    private Context context;
    private int gender;
    private EmoticonListener listener;
    private List emojis = new ArrayList();
    private HashMap<Integer, String> faces = new HashMap<Integer, String>();
    private List<View> pages = new ArrayList<View>();

    public EmoticonPagerAdapter(Context context, int gender, EmoticonListener listener) {
        this.context = context;
        this.gender = gender;
        this.listener = listener;
    }

    public void setEmojis(List emojis) {
        this.emojis = emojis == null ? new ArrayList() : emojis;
    }

    public void setFaces(HashMap<Integer, String> faces) {
        this.faces = faces == null ? new HashMap<Integer, String>() : faces;
    }

    private GridView newGrid(int columns) {
        GridView grid = (GridView) LayoutInflater.from(context).inflate(R.layout.emoticons_grid, null);
        grid.setNumColumns(columns);
        return grid;
    }

    /**
     * Builds the pages again from the emojis and big emoticons now set.
     */
    public void refresh() {
        pages.clear();
        int perPage = (emojis.size() + FACE_PAGES - 1) / FACE_PAGES;
        for (int page = 0; page < FACE_PAGES; page++) {
            final int groupIndex = page;
            ArrayList<Integer> ids = new ArrayList<Integer>();
            for (int i = page * perPage; i < Math.min(emojis.size(), (page + 1) * perPage); i++) {
                ids.add((Integer) emojis.get(i));
            }
            ids.add(R.drawable.delete_circle);
            GridView grid = newGrid(ids.size());
            grid.setAdapter(new EmoticonsGridAdapter(context, ids, page, new EmoticonListener() {
                @Override
                public void onSelected(int position, int resIndex, int resId) {
                    if (listener == null) {
                        return;
                    }
                    if (resId == R.drawable.delete_circle) {
                        listener.onDeleteClicked();
                    } else if (faces.containsKey(resId)) {
                        listener.onEmoticonSelected(groupIndex, position, resId);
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
        List bigIds = ExpressionUtil.mfIds == null ? new ArrayList() : ExpressionUtil.mfIds;
        for (int page = 0; page * BIG_PAGE_SIZE < bigIds.size(); page++) {
            ArrayList<Integer> ids = new ArrayList<Integer>();
            for (int i = page * BIG_PAGE_SIZE; i < Math.min(bigIds.size(), (page + 1) * BIG_PAGE_SIZE); i++) {
                ids.add((Integer) bigIds.get(i));
            }
            GridView grid = newGrid(BIG_PAGE_SIZE / 2);
            grid.setAdapter(new EmoticonsGridAdapter(context, ids, page, listener, ExpressionUtil.mfStart));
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
