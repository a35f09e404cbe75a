/*
 * Binds a list of PlaybackState records to chat-style rows in a ListView and plays their voice
 * clips. getItemViewType maps each record's isPaused() and getBufferPercent() onto five row types.
 * getView then inflates or recycles a layout for that type through the init*Holder methods, resets
 * it, and fills it with text, picture, map, voice or face content chosen by getBufferPercent(),
 * plus delivery state from getBitrate() and getRepeatMode(). Voice rows share one MediaPlayer and
 * two Handlers: downloadHandler reacts to finished or failed clip downloads and starts playback,
 * and audioHandler swaps a row's icon between still and animated drawables. Asynchronous messages
 * find their row again through view tags built from getCoverUrl() hash codes, and stopVoice moves
 * pending downloads into interruptedHashCodes so a late download result does not start playback.
 */
package com.mirilia.views.actions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.utils.ImageSizeUtils;
import com.mirilia.R;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.application.AppApplication;
import com.mirilia.model.contacts.Contact;
import com.mirilia.model.media.PlaybackState;
import com.mirilia.provider.MessageDao;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.service.common.config.StringUtils;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.ContactNameUtil;
import com.mirilia.utils.ExpressionUtil;
import com.mirilia.utils.PermissionUtil;
import com.mirilia.utils.TextUtil;
import com.mirilia.utils.LogHelper;
import com.mirilia.views.activities.LocationActivity;
import com.mirilia.views.activities.feed.ADActivity;
import com.mirilia.views.activities.message.ShowMsgImageActivity;
import com.mirilia.views.adapters.PlayerTrackAdapter;
import com.mirilia.views.listeners.OptionsDialogListener;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for one conversation; it builds on PlayerTrackAdapter, takes its data from a
 * private copy of the caller's list and reads the current user's contact through the application's
 * AddressBookDoc.
 */
public class MessageDetailAdapter extends PlayerTrackAdapter {
    /**
     * Suffixes joined to a record's getDuration() in bindSendStatus to tag the failure icon, send
     * progress bar and status label of a row; a duration of 42 gives the tag "42fail". The fields
     * are not final, so assigning them changes the tags of rows bound afterwards.
     */
    public static String STATUS_FAIL = "fail";
    public static String SEND_PROGRESS_BAR_TAG = "send_pro_bar";
    public static String MSG_STATUS_TAG = "msg_status";
    /**
     * Passed to each OpenPhotoClickListener created for picture rows; it keeps its default of 0
     * until setSessionType is called.
     */
    private int sessionType;
    private LayoutInflater inflater;
    Activity activity;
    /**
     * Shared image loader singleton used for avatars, pictures and map images; it needs the loader
     * to be configured before the adapter is built.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    AddressBookDoc addressBookDoc = null;
    /**
     * The adapter's own list, filled in the constructor and in setMessages; the caller's list is
     * never kept, but the PlaybackState objects in it are shared and get their display text set
     * here.
     */
    List<PlaybackState> messages;
    ActionCallback onItemActionListener;
    /**
     * Set by setOnItemClickListener and handed to OptionsDialogListener when a failed send icon is
     * bound.
     */
    private ContactLongPressListener itemClickListener;
    /**
     * Set by setOnItemLongClickListener; it is only stored by the code shown here.
     */
    ContactClickListener itemLongClickListener;
    ListView listView;
    /**
     * Layout parameters built once in the constructor and given to picture and map views in many
     * rows, so every row using one of them shares the same instance and changing it in place
     * resizes all of them.
     */
    protected
    RelativeLayout.LayoutParams squareImageParams;
    protected
    RelativeLayout.LayoutParams landscapeImageParams;
    protected
    RelativeLayout.LayoutParams portraitImageParams;
    protected
    RelativeLayout.LayoutParams centeredTextParams;

    /**
     * Hash of getCoverUrl() for the clip treated as playing; updateVoiceStatus compares row hashes
     * with it and stopVoice sends it to audioHandler to reset that row's icon.
     */
    int playingHashCode;
    /**
     * Gender and orientation of the playing clip, sent with playingHashCode by stopVoice; -1
     * matches neither the 0 nor the 1 branch of setVoiceIcon, so the reset leaves the icon
     * untouched.
     */
    int playingGender = -1;
    int playingOrientation = -1;

    /**
     * Minimum width in pixels of a voice duration label; computeVoiceWidth adds up to 120 pixels
     * on top of it.
     */
    private int baseBubbleWidth;
    private SimpleDateFormat fullDateFormat;
    private SimpleDateFormat dayDateFormat;
    private SimpleDateFormat timeFormat;

    /**
     * Message store scoped to the current user's uid, obtained once in the constructor.
     */
    MessageDao contactProvider;
    /**
     * Single player shared by all voice rows; setMediaPlayer replaces it, and the handlers and
     * stopVoice use whatever instance the field holds when they run.
     */
    MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Hashes of clips whose download was pending when stopVoice ran; downloadHandler checks this
     * list before starting playback of a finished download.
     */
    ArrayList<Integer> interruptedHashCodes = new ArrayList<Integer>();
    /**
     * Hashes of clips still downloading; each download result removes its entry, and stopVoice
     * copies all remaining entries into interruptedHashCodes.
     */
    ArrayList<Integer> loadingHashCodes = new ArrayList<Integer>();
    /**
     * Cleared by both download results in downloadHandler.
     */
    boolean isDownloading;
    /**
     * When false, bindTimeLabel and bindTime show only the formatted time and drop the getLyrics()
     * suffix.
     */
    private boolean showTimeLabel = true;
    private AudioManager audioManager;
    /**
     * Sound pool created with one clip loaded; the load result is not kept.
     */
    SoundPool soundPool;

    /**
     * Copies the records, precomputes their display text, caches inflater, layout parameters and
     * widths from resources, and prepares audio; a null list throws when it is copied.
     */
    public MessageDetailAdapter(final Activity activity, List<PlaybackState> message, ListView lv) {
        super();
        // A fresh list is filled so that later changes to the caller's list do not reach the
        // adapter until setMessages is called.
        messages = new ArrayList<PlaybackState>();
        this.activity = activity;
        messages.clear();
        messages.addAll(message);

        // Builds each record's display text from getGenre() once, so sent text rows can use
        // getDisplayText() without parsing on every bind.
        if (null != messages && messages.size() > 0) {
            for (int i = 0; i < messages.size(); i++) {
                // The pattern handed to buildFaceText matches tags of the form "</N>", where N is
                // a number without a leading zero; received text rows use the same pattern again
                // in getView.
                messages.get(i).setDisplayText(
                        ExpressionUtil.getInstance().buildFaceText(activity, messages.get(i).getGenre(), "</([1-9]|([1-9][0-9])|(1[0-8][0-9])|(18[0-8]))>"));
            }
        }
        // Inflater used by getView to create rows with no parent, so the row layouts' own root
        // parameters are not applied on inflation.
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        listView = lv;

        // Must be set before the call to getContactUid below and before any row binds, since
        // avatars, image options and the user's own contact all come from it.
        addressBookDoc = AppApplication.getInstance(activity).getAddressBookDoc();

        // getDimension returns pixels as a float, and the cast truncates it; each picture shape is
        // centered horizontally in its bubble.
        int squareImageDimen = (int) activity.getResources().getDimension(R.dimen.bubble_image_dimen);
        squareImageParams = new RelativeLayout.LayoutParams(squareImageDimen, squareImageDimen);
        squareImageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        int landscapeImageWidth = (int) activity.getResources().getDimension(R.dimen.bubble_landscape_image_width);
        int landscapeImageHeight = (int) activity.getResources().getDimension(R.dimen.bubble_landscape_image_height);
        landscapeImageParams = new RelativeLayout.LayoutParams(landscapeImageWidth, landscapeImageHeight);
        landscapeImageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        int portraitImageWidth =  (int) activity.getResources().getDimension(R.dimen.bubble_portrait_image_width);
        int portraitImageHeight = (int) activity.getResources().getDimension(R.dimen.bubble_portrait_image_height);
        portraitImageParams = new RelativeLayout.LayoutParams(portraitImageWidth, portraitImageHeight);
        portraitImageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        // Wrap-content parameters centered vertically, prepared here for text views.
        centeredTextParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        centeredTextParams.addRule(RelativeLayout.CENTER_VERTICAL);

        // Base width of voice duration labels, in pixels.
        baseBubbleWidth = (int) activity.getResources().getDimension(R.dimen.bubble_text_width);

        fullDateFormat = new SimpleDateFormat(activity.getResources().getString(R.string.date_string_format));
        dayDateFormat = new SimpleDateFormat(activity.getResources().getString(R.string.day_date_string_format));
        timeFormat = new SimpleDateFormat(activity.getResources().getString(R.string.time_string_format));

        // The message store is opened for the signed-in contact's uid, so addressBookDoc must
        // already hold a contact.
        contactProvider = MessageDao.getInstance(addressBookDoc.getContactUid(), activity);
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // The saved audio mode is applied only when RECORD_AUDIO is granted; it falls back to
        // MODE_NORMAL when nothing is stored under "audio_mode".
        if (PermissionUtil.hasPermission(activity, "android.permission.RECORD_AUDIO")) {
            SharedPreferences sharePref = activity.getSharedPreferences("mirilia",
                    Context.MODE_PRIVATE);
            int audioMode = sharePref.getInt("audio_mode", AudioManager.MODE_NORMAL);
            audioManager.setMode(audioMode);
            LogHelper.info("MessageDetailAdapter", "audioMode " + audioMode);

        }

        // Up to 10 simultaneous streams on the system stream.
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        soundPool.load(activity, R.raw.vs_ss, 1);
    }

    /**
     * Extra bubble width for a voice clip, two pixels per whole unit of duration, capped at 60
     * units: 12.7 gives 24, 90 gives 120, and NaN fails both tests and gives 0.
     */
    private int computeVoiceWidth(double duration) {
        int duration_width = 0;
        if (duration <= 60) {
            // The cast applies to duration before the multiplication, so the fraction is dropped
            // first: 12.7 becomes 12, then 24.
            duration_width = (int) duration * 2;
        } else if (60 < duration) {
            duration_width = 60 * 2;
        }
        return duration_width;
    }

    /**
     * Builds a static map image request from a "lat,lng,..." string, centered on the first two
     * fields with one marker on the same point, at zoom 13 and 240x180 pixels.
     */
    public static String buildStaticMapUrl(String locInfo) {
        String[] split = locInfo.split(",");
        // Only the first two comma fields are used; a string with fewer than two fields throws
        // ArrayIndexOutOfBoundsException here, and a null string throws NullPointerException on
        // the split.
        String location = split[0] + "," + split[1];

        return new StringBuffer("http://ditu.google.cn/maps/api/staticmap?")
                .append("center=")
                .append(location)
                .append("&zoom=13")
                .append("&size=240x180")
                .append("&markers=size:mid|color:blue|label:A|")
                .append(location)
                .append("&key=YOUR_MAPS_API_KEY")
                .append("&language=en")
                .toString();
    }

    /**
     * Sets the still voice icon for gender 0 or 1, with orientation 0 choosing the first drawable
     * of each pair; any other gender leaves the icon as it was.
     */
    void setVoiceIcon(int gander, ImageView iconView, int orientaion) {
        switch (gander) {
            case 0:
                if (orientaion == 0)
                    iconView.setImageResource(R.drawable.playing_audio_male_r_ani);
                else
                    iconView.setImageResource(R.drawable.playing_audio_male_l_ani);
                break;
            case 1:
                if (orientaion == 0)
                    iconView.setImageResource(R.drawable.playing_audio_female_r_ani);
                else
                    iconView.setImageResource(R.drawable.playing_audio_female_l_ani);
                break;
            default:
                break;
        }
    }

    /**
     * Tags a voice icon with its clip hash and shows it as playing or still, depending on whether
     * the shared player is currently playing that clip.
     */
    private void updateVoiceStatus(final ImageView audioGenderIcon
            , final PlaybackState message, final int orientaion) {

        // Integer tag that downloadHandler and audioHandler later pass to findViewWithTag;
        // findViewWithTag compares with equals, so a boxed hash of the same value finds this view.
        int hashCode = message.getCoverUrl().hashCode();
        audioGenderIcon.setTag(hashCode);
        // A recycled row that scrolls back into view while its clip plays must restart the
        // animation and rebind the completion listener to the current record.
        if (playingHashCode == hashCode && mediaPlayer != null && mediaPlayer.isPlaying()) {
            LogHelper.info("MessageDetailAdapter", "setVoiceStatus mMediaPlayer.isPlaying()");
            // what 0 is audioHandler's start case, which sets the animated drawable and starts it.
            Message msg = audioHandler.obtainMessage();
            msg.what = 0;
            Bundle data = new Bundle();
            data.putInt("gender", message.getQuality());
            data.putInt("orientation", orientaion);
            data.putInt("fhashcode", hashCode);
            msg.setData(data);
            audioHandler.sendMessage(msg);

            // getQuality() serves as the gender value both in the Bundle above and for the
            // completion listener.
            int messageType = message.getQuality();
            VoicePlaybackCompletionListener mPlaybackCompletionListener = new VoicePlaybackCompletionListener(
                    MessageDetailAdapter.this, message, mediaPlayer, orientaion, hashCode, messageType);
            mediaPlayer.setOnCompletionListener(mPlaybackCompletionListener);
        } else {
            LogHelper.info("MessageDetailAdapter", "setVoiceStatus setAudioGenderStatus");
            setVoiceIcon(message.getQuality(), audioGenderIcon, orientaion);
        }
    }

    /**
     * Shows a time header above a row when it is the first row, or when its end time differs from
     * the previous row's by more than the threshold, and hides it otherwise.
     */
    private void bindTimeLabel(int position, TextView textView, LinearLayout timeLabel, PlaybackState message) {
        if (position > 0) {
            PlaybackState prev = messages.get(position - 1);
            PlaybackState current = messages.get(position);

            // Difference in the units of getEndTime(), which the formatting calls scale by 1000
            // before formatting.
            long interval = prev.getEndTime() - current.getEndTime();

            // Any gap over the day bound is also over 900, so the test comes down to a gap over
            // 900 units: a gap of 1000 shows the header and a gap of 600 hides it.
            if (Math.abs(interval) > 60 * 60 * 24 || Math.abs(interval) > 15 * 60) {
                String timeAgoStr = AppUtils.formatDate(message.getEndTime() * 1000L, activity, true);
                // The getLyrics() text is appended after two spaces only when it is non-empty and
                // showTimeLabel is on.
                if (null != message.getLyrics() && !message.getLyrics().equals("") && showTimeLabel) {

                    textView.setText(timeAgoStr + "  " + message.getLyrics());

                } else {
                    textView.setText(timeAgoStr);
                }

                timeLabel.setVisibility(View.VISIBLE);
            } else {
                timeLabel.setVisibility(View.GONE);
            }
        }
        // The first row has no predecessor to compare with, so its header is always shown.
        if (position == 0) {
            LogHelper.info("editTimeTextView", " editTimeTextView " + " mark 3 " + message.getGenre());
            String timeAgoStr = AppUtils.formatDate(message.getEndTime() * 1000L, activity, true);
            if (null != message.getLyrics() && !message.getLyrics().equals("") && showTimeLabel) {

                textView.setText(timeAgoStr + "  " + message.getLyrics());
            } else {
                textView.setText(timeAgoStr);
            }
            timeLabel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills a time-only row with the same formatting rules as bindTimeLabel, with no visibility
     * change.
     */
    private void bindTime(TextView textView, PlaybackState message) {
        String timeAgoStr = AppUtils.formatDate(message.getEndTime() * 1000L, activity, true);
        if (null != message.getLyrics() && !message.getLyrics().equals("") && showTimeLabel) {
            textView.setText(timeAgoStr + "  " + message.getLyrics());
        } else {
            textView.setText(timeAgoStr);
        }
    }

    /**
     * Opens the location screen for a record whose getGenre() holds "lat,lng" and whose
     * getArtist() holds the address text.
     */
    void openLocation(PlaybackState message, Activity activity) {
        LogHelper.info("MessageDetailAdapter", "locInfo " + message.getGenre());
        if (!(StringUtils.isEmpty(message.getGenre()))) {
            String[] split = message.getGenre().split(",");
            // Exactly two fields are required; an empty string returns before the split, and other
            // counts open nothing.
            if (null != split && 2 == split.length) {
                Intent i = new Intent(activity, LocationActivity.class);
                // Non-numeric fields throw NumberFormatException here, before the activity starts.
                double longitude = Double.parseDouble(split[1]);
                i.putExtra("latitude", Double.parseDouble(split[0]));
                i.putExtra("longitude", longitude);
                i.putExtra("address", message.getArtist());
                activity.startActivity(i);// 跳转
                activity.overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);// 切换动画
            }
        }
    }

    /**
     * Shows a row's delivery state from getBitrate() and getRepeatMode(), tagging the three views
     * with the record's duration and the suffix constants first.
     */
    private void bindSendStatus(PlaybackState message, final ImageView statusIcon,
                                final TextView statusLabel, final ProgressBar progressBar, int position) {
        // Tags are plain string concatenation, e.g. duration 42 gives "42fail", "42send_pro_bar"
        // and "42msg_status".
        statusIcon.setTag(message.getDuration() + STATUS_FAIL);
        progressBar.setTag(message.getDuration() + SEND_PROGRESS_BAR_TAG);
        statusLabel.setTag(message.getDuration() + MSG_STATUS_TAG);

        // -1 marks a failed send: the failure icon opens an options dialog built with
        // itemClickListener, and the label and spinner are hidden.
        if (-1 == message.getBitrate()) {
            statusIcon.setImageResource(R.drawable.chatting_setmode_msg_send_fail_btn_normal);
            OptionsDialogListener optionsDialogListener = new OptionsDialogListener(activity, message, itemClickListener);
            statusIcon.setOnClickListener(optionsDialogListener);
            statusLabel.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        } else if (message.getBitrate() == 0) {
            statusIcon.setImageDrawable(null);
            statusIcon.setOnClickListener(null);
            statusLabel.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            // For other bitrate values, repeat mode 0 shows the delivered label and 1 shows the
            // read label; any other repeat mode changes none of the three views, so they keep the
            // state left from earlier binding.
            if (message.getRepeatMode() == 0) {
                statusIcon.setImageDrawable(null);
                statusIcon.setOnClickListener(null);

                statusLabel.setBackgroundResource(R.drawable.delivered_label);
                statusLabel.setText(R.string.received);
                statusLabel.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            } else if (1 == message.getRepeatMode()) {
                statusIcon.setImageDrawable(null);
                statusIcon.setOnClickListener(null);

                statusLabel.setBackgroundResource(R.drawable.read_label);
                statusLabel.setText(R.string.read);
                statusLabel.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clears state a recycled sent row may carry from another record: images, texts, backgrounds,
     * click handlers and visibility; it must run before the content is bound.
     */
    private void resetSendHolder(ImageMessageViewHolder holder, PlaybackState message) {
        // This tag is later replaced with the "fail"-suffixed tag when bindSendStatus runs on the
        // same view.
        holder.thumbnail.setTag(message.getDuration());
        holder.container2.setVisibility(View.VISIBLE);
        holder.statusIcon.setVisibility(View.GONE);
        holder.statusIcon.setImageBitmap(null);
        holder.statusLabel.setVisibility(View.GONE);
        holder.badgeIcon.setVisibility(View.GONE);
        holder.badgeIcon.setImageBitmap(null);
        holder.subtitleView.setText("");
        holder.subtitleView.setBackgroundDrawable(null);
        holder.subtitleView.setOnClickListener(null);

        holder.dateText.setTag(null);
        holder.dateText.setText("");
        holder.dateText.setVisibility(View.VISIBLE);
        holder.extraContainer.setOnClickListener(null);
        holder.badgeLabel.setVisibility(View.GONE);
        holder.captionText.setText("");
        holder.captionText.setBackgroundDrawable(null);

        holder.thumbnail.setImageDrawable(null);
        holder.progressBar.setVisibility(View.GONE);

    }

    /**
     * Same clearing for received rows, including the error row's click handler and the retry icon.
     */
    private void resetReceiveHolder(ProgressViewHolder holder) {

        holder.statusIcon.setVisibility(View.GONE);
        holder.statusIcon.setImageBitmap(null);
        holder.statusLabel.setVisibility(View.GONE);
        holder.badgeIcon.setVisibility(View.GONE);
        holder.badgeIcon.setImageBitmap(null);
        holder.subtitleView.setText("");
        holder.subtitleView.setBackgroundDrawable(null);
        holder.subtitleView.setOnClickListener(null);

        holder.errorRow.setOnClickListener(null);
        holder.badgeLabel.setVisibility(View.GONE);
        holder.retryIcon.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.GONE);
    }

    /**
     * Sets the animated list drawable for gender 0 or 1; unlike setVoiceIcon, orientation 0
     * selects the "_l" drawable. Callers cast the result to AnimationDrawable, so other genders
     * leave a drawable that may not be animated.
     */
    final void setAudioIcon(int gandise, ImageView iconView, int orientation) {
        if (0 == gandise) {
            if (orientation == 0)
                iconView.setImageResource(R.drawable.audio_male_list_l);
            else
                iconView.setImageResource(R.drawable.audio_male_list_r);
        } else if (1 == gandise) {
            if (orientation == 0)
                iconView.setImageResource(R.drawable.audio_female_list_l);
            else
                iconView.setImageResource(R.drawable.audio_female_list_r);
        }
    }

    /**
     * Prefix that turns an absolute path into a file URI the image loader can open.
     */
    final String fileUriPrefix = "file://";

    private String toFileUri(String filePath) {
        StringBuilder sb = new StringBuilder();
        sb.append(fileUriPrefix).append(filePath);
        return sb.toString();
    }

    /**
     * Created without a Looper, so it is bound to the thread that constructs the adapter and
     * handles download results there; what 1 warns about a delay, 6 means a clip finished
     * downloading and 3 means it failed.
     */
    Handler downloadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final int what = msg.what;
            switch (what) {
                case 1:
                    AppUtils.showToast(activity, activity.getString(R.string.msg_download_voice_delay));
                    break;
                // Finished download: Bundle keys "hashCode", "orientaion", "localFilePath" and
                // "gender" must match the sender's spelling exactly, and msg.obj must hold the
                // PlaybackState of the clip.
                case 6:
                    isDownloading = false;
                    // Whatever clip was playing is stopped before the downloaded one may start.
                    if (null != mediaPlayer && mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                    // The unboxing casts throw NullPointerException if a key is missing from the
                    // Bundle.
                    int hashCode = (Integer) msg.getData().get("hashCode");
                    int orientaion = (Integer) msg.getData().get("orientaion");
                    String localFilePath = (String) msg.getData().get("localFilePath");
                    int gender = (Integer) msg.getData().get("gender");
                    int interrupteIndex = -1;
                    // Finds the first entry for this hash so the clip no longer counts as loading.
                    for (int i = 0; i < loadingHashCodes.size(); i++) {
                        int hashCode_i = loadingHashCodes.get(i);
                        if (hashCode == hashCode_i) {
                            interrupteIndex = i;
                            break;
                        }
                    }
                    if (-1 != interrupteIndex) {
                        // interrupteIndex is an int, so this calls remove by position rather than
                        // remove(Object), which would look for a matching Integer value.
                        loadingHashCodes.remove(interrupteIndex);
                    }

                    LogHelper.info("MessageDetailAdapter", "PRO_FINISH hashCode " + hashCode + " orientaion " + orientaion + " localFilePath " + localFilePath);

                    // The download spinner is found by the "download_pro" tag plus hash; a row
                    // scrolled out of view returns null and is skipped.
                    ProgressBar progressBar = (ProgressBar) listView.findViewWithTag("download_pro" + hashCode);

                    if (null != progressBar)
                        progressBar.setVisibility(View.GONE);
                    // If stopVoice ran while this clip was loading, only the still icon is
                    // restored and nothing plays.
                    ImageView audioGenderIcon = (ImageView) listView.findViewWithTag(hashCode);
                    //for pause
                    if (interruptedHashCodes.contains(hashCode)) {
                        if (null != audioGenderIcon)
                            setVoiceIcon(gender, audioGenderIcon, orientaion);
                    } else {
                        if (null != audioGenderIcon) {
                            setAudioIcon(gender, audioGenderIcon, orientaion);
                            // setAudioIcon just set an animated list drawable, which is why this
                            // cast holds for gender 0 or 1.
                            AnimationDrawable mAnimationDrawable = (AnimationDrawable) audioGenderIcon.getDrawable();
                            mAnimationDrawable.start();
                        }
                        LogHelper.info("MessageDetailAdapter", "animationDrawable.start() 2");
                        PlaybackState mm = (PlaybackState) msg.obj;
                        VoicePlaybackCompletionListener mPlaybackCompletionListener = new VoicePlaybackCompletionListener(
                                MessageDetailAdapter.this, mm, mediaPlayer, orientaion, hashCode, gender);
                        // reset returns the shared player to its idle state so a new data source
                        // can be set after the stop above.
                        mediaPlayer.reset();

                        try {
                            mediaPlayer.setDataSource(localFilePath);
                            mediaPlayer.prepare();
                            mediaPlayer.start();
                            // The listener is bound to this record, hash and orientation so the
                            // icon can be reset when playback ends.
                            mediaPlayer.setOnCompletionListener(mPlaybackCompletionListener);
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (SecurityException e) {
                            e.printStackTrace();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            // An unreadable or missing file restores the still icon and shows the
                            // download error toast.
                            e.printStackTrace();
                            if (null != audioGenderIcon)
                                setVoiceIcon(gender, audioGenderIcon, orientaion);
                            AppUtils.showToast(activity, activity.getString(R.string.msg_download_voice_error));
                        }

                    }
                    break;
                // Failed download: the same loading bookkeeping as case 6, then the still icon,
                // the status mark tagged "tag" plus hash becomes visible, and an error toast is
                // shown.
                case 3:
                    isDownloading = false;
                    int hashCode2 = (Integer) msg.getData().get("hashCode");
                    int orientaion2 = (Integer) msg.getData().get("orientaion");
                    int gender2 = (Integer) msg.getData().get("gender");
                    int interrupteIndex2 = -1;
                    for (int i = 0; i < loadingHashCodes.size(); i++) {
                        int hashCode_i = loadingHashCodes.get(i);
                        if (hashCode2 == hashCode_i) {
                            interrupteIndex2 = i;
                            break;
                        }
                    }
                    if (-1 != interrupteIndex2) {
                        loadingHashCodes.remove(interrupteIndex2);
                    }

                    ProgressBar progressBar2 = (ProgressBar) listView.findViewWithTag("download_pro" + hashCode2);
                    if (null != progressBar2)
                        progressBar2.setVisibility(View.GONE);
                    ImageView audioGenderIcon2 = (ImageView) listView.findViewWithTag(hashCode2);
                    if (null != audioGenderIcon2)
                        setVoiceIcon(gender2, audioGenderIcon2, orientaion2);
                    ImageView statusMarkIcon = (ImageView) listView.findViewWithTag("tag" + hashCode2);
                    if (null != statusMarkIcon)
                        statusMarkIcon.setVisibility(View.VISIBLE);
                    AppUtils.showToast(activity, activity.getString(R.string.msg_download_voice_error));
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Switches a voice row's icon, found by its integer clip-hash tag: what 1 restores the still
     * icon, what 0 sets the animated drawable and starts it.
     */
    Handler audioHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                // Sent by stopVoice; a row that is not on screen has no view and is skipped.
                case 1:
                    int filehashcode_l = (Integer) msg.getData().get("fhashcode");
                    final int orientaion = (Integer) msg.getData().get("orientation");
                    int gender = (Integer) msg.getData().get("gender");
                    ImageView audioGenderIcon = (ImageView) listView.findViewWithTag(filehashcode_l);

                    if (null != audioGenderIcon) {
                        setVoiceIcon(gender, audioGenderIcon, orientaion);
                    }

                    LogHelper.info("MessageDetailAdapter", "audioAnniHandler stop ");
                    break;

                // Sent by updateVoiceStatus when a bound row's clip is the one playing.
                case 0:
                    final int fhashcode = (Integer) msg.getData().get("fhashcode");
                    final int orientation = (Integer) msg.getData().get(
                            "orientation");
                    final int gv = (Integer) msg.getData().get("gender");
                    LogHelper.info("MessageDetailAdapter", "AUDIO_START fhashcode" + fhashcode
                            + " orientation " + orientation + " gender " + gv);
                    ImageView audioGenderIcon2 = (ImageView) listView.findViewWithTag(fhashcode);

                    // Gender 0 or 1 with orientation 0 gets the "_l" drawable, the same mapping as
                    // setAudioIcon.
                    switch (gv) {
                        case 0:
                            if (orientation == 0) {
                                audioGenderIcon2.setImageResource(R.drawable.audio_male_list_l);
                                LogHelper.info("MessageDetailAdapter", "AUDIO_START audio_male_list_l");
                            } else {
                                audioGenderIcon2.setImageResource(R.drawable.audio_male_list_r);
                                LogHelper.info("MessageDetailAdapter", "AUDIO_START audio_male_list_r");
                            }

                            break;
                        case 1:
                            if (orientation == 0) {

                                audioGenderIcon2.setImageResource(R.drawable.audio_female_list_l);
                                LogHelper.info("MessageDetailAdapter", "AUDIO_START audio_female_list_l");
                            } else {
                                audioGenderIcon2.setImageResource(R.drawable.audio_female_list_r);
                                LogHelper.info("MessageDetailAdapter", "AUDIO_START audio_female_list_r");
                            }

                            break;
                        default:
                            break;
                    }

                    // The cast relies on the drawable just set being an AnimationDrawable.
                    AnimationDrawable mAnimationDrawable2 = (AnimationDrawable) audioGenderIcon2.getDrawable();
                    mAnimationDrawable2.start();
                    LogHelper.info("MessageDetailAdapter", "animationDrawable.start() 4");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Stored and passed to OpenPhotoClickListener for picture rows bound after this call.
     */
    public void setSessionType(int type) {
        this.sessionType = type;
    }

    /**
     * Replaces the shared player; the earlier instance is not released here.
     */
    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    /**
     * Looks up the views of a sent face row (type 5) and stores the holder as the row's tag so
     * getView can recycle it.
     */
    public void initVoiceSendHolder(View v, VoiceViewHolder holder) {
        initBaseHolder(v,(SimpleViewHolder) holder);

        holder.titleText = (TextView) v.findViewById(R.id.voice_txt);
        holder.dateText = (TextView) v.findViewById(R.id.voice_duration_txt);
        holder.progressBar = (ProgressBar) v.findViewById(R.id.chatting_progress_bar);
        holder.iconView2 = (ImageView) v.findViewById(R.id.voice_image);
        v.setTag(holder);

    }

    /**
     * Looks up the views of a sent row (type 1) on top of the common text-row views and stores the
     * holder as the row's tag.
     */
    public void initSendHolder(View v, ImageMessageViewHolder holder) {
        initTextHolder(v,(ExtendedViewHolder)holder);

        holder.extraContainer = (LinearLayout) v.findViewById(R.id.message_text_holder);

        holder.container2 = (RelativeLayout) v.findViewById(R.id.message_attachment);
        holder.thumbnail = (ImageView) v.findViewById(R.id.voice_image);
        holder.captionText = (TextView) v.findViewById(R.id.voice_txt);
        holder.dateText = (TextView) v.findViewById(R.id.voice_duration_txt);
        holder.progressBar = (ProgressBar) v.findViewById(R.id.chatting_progress_bar);
        v.setTag(holder);

    }

    /**
     * Fills the views shared by face rows; the caller sets the tag.
     */
    public void initBaseHolder(View v, SimpleViewHolder holder) {
        holder.titleView = (TextView) v.findViewById(R.id.list_item_title);
        holder.container = (LinearLayout) v.findViewById(R.id.item_root);
        holder.avatarView = (ImageView) v.findViewById(R.id.message_icon);
        holder.iconView = (ImageView) v.findViewById(R.id.face_icon_view);
    }

    /**
     * Fills the views shared by sent and received bubble rows; the caller sets the tag.
     */
    public void initTextHolder(View v, ExtendedViewHolder holder) {
        holder.titleView = (TextView) v.findViewById(R.id.list_item_title);
        holder.container = (LinearLayout) v.findViewById(R.id.item_root);
        holder.subtitleView = (TextView) v.findViewById(R.id.list_item_subtitle);
        holder.icon = (ImageView) v.findViewById(R.id.message_icon);
        holder.statusIcon = (ImageView) v.findViewById(R.id.message_status_icon);
        holder.statusLabel = (TextView) v.findViewById(R.id.message_status_label);
        holder.badgeIcon = (ImageView) v.findViewById(R.id.message_badge);
        holder.badgeLabel = (TextView) v.findViewById(R.id.message_badge_label);
    }
    /**
     * Received face row (type 4): only the base views are needed.
     */
    public void initImageHolder(View v, PlainViewHolder holder) {
        initBaseHolder(v,(SimpleViewHolder)holder);
        v.setTag(holder);
    }
    /**
     * Received bubble row (type 0): adds the error row that acts as the bubble, the retry icon and
     * the sync spinner.
     */
    public void initReceiveHolder(View v, ProgressViewHolder holder) {
        initTextHolder(v,(ExtendedViewHolder)holder);
        holder.errorRow = (LinearLayout) v.findViewById(R.id.message_error_row);
        holder.progressRow = (LinearLayout) v.findViewById(R.id.message_progress_row);
        holder.retryIcon = (ImageView) v.findViewById(R.id.message_retry);
        holder.progressBar = (ProgressBar) v.findViewById(R.id.scrap_synch);
        v.setTag(holder);
    }

    /**
     * Time-only row (type 6) with title and subtitle.
     */
    public void initTimeHolder(View itemView, TitleSubtitleViewHolder holder) {
        holder.title = (TextView) itemView.findViewById(R.id.message_time_title);
        holder.subtitle = (TextView) itemView.findViewById(R.id.message_time_subtitle);

        itemView.setTag(holder);
    }

    public void setOnItemActionListener(ActionCallback listener) {
        this.onItemActionListener = listener;
    }

    /**
     * The ContactClickListener goes into the field named itemLongClickListener.
     */
    public void setOnItemLongClickListener(ContactClickListener listener) {
        this.itemLongClickListener = listener;
    }

    /**
     * The ContactLongPressListener goes into itemClickListener, which failed-send icons hand to
     * OptionsDialogListener.
     */
    public void setOnItemClickListener(ContactLongPressListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Replaces the contents with a new list, rebuilds display text for each record and redraws; a
     * null argument leaves the list empty.
     */
    public void setMessages(List<PlaybackState> message) {

        // messages is set in the constructor, so this check holds for any constructed adapter.
        if (null != messages) {
            messages.clear();
            if (null != message) {
                messages.addAll(message);
                if (null != messages && messages.size() > 0) {
                    for (int i = 0; i < messages.size(); i++) {
                        messages.get(i).setDisplayText(
                                ExpressionUtil.getInstance().buildFaceText(activity, messages.get(i).getGenre(), "</([1-9]|([1-9][0-9])|(1[0-8][0-9])|(18[0-8]))>"));
                    }
                }

            }
            this.notifyDataSetChanged();
        }
    }

    public void setShowTimeLabel(boolean showTimeLabel) {
        this.showTimeLabel = showTimeLabel;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /**
     * Stops playback or pending downloads: any clip still loading is marked interrupted so its
     * download result will not play it, and audioHandler is told to reset the playing row's icon.
     */
    public void stopVoice() {
        // && binds tighter than ||, so this runs when the player is playing or when any download
        // is pending.
        if (null != mediaPlayer && mediaPlayer.isPlaying() || !AppUtils.isCollectionEmpty(loadingHashCodes)) {
            // Copied into interruptedHashCodes, which downloadHandler checks before starting a
            // finished download.
            if (!AppUtils.isCollectionEmpty(loadingHashCodes))
                interruptedHashCodes.addAll(loadingHashCodes);
            mediaPlayer.stop();
            // what 1 is audioHandler's stop case; it uses the playing* fields, so a row only
            // resets if those match its tag.
            Message msg = audioHandler.obtainMessage();
            msg.what = 1;
            Bundle data = new Bundle();
            data.putInt("gender", playingGender);
            data.putInt("orientation", playingOrientation);
            data.putInt("fhashcode", playingHashCode);
            msg.setData(data);
            audioHandler.sendMessage(msg);
        }
    }
    /**
     * Row count follows the adapter's own copy, so changes to the caller's list are not seen until
     * setMessages.
     */
    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int Position) {
        return messages.get(Position);
    }

    /**
     * Ids are positions, so they are not stable when the list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Maps each record to a row type: not paused gives 5 for getBufferPercent() 11 and 1
     * otherwise; paused gives 4 for 11, 6 for 12 and 0 otherwise. A paused record with value 12
     * thus becomes a time row.
     */
    @Override
    public int getItemViewType(int position) {
        final PlaybackState message = messages.get(position);
        int type;
        if (!message.isPaused()) {
            switch (message.getBufferPercent()) {
                case 11:
                    type = 5;
                    break;
                default:
                    type = 1;
                    break;
            }
        } else {
            switch (message.getBufferPercent()) {
                case 11:
                    type = 4;
                    break;
                case 12:
                    type = 6;
                    break;
                default:
                    type = 0;
                    break;
            }
        }
        return type;
    }

    /**
     * Inflates or reuses a row for the record's type, then binds avatar, time header, bubble
     * content and delivery state; the type checks in both switches must agree with
     * getItemViewType, and the view tags with the init*Holder methods.
     */
    @Override
    public View getView(int position, View cvView, ViewGroup parent) {

        int type = getItemViewType(position);
        ImageMessageViewHolder mHolder = null;
        ProgressViewHolder receiveHolder = null;
        VoiceViewHolder voiceHolder=null;
        PlainViewHolder imageHolder = null;
        TitleSubtitleViewHolder timeholder = null;

        // A new row is inflated and its holder created and stored as the tag by the matching init
        // method.
        if (cvView == null) {
            switch (type) {
                case 0://received
                    cvView = inflater.inflate(R.layout.view_type_receive_voice, null);
                    receiveHolder = new ProgressViewHolder();
                    initReceiveHolder(cvView,receiveHolder);
                    break;
                case 1://send
                    cvView = inflater.inflate(R.layout.view_type_change_issue_chat_extended, null);
                    mHolder = new ImageMessageViewHolder();
                    initSendHolder(cvView,mHolder);
                    break;
                case 4://received face
                    cvView = inflater.inflate(R.layout.friend_list_item, null);
                    imageHolder = new PlainViewHolder();
                    initImageHolder(cvView, imageHolder);
                    break;

                case 6://time
                    cvView = inflater.inflate(R.layout.list_item_title_subtitle, null);
                    timeholder = new TitleSubtitleViewHolder();
                    initTimeHolder(cvView, timeholder);
                    break;
                case 5://sent face
                    cvView = inflater.inflate(R.layout.view_type_change_issue_chat, null);
                    voiceHolder = new VoiceViewHolder();
                    initVoiceSendHolder(cvView, voiceHolder);
                    break;

            }
        } else {

            // A recycled view comes from the same type thanks to getViewTypeCount, so the tag cast
            // matches the holder created for that type.
            switch (type) {
                case 0:
                    receiveHolder = (ProgressViewHolder) cvView.getTag();
                    break;
                case 1:
                    mHolder = (ImageMessageViewHolder) cvView.getTag();
                    break;
                case 4:
                    imageHolder = (PlainViewHolder) cvView.getTag();
                    break;
                case 5:
                    voiceHolder = (VoiceViewHolder) cvView.getTag();
                    break;

                case 6:
                    timeholder = (TitleSubtitleViewHolder) cvView.getTag();
                    break;
            }
        }
        final PlaybackState message = messages.get(position);
        if (null != message) {

            // The row's id is the hash of the duration's string form, e.g. duration 42 gives
            // "42".hashCode().
            int hashcode = String.valueOf(message.getDuration()).hashCode();
            cvView.setId(hashcode);

            // getBufferPercent() selects the content inside a bubble: 7 text, 1 picture, 4
            // location, 2 voice and 16 a pulsing placeholder on sent rows.
            final int messageType = message.getBufferPercent();
            MenuLongClickListener longClickListener = new MenuLongClickListener(this, message, position,
                    messageType);

            // Created for every row, but attached only to location bubbles below, where it handles
            // opening the map.
            ActivityClickListener activityClickListener = new ActivityClickListener(this, message, activity);
            switch (type) {
                case 6:
                    // Time row: the title gets the formatted end time and the subtitle shows
                    // getGenre() as it is.
                    bindTime(timeholder.title, message);
                    timeholder.subtitle.setText(message.getGenre());
                    break;
                case 1:
                    resetSendHolder(mHolder, message);
                    // Sent row: reset first so nothing from a recycled record remains, then the
                    // header.
                    bindTimeLabel(position, mHolder.titleView, mHolder.container, message);

                    // Sent rows show the signed-in user's own avatar, and tapping it opens the
                    // user's own share target.
                    imageLoader.displayImage(Contact.getHeadPicUrlPath(addressBookDoc.getContact().getHeadPic()),
                            mHolder.icon, addressBookDoc.iconOptions);

                    String userName = ContactNameUtil.getDisplayName(addressBookDoc.getContact(), true);
                    ShareClickListener shareClickListener2 = new ShareClickListener(this, activity,
                            addressBookDoc.getContactUid(), userName, addressBookDoc.getContact().getHeadPic());
                    mHolder.icon.setOnClickListener(shareClickListener2);
                    mHolder.extraContainer.setOnLongClickListener(longClickListener);

                    // Stops a pulse left by a type 16 record that used this recycled view before.
                    mHolder.extraContainer.clearAnimation();
                    // getQuality() picks the bubble background; other values keep the reset
                    // background.
                    switch (message.getQuality()) {
                        case 0:
                            mHolder.extraContainer.setBackgroundResource(R.drawable.bubble_green_collapse);
                            break;
                        case 1:
                            mHolder.extraContainer.setBackgroundResource(R.drawable.bubble_green_up);
                            break;
                    }

                    // Sent text uses the display text precomputed in the constructor or
                    // setMessages.
                    if (messageType == 7) {
                        mHolder.subtitleView.setVisibility(View.VISIBLE);
                        mHolder.subtitleView.setText(message.getDisplayText());
                        mHolder.subtitleView.setClickable(false);
                        mHolder.subtitleView.setTag(position);
                        mHolder.extraContainer.setOnClickListener(null);
                    } else if (messageType == 1) {
                        mHolder.subtitleView.setVisibility(View.GONE);
                        // The first character of the cover name chooses the picture shape, so a
                        // non-empty cover name is needed here, since charAt(0) runs before the
                        // emptiness check below.
                        String temPicName = message.getCoverUrl();

                        String picName = AppConfig.getSecureImageBase() + message.getCoverUrl();

                        // picture name prefix: "a" portrait, "b" landscape, otherwise square
                        if ("a".equals(String.valueOf(temPicName.charAt(0)))) {
                            mHolder.statusIcon.setLayoutParams(portraitImageParams);
                            LogHelper.info("setPic", "send PICTURE_PORTRAIT");
                        } else if ("b".equals(String.valueOf(temPicName.charAt(0)))) {
                            mHolder.statusIcon.setLayoutParams(landscapeImageParams);
                        } else {
                            mHolder.statusIcon.setLayoutParams(squareImageParams);
                        }


                        // Bitrate 0 (sending) or -1 (failed) means the picture may not be on the
                        // server yet, so the local temp copy named "f" plus the cover hash is
                        // shown instead, e.g. a cover whose hash is 123 loads the file "f123" in
                        // the temp directory.
                        if (0 == message.getBitrate() || -1 == message.getBitrate()) {
                            mHolder.dateText.setTag(message.getCoverUrl());
                            if (null != message.getCoverUrl() && !message.getCoverUrl().equals("")) {
                                String picPath = toFileUri(AppApplication.getInstance(activity.getApplicationContext()).
                                        getTempDirectory().getAbsolutePath() + File.separator + "f"
                                        + message.getCoverUrl().hashCode());
                                imageLoader.displayImage(picPath, mHolder.statusIcon,
                                        addressBookDoc.roundedOptions);
                            }
                        } else {
                            // Once sent, the picture loads from the secure image base plus the
                            // cover name.
                            imageLoader.displayImage(picName, mHolder.statusIcon,
                                    addressBookDoc.roundedOptions);
                        }
                        mHolder.statusIcon.setVisibility(View.VISIBLE);
                        // Tapping the bubble opens the full picture screen for this cover name.
                        OpenPhotoClickListener openPhotoClickListener = new OpenPhotoClickListener(this,
                                message.getCoverUrl(), activity,
                                ShowMsgImageActivity.class, sessionType);
                        mHolder.extraContainer.setOnClickListener(openPhotoClickListener);
                    } else if (messageType == 4) {
                        // Location bubble: getGenre() must hold at least "lat,lng", or
                        // buildStaticMapUrl throws; the address text, if any, goes in the status
                        // label.
                        mHolder.subtitleView.setVisibility(View.GONE);
                        mHolder.statusIcon.setLayoutParams(landscapeImageParams);
                        String mapUrl = buildStaticMapUrl(message.getGenre());
                        imageLoader.displayImage(mapUrl, mHolder.statusIcon,
                                addressBookDoc.roundedOptions);

                        mHolder.statusIcon.setVisibility(View.VISIBLE);
                        mHolder.extraContainer.setOnClickListener(activityClickListener);
                        if (!TextUtil.isEmpty(message.getArtist())) {
                            mHolder.statusLabel.setText(message.getArtist());
                            mHolder.statusLabel.setVisibility(View.VISIBLE);
                        }
                    } else if (messageType == 2) {
                        // Voice bubble: updateVoiceStatus sets the same tag again, and uses
                        // orientation 1 for sent rows.
                        mHolder.badgeIcon.setTag(Integer.valueOf(message.getCoverUrl().hashCode()));
                        updateVoiceStatus(mHolder.badgeIcon, message, 1);
                        mHolder.subtitleView.setVisibility(View.GONE);
                        mHolder.badgeIcon.setVisibility(View.VISIBLE);
                        AttachmentClickListener listener = new AttachmentClickListener(this, message, mHolder.badgeIcon,
                                1, null, null);
                        mHolder.extraContainer.setOnClickListener(listener);

                        // getGenre() holds the clip length as text: "12" gives a label width of
                        // baseBubbleWidth + 24 and the text 12". A non-numeric value throws
                        // NumberFormatException.
                        if (!(StringUtils.isEmpty(message.getGenre()))) {
                            mHolder.badgeLabel.setVisibility(View.VISIBLE);
                            int duration_width = computeVoiceWidth(Double.parseDouble(message.getGenre()));
                            mHolder.badgeLabel.setWidth(baseBubbleWidth + duration_width);
                            String badgeText = message.getGenre() + "\"";
                            mHolder.badgeLabel.setText(badgeText);
                        }
                    } else if (messageType == 16) {
                        // Placeholder bubble: sized like a voice label from getGenre() but empty,
                        // with no icon, spinner or status.
                        mHolder.subtitleView.setVisibility(View.GONE);
                        mHolder.progressBar.setVisibility(View.GONE);
                        mHolder.badgeIcon.setVisibility(View.GONE);
                        if (!(StringUtils.isEmpty(message.getGenre()))) {
                            mHolder.badgeLabel.setVisibility(View.VISIBLE);

                            int duration_width = computeVoiceWidth(Double.parseDouble(message.getGenre()));
                            mHolder.badgeLabel.setWidth(baseBubbleWidth + duration_width);
                            mHolder.badgeLabel.setText("");
                        }
                        // Fades from opaque to transparent over 2000 ms and back, repeating
                        // without end, so the bubble pulses every 4 seconds until clearAnimation
                        // runs on rebind.
                        AlphaAnimation animation = new AlphaAnimation(1, 0);// 第一个参数为起点，第二个参数为终点
                        animation.setDuration(2000);// 设置动画持续的时长
                        animation.setInterpolator(new LinearInterpolator());
                        animation.setRepeatCount(Animation.INFINITE);
                        animation.setRepeatMode(Animation.REVERSE);
                        mHolder.extraContainer.startAnimation(animation);
                    }
                    break;
                case 0:
                    // Received row: reset, header, then the sender's avatar from getUrl().
                    resetReceiveHolder(receiveHolder);
                    bindTimeLabel(position, receiveHolder.titleView, receiveHolder.container, message);

                    imageLoader.displayImage(Contact.getHeadPicUrlPath(message.getUrl()),
                            receiveHolder.icon, addressBookDoc.iconOptions);

                    // Tapping the avatar opens the sender's share target built from getPosition(),
                    // getAlbum() and getUrl().
                    ShareClickListener shareClickListener = new ShareClickListener(this, activity,
                            message.getPosition(), message.getAlbum(), message.getUrl());
                    receiveHolder.icon.setOnClickListener(shareClickListener);

                    receiveHolder.errorRow.setOnLongClickListener(longClickListener);

                    switch (message.getQuality()) {
                        case 0:
                            receiveHolder.errorRow.setBackgroundResource(R.drawable.bubble_purple_collapse);
                            break;
                        case 1:
                            receiveHolder.errorRow.setBackgroundResource(R.drawable.bubble_purple_up);
                            break;
                    }

                    // Received text is rebuilt from getGenre() on each bind; when a cover URL is
                    // present the bubble opens it in ADActivity under the "ad_url" extra.
                    if (messageType == 7) {
                        receiveHolder.subtitleView.setVisibility(View.VISIBLE);

                        SpannableString spannableString = ExpressionUtil.getInstance()
                                .buildFaceText(activity, message.getGenre(), "</([1-9]|([1-9][0-9])|(1[0-8][0-9])|(18[0-8]))>");
                        receiveHolder.subtitleView.setText(spannableString);
                        receiveHolder.subtitleView.setTag(position);
                        receiveHolder.errorRow.setOnClickListener(null);
                        if (!StringUtils.isEmpty(message.getCoverUrl())) {
                            receiveHolder.errorRow.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(activity, ADActivity.class);
                                    intent.putExtra("ad_url", message.getCoverUrl());
                                    activity.startActivity(intent);// 跳转
                                    activity.overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);//切换动画
                                }
                            });
                        } else {
                            receiveHolder.errorRow.setOnClickListener(null);
                        }
                    } else if (messageType == 1) {
                        receiveHolder.subtitleView.setVisibility(View.GONE);
                        // Tag of the form "1|" plus the cover name; charAt(0) below needs a
                        // non-empty cover name, as in the sent branch.
                        receiveHolder.statusIcon.setTag(1 + "|" + message.getCoverUrl());
                        String temPicName = message.getCoverUrl();
                        // picture name prefix: "a" portrait, "b" landscape, otherwise square
                        if ("a".equals(String.valueOf(temPicName.charAt(0)))) {
                            receiveHolder.statusIcon.setLayoutParams(portraitImageParams);
                            LogHelper.info("setPic", "PICTURE_PORTRAIT");

                        } else if ("b".equals(String.valueOf(temPicName.charAt(0)))) {
                            receiveHolder.statusIcon.setLayoutParams(landscapeImageParams);
                            LogHelper.info("setPic", "PICTURE_LANSCAPE");
                        } else {
                            receiveHolder.statusIcon.setLayoutParams(squareImageParams);
                        }
                        // Only a non-empty cover name gets an image load and a click handler.
                        if (null != message.getCoverUrl() && !message.getCoverUrl().equals("")) {
                            String picName = AppConfig.getSecureImageBase() + message.getCoverUrl();
                            imageLoader.displayImage(picName, receiveHolder.statusIcon, addressBookDoc.roundedOptions);

                            OpenPhotoClickListener openPhotoClickListener = new OpenPhotoClickListener(this,
                                    message.getCoverUrl(), activity, ShowMsgImageActivity.class, sessionType);
                            receiveHolder.errorRow.setOnClickListener(openPhotoClickListener);
                        }
                        receiveHolder.statusIcon.setVisibility(View.VISIBLE);
                    } else if (messageType == 4) {
                        receiveHolder.subtitleView.setVisibility(View.GONE);
                        receiveHolder.statusIcon.setLayoutParams(landscapeImageParams);
                        String mapUrl = buildStaticMapUrl(message.getGenre());
                        imageLoader.displayImage(mapUrl, receiveHolder.statusIcon,
                                addressBookDoc.roundedOptions);

                        receiveHolder.statusIcon.setVisibility(View.VISIBLE);
                        receiveHolder.errorRow.setOnClickListener(activityClickListener);

                        if (!TextUtil.isEmpty(message.getArtist())) {
                            receiveHolder.statusLabel.setText(message.getArtist());
                            receiveHolder.statusLabel.setVisibility(View.VISIBLE);
                        }
                    } else if (messageType == 2) {
                        receiveHolder.badgeIcon.setTag(Integer.valueOf(message.getCoverUrl().hashCode()));
                        // Received voice icons use orientation 0.
                        updateVoiceStatus(receiveHolder.badgeIcon, message, 0);
                        receiveHolder.subtitleView.setVisibility(View.GONE);
                        receiveHolder.badgeIcon.setVisibility(View.VISIBLE);
                        AttachmentClickListener listener = new AttachmentClickListener(this, message, receiveHolder.badgeIcon,
                                0, receiveHolder.retryIcon, receiveHolder.progressBar);
                        receiveHolder.errorRow.setOnClickListener(listener);
                        if (!StringUtils.isEmpty(message.getGenre())) {
                            receiveHolder.badgeLabel.setVisibility(View.VISIBLE);

                            int duration_width = computeVoiceWidth(Double.parseDouble(message.getGenre()));
                            receiveHolder.badgeLabel.setWidth(baseBubbleWidth + duration_width);
                            receiveHolder.badgeLabel.setText(message.getGenre() + "\"");
                        }

                        // The retry mark shows for any repeat mode other than 1.
                        if (1 != message.getRepeatMode()) {
                            receiveHolder.retryIcon.setVisibility(View.VISIBLE);
                        } else {
                            receiveHolder.retryIcon.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 4:
                    // Received face: getGenre() must parse as an integer face number, or
                    // Integer.valueOf throws NumberFormatException.
                    bindTimeLabel(position, imageHolder.titleView, imageHolder.container, message);

                    imageLoader.displayImage(Contact.getHeadPicUrlPath(message.getUrl()),
                            imageHolder.avatarView, addressBookDoc.iconOptions);

                    ImageSizeUtils.defineTargetSizeForView(new ImageViewAware(imageHolder.iconView), new ImageSize(800, 800));
                    // The face bitmap is decoded from resources on each bind.
                    imageHolder.iconView.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(),
                            ExpressionUtil.getFaceResIdByNumber(Integer.valueOf(message.getGenre()))));

                    imageHolder.iconView.setOnLongClickListener(longClickListener);
                    break;
                case 5:
                    // Sent face: header, the user's own avatar, the face image, then delivery
                    // state from bindSendStatus.
                    bindTimeLabel(position, voiceHolder.titleView, voiceHolder.container, message);

                    imageLoader.displayImage(
                            Contact.getHeadPicUrlPath(addressBookDoc.getContact().getHeadPic()),
                            voiceHolder.avatarView, addressBookDoc.iconOptions);

                    ImageSizeUtils.defineTargetSizeForView(new ImageViewAware(voiceHolder.iconView), new ImageSize(800, 800));
                    voiceHolder.iconView.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(),
                            ExpressionUtil.getFaceResIdByNumber(Integer.valueOf(message.getGenre()))));

                    bindSendStatus(message, voiceHolder.iconView2, voiceHolder.titleText, voiceHolder.progressBar, position);
                    voiceHolder.iconView.setOnLongClickListener(longClickListener);
                    break;

                default:
                    break;
            }

            // Sent rows get delivery state after their content is bound, which also retags the
            // thumbnail with the "fail" suffix; placeholders (16) skip it and keep the reset
            // state.
            switch (type) {
                case 1:
                    if (messageType != 16)
                        bindSendStatus(message, mHolder.thumbnail, mHolder.captionText, mHolder.progressBar, position);
                    break;
            }
        }
        // Every returned row gets a fresh click handler, including rows whose record is null.
        cvView.setOnClickListener(new AdapterClickListener(this));
        return cvView;
    }

    /**
     * Must be larger than the highest type getItemViewType returns (6), since ListView requires
     * types in the range from 0 to this count minus 1.
     */
    @Override
    public int getViewTypeCount() {
        return 7;
    }

}
