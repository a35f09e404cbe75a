package com.mirilia.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.common.feedmodel.AlbumItem;

import java.util.List;

/**
 * Cells of MusicAlbumListActivity's grid (icon, name, description, song count). Tapping an album
 * opens its MusicMainPageActivity ("albumId" and "innerId" = the album number).
 */
public class MusicAlbumAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	private final Activity activity;
	private final List albums;

	public MusicAlbumAdapter(Activity activity, List albums) {
		this.activity = activity;
		this.albums = albums;
	}

	@Override
	public int getCount() {
		return albums.size();
	}

	@Override
	public Object getItem(int position) {
		return albums.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = activity.getLayoutInflater().inflate(R.layout.music_album_item, parent, false);
		}
		AlbumItem album = (AlbumItem) albums.get(position);
		((ImageView) view.findViewById(R.id.music_album_icon)).setImageResource(album.getIcon());
		((TextView) view.findViewById(R.id.music_album_name)).setText(album.getName());
		((TextView) view.findViewById(R.id.music_album_description)).setText(album.getDescription());
		((TextView) view.findViewById(R.id.music_album_count)).setText(
				activity.getString(R.string.music_album_count, album.getCount()));
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AlbumItem album = (AlbumItem) albums.get(position);
		Intent intent = new Intent(activity, MusicMainPageActivity.class);
		intent.putExtra("albumId", album.getId());
		intent.putExtra("innerId", album.getId());
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
}
