/*
 * Lets the user pick a device picture from an album, shows it in a crop frame at the top of the
 * photo grid, and returns the clipped image as a JPEG file. At start, loadFolders reads MediaStore
 * on a worker thread and hands the albums to folderHandler, which calls showFolder. showFolder
 * rebuilds the grid and auto-picks a photo, and loadAndCrop decodes that photo into the crop view.
 * The folders and photos lists are shared with their adapters and are changed only through the
 * main-thread handlers. Confirming clips the frame, compresses it into the temp folder and
 * finishes with its Uri.
 */
package com.mirilia.views.activities.crop;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mirilia.R;
import com.mirilia.application.AppApplication;
import com.mirilia.model.tree.Catalog;
import com.mirilia.model.tree.Node;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.ScreenUtils;
import com.mirilia.utils.TextUtil;
import com.mirilia.utils.ToastUtil;
import com.mirilia.utils.LogHelper;
import com.mirilia.views.gallery.AlbumListAdapter;
import com.mirilia.views.gallery.GalleryPhotoAdapter;
import com.mirilia.views.custom_views.gallery.lib.DisplayedImage;
import com.soundcloud.android.crop.ClipImageLayout;
import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.CropHelper;
import com.soundcloud.android.crop.MonitoredCropActivity;
import com.stay.pull.lib.GridViewWithHeaderAndFooter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * The caller gets RESULT_OK with the output Uri, RESULT_CANCELED from close or back, or
 * Crop.RESULT_ERROR carrying the exception that stopped the save.
 */
public class CropPhotoActivity extends MonitoredCropActivity implements AdapterView.OnItemClickListener {

    /**
     * Degrees read from the source picture's EXIF data in loadAndCrop; a positive value makes the
     * decoded bitmap be turned upright before display.
     */
    int rotation;


    /**
     * Built with the activity, so runnables posted here run on the main thread; loadAndCrop uses
     * it to decode there while its background job waits.
     */
    final   Handler             handler       = new Handler();

    /**
     * Lives inside the grid header view, not the activity layout, so it scrolls together with the
     * photo grid.
     */
    ClipImageLayout             cropView;

    ProgressDialog progressDialog;

    /**
     * Backing list of the folder adapter; loadFolders swaps in new contents on the handler thread,
     * and the first entry is always the all-photos album.
     */
    ArrayList<Catalog> folders    = new ArrayList<Catalog>();
    /**
     * Backing list of the photo adapter, rebuilt by showFolder; index 0 is always an empty
     * placeholder node, and real pictures start at 1.
     */
    ArrayList<Node> photos     = new ArrayList<Node>();

    AlbumListAdapter     folderAdapter;
    GalleryPhotoAdapter  photoAdapter;

    private View                headerView;

    LinearLayout         folderPanel;
    TextView             confirmButton;
    private TextView closeButton;
    private TextView              folderNameView;
    GridViewWithHeaderAndFooter photoGrid;
    private ListView folderListView;
    ImageView            arrowView;
    private TextView              ratioView;

    /**
     * Decode sample size from CropHelper for the current source; the out-of-memory retry
     * overwrites it with a coarser value.
     */
    int       sampleSize;

    /**
     * File Uri of the picture now loading or shown for cropping; set by onPhotoPicked and read by
     * the decode step in loadAndCrop.
     */
    Uri sourceUri;

    /**
     * Where the clipped JPEG is written: temp cropped.jpg once any photo has been picked, and null
     * before that, which makes saveToOutputUri finish without a result.
     */
    private Uri outputUri;

    /**
     * Set by the first confirm and never cleared here, so later confirm taps in this activity do
     * nothing.
     */
    private boolean     loadStarted;

    /**
     * ClickListener
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // The ratio button moves through the three ratios in turn; any mode other than those
            // three restarts at ratioOne.
            switch (v.getId()) {
                case R.id.crop_tv_ratio:
                    if (aspectMode == ratioOne) {
                        applyAspectRatio(ratioTwo);
                    } else if (aspectMode == ratioTwo) {
                        applyAspectRatio(ratioThree);
                    } else {
                        applyAspectRatio(ratioOne);
                    }
                    break;

                case R.id.crop_tv_folder_name:
                case R.id.crop_iv_folder_arrow:
                    // Opening the folder panel hides confirm so no crop can be confirmed while
                    // choosing an album; the arrow icon follows the panel state.
                    if (folderPanel.getVisibility() == View.GONE) {
                        folderPanel.setVisibility(View.VISIBLE);
                        confirmButton.setVisibility(View.GONE);
                        arrowView.setImageResource(R.drawable.album_list_close_arrow);
                    } else {
                        folderPanel.setVisibility(View.GONE);
                        confirmButton.setVisibility(View.VISIBLE);
                        arrowView.setImageResource(R.drawable.album_list_open_arrow);
                    }
                    break;
                case R.id.crop_tv_close:
                    // Close works in two steps: with the panel open it only closes the panel, and
                    // with it closed it deletes the temp files and cancels.
                    if (folderPanel.getVisibility() == View.GONE) {

                        deleteTempFiles();

                        setResult(RESULT_CANCELED);
                        finish();
                    } else {
                        folderPanel.setVisibility(View.GONE);
                        confirmButton.setVisibility(View.VISIBLE);
                        arrowView.setImageResource(R.drawable.album_list_open_arrow);

                    }
                    break;
                case R.id.crop_tv_confirm:
                    confirmCrop();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * aspectMode int,Note: the toggle button logic,  ratioOne -> ratioTwo -> ratioThree - > ratioOne
     */
    int aspectMode = 1;

    /**
     * Runs after the decode step sends its message; setSelection(0) scrolls the grid back to the
     * top so the header holding the crop view and its new bitmap is in sight.
     */
    Handler pictureHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (picture != null) {
                cropView.setImageBitmap(picture.getBitmap());
                photoGrid.setSelection(0);
            } else
                ToastUtil.showToast(CropPhotoActivity.this, "Picture is null");
            super.handleMessage(msg);
        }
    };

    /**
     * Display the selected photo
     */

    DisplayedImage picture;
    private final int noRatio    = 0;
    private final int ratioOne   = 1;
    private static final int ratioTwo   = 2;
    private static final int ratioThree = 3;

    /**
     * The progress of updating
     */
    Handler progressHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 1 shows the dialog, as sent by onCreate; what 0 dismisses it once the folders
            // are ready. Only the dismiss checks for null.
            switch (msg.what) {
                case 0:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    break;
                case 1:
                    progressDialog.show();
                    break;
                default:
                    break;
            }

        }
    };
    private final int msgLoadDone     = 1000;
    /**
     * Evaluates to 1002; only this code is acted on by folderHandler.
     */
    private final int msgFoldersReady = 1001 + 1;
    /**
     * msgFoldersReady is queued after the runnable that swaps in the new folder list, and this
     * handler runs both in order, so showFolder(0) sees the loaded list.
     */
    Handler folderHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case msgLoadDone:

                    break;
                case msgFoldersReady:
                    progressHandler.sendEmptyMessage(0);

                    photoAdapter.notifyDataSetChanged();
                    folderAdapter.notifyDataSetChanged();
                    showFolder(0);

                    break;
            }
        }
    };

    @Override
    public void onBackPressed () {
        // Reports a cancel before the default back handling finishes the activity.
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }


    /**
     * The views and adapters must exist before loadFolders, whose result notifies both adapters
     * and calls showFolder; the dialog shown here is dismissed by folderHandler.
     */
    public void onCreate(Bundle icicle) {

        super.onCreate(icicle);


        setContentView(R.layout.activity_crop);

        initViews();



        progressDialog = new ProgressDialog(this,ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setTitle(null);
        progressDialog.setMessage(getResources().getString(R.string.tips_update_pic));
        progressDialog.setCanceledOnTouchOutside(false);
        // Drops the image loader's cached bitmaps, freeing memory before a full picture is
        // decoded.
        ImageLoader.getInstance().clearMemoryCache();

        progressHandler.sendEmptyMessage(1);
        loadFolders();
    }

    @Override
    protected void onDestroy () {
        super.onDestroy();


        /**
         * Release
         */
        cropView.setImageBitmap(null);
        cropView.setBackgroundResource(0);

        if (picture != null) {
            picture.recycle();
        }

        System.gc();
    }

    @Override
    public boolean onSearchRequested() {
        // Returning false keeps the search key from starting a search on this screen.
        return false;
    }


    /**
     * Filling the photos from the selected Folder
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

        // One listener serves both lists: clicks on the folder list switch album, all other clicks
        // come from the photo grid.
        if (parent.getId() == R.id.categoryListView) {
            showFolder(position);
        } else {


            // Position 0 is the placeholder added by showFolder. Without storage permission, a toast says the
            // camera can't be opened.
            if (position == 0) {
                if (getApplicationContext().checkCallingOrSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                    //不能打开相机
                    int pic = (int) getResources().getDimension(R.dimen.px100);
                    AppUtils.showCustomToast(CropPhotoActivity.this, getString(R.string.opne_camera_toast), Gravity.TOP, 0, pic);
                } else {
                    // The camera writes cropped_cache.jpg into the temp folder; its name starts
                    // with "cropped", so deleteTempFiles removes it on close.
                    CropHelper.captureImage(this, new File(AppApplication.getInstance(getApplicationContext()).getTempDirectory().getAbsoluteFile(), "cropped_cache.jpg"));
                }

            } else {
                // Every other position maps straight to an index in photos.
                selectPhoto(v, position);
            }
        }
    }

    /**
     *
     * Pick the photo at the given grid position
     * @param v
     * @param position
     */
    private void selectPhoto(View v, int position) {
        // No bounds check: position must be below photos.size().
        onPhotoPicked(photos.get(position));

    }


    /**
     * Prepare for the Crop view
     *
     * @param
     */
    private void onPhotoPicked(final Node photoNode) {
        // The output target is set before the path check, so a node with an empty value still sets
        // outputUri but leaves sourceUri and the crop view as they were.
        this.outputUri = Uri.fromFile(new File(AppApplication.getInstance(getApplicationContext()).getTempDirectory().getAbsoluteFile(), "cropped.jpg"));

        if (photoNode != null && !TextUtil.isEmpty(photoNode.getValue())) {
            sourceUri = Uri.fromFile(new File(photoNode.getValue()));
            loadAndCrop();
        }

    }

    // 1) rotate bitmap for arbitrary angle 2) save into accepted file
    private void rotateAndSave(final int d, Bitmap bitmap) {
        if (d != 0) {
            try {
                Matrix rm = new Matrix();
                rm.postRotate(d);
                float width = bitmap.getWidth();
                float height = bitmap.getHeight();
                int destWidth = 1280;
                int destHeight = 720;
                float p_w = 0;
                float p_h = 0;
                p_w = destWidth / width;
                p_h = destHeight / height;
                if (p_w > p_h) {
                    rm.postScale(p_h, p_h);
                    LogHelper.verbose("Bitmap", "scaleHeight---" + p_h + "; width=" + width + "; height=" + height);
                } else {
                    rm.postScale(p_w, p_w);
                    LogHelper.verbose("Bitmap", "scaleWidth---" + p_w + "; width=" + width + "; height=" + height);
                }
                //创建新的图片
                Bitmap result_1 = Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) height, rm, true);
                LogHelper.verbose("Bitmap", "try --------------" + d + "\nbitmap w:" + result_1.getWidth() + "; heigh:" + result_1.getHeight());
                bitmap = result_1;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                Log.i("Bitmap", "OutOfMemoryError");
                float width = bitmap.getWidth();
                float height = bitmap.getHeight();
                Matrix rm = new Matrix();
                rm.postRotate(d);
                rm.postScale(0.5f, 0.5f);
                //创建新的图片 （require width and height are greater than 0.）
                try {
                    Bitmap result_2 = Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) height, rm, true);
                    LogHelper.verbose("Bitmap", "bitmap w:" + result_2.getWidth() + "; heigh:" + result_2.getHeight());
                    bitmap = result_2;
                } catch (OutOfMemoryError e2) {
                    e2.printStackTrace();
                    return;
                }
            }
        }

        File file = new File(AppApplication.getInstance(getApplicationContext()).getTempDirectory().getAbsoluteFile(), "cropped.jpg");
        writeBitmapToFile(bitmap, file);
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
        if (bitmap != null) bitmap.recycle();
        LogHelper.verbose("Bitmap", "save rotation" + CropHelper.getExifRotation(file));
        progressHandler.sendEmptyMessage(0);
        loadFolders();


    }

    /**
     * Compress the cropped image into the output uri
     *
     * @param
     */
    private void saveToOutputUri(final Bitmap bitmap) {
        // With no photo ever picked, outputUri is null: the bitmap is recycled after finish() is
        // called, and the result stays whatever was set earlier, by default RESULT_CANCELED.
        if (outputUri != null) {
            OutputStream outputStream = null;
            try {
                outputStream = getContentResolver().openOutputStream(outputUri);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                /**
                 * 如果压缩后文件超过900kb
                 */
                int quality = 100;
                // Integer division means a size is kept once its whole kilobytes reach 900 or
                // fewer, e.g. 921,000 bytes gives 899 and stops. For a 1,200 KB first pass, the
                // loop compresses at 100 again, then 98, 96 and so on, 2 points per pass.
                while ((out.toByteArray().length / 1024) > 900) {
                    out.reset();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                    quality -= 2;
                }

                // The bytes are copied only once the final size is known, so the output receives a
                // single JPEG.
                if (outputStream != null) {
                    out.writeTo(outputStream);
                }

            } catch (IOException e) {
                // On failure the error result is set and the activity finishes; the return skips
                // finishWithUri while finally still closes the stream.
                setErrorResult(e);
                Log.e("CropPhotoActivity", "Cannot open file: " + outputUri, e);
                finish();
                return;
            } finally {
                CropHelper.closeSilently(outputStream);
            }
            // Reached only after a successful write, with the stream already closed by finally.
            finishWithUri(outputUri);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    bitmap.recycle();
                }
            });
            finish();
        }
    }

    private void writeBitmapToFile(final Bitmap bitmap, File file) {
        if (!file.getParentFile().exists()){
            file.getParentFile().mkdirs();
        }
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);

            if (outputStream != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            }

        } catch (IOException e) {
            e.printStackTrace();
            Log.e("CropPhotoActivity", "Cannot open file: " + file, e);
        } finally {
            CropHelper.closeSilently(outputStream);
        }
    }

    /**
     * Helper
     *
     * @param uri
     */
    private void finishWithUri(Uri uri) {
        // The caller reads the cropped file's Uri from the MediaStore.EXTRA_OUTPUT extra.
        setResult(RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, uri));
        finish();
    }

    private void setErrorResult(Throwable e) {
        // The Throwable itself travels in the "error" extra; Throwable is Serializable.
        setResult(Crop.RESULT_ERROR, new Intent().putExtra("error", e));
    }


    /**
     * Other Helper Methods
     */
    private void initViews() {
        // The crop view and ratio button are looked up in the inflated header, which is added to
        // the grid before its adapter is set.
        closeButton = (TextView) findViewById(R.id.crop_tv_close);
        confirmButton = (TextView) findViewById(R.id.crop_tv_confirm);
        folderNameView = (TextView) findViewById(R.id.crop_tv_folder_name);
        arrowView = (ImageView) findViewById(R.id.crop_iv_folder_arrow);
        headerView = getLayoutInflater().inflate(R.layout.item_grid_header, null);
        cropView = (ClipImageLayout) headerView.findViewById(R.id.crop_cl_rotation);
        ratioView = (TextView) headerView.findViewById(R.id.crop_tv_ratio);
        // Hidden from the start, so the square crop set by the applyAspectRatio call below stays
        // in effect unless this view is shown.
        ratioView.setVisibility(View.GONE);
        photoGrid = (GridViewWithHeaderAndFooter) findViewById(R.id.main_lv_grid_view);
        photoGrid.addHeaderView(headerView);

        // Fresh lists replace the field initializers; the adapters hold these same instances, so
        // later clear and addAll calls show up after notifyDataSetChanged, and the fields must not
        // be reassigned.
        photos = new ArrayList<Node>();
        photoAdapter = new GalleryPhotoAdapter(this, photos);
        photoGrid.setAdapter(photoAdapter);

        folderListView = (ListView) findViewById(R.id.categoryListView);
        folderPanel = (LinearLayout) findViewById(R.id.crop_rl_folder_panel);
        folders = new ArrayList<Catalog>();

        folderAdapter = new AlbumListAdapter(this, folders);
        folderListView.setAdapter(folderAdapter);

        photoGrid.setOnItemClickListener(this);
        folderListView.setOnItemClickListener(this);
        ratioView.setOnClickListener(clickListener);
        arrowView.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);
        folderNameView.setOnClickListener(clickListener);

        // Called last because it needs ratioView, cropView and photoAdapter to exist.
        applyAspectRatio(ratioOne);
    }

    /**
     * Apply the aspectRatio refresh the cropView
     *
     * @param i
     */
    private void applyAspectRatio(int i) {
        // Height comes from the screen width. For width 1080: 1:1 gives 1080, "3:4" gives 1080*4/3
        // = 1440, "4:3" gives 810. Multiplying first keeps integer math exact there, and an
        // unknown mode leaves height equal to width.
        aspectMode = i;
        int width = ScreenUtils.getScreenWidth(CropPhotoActivity.this);
        int height = width;
        switch (aspectMode) {
            case ratioOne:
                ratioView.setText("1:1");
                height = width;
                break;
            case ratioTwo:
                ratioView.setText("3:4");
                height = width * 4 / 3;
                break;
            case ratioThree:
                ratioView.setText("4:3");
                height = width * 3 / 4;
                break;
            default:
                break;
        }

        cropView.getLayoutParams().width = width;
        cropView.getLayoutParams().height = height;
        cropView.setClipSize(width, height);

        // Refreshes the grid after the header's crop view changes size.
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * position must be a valid index in folders; after loading, index 0 always exists.
     */
    private void showFolder(int position) {
        folderPanel.setVisibility(View.GONE);
        confirmButton.setVisibility(View.VISIBLE);
        arrowView.setImageResource(R.drawable.album_list_open_arrow);
        // photos is cleared and refilled rather than replaced because the adapter holds this very
        // list.
        photos.clear();
        Catalog f = folders.get(position);
        if (f.getChildren() != null) {
            photos.addAll(f.getChildren());
        }

        // The empty node at index 0 is the camera tile handled in onItemClick.
        Node firstPost = new Node();
        photos.add(0, firstPost);

        // Moves the first picture whose path ends in "cropped.jpg" to index 1, e.g. [placeholder,
        // a, b, cropped.jpg] becomes [placeholder, cropped.jpg, a, b].
        for (int index = 1; index < photos.size(); index++) {
            Node item = photos.get(index);
            if (!TextUtil.isEmpty(item.getValue()) && item.getValue().endsWith("cropped.jpg")) {
                photos.remove(index);
                // After the removal, a size below 2 means only the placeholder is left, so add
                // appends at index 1; both branches put the item at index 1.
                if (photos.size() < 2) {
                    photos.add(item);
                } else {
                    photos.add(1, item);
                }
                // Only the first match moves, and the loop never meets the moved item again.
                break;
            }
        }
        photoAdapter.notifyDataSetChanged();
        folderNameView.setText(f.getLabel());
        folderAdapter.setSelectedAlbum(f);
        folderAdapter.notifyDataSetChanged();

        // Auto-picks index 1: the moved crop output if any, else the folder's newest picture. A
        // folder with no pictures leaves only the placeholder, and nothing is loaded.
        if (photos != null && photos.size() > 1) {
            onPhotoPicked(photos.get(1));
        }
        if (photos.size() == 0) {
        }

    }

    /**
     * Loading the picked Photo
     */
    private void loadAndCrop() {
        // No decode is started once the activity is finishing.
        if (!isFinishing()) {
            int instruction = R.string.tips_update_pic;
            // The job itself only waits: the decode is posted to handler, and this runnable blocks
            // on the latch until it is done, then calls postUpdate.
            CropHelper.startBackgroundJob(this, null, getResources().getString(instruction), new Runnable() {
                @Override
                public void run() {
                    final CountDownLatch countDownLatch = new CountDownLatch(1);

                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            // A null sourceUri skips decoding but still reaches countDown, so the
                            // job does not hang.
                            if (sourceUri != null) {
                                rotation = CropHelper.getExifRotation(CropHelper.getFromMediaUri(getContentResolver(), sourceUri));
                                InputStream in = null;
                                try {
                                    //获取屏幕信息
                                    DisplayMetrics dm = new DisplayMetrics();
                                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                                    // The target width is at least 900: a 720-px screen asks
                                    // getSampleSize for 900, and a 1440-px screen for 1440.
                                    if (dm.widthPixels < 900)
                                    sampleSize = CropHelper.getSampleSize(sourceUri, 900, getApplication());
                                    else
                                        sampleSize = CropHelper.getSampleSize(sourceUri, dm.widthPixels, getApplication());
                                    in = getContentResolver().openInputStream(sourceUri);
                                    BitmapFactory.Options option = new BitmapFactory.Options();
                                    option.inSampleSize = sampleSize;

                                    Bitmap bmp = BitmapFactory.decodeStream(in, null, option);
                                    // Falls back to default_img_pic when the stream can't be
                                    // decoded, so picture is set even for unreadable files.
                                    if (bmp == null) {
                                        bmp = BitmapFactory.decodeResource(getResources(), R.drawable.default_img_pic);
                                    }
                                    // Turns a rotated copy upright; DisplayedImage gets 0 because
                                    // the pixels are already upright.
                                    if(rotation > 0){
                                        Matrix m = new Matrix();
                                        m.postRotate(rotation); //旋转进行摆正
                                        Bitmap rotationImage = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
                                        picture = new DisplayedImage(rotationImage, 0);
                                    }else {
                                        picture = new DisplayedImage(bmp, 0);
                                    }
                                    // Handled by pictureHandler, which places the bitmap in the
                                    // crop view.
                                    pictureHandler.sendEmptyMessage(0);
                                } catch (IOException e) {
                                    // An IOException sets the error result but does not finish;
                                    // the crop view keeps its earlier picture.
                                    setErrorResult(e);
                                } catch (OutOfMemoryError e2) {
                                    // Retries once with a fixed target of 800, ignoring the screen
                                    // width, after freeing the image loader's memory cache; a
                                    // second failure sets the error result.
                                    e2.printStackTrace();
                                    ImageLoader.getInstance().clearMemoryCache();
                                    InputStream inputStream = null;
                                    try {
                                        //获取屏幕信息
                                        DisplayMetrics dm = new DisplayMetrics();
                                        getWindowManager().getDefaultDisplay().getMetrics(dm);
                                        sampleSize = CropHelper.getSampleSize(sourceUri, 800, getApplication());
                                        inputStream = getContentResolver().openInputStream(sourceUri);
                                        BitmapFactory.Options option = new BitmapFactory.Options();
                                        option.inSampleSize = sampleSize;

                                        Bitmap bmp = BitmapFactory.decodeStream(inputStream, null, option);
                                        if (bmp == null) {
                                            bmp = BitmapFactory.decodeResource(getResources(), R.drawable.default_img_pic);
                                        }
                                        if(rotation > 0){
                                            Matrix m = new Matrix();
                                            m.postRotate(rotation); //旋转进行摆正
                                            Bitmap rotationImage = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
                                            picture = new DisplayedImage(rotationImage, 0);
                                        }else {
                                            picture = new DisplayedImage(bmp, 0);
                                        }
                                        pictureHandler.sendEmptyMessage(0);
                                    } catch (IOException e) {
                                        setErrorResult(e);
                                    } catch (OutOfMemoryError e3) {
                                        setErrorResult(e3);
                                    } finally {
                                        CropHelper.closeSilently(inputStream);
                                    }
                                } finally {
                                    CropHelper.closeSilently(in);
                                }
                            }
                            // Reached after success, IOException or out-of-memory alike, which
                            // wakes the waiting job.
                            countDownLatch.countDown();
                        }
                    });

                    try {
                        // Blocks only the background job's thread, not the main thread doing the
                        // decode.
                        countDownLatch.await();
                    } catch (InterruptedException e) {
                        // An interrupted wait is rethrown unchecked, so postUpdate is not reached.
                        throw new RuntimeException(e);
                    }

                    // Runs only after the decode step has finished.
                    new CropPhotoHelper(CropPhotoActivity.this).postUpdate();
                }

            }, handler);
        }
    }

    final void confirmCrop() {
        // Only the first confirm with a crop view present clips and saves.
        if (cropView == null || loadStarted) {
            return;
        }
        loadStarted = true;

        finishCrop();
    }

    /**
     * Reads the device's pictures off the main thread, newest first: one album of all of them,
     * then one per folder. The albums replace the list on the main thread, and msgFoldersReady
     * shows the first.
     */
    private void loadFolders() {
        // The query and the file checks run on a plain thread, so the main thread is not blocked
        // by a large picture library.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<Catalog> result = new ArrayList<Catalog>();
                Catalog all = new Catalog();
                all.setLabel(getString(R.string.all_photos));
                all.setDepth(0);
                all.setChildren(new ArrayList<Node>());
                result.add(all);
                android.database.Cursor cursor = null;
                try {
                    // Only the file path column is read; DATE_MODIFIED DESC puts the newest
                    // picture first in every album.
                    cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media.DATA}, null, null,
                            MediaStore.Images.Media.DATE_MODIFIED + " DESC");
                    // LinkedHashMap keeps folders in the order they are first seen, that is,
                    // ordered by each folder's newest picture.
                    java.util.Map<String, Catalog> byFolder = new java.util.LinkedHashMap<String, Catalog>();
                    while (cursor != null && cursor.moveToNext()) {
                        String path = cursor.getString(0);
                        // Rows with empty paths or files no longer on disk are skipped.
                        if (TextUtil.isEmpty(path) || !new File(path).exists()) {
                            continue;
                        }
                        Node node = new Node();
                        node.setValue(path);
                        // The same Node object is shared by the all-photos album and its folder
                        // album.
                        all.getChildren().add(node);
                        File parentDir = new File(path).getParentFile();
                        // A path with no parent groups under the "" key with an empty label.
                        String key = parentDir != null ? parentDir.getAbsolutePath() : "";
                        Catalog folder = byFolder.get(key);
                        if (folder == null) {
                            folder = new Catalog();
                            folder.setLabel(parentDir != null ? parentDir.getName() : "");
                            folder.setDepth(1);
                            // The first node added, and so the newest picture, becomes the
                            // folder's root.
                            folder.setRoot(node);
                            folder.setChildren(new ArrayList<Node>());
                            byFolder.put(key, folder);
                        }
                        folder.getChildren().add(node);
                    }
                    result.addAll(byFolder.values());
                } catch (RuntimeException e) {
                    // A RuntimeException such as SecurityException is logged, and the list posted
                    // below still holds the all-photos album, possibly with partial results.
                    Log.e("CropPhotoActivity", "Cannot read pictures", e);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                // The all-photos root is set only when at least one picture was found.
                if (!all.getChildren().isEmpty()) {
                    all.setRoot(all.getChildren().get(0));
                }
                // The list is built locally and swapped in on folderHandler's thread, so the
                // adapters only ever see a complete result; the ready message follows the swap.
                folderHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        folders.clear();
                        folders.addAll(result);
                        folderHandler.sendEmptyMessage(msgFoldersReady);
                    }
                });
            }
        }).start();
    }

    /**
     * Removes the crop and camera files this screen left in the temp folder.
     */
    private void deleteTempFiles() {
        // listFiles returns null when the directory is missing or unreadable; then there is
        // nothing to delete.
        File[] files = AppApplication.getInstance(getApplicationContext()).getTempDirectory().listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // The "cropped" prefix covers both cropped.jpg and cropped_cache.jpg; delete results
            // are ignored.
            if (file.isFile() && file.getName().startsWith("cropped")) {
                file.delete();
            }
        }
    }

    /**
     * Loading and compress the picture
     */
    private void finishCrop() {
        // Hands whatever clip() returns straight to saveToOutputUri, which compresses it and
        // finishes the activity.
        saveToOutputUri(cropView.clip());
    }

    private void b_unused() {
    }

    /** The temp folder the crop and camera pictures go to. */
    public static File getTempDir() {
        // The same directory this activity writes cropped.jpg and cropped_cache.jpg into.
        return AppApplication.getInstance(null).getTempDirectory();
    }
}
