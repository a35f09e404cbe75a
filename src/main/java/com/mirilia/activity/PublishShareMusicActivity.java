/*
 * Screen for sharing a song, passed as the 'musicObj' extra, with a text message and an optional
 * picked place. onCreate closes at once when there is no song; otherwise it builds the views and
 * starts location lookup. submitMusic validates the text, loads a send sound when sound is
 * enabled, starts a MusicUploadThread for most song types, runs SubmitMusicTask, posts a
 * publishing notification and closes. Leaving without submitting syncs the draft through
 * EnlistRequester in onStop. The static isBlocked flag stops new submissions while it is set.
 */
package com.mirilia.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.application.AppApplication;
import com.mirilia.common.RequestHolder;
import com.mirilia.common.ShareCallback;
import com.mirilia.common.entity.AddressBookEntry;
import com.mirilia.common.entity.ContactEvent;
import com.mirilia.common.feedmodel.FeedMessage;
import com.mirilia.common.helper.ContactHelper;
import com.mirilia.common.helper.EnlistRequester;
import com.mirilia.common.helper.UnsentFeedStore;
import com.mirilia.common.statistics.StatisticsUtil;
import com.mirilia.common.upload.MusicUploadThread;
import com.mirilia.common.utils.LogUtils;
import com.mirilia.common.utils.StorageUtils;
import com.mirilia.common.utils.data.AppDataStore;
import com.mirilia.model.feed.PoiItem;
import com.mirilia.model.feed.SongDetail;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.service.common.util.StringUtil;
import com.mirilia.views.activities.MainActivity;
import com.mirilia.views.custom_views.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;

public class PublishShareMusicActivity extends BaseActivity3 implements ShareCallback {

    /**
     * Request code whose result carries a 'poiItem' parcelable in onActivityResult.
     */
    private final int requestPoi = 13;
    private final int maxImageSize = 3145728;
    private final int maxRetry = 5;
    
    private TextView subtitleView;

    EditText contentInput;
    String tagText = "";
    String extraText = "";
    int sourceType = 0;
    ConfirmDialog progressDialog;
    private Button poiButton;
    private AppApplication app;
	private ImageView locationIcon;
	private RelativeLayout locationLayout;
	private TextView songNameView;
	private ImageView albumCover;
	private TextView artistNameView;
	private String albumName;

    private SoundPool soundPool;

    int soundId;

    RequestHolder task;

    private ScrollView scrollView;

    AppDataStore eventBus = null;
    PoiItem poiItem;
    TextView countView;
    NotificationManager notificationManager;
    
    /**
     * Notification id for the publishing notice that submitMusic posts.
     */
    private final int notifyIdUpload = 2000000;
    private final int notifyIdDone = 2000001;
    private final int notifyIdError = 2000002;
    
    /**
     * Static, so it applies to every instance; while true, submitMusic only shows the publishing
     * toast, and onResume skips the refresh and statistics.
     */
    static boolean isBlocked = false;
    
    int maxLength;
    
    ImageView backView;
    
    /**
     * Seconds since the epoch at construction, used for the duration recorded in onResume.
     */
    private int startTime = (int) (System.currentTimeMillis() / 1000);
    
    TextView publishButton;
    
    /**
     * Set once submitMusic goes ahead, so onStop does not also sync a draft for a share that was
     * submitted.
     */
    private boolean uploading;
 
    AddressBookEntry requestTask;
 
    /**
     * 是否已经载入地址信息
     */
    boolean loaded;
    ContactEvent location;
	SongDetail music;
	
    /**
     * Persists the message in the unsent-feed store on the data store's database.
     */
    final void sendShare(FeedMessage message) {
    	UnsentFeedStore.getInstance(eventBus.getDatabase(), this).save(message);
	}

    Handler handler = new MessageHandler(this);

    private void initViews() {
    	// Length limit read from an integer resource and checked in submitMusic.
    	maxLength =  getResources().getInteger(R.integer.limit_share_status_max);
        ViewClickListener clickListener = new ViewClickListener(this);
        locationLayout = (RelativeLayout) findViewById(R.id.location_layout);
        
        locationLayout.setOnClickListener(clickListener);
        
        final TextView cancelButton = (TextView) findViewById(R.id.title_left_button);
        cancelButton.setOnClickListener(clickListener);
        subtitleView = (TextView) findViewById(R.id.sub_title);
        contentInput = (EditText) findViewById(R.id.content_input);
        contentInput.addTextChangedListener(new ContentWatcher(this));

        publishButton = (TextView) findViewById(R.id.title_right_button);
        publishButton.setOnClickListener(clickListener);

     
        backView = (ImageView) findViewById(R.id.back_view);
        backView.setOnClickListener(clickListener);

        poiButton = (Button) findViewById(R.id.feed_poi);
        poiButton.setOnClickListener(clickListener);
         
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        scrollView.setOnTouchListener(new ScrollTouchListener(this));
         
        countView = (TextView) findViewById(R.id.feed_count);
        
        locationIcon = (ImageView) findViewById(R.id.location_icon);
        locationIcon.setOnClickListener(clickListener);
        albumCover = (ImageView) findViewById(R.id.album_cover);
        songNameView = (TextView) findViewById(R.id.song_name);
        artistNameView = (TextView) findViewById(R.id.artist_name);
        // onCreate calls initViews only after music is set, so on that path this check passes.
        if (music != null) {
			songNameView.setText(music.getTitle());
			String artistFormat = getResources().getString(R.string.artist_name_format);
			// The artist label is formatted from albumName, the 'albumName' intent extra.
			artistNameView.setText(String.format(artistFormat, albumName));
			// Cover loading uses eventBus.displayOptions, so eventBus must be set before
			// initViews.
			imageLoader.displayImage(music.getCoverUrl(), albumCover, eventBus.displayOptions);
		}
    }

    final void submitMusic() {
    	// Checks run in order: blocked, empty after normalizing and trimming, then too long. Each
    	// failure shows a toast at the top and returns before anything is sent.
    	if(isBlocked){
    		int top = (int) getResources().getDimension(R.dimen.toast_default_offset);
    		StorageUtils.showToast(this, getString(R.string.feed_publishing), Gravity.TOP, 0, top);
    		return;
    	}
    	
    	String content = StorageUtils.normalizeText(contentInput.getText().toString());
    	
    	if (content.trim().length() == 0 ) {
    		int top = (int) getResources().getDimension(R.dimen.toast_default_offset);
    		StorageUtils.showToast(this,getString(R.string.feed_empty), Gravity.TOP, 0, top);
    		return;
    	} 
    	
    	// The length check uses the normalized text before trimming; with a limit of 140, 141
    	// characters that include a trailing space are rejected.
    	if(maxLength < content.length()){
    		int top = (int) getResources().getDimension(R.dimen.toast_default_offset);
    		StorageUtils.showToast(this, getString(R.string.length_exceeds,maxLength), Gravity.TOP, 0, top);
            return;
    	} 

    	
		if (StorageUtils.isSoundEnabled(this)) {
			// The pool is created once and reused by later submissions in the same activity;
			// onDestroy releases it.
			if (soundPool == null) {
				soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 10);
			}
			// soundId keeps the loaded id so onDestroy can stop it.
			soundId = soundPool.load(this, R.raw.msg_off, 0);
			soundPool.setOnLoadCompleteListener(new SoundLoadListener(this));
		}
		// enableSubmit turns the button back on when the ShareCallback calls it.
		publishButton.setEnabled(false);
		uploading = true;
		
		// Sends the source-only request before the upload starts.
		EnlistRequester.getInstance(eventBus.getDatabase(), this).request(AppConfig.DEFAULT_SOURCE);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 20,new Intent(this,MainActivity.class),0);
        String title = getResources().getString(R.string.feed_publishing);
        Notification notification = new Notification.Builder(this).setSmallIcon(R.drawable.ic_launcher).setTicker(title)
                .setWhen(System.currentTimeMillis()).setContentTitle(title).setContentText(title)
                .setContentIntent(contentIntent).setAutoCancel(true).build();
        
        // Only songs whose type is not 3 get an upload thread; the submit task runs either way.
        if(3!=music.getType()){
        	  new MusicUploadThread(PublishShareMusicActivity.this,
                	eventBus.getDatabase(),music).start();
		}
        
        SubmitMusicTask task = new SubmitMusicTask(this);
        task.execute();
        
        // The notification is posted and the activity finishes at once, leaving the thread and the
        // task running after the screen closes.
        notificationManager.notify(notifyIdUpload, notification);
		finish();
		overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
    } 


    final ContactEvent getLocation() {
		return ContactHelper.getInstance(this).getCurrentEvent();
    }

    
    final void hideKeyboard() {
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(contentInput.getWindowToken(), 0);
    }


    private void exitPage(){
        finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        // Also resets the application-wide retry count to 0.
        AppApplication.retryCount = 0;
    }
    
    private void syncDraft(){
        // Non-empty text is sent together with the song id; otherwise only the default source is
        // sent.
        if( !StringUtil.isEmpty(contentInput.getText().toString()) ){
	            EnlistRequester.getInstance(eventBus.getDatabase(), this).request(music.getSongId(), contentInput.getText().toString(),
	                    AppConfig.DEFAULT_SOURCE);
        }else{
        	EnlistRequester.getInstance(eventBus.getDatabase(), this).request(AppConfig.DEFAULT_SOURCE);
        }
    }
    
    private String content;
    
    public void saveAndExit(){
   	    // Keeps the typed text in the content field before the keyboard is hidden and the screen
   	    // closes.
   	    content = contentInput.getText().toString();
   	 	hideKeyboard(); 
   	  	exitPage();
    }

    protected void requestEditFocus() {
		contentInput.setFocusable(true);
		contentInput.requestFocus();
		contentInput.setFocusableInTouchMode(true);
    }

    @Override
  	public void enableSubmit() {
      	publishButton.setEnabled(true);
  	}
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			// Any failure while reading the parcelable or setting the title, such as missing
			// extras, is caught and printed, and the button text stays as it was.
			case requestPoi:
				if (data != null) {
					try {
						poiItem = (PoiItem) data.getExtras().getParcelable("poiItem");
						poiButton.setText(poiItem.getTitle());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
		}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {    	
        super.onCreate(savedInstanceState);
        LogUtils.debug("PublishShareMusicActivity", "onCreate ");
        setContentView(R.layout.ui_publish_share_music);
		// A missing 'musicObj' makes the activity finish without building its views.
		SongDetail musicInfo = (SongDetail) getIntent().getExtras().getSerializable("musicObj");
		albumName = getIntent().getStringExtra("albumName");
		if(musicInfo == null){
			finish();
		}else{
			music = musicInfo;
			// Marks the publish page as shown in the shared config.
			AppConfig.publishPageShown = true;
			app = (AppApplication) getApplicationContext();
			// eventBus and notificationManager are set before initViews and submitMusic, which
			// both use them.
			eventBus = AppApplication.getInstance(this).getDataStore();
	        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	        initViews();
	        // Location lookup is started before getLocation reads the event currently held by
	        // ContactHelper.
	        AppApplication.getInstance(this).startLocation();
	        location = getLocation();
	        loaded = true;
	        new PrepareTask(this).execute();
		}
    }

    @Override
    protected void onDestroy() {
        // Stops the last loaded sound id and frees the pool.
        if (soundPool != null) {
            soundPool.stop(soundId);
            soundPool.release();
        }
        if(task != null){
        	task = null;
        }
        
        // Dismisses and drops any progress dialog before the window goes away.
        if(progressDialog != null){
        	progressDialog.dismiss();
        	progressDialog = null;
        }
        
        super.onDestroy();
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = true;
		// A showing popup takes the back press, and the screen stays open.
		if (keyCode == KeyEvent.KEYCODE_BACK && StorageUtils.isPopupShowing()) {
			StorageUtils.dismissPopup();
		} else if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// finish runs here and again inside saveAndExit, which also hides the keyboard and
			// keeps the typed text.
			finish();
	        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
			saveAndExit();
			consumed = true;
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics session tracking paired with MobclickAgent.onResume; the keyboard is hidden
        // whenever the screen pauses.
        MobclickAgent.onPause(this);
        hideKeyboard();

        LogUtils.debug("PublishShareMusicActivity", "onPause ");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // While publishing is blocked, the refresh and statistics are skipped. Otherwise event 13
        // records seconds since construction, for example 30 when resumed 30 seconds after
        // creation.
        if( !isBlocked ){
        	StorageUtils.refreshState(this);
			int nowTime = (int) (System.currentTimeMillis() / 1000);
			StatisticsUtil.record(getApplicationContext(), 13, nowTime-startTime, 
					startTime, nowTime, 0, 0, 0);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The draft is synced on every stop unless a submission has started.
        if(!uploading){
        	syncDraft();
        }
        
       LogUtils.debug("PublishShareMusicActivity", "onStop ");
    }

}
