package com.mirilia.utils;

import android.app.Activity;
import android.app.Notification;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirilia.R;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.model.contacts.Contact;
import com.mirilia.model.feed.BookDetail;
import com.mirilia.model.feed.FeedComment2;
import com.mirilia.model.feed.FeedDetail;
import com.mirilia.model.feed.FeedItem;
import com.mirilia.model.feed.FeedLink;
import com.mirilia.model.feed.FeedMedia;
import com.mirilia.model.feed.FeedSummary;
import com.mirilia.model.feed.SongDetail;
import com.mirilia.model.feed.UploadFileInfo;
import com.mirilia.model.ota.Rate;
import com.mirilia.provider.AccountDBService;
import com.mirilia.service.common.config.StringUtils;
import com.mirilia.service.common.model.Order2;
import com.mirilia.views.activities.feed.RatingImages;
import com.mirilia.views.custom_views.ViewHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The app's shared helpers: the saved account, toasts and the progress dialog, network checks,
 * notification sound, formatting of times, distances and prices, file names, pictures, and the
 * feed text with its embedded "<mirilia>" tag.
 */
public class AppUtils {

    /** Separates a feed's text from the tag part (mentioned users) in a feed's source name. */
    public static final String MIRILIA_TAG = "<mirilia>";

    private static ProgressDialog progressDialog;

    // ---- account and settings ----

    /** The saved default account, or null when no one is signed in. */
    public static Order2 loadAccount(Context context) {
        return AccountDBService.getInstance(context).getDefaultAccount();
    }

    /** The currency chosen in SelectRateActivity ("rate" preferences, "rate_history" JSON), else USD. */
    public static Rate loadRateHistory(Context context) {
        SharedPreferences sp = context.getSharedPreferences("rate", Context.MODE_PRIVATE);
        String json = sp.getString("rate_history", null);
        if (json != null) {
            return new com.google.gson.Gson().fromJson(json, Rate.class);
        }
        Rate rate = new Rate();
        rate.setCode("USD");
        rate.setName("USD");
        rate.setRate("1");
        return rate;
    }

    /** The sound switch of the settings screen ("mirilia" preferences, "soundSwitch"), on by default. */
    public static boolean isSoundEnabled(Context context) {
        return "1".equals(context.getSharedPreferences("mirilia", Context.MODE_PRIVATE)
                .getString("soundSwitch", "1"));
    }

    public static void setNotificationSound(Notification notification, Context context) {
        if (isSoundEnabled(context)) {
            notification.defaults |= Notification.DEFAULT_SOUND;
        }
    }

    public static void setNotificationSoundCompat(NotificationCompat.Builder builder, Context context) {
        if (isSoundEnabled(context)) {
            builder.setDefaults(Notification.DEFAULT_SOUND);
        }
    }

    /**
     * Registers a receiver of the app's own broadcasts so that other apps can't reach it: not exported
     * from Android 13, below that guarded by the app's signature permission (as ContextCompat does).
     */
    public static void registerNotExported(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter,
                    context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    public static String getBundleString(Bundle bundle, String key, String defaultValue) {
        if (bundle == null) {
            return defaultValue;
        }
        String value = bundle.getString(key);
        return value == null ? defaultValue : value;
    }

    // ---- toasts and dialogs ----

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String text, int gravity, int xOffset, int yOffset) {
        showCustomToast(context, text, gravity, xOffset, yOffset);
    }

    public static void showCustomToast(Context context, String text, int gravity, int xOffset, int yOffset) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.setGravity(gravity, xOffset, yOffset);
        toast.show();
    }

    public static void showCenteredToastById(Context context, int resId, int duration) {
        Toast toast = Toast.makeText(context, resId, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showNetworkUnavailable(Context context) {
        showToast(context, context.getString(R.string.network_not_available));
    }

    /** True when no network is up, after a toast saying so; callers load only on false. */
    public static boolean checkNetworkOrToast(Context context) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            return false;
        }
        showNetworkUnavailable(context);
        return true;
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    /** Shows the one shared progress dialog (replacing one still showing). */
    public static void showProgressDialog(String title, String message, Activity activity) {
        dismissDialog();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        progressDialog = ProgressDialog.show(activity, title, message, true, true);
    }

    public static void showLoadingDialog(String title, String message, Activity activity) {
        showProgressDialog(title, message, activity);
    }

    public static boolean isDialogShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    public static void dismissDialog() {
        if (progressDialog != null) {
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                // the window was already gone with its activity
            }
            progressDialog = null;
        }
    }

    public static void dismissProgressDialog() {
        dismissDialog();
    }

    public static void toggleKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static String getErrorMessage(Context context, String errorCode) {
        return context.getString(R.string.utils_error_code, errorCode);
    }

    // ---- collections and text ----

    public static boolean isCollectionEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Collection<?> collection) {
        return isCollectionEmpty(collection);
    }

    /** "a,b,,c" gives [a, b, c]; null or "" gives an empty list. */
    public static ArrayList<String> splitCommaList(String text) {
        ArrayList<String> list = new ArrayList<String>();
        if (!StringUtils.isEmpty(text)) {
            for (String part : text.split(",")) {
                if (part.trim().length() > 0) {
                    list.add(part.trim());
                }
            }
        }
        return list;
    }

    public static String trimLeadingSpaces(String text) {
        if (text == null) {
            return null;
        }
        int i = 0;
        while (i < text.length() && Character.isWhitespace(text.charAt(i))) {
            i++;
        }
        return text.substring(i);
    }

    /** Hides the middle of a phone number or id: "13812345678" gives "138****5678". */
    public static String maskNumber(String text) {
        if (text == null || text.length() < 7) {
            return text;
        }
        int keep = text.length() >= 11 ? 3 : 2;
        StringBuilder sb = new StringBuilder(text.substring(0, keep));
        for (int i = keep; i < text.length() - 4; i++) {
            sb.append('*');
        }
        return sb.append(text.substring(text.length() - 4)).toString();
    }

    public static void setTextAndShow(Context context, String text, TextView view) {
        if (StringUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }

    /** Shows the option at the given index; an index outside the options leaves the view as is. */
    public static void setTextFromIndex(int index, TextView view, String[] options) {
        if (options != null && index >= 0 && index < options.length) {
            view.setText(options[index]);
        }
    }

    /**
     * Industry codes are list positions counted from 1 (0 means none); the list shows them from
     * position 0. mapIndexToCode turns a stored code into the list position, mapTypeCode back.
     */
    public static int mapIndexToCode(int code) {
        return code > 0 ? code - 1 : 0;
    }

    public static int mapTypeCode(int position) {
        return position + 1;
    }

    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A key for a file path: the md5 of the path. */
    public static String identity(String path) {
        return md5(path);
    }

    /** A new file name for the user's upload. */
    public static String identity(int uid) {
        return generateUniqueName(uid);
    }

    /** The location as sent with the feed requests. */
    public static String identity(FeedLink location) {
        return serializeItem(location);
    }

    /** {"Lat","Lng","City","Address"} of a stored location, "" when there is none. */
    public static String serializeItem(FeedLink location) {
        if (location == null) {
            return "";
        }
        JSONObject json = new JSONObject();
        try {
            json.put("Lat", location.getTitle() == null ? "" : location.getTitle());
            json.put("Lng", location.getUrl() == null ? "" : location.getUrl());
            json.put("City", location.getExtra() == null ? "" : location.getExtra());
            json.put("Address", location.getDescription() == null ? "" : location.getDescription());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    // ---- formatting ----

    public static String formatDouble(double value) {
        return new DecimalFormat("0.00").format(value);
    }

    /**
     * The distance to a contact: the server's text when it gave one, else the computed distance
     * (meters) in km or m.
     */
    public static String formatShowDistance(Context context, String serverDistance, double distanceParam, double distance) {
        if (!StringUtils.isEmpty(serverDistance)) {
            return serverDistance;
        }
        double meters = distance > 0 ? distance : distanceParam;
        if (meters >= 1000) {
            return context.getString(R.string.utils_distance_km, new DecimalFormat("0.0").format(meters / 1000));
        }
        return context.getString(R.string.utils_distance_m, (int) Math.max(0, meters));
    }

    /** The server's "shown time" when it gave one, else the time (seconds) as elapsed time. */
    public static String formatTimeAgo(Context context, String showTime, long lastTime) {
        if (!StringUtils.isEmpty(showTime)) {
            return showTime;
        }
        return formatElapsedTime(lastTime, context);
    }

    /**
     * A time in seconds or milliseconds as "just now", "n min ago", "n h ago", "yesterday",
     * "n days ago", then a date.
     */
    public static String formatElapsedTime(long time, Context context) {
        long millis = time < 100000000000L ? time * 1000L : time;
        long diff = System.currentTimeMillis() - millis;
        long minutes = diff / 60000L;
        if (minutes < 1) {
            return context.getString(R.string.utils_just_now);
        }
        if (minutes < 60) {
            return context.getString(R.string.utils_minutes_ago, (int) minutes);
        }
        long hours = minutes / 60;
        if (hours < 24) {
            return context.getString(R.string.utils_hours_ago, (int) hours);
        }
        long days = hours / 24;
        if (days == 1) {
            return context.getString(R.string.utils_yesterday);
        }
        if (days < 7) {
            return context.getString(R.string.utils_days_ago, (int) days);
        }
        return formatDateLabel(new Date(millis));
    }

    /** Chat time label: the time of day for today, else date and time (or the date only). */
    public static String formatDate(long millis, Context context, boolean withTime) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        boolean today = now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
        String pattern = today ? "HH:mm" : (withTime ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd");
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(then.getTime());
    }

    public static String formatDateLabel(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }

    // ---- names, files, pictures ----

    /** A name unique to the user and the moment: uid, time and a random part. */
    public static String generateUniqueName(int id) {
        return id + "_" + System.currentTimeMillis() + "_" + (int) (Math.random() * 10000);
    }

    /** A picture name carrying its size, e.g. "42_1400000000000_480x480". */
    public static String buildImageNameFromSize(int uid, int width, int height) {
        return uid + "_" + System.currentTimeMillis() + "_" + width + "x" + height;
    }

    public static String buildFeedFileName(int id) {
        return "feed_" + generateUniqueName(id) + ".jpg";
    }

    /** The folder "mirilia/&lt;name&gt;" on external storage (else in the app's files), created. */
    public static File getMiriliaDir(Context context, String name) {
        File root = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? new File(Environment.getExternalStorageDirectory(), "mirilia")
                : new File(context.getFilesDir(), "mirilia");
        File dir = new File(root, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Like getMiriliaDir, one folder per signed-in user: "mirilia/&lt;name&gt;&lt;uid&gt;". */
    public static File getAccountFileDir(Context context, String name) {
        Order2 account = loadAccount(context);
        return getMiriliaDir(context, name + (account == null ? "" : String.valueOf(account.getUid())));
    }

    /** Deletes a file or a folder with all it holds. */
    public static void deleteRecursive(String path) {
        if (path == null) {
            return;
        }
        File file = new File(path);
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursive(child.getPath());
                }
            }
        }
        file.delete();
    }

    /** Lets the gallery find a saved picture. */
    public static void scanMedia(Context context, String path) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.fromFile(new File(path))));
    }

    public static Bitmap bytesToBitmap(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** Decodes the picture scaled down (by powers of 2) to about the given size. */
    public static Bitmap decodeBitmapFromFile(File file, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /** The rotation (0, 90, 180, 270) the picture's EXIF data asks for. */
    public static int readExifRotation(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        if (bitmap == null || degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Saves the picture as a JPEG in the folder and describes it for upload (file name, path,
     * size); null when it cannot be written.
     */
    public static UploadFileInfo buildCameraUploadInfo(Bitmap bitmap, int uid, File dir, String name) {
        if (bitmap == null || dir == null) {
            return null;
        }
        String fileName = (name == null ? generateUniqueName(uid) : name) + ".jpg";
        File target = new File(dir, fileName);
        try {
            dir.mkdirs();
            OutputStream out = new FileOutputStream(target);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        UploadFileInfo info = new UploadFileInfo();
        info.setFileName(fileName);
        info.setTitle(fileName);
        info.setPath(target.getAbsolutePath());
        info.setSize((int) target.length());
        return info;
    }

    /** A captured picture file, turned upright and scaled, ready for upload. */
    public static UploadFileInfo createUploadFileInfo(File file, int uid, File dir, String name) {
        if (file == null || !file.exists()) {
            return null;
        }
        Bitmap bitmap = decodeBitmapFromFile(file, 800, 800);
        return buildCameraUploadInfo(rotateBitmap(bitmap, readExifRotation(file.getPath())), uid, dir, name);
    }

    /** A picture picked from the gallery, ready for upload. */
    public static UploadFileInfo createUploadFileInfoFromUri(Uri uri, Context context, int uid, File dir, String name) {
        if (uri == null) {
            return null;
        }
        String path = null;
        if ("file".equals(uri.getScheme())) {
            path = uri.getPath();
        } else {
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
                cursor.close();
            }
        }
        if (path != null) {
            return createUploadFileInfo(new File(path), uid, dir, name);
        }
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            try {
                while ((n = in.read(buffer)) > 0) {
                    bytes.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            return buildCameraUploadInfo(bytesToBitmap(bytes.toByteArray()), uid, dir, name);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    // ---- feed text, media and contacts ----

    /** Keeps a user's text from holding the tag separator. */
    public static String escapeMiriliaTags(String text) {
        return text == null ? null : text.replace(MIRILIA_TAG, "");
    }

    public static String escapeTags(String text) {
        return escapeMiriliaTags(text);
    }

    /** The text of a feed's source name, without its tag part. */
    public static String stripMiriliaTag(String source, AddressBookDoc addressBookDoc) {
        if (source == null) {
            return "";
        }
        int index = source.indexOf(MIRILIA_TAG);
        return index == -1 ? source : source.substring(0, index);
    }

    /**
     * The tag part for the users mentioned in the text: title and extra type are their uids
     * ("1,2"), summary and text the part appended to the feed text ("<mirilia>" and a JSON array
     * of {"uid","name"}); both empty when no one is mentioned.
     */
    public static FeedSummary buildShareText(String text, List<Contact> contacts) {
        FeedSummary summary = new FeedSummary();
        StringBuilder uids = new StringBuilder();
        JSONArray mentions = new JSONArray();
        if (text != null && contacts != null) {
            for (Contact contact : contacts) {
                String name = contact.getFinalName();
                if (!StringUtils.isEmpty(name) && text.contains(name)) {
                    if (uids.length() > 0) {
                        uids.append(',');
                    }
                    uids.append(contact.getUid());
                    JSONObject mention = new JSONObject();
                    try {
                        mention.put("uid", contact.getUid());
                        mention.put("name", name);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mentions.put(mention);
                }
            }
        }
        String tag = mentions.length() == 0 ? "" : MIRILIA_TAG + mentions.toString();
        summary.setTitle(uids.toString());
        summary.setSummary(tag);
        summary.setExtraType(uids.toString());
        summary.setText(tag);
        return summary;
    }

    public static FeedSummary stripMiriliaTag(String text, List<Contact> contacts) {
        return buildShareText(text, contacts);
    }

    public static SongDetail parseMusicString(String source) {
        SongDetail song = new SongDetail();
        JSONObject json = parseJson(source);
        song.setSongId(json.optString("sid"));
        song.setTitle(json.optString("sname"));
        song.setArtist(json.optString("author"));
        song.setCoverUrl(json.optString("sbpic"));
        song.setAlbum(json.optString("sspic"));
        song.setSongLink(json.optString("slink"));
        song.setDuration(json.optInt("time"));
        song.setBitrate(json.optInt("vnum"));
        song.setImageUrl(json.optString("orig"));
        song.setGenre(json.optString("innerid"));
        song.setLyrics(json.optString("msg"));
        return song;
    }

    public static BookDetail parseBookString(String source) {
        BookDetail book = new BookDetail();
        JSONObject json = parseJson(source);
        book.setIsbn(json.optString("bid"));
        book.setAuthor(json.optString("bname"));
        book.setDescription(json.optString("author"));
        book.setCoverUrl(json.optString("bspic"));
        book.setDetailUrl(json.optString("burl"));
        book.setSourceUrl(json.optString("press"));
        book.setPageCount(json.optInt("vnum"));
        book.setCollected(json.has("mystar"));
        book.setRating(json.has("mystar") ? json.optInt("mystar") : json.optInt("star"));
        book.setCategory(json.optString("des"));
        return book;
    }

    public static FeedDetail parseMovieString(String source) {
        FeedDetail movie = new FeedDetail();
        JSONObject json = parseJson(source);
        movie.setBusinessName(json.optString("id"));
        movie.setBusinessType(json.optString("name"));
        movie.setAddress(json.optString("director"));
        movie.setPhone(json.optString("actors"));
        movie.setOpenTime(json.optString("types"));
        movie.setWebsite(json.optString("pic"));
        movie.setPicUrl(json.optString("buyurl"));
        movie.setDescription(json.optString("runtime"));
        movie.setLogoUrl(json.optString("showdate"));
        movie.setReviewCount(json.optInt("sharenum"));
        movie.setCategoryName(json.optString("point"));
        movie.setRemark(json.optString("msg"));
        return movie;
    }

    /** A community topic: {"id","title","pic","pics":[...],"url","type"}. */
    public static FeedMedia parseCommunityString(String source) {
        FeedMedia media = new FeedMedia();
        JSONObject json = parseJson(source);
        media.setSortIndex(json.optInt("id"));
        media.setThumbnailUrl(json.optString("title"));
        media.setCaption(json.optString("pic"));
        media.setOriginalUrl(json.optString("url"));
        media.setMediaType(json.optInt("type"));
        ArrayList<String> pics = new ArrayList<String>();
        JSONArray array = json.optJSONArray("pics");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                pics.add(array.optString(i));
            }
        }
        media.setPicUrls(pics);
        media.setSpanCount(pics.size());
        return media;
    }

    private static JSONObject parseJson(String source) {
        if (!StringUtils.isEmpty(source)) {
            try {
                return new JSONObject(source);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return new JSONObject();
    }

    /** A commenter's name: the contact's name in the address book, else the masked user id. */
    public static String getDisplayName(FeedComment2 comment, AddressBookDoc addressBookDoc, Context context) {
        if (addressBookDoc != null && addressBookDoc.matchesUid(comment.getAuthorId())) {
            return ContactNameUtil.getDisplayName(addressBookDoc.getContact(), false);
        }
        Contact contact = addressBookDoc == null ? null : addressBookDoc.getContactByUid(comment.getAuthorId());
        if (contact != null) {
            return ContactNameUtil.getDisplayName(contact, true);
        }
        return maskNumber(comment.getUserId());
    }

    /** Male (gender 1) and female layouts get their own background. */
    public static void setLayoutBackgroundByState(int gender, LinearLayout layout, Context context) {
        layout.setBackgroundResource(gender == 1 ? R.drawable.gender_icon_male : R.drawable.gender_icon_female);
    }

    /** The contact's city, or the distance to the user's location, on the view. */
    public static void bindContactInfo(Context context, Contact contact, TextView view, FeedLink location) {
        if (contact == null) {
            view.setVisibility(View.GONE);
            return;
        }
        String text = contact.getCity();
        if (StringUtils.isEmpty(text) && location != null && contact.getLat() != 0 && contact.getLng() != 0) {
            try {
                double distance = GeoUtil.greatCircleDistance(Double.valueOf(location.getUrl()),
                        Double.valueOf(location.getTitle()), contact.getLng(), contact.getLat());
                text = formatShowDistance(context, contact.getServerDistance(), contact.getDistancePamra(), distance);
            } catch (NumberFormatException e) {
                text = "";
            }
        }
        setTextAndShow(context, text, view);
    }

    /**
     * The line under a feed: the place, else the author with the text of a topic or the feed.
     */
    public static void bindFeedSubtitle(Context context, TextView view, String location, String name, String text,
                                        FeedItem feed, FeedMedia media) {
        String subtitle;
        if (!StringUtils.isEmpty(location)) {
            subtitle = location;
        } else if (media != null && !StringUtils.isEmpty(media.getThumbnailUrl())) {
            subtitle = media.getThumbnailUrl();
        } else if (!StringUtils.isEmpty(text)) {
            subtitle = StringUtils.isEmpty(name) ? text : name + " " + text;
        } else {
            subtitle = name;
        }
        setTextAndShow(context, subtitle, view);
    }

    /** Shows a book's rating as five stars (a collected book shows the user's own stars). */
    public static void bindBookRating(RatingImages images, int rating, boolean collected, Context context) {
        ImageView[] stars = {images.img1, images.img2, images.img3, images.img4, images.img5};
        showStars(stars, rating);
        if (images.countView != null) {
            images.countView.setText(String.valueOf(rating));
        }
    }

    public static void updateButtonStates(ViewHolder holder, int rating, boolean showTitle, Context context) {
        ImageView[] stars = {holder.firstImage, holder.secondImage, holder.thirdImage, holder.fourthImage, holder.fifthImage};
        showStars(stars, rating);
        if (holder.titleText != null) {
            holder.titleText.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        }
    }

    private static void showStars(ImageView[] stars, int rating) {
        for (int i = 0; i < stars.length; i++) {
            if (stars[i] != null) {
                stars[i].setImageResource(i < rating ? R.drawable.star_on : R.drawable.star_off);
            }
        }
    }

    /** Fills each contact's school badge from its school name where it has none. */
    public static void fillSchoolBadges(HashMap<Integer, Contact> contacts, Context context) {
        if (contacts == null) {
            return;
        }
        for (Contact contact : contacts.values()) {
            if (contact != null && TextUtils.isEmpty(contact.getSchoolBadge()) && !TextUtils.isEmpty(contact.getSchoolName())) {
                contact.setSchoolBadge(contact.getSchoolName());
            }
        }
    }
}
