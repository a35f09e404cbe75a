/*
 * Backs a photo grid in which position 0 is a camera tile and every later position shows the photo
 * file of the matching Node. Rows are recycled per view type through a GalleryPhotoHolder kept in
 * the view tag. Cells are sized to a third of the screen width, and photos are loaded from file
 * URIs through the shared ImageLoader.
 */
package com.mirilia.views.gallery;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mirilia.R;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.application.AppApplication;
import com.mirilia.model.tree.Node;
import com.mirilia.utils.ScreenUtils;
import com.mirilia.utils.log.AppLog;

import java.util.ArrayList;

public class GalleryPhotoAdapter extends BaseAdapter
{
    protected AddressBookDoc addressBookStore= null;

    private Activity activity;
    private ArrayList<Node> photos;
    /**
     * View types must stay within 0 to getViewTypeCount() minus 1, which here means 0 and 1.
     */
    private final int viewTypeHeader = 0;
    private final int viewTypePhoto  = 1;

    final String filePrefix = "file://";

    public GalleryPhotoAdapter(Activity activity, ArrayList<Node> photos)
    {
        this.activity = activity;
        this.photos = photos;
        addressBookStore = AppApplication.getInstance(activity.getApplicationContext()).getAddressBookDoc();
    }

    private String toFileUri(String path)
    {
        return filePrefix + path;
    }

    @Override
    public int getCount()
    {
        // Counts every node, including index 0, which holds the header's place and is never drawn
        // as a photo.
        return photos.size();
    }

    @Override
    public Object getItem(int position)
    {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public int getViewTypeCount()
    {
        return 2;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Only position 0 is the header, whatever node is stored there.
        return position == 0 ?  viewTypeHeader : viewTypePhoto ;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        int type = getItemViewType(position);

        GalleryPhotoHolder holder = null;
        // Both view types use the same image id but different layouts.
        if(convertView == null)
        {
            if(type == viewTypePhoto)
            {
                convertView = activity.getLayoutInflater().inflate(R.layout.gallery_photo_grid_item1, null);
                holder = new GalleryPhotoHolder(this);
                holder.thumbView = (ImageView)convertView.findViewById(R.id.gallery_photo_grid_item_pic);
                // Cells are square and a third of the screen wide; for example, 1080 px gives 360
                // px per side, and integer division drops any remainder.
                int w = ScreenUtils.getScreenWidth(activity ) / 3;

                holder.thumbView.getLayoutParams().width = w;
                holder.thumbView.getLayoutParams().height = w;
                convertView.setTag(holder);
            }
            else
            {
                convertView = activity.getLayoutInflater().inflate(R.layout.gallery_photo_grid_item, null);
                holder = new GalleryPhotoHolder(this);
                holder.thumbView = (ImageView)convertView.findViewById(R.id.gallery_photo_grid_item_pic);
                int w = ScreenUtils.getScreenWidth(activity ) / 3;

                holder.thumbView.getLayoutParams().width = w;
                holder.thumbView.getLayoutParams().height = w;
                convertView.setTag(holder);
            }
        }
        else
        {
            // The list passes back only views of the same type, so a recycled tag holds the holder
            // made for that type.
            if(type == viewTypePhoto)
            {
                holder = (GalleryPhotoHolder)convertView.getTag();
            }
            else
            {
                holder = (GalleryPhotoHolder)convertView.getTag();
            }
        }

        if(type == viewTypeHeader)
        {
            // The header shows the camera drawable stretched to fill the cell with FIT_XY.
            holder.thumbView.setImageResource(R.drawable.gallery_camera);
            holder.thumbView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        else
        {
            // The scale type is set on every bind because the header and photo branches set
            // different values.
            holder.thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            String path = "";
            Node photoInfo = photos.get(position);

            // A null node leaves the path empty.
            if (photoInfo != null)
            {
                AppLog.verbose("Gallery", "GalleryPicsAdapter photoInfo.getPhotoPath() = " + photoInfo.getValue());
                path = toFileUri(photoInfo.getValue());
                AppLog.verbose("Gallery", "GalleryPicsAdapter path = " + path);

                // cropped images are rewritten in place, so drop any cached copy
                if (path.endsWith("cropped.jpg" )
                    || path.endsWith("cropped_cache.jpg"))
                {
                    ImageLoader.getInstance().getDiskCache().remove(path);
                    ImageLoader.getInstance().getMemoryCache().remove(path);
                }
            }

            // Clears every in-memory bitmap before each photo load, in addition to the removal
            // above.
            ImageLoader.getInstance().clearMemoryCache();
            ImageLoader.getInstance().displayImage(path, holder.thumbView, addressBookStore.diskCacheOptions);
        }

        return convertView;
    }
}
