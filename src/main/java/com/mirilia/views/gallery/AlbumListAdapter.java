/*
 * Backs a list of photo albums, each a Catalog whose root node gives a cover path and whose
 * children are counted as photos. getView reuses rows through an AlbumViewHolder stored in the
 * view tag. It loads each cover from a file URI through the shared ImageLoader and shows a check
 * mark on the selected album.
 */
package com.mirilia.views.gallery;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mirilia.R;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.application.AppApplication;
import com.mirilia.model.tree.Catalog;
import com.mirilia.model.tree.Node;
import com.mirilia.utils.log.AppLog;

import java.util.List;

public class AlbumListAdapter extends BaseAdapter
{
    /**
     * Provides the diskCacheOptions passed to every cover load.
     */
    protected AddressBookDoc addressBookStore= null;
    final String filePrefix = "file://";

    private Activity activity;
    private List<Catalog> albums;
    private Catalog   selectedAlbum;

    public AlbumListAdapter(Activity activity, List<Catalog> albums)
    {
        this.activity = activity;
        this.albums = albums;
        addressBookStore = AppApplication.getInstance(activity.getApplicationContext()).getAddressBookDoc();
    }

    private String toFileUri(String path)
    {
        return filePrefix + path;
    }
    
    
    /**
     * getView matches the selection by reference, so pass an element of the same list. Nothing
     * here refreshes the rows, so the check mark moves only when the list is redrawn.
     */
    public void setSelectedAlbum(Catalog selectedAlbum)
    {
        this.selectedAlbum = selectedAlbum;
    }

    @Override
    public int getCount()
    {
        return albums.size();
    }

    @Override
    public Object getItem(int position)
    {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are positions, so they change when albums are added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        AlbumViewHolder holder = null;
        if(convertView == null)
        {
            // Inflated without a parent. The four view lookups are done once and cached in the tag
            // for recycled rows.
            convertView = activity.getLayoutInflater().inflate(R.layout.gallery_dirs_item, null);
            holder = new AlbumViewHolder(this);
            holder.coverView = (ImageView)convertView.findViewById(R.id.gallery_dirs_item_cover);
            holder.titleView = (TextView)convertView.findViewById(R.id.gallery_dirs_item_title);
            holder.countView = (TextView)convertView.findViewById(R.id.gallery_dirs_item_count);
            holder.checkView = (ImageView)convertView.findViewById(R.id.gallery_dirs_item_check);

            convertView.setTag(holder);
        }
        else
        {
            holder = (AlbumViewHolder)convertView.getTag();
        }

        Catalog album = albums.get(position);
        String coverPath = "";

        // With no root node, the cover path stays empty.
        Node cover = album.getRoot();
        if (cover != null)
        {
            AppLog.verbose("Gallery", "GalleryPicsAdapter photoInfo.getPhotoPath() = " + cover.getValue());
            coverPath = toFileUri(cover.getValue());
            AppLog.verbose("Gallery", "GalleryPicsAdapter path = " + coverPath );
        }

        // Clears every in-memory bitmap before each cover load.
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().displayImage(coverPath, holder.coverView, addressBookStore.diskCacheOptions);
        holder.titleView.setText(album.getLabel() );

        // A null child list counts as 0, so the label shows n_photos with 0; an album with 12
        // children shows it with 12.
        int count = album.getChildren() != null ? album.getChildren().size() : 0;
        holder.countView.setText(activity.getString(R.string.n_photos, count));

        holder.checkView.setImageResource(R.drawable.pub_icon_check_s);
        // with no album selected yet, the first one is shown as checked
        if((selectedAlbum == album) || (selectedAlbum == null && position == 0))
        {
            holder.checkView.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.checkView.setVisibility(View.GONE);
        }

        return convertView;
    }
}
