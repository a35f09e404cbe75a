package com.mirilia.service.sync;

import android.content.Context;

import com.mirilia.R;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.api.ServerApi;
import com.mirilia.application.AppApplication;
import com.mirilia.model.feed.FeedItem;
import com.mirilia.model.feed.FeedLink;
import com.mirilia.model.response.PushStatus;
import com.mirilia.provider.AddressBookRecord;
import com.mirilia.provider.ContactDao;
import com.mirilia.provider.DBContact;
import com.mirilia.provider.LocationDBService;
import com.mirilia.provider.ServicePushTimeDBService;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.service.common.config.StringUtils;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.FileNameUtil;
import com.mirilia.utils.HttpHelper;
import com.mirilia.utils.net.file.download.DownloadListener;
import com.mirilia.utils.net.file.download.FileDownloader;
import com.mirilia.utils.log.AppLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads an image from url into the temp directory and renames it to .png. It then uploads it
 * under a new name, sets it as the user's head picture and publishes a feed item about it.
 */
public class AvatarDownloadThread extends Thread{
	Context context;
	AddressBookDoc userSession;
	private String url;
	ContactDao contactStore;
	ServicePushTimeDBService userStore;
	private final String pngSuffix = ".png";
	private boolean queueReleased = false;
		
	public AvatarDownloadThread(String url, AddressBookDoc userSession, Context context) {
		this.url = url;
		this.context = context;
		this.userSession = userSession;
		contactStore = ContactDao.getInstance(userSession.getContactUid(), context);
		userStore = ServicePushTimeDBService.getInstance(userSession.getContactUid(), context);
	}
		
	private synchronized void releaseQueue() {
		if (!queueReleased) {
			queueReleased = true;
			userSession.getQueueU().poll();
		}
	}

	public synchronized void downloadAvatar() {
		// Runs only when the U queue is empty and a temp directory exists. Otherwise only the
		// count-map entry below is written.
		boolean queued = false;
		synchronized (userSession) {
			if (userSession.getQueueU().size() == 0 
						&& AppApplication.getInstance(context).getTempDirectory() != null) {
				userSession.getQueueU().offer(0);
				queued = true;
			}
		}
		if (queued) {
			FileDownloader downloader = new FileDownloader(context, url,
					AppApplication.getInstance(context).getTempDirectory(), 2);
			downloader.prepare();
			try {			
				downloader.download(new DownloadListener() {
				
					@Override
					public void onDownloadSize(int size) {
						AppLog.info("free", "onDownloadSize  " + size);
					}
				
					@Override
					public void onDownloadFinished(String fileName) {
						File originFile = new File(fileName);
						if (originFile.exists()) {
							String suffixName = FileNameUtil.getFileExtension(originFile.getAbsolutePath());
							File fileNeedRename = null;
							boolean isUploadAvatarSuccess = false;
							// A file with no suffix gets .png appended, e.g. "/tmp/a1" becomes
							// "/tmp/a1.png". Otherwise the existing suffix is removed first.
							if( suffixName == null || suffixName.equals("") ){
								fileNeedRename = new File(originFile.getAbsolutePath() + pngSuffix);
							}else{
								fileNeedRename = new File(FileNameUtil.removeExtension(originFile.getAbsolutePath()) + pngSuffix);
							}
							// The return value of renameTo is ignored; the exists() check below
							// catches a failed rename.
							originFile.renameTo(fileNeedRename);
							if (fileNeedRename.exists()) {
								// The upload uses newName without a suffix, while the profile and
								// the feed image use newName + ".png".
								String newName = "c"+ AppUtils.generateUniqueName(userSession.getContact().getUid());
								isUploadAvatarSuccess =  fileNeedRename.exists() 
																&& HttpHelper.uploadFile(fileNeedRename.getAbsolutePath(), newName, null, null);
								if (isUploadAvatarSuccess) {
									FeedItem feedItem = new FeedItem();
									feedItem.setReplyCount(userSession.getContact().getUid());
									feedItem.setDateText(userSession.getContact().getUserId());
									feedItem.setSourceName(context.getString(R.string.feed_head_picture));
									feedItem.setLocation("head");
									FeedLink location = LocationDBService.getInstance(context.getApplicationContext()).getLocation();
									// Location text is joined as title###url###extra, and only
									// when extra is non-empty.
									if (location != null  && !StringUtils.isEmpty(location.getExtra())) {
										feedItem.setTopicName(location.getTitle() + "###" + location.getUrl() + "###" +location.getExtra());
									}
									
									List<String> images = new ArrayList<String>();
									images.add(newName + pngSuffix);
									if (!AppUtils.isCollectionEmpty(images)) {
										feedItem.setImageUrls(images);
									}
									PushStatus ps = ServerApi.changeHeadPicAndPushFeed(newName + pngSuffix, feedItem, context.getResources()
											.getString(R.string.circle_upgrade_avatar));
									// The head picture changes locally only when both the profile
									// update and the feed push report 1. In every case after a
									// successful upload the temp file is then deleted.
									if ( ps != null &&
											ps.getHeadPicStatus() == 1 && ps.getPushFeedResult() == 1) {
										userSession.getContact().setHeadPic(newName + pngSuffix);
										AppConfig.selfContact = userSession.getContact();
										contactStore.updateContact(new DBContact(0, userSession.getContact()));
										
										userSession.notifyListenersRefresh();
										
										userStore = ServicePushTimeDBService.getInstance(userSession.getContactUid(), context);
										AddressBookRecord tsRec = new AddressBookRecord(0, userSession.getFriendPushTimesTamp());
										userStore.savePushTimestamp(tsRec);							
									}
								} else {
									// upload failed: remove the temp file and leave
									fileNeedRename.delete();
									return;
								}
								fileNeedRename.delete();
							}
						}
						if (!userSession.getCountMap().containsKey(2)) {
							userSession.getCountMap().put(2, 1);
						}
						releaseQueue();
					}
				});			
			} catch (Exception e) {
				e.printStackTrace();
				if (!userSession.getCountMap().containsKey(2)) {
					userSession.getCountMap().put(2, 0);
				}
			}	
			// Also reached when download() throws, because that exception is caught above, so the
			// queue is released either way.
			releaseQueue();
		}
			
		// Key 2 holds the outcome: 1 on completion, 0 on an exception; the first value
		// written is kept.
		if (!userSession.getCountMap().containsKey(2)) {
			userSession.getCountMap().put(2, 1);
		}
	}	

	
	public void run() {
		try {
			downloadAvatar();
		} catch (Exception e) {
			if (!userSession.getCountMap().containsKey(2)) {
				userSession.getCountMap().put(2, 0);
			} 
			userSession.getQueueU().poll();
			e.printStackTrace();
		}	
	} 	
}
