package com.mirilia.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.testing.AppRunner;
import com.mirilia.views.activities.crop.CropPhotoActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The photo picker lists the device's albums and the crop screen cuts the picked photo square. */
@RunWith(RobolectricTestRunner.class)
public class PhotosTest {

    /** The device's picture index: the paths of the photos the test put on the device. */
    public static class Pictures extends ContentProvider {
        static final List<String> PATHS = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : PATHS) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void cropScreenCutsThePickedPhotoIntoASquare() throws Exception {
        Activity screen = openPicker(photo("Camera", "a.jpg", 400, 300), photo("Downloads", "b.jpg", 200, 500));
        assertEquals(screen.getString(R.string.all_photos),
                ((TextView) screen.findViewById(R.id.crop_tv_folder_name)).getText().toString());
        ListView albums = screen.findViewById(R.id.categoryListView);
        assertEquals(3, albums.getAdapter().getCount());

        screen.findViewById(R.id.crop_tv_confirm).performClick();
        AppRunner.follow(screen);

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Uri output = shadowOf(screen).getResultIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap cropped = BitmapFactory.decodeFile(new File(output.getPath()).getPath());
        assertNotNull(cropped);
        assertEquals(cropped.getWidth(), cropped.getHeight());
    }

    @Test
    public void albumPanelOpensPicksAnAlbumAndCloseCancels() throws Exception {
        Activity screen = openPicker(photo("Camera", "a.jpg", 400, 300), photo("Downloads", "b.jpg", 200, 500));
        View panel = screen.findViewById(R.id.crop_rl_folder_panel);
        screen.findViewById(R.id.crop_tv_folder_name).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.crop_tv_confirm).getVisibility());

        ListView albums = screen.findViewById(R.id.categoryListView);
        albums.performItemClick(null, 2, 2);
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals("Downloads", ((TextView) screen.findViewById(R.id.crop_tv_folder_name)).getText().toString());

        // with the panel closed, close leaves the screen without a picture
        screen.findViewById(R.id.crop_tv_close).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }

    private static Activity openPicker(String... paths) throws Exception {
        Screens.signedIn();
        Pictures.PATHS.clear();
        for (String path : paths) {
            Pictures.PATHS.add(path);
        }
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
        Activity screen = AppRunner.start(new Intent(RuntimeEnvironment.getApplication(), CropPhotoActivity.class));
        return AppRunner.follow(screen);
    }

    private static String photo(String folder, String name, int width, int height) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }
}
