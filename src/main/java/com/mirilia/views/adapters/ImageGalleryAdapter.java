/*
 * Gallery adapter that shows local image files by path. Each getView call decodes the file at that
 * position and wraps it in a MyImageView sized to the bitmap. When the path is null, the file is
 * missing or decoding fails, it inflates the item_gallery placeholder layout instead. convertView
 * is never read, so every call decodes the file again and builds a new view.
 */
package com.mirilia.views.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.mirilia.R;
import com.mirilia.utils.AppUtils;
import com.mirilia.views.activities.MyImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageGalleryAdapter extends BaseAdapter {

    protected List<Bitmap> bitmaps = new ArrayList<Bitmap>();
    protected List<String> imagePaths = new ArrayList<String>();
    private Context context;

    public ImageGalleryAdapter(Context mcontext, List<String> urls, int index) {
        context = mcontext;
        // Keeps the caller's list itself, so getCount follows any later changes made to that list.
        imagePaths = urls;
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public Object getItem(int arg0) {
        // No item objects or stable ids are exposed, so callers must work by position.
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Bitmap finalSizeBitmap = null;
        if (imagePaths.get(position) != null
                && new File(imagePaths.get(position)).exists()) {
            // A decode bounded at 802 by 802 is tried first; if that returns null, one at 500 by
            // 500 is tried. For a null path or a missing file, neither decode runs.
            finalSizeBitmap = AppUtils.decodeBitmapFromFile(
                    new File(imagePaths.get(position)),
                    802, 802);
            if (finalSizeBitmap == null) {
                finalSizeBitmap = AppUtils.decodeBitmapFromFile(
                        new File(imagePaths.get(position)),
                        500, 500);
            }
        }
        View returnView = null;
        // Placeholder for a missing or undecodable image; its views are kept in a
        // GalleryItemHolder tag, and it fills the whole gallery cell.
        if (finalSizeBitmap == null) {
            GalleryItemHolder holder = new GalleryItemHolder();

            returnView = ((LayoutInflater) parent.getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_gallery,
                    null);

            holder.photoView = (ImageView) returnView
                    .findViewById(R.id.chat_image);
            holder.progressBar = (ProgressBar) returnView
                    .findViewById(R.id.gallery_loading);
            holder.thumbnailView = (ImageView) returnView
                    .findViewById(R.id.thumbnailView);
            holder.retryContainer = (FrameLayout) returnView
                    .findViewById(R.id.message_send_retry_frame);

            Gallery.LayoutParams lp = new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT,
                    Gallery.LayoutParams.FILL_PARENT);

            returnView.setLayoutParams(lp);
            returnView.setTag(holder);
        } else {
            // MyImageView is given the decoded bitmap's own width and height along with the
            // context.
            MyImageView mImageView = new MyImageView(context,
                    finalSizeBitmap.getWidth(), finalSizeBitmap.getHeight());
            returnView = mImageView;
            Gallery.LayoutParams layoutParams = new Gallery.LayoutParams(
                    Gallery.LayoutParams.FILL_PARENT,
                    Gallery.LayoutParams.FILL_PARENT);
            mImageView.setLayoutParams(layoutParams);
            mImageView.setImageBitmap(finalSizeBitmap);
        }

        return returnView;
    }

}
