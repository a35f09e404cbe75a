/*
 * Supplies one grid page of emoticon icons from a list of drawable resource ids. Each cell shows
 * its drawable sized to the emoticon_icon_size dimension. On a tap, the cell reports its position,
 * a computed index and its resource id to the listener held by the base adapter.
 */
package com.mirilia.views.actions;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mirilia.R;
import com.mirilia.utils.LogHelper;

import java.util.ArrayList;

public class EmoticonsGridAdapter extends BaseEmoticonAdapter
{
	private Context context;
	/**
	 * Drawable resource ids for this page, in cell order.
	 */
	ArrayList<Integer> emoticonIds;
	int columnCount;
	int pageIndex;
	
	public EmoticonsGridAdapter(Context context,
			ArrayList<Integer> emoticonIds, int columnCount,
			EmoticonListener listener,int i)
	{
		this.context = context;
		this.emoticonIds = emoticonIds;
		this.columnCount = columnCount;
		this.listener = listener;
		this.pageIndex = i;
	}

	/**
	 * Gives the drawable square bounds of emoticon_icon_size on both axes, with the dimension cut
	 * to an int.
	 */
	private Drawable loadDrawable(int resId)
	{

		LogHelper.info("EmoticonsGridAdapter", "resId "+resId);
		Drawable d = context.getResources().getDrawable(resId);
		d.setBounds(
				0,
				0,
				(int) context.getResources().getDimension(
						R.dimen.emoticon_icon_size),
				(int) context.getResources().getDimension(
						R.dimen.emoticon_icon_size));

		return d;
	}

	public Integer getEmoticon(int position)
	{
		return emoticonIds.get(position);
	}

	@Override
	public int getCount()
	{
		return this.emoticonIds.size();
	}

	@Override
	public Object getItem(int position)
	{
		return getEmoticon(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertViews,
			ViewGroup parent)
	{
		LogHelper.info("EmoticonsGridAdapter", "position "+position);
		EmoticonViewHolder holder;
		if (convertViews == null)
		{
			holder = new EmoticonViewHolder(this);

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertViews = inflater.inflate(R.layout.emoticon_icon, null);
			holder.icon = (ImageView)convertViews.findViewById(R.id.icon);
			convertViews.setTag(holder);
		} else
		{
			holder = (EmoticonViewHolder) convertViews.getTag();
		}
		holder.icon.setImageDrawable(loadDrawable(emoticonIds.get(position)));
		// A fresh click listener is set on every bind, so a recycled cell reports its current
		// position.
		holder.icon.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (listener != null)
				{
					
					// The second value is columnCount*8+position+pageIndex; with columnCount 3,
					// position 2 and pageIndex 1 it is 27.
					listener.onSelected(position, columnCount*8+position+pageIndex,
							emoticonIds.get(position));
				}
			}
		});
		return convertViews;
	}
}
