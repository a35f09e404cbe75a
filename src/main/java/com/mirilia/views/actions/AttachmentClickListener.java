/*
 * Handles a tap on a voice message row. It marks the message played and then, if the audio file
 * already sits in the voice directory, plays it through the adapter's single shared MediaPlayer;
 * otherwise it starts a FileUploadThread to fetch the file. All listeners read and write the same
 * adapter fields: playingGender and playingOrientation use -1 for nothing played yet, and
 * playingHashCode uses 0. The playing row's icon is found again by its tag, which is the hash of
 * the cover URL. A second tap on the playing file stops it, and a tap on another file stops the
 * old one and resets its icon.
 */
package com.mirilia.views.actions;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.mirilia.R;
import com.mirilia.addressbook.FileUploadThread;
import com.mirilia.model.media.PlaybackState;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.SdcardUtil;
import com.mirilia.utils.LogHelper;

import java.io.File;

class AttachmentClickListener implements View.OnClickListener
{

	final MessageDetailAdapter adapter;

	private ProgressBar progressBar;

	/**
	 * Message this row plays; its repeat mode is changed here, and its getDuration() value is
	 * passed to the provider calls.
	 */
	PlaybackState message;

	ImageView iconView;

	/**
	 * Row orientation. Together with gender it picks which voice drawable is restored, and the
	 * value 0 also gates the repeat-mode update in onClick.
	 */
	int orientation;

	int gender;

	private ImageView tagView;

	

	public AttachmentClickListener(MessageDetailAdapter adapter,
			PlaybackState message,
			ImageView iconView, int orientation,
			ImageView tagView,ProgressBar progressBar)
	{
		this.adapter = adapter;
		this.message = message;
		this.iconView = iconView;
		this.orientation = orientation;
		this.tagView = tagView;
		// gender is read from getQuality() once, here, so later quality changes on the message do
		// not reach this listener's icon switch.
		this.gender = message.getQuality();
		this.progressBar= progressBar;

	}

	@Override
	public void onClick(View v)
	{
		 LogHelper.info(
		 "MessageDetailAdapter", "formerGender " + adapter.playingGender
		 + " formerOrientation " + adapter.playingOrientation
		 + " formerCode " + adapter.playingHashCode);
		 LogHelper.info(
		 "MessageDetailAdapter", "gender " + gender +
		 " Orientation "+ orientation + " hashcode " +
		 message.getCoverUrl().hashCode());

		// Without a mounted SD card nothing else runs: no played mark, no download and no
		// playback.
		if (!SdcardUtil.isSdcardMounted())
		{
			AppUtils.showToast(adapter.activity, adapter.activity.getString(R.string.sdcard_has_not_yet_been_created));
		}
		else
		{
			// markPlayed runs before the file check, so a tap that only starts a download still
			// marks the message.
			adapter.contactProvider.markPlayed(message.getDuration());
			// Only orientation 0 messages whose repeat mode is not yet 1 are switched to 1, which
			// keeps the unread update from running again on later taps.
			if(orientation==0&&1!=message.getRepeatMode())
			{
				message.setRepeatMode(1);
				if(tagView!=null)
				{
					tagView.setVisibility(View.GONE);
				}
				// The unread update runs on its own thread, so the provider call does not block
				// this click.
				new DownloadThread(adapter, message).start();
			}
			// A null or empty cover URL leaves nothing to play or download, so the tap ends after
			// the played mark.
			if (null != message.getCoverUrl()
					&& !message.getCoverUrl().equals(""))
			{
				File f = new File(adapter.addressBookDoc.getVoiceDirectory()
						+ File.separator + message.getCoverUrl());
				// The cover URL's hashCode is the row's key: it is stored in playingHashCode, set
				// as the icon's tag and used by findViewWithTag to find that icon again.
				int fileHashCode = message.getCoverUrl()
						.hashCode();

				if (f.exists())
				{
					int tempGender = -1;
					// tempGender and tempOrientation keep the previous values only when something
					// was played before. They stay -1 on the first play, which the icon reset
					// below checks.
					if (-1 == adapter.playingGender)
					{
						adapter.playingGender = gender;
					} else
					{
						tempGender = adapter.playingGender;
						adapter.playingGender = gender;
					}
	
					int tempOrientation = -1;
					if (-1 == adapter.playingOrientation)
					{
						adapter.playingOrientation = orientation;
						
					} else
					{
						tempOrientation = adapter.playingOrientation;
						adapter.playingOrientation = orientation;
					}
					
					if(0==adapter.playingHashCode)
					{
						adapter.playingHashCode = fileHashCode;
					}else if (fileHashCode != adapter.playingHashCode)// 切换播放图标
					{
						int tempCode = adapter.playingHashCode;
						adapter.playingHashCode = fileHashCode;
						
						 // The previous row's icon is found by the key it was tagged with. It is
						 // null when that row is not on screen or has been recycled with another
						 // tag.
						 ImageView tempIconView = (ImageView)
						 adapter.listView.findViewWithTag(tempCode);
					
						 LogHelper.info("MessageDetailAdapter",
						 "点击的不是同一个");
						if (adapter.mediaPlayer.isPlaying())
						{
							adapter.mediaPlayer.stop();

							 LogHelper.info(
							 "MessageDetailAdapter", "tempGender " +
							 tempGender + " tempOrientation " +
							 tempOrientation + " tempCode " +
							 tempCode);
							if (null != tempIconView
								&& -1!=tempOrientation)
							{
								LogHelper.info("MessageDetailAdapter",
										 "重置前一个");
								// Gender 0 maps to the left drawables and 1 to the right ones.
								// Orientation 0 picks the bg1 image and any other value picks the
								// second one; other genders leave the icon unchanged.
								switch (tempGender)
								{
									case 0:
										if (tempOrientation == 0)
										{
											tempIconView
													.setImageResource(R.drawable.voice_default_left_bg1);
										} else
										{
											tempIconView
													.setImageResource(R.drawable.voice_default_left2);
										}
										break;
									case 1:
										if (tempOrientation == 0)
										{
											tempIconView
													.setImageResource(R.drawable.voice_default_right_bg1);
										} else
										{
											tempIconView
													.setImageResource(R.drawable.voice_default_right_bg2);
										}
									default:
										break;
								}
							}
						} else
						{
							// When nothing was playing, the keys of files still being downloaded
							// are copied into interruptedHashCodes.
							if (!AppUtils.isCollectionEmpty(adapter.loadingHashCodes))
							{
								LogHelper.info(
										"MessageDetailAdapter", "downloadList "
												+ adapter.loadingHashCodes
														.toString());
								adapter.interruptedHashCodes.addAll(adapter.loadingHashCodes);
							}
						}
					}else if (fileHashCode == adapter.playingHashCode
							&& adapter.mediaPlayer.isPlaying())// 相同文件播放 时  要停止播放
					{
						// A tap on the file that is playing works as stop: the icon is reset
						// through setVoiceIcon and the method returns without replaying.
						adapter.mediaPlayer.stop();
						ImageView tempIconView =  (ImageView)
								 adapter.listView.findViewWithTag(adapter.playingHashCode);
						if(tempIconView!=null)
						{
							 adapter.setVoiceIcon(message.getQuality(), tempIconView,orientation);
						}
						return;
					}

					LogHelper.info(
							"MessageDetailAdapter", "formerCode " + adapter.playingHashCode);
					 // Tagging the icon with its key lets a later tap on another file find and
					 // reset it through findViewWithTag.
					 iconView.setTag(fileHashCode);

					// A what 0 message carrying gender, orientation and fhashcode tells the
					// audioHandler which icon to switch for playback.
					Message msg2 = adapter.audioHandler.obtainMessage();
					msg2.what = 0;
					Bundle bundle2 = new Bundle();
					bundle2.putInt("gender", message.getQuality());
					bundle2.putInt("orientation", orientation);
					bundle2.putInt("fhashcode", fileHashCode);
					msg2.setData(bundle2);
					adapter.audioHandler.sendMessage(msg2);

					String filepath = adapter.addressBookDoc.getVoiceDirectory()
							+ File.separator + message.getCoverUrl();
					try
					{
						if (adapter.mediaPlayer.isPlaying())
						{
							adapter.mediaPlayer.stop();
						}
						// reset() returns the shared player to the idle state setDataSource needs;
						// prepare() loads synchronously. A failure puts the voice icon back with a
						// what 1 message after the what 0 one, and tells the user.
						adapter.mediaPlayer.reset();
						adapter.mediaPlayer.setDataSource(filepath);
						adapter.mediaPlayer.prepare();
						adapter.mediaPlayer.start();
						// The completion listener is set after start(), and it replaces any
						// listener an earlier tap left on the shared player.
						adapter.mediaPlayer
								.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
								{
									public void onCompletion(
											MediaPlayer mp)
									{
										if (AppUtils
												.isSoundEnabled(adapter.activity))
										{
											adapter.soundPool
													.play(1, 0.2f, 0.2f, 0,
															0, 1.0f);
										}
										adapter.mediaPlayer.stop();
										 LogHelper.info("MessageDetailAdapter",
										 "stop flag " + orientation);
										switch (gender)
										{
											case 0:
												if (orientation == 0)
												{
													iconView.setImageResource(R.drawable.voice_default_left_bg1);
												} else
												{
													iconView.setImageResource(R.drawable.voice_default_left2);
												}
												break;
											case 1:
												if (orientation == 0)
												{
													iconView.setImageResource(R.drawable.voice_default_right_bg1);
												} else
												{
													iconView.setImageResource(R.drawable.voice_default_right_bg2);
												}
											default:
												break;
										}
										
										// play the next unheard voice message automatically
										int index = adapter.messages.indexOf(message);
										// indexOf gives -1 if the message has left the list, so
										// index+1 is 0 and the first message is checked. For index
										// 4 in a list of 5, index+1 is 5 and nothing follows.
										if(index+1<adapter.messages.size())
										{
											// The next message is auto-played only if its repeat
											// mode is not 1, its view type is 0 and
											// getBufferPercent() returns 2.
											if(1!=adapter.messages.get(index+1).getRepeatMode())
											{
												if(adapter.getItemViewType(index+1)==0)
												{
													if(adapter.messages.get(index+1).getBufferPercent()==2)
													{
														// The next row is looked up by an id equal to the
														// hashCode of its getDuration() value as a string;
														// if no such view is found, nothing is auto-played.
														View view  =  adapter.listView.findViewById(String.valueOf(adapter.messages.get(index+1).getDuration()).hashCode());
														if(view!=null)
														{
															LinearLayout ll = (LinearLayout) view.findViewById(R.id.message_error_row);
															// performClick on the row's message_error_row runs
															// whatever click listener that view holds, as if the
															// user had tapped it.
															ll.performClick();
														}
													}
												}
											}
										}
									}
								});
					} catch (Exception e)
					{
						// After a failure, playingGender, playingOrientation and playingHashCode
						// keep this file's values, so the next tap on it counts as a tap on the
						// same file.
						e.printStackTrace();
						Message stop = adapter.audioHandler.obtainMessage(1);
						stop.setData(bundle2);
						adapter.audioHandler.sendMessage(stop);
						AppUtils.showToast(adapter.activity, adapter.activity.getString(R.string.msg_download_voice_error));
					}
				} 
					else
				{

					// While a download is running, a tap on another missing file is refused with a
					// toast before any playing state changes.
					if(fileHashCode != adapter.playingHashCode&&adapter.isDownloading)
					{
						AppUtils.showToast(adapter.activity,adapter.activity.getResources().getString(R.string.downloading));
						return;
					}
					LogHelper.info("MessageDetailAdapter", "isDownLoading"+adapter.isDownloading);
					int tempGender = -1;
					if (-1 == adapter.playingGender)
					{
						adapter.playingGender = gender;
					} else
					{
						tempGender = adapter.playingGender;
						adapter.playingGender = gender;
					}
	
					int tempOrientation = -1;
					if (-1 == adapter.playingOrientation)
					{
						adapter.playingOrientation = orientation;
						
					} else
					{
						tempOrientation = adapter.playingOrientation;
						adapter.playingOrientation = orientation;
					}
					
					// The playing state is swapped as in the local-file branch, but here the old
					// icon is reset through setVoiceIcon rather than through the switch.
					if(0==adapter.playingHashCode)
					{
						adapter.playingHashCode = fileHashCode;
					}else if (fileHashCode != adapter.playingHashCode)// 切换播放图标
					{
						int tempCode = adapter.playingHashCode;
						adapter.playingHashCode = fileHashCode;
						
						 ImageView tempIconView = (ImageView)
						 adapter.listView.findViewWithTag(tempCode);
					
						if (adapter.mediaPlayer.isPlaying())
						{
							adapter.mediaPlayer.stop();

							if (null != tempIconView
								&& -1!=tempOrientation)
							{
								/*
								 *  重置图标
								 */
								adapter.setVoiceIcon(tempGender, tempIconView, tempOrientation);
							}
						} 
					}else if (fileHashCode == adapter.playingHashCode)// 相同文件播放 时  要停止播放
					{
						// Same file: if it is playing, the tap stops it and resets its icon; if
						// not, its key goes into interruptedHashCodes and no second download
						// starts.
						if(adapter.mediaPlayer!=null&&adapter.mediaPlayer.isPlaying())
						{
							adapter.mediaPlayer.stop();
							ImageView tempIconView =  (ImageView)
									 adapter.listView.findViewWithTag(adapter.playingHashCode);
							if(tempIconView!=null)
							{
								 adapter.setVoiceIcon(message.getQuality(), tempIconView,orientation);
							}
							return;
						}else{
							adapter.interruptedHashCodes.add(fileHashCode);
							return;
						}
					}

					LogHelper.info(
					 "MessageDetailAdapter", "formerCode " + adapter.playingHashCode);
					// 开启一个线程下载
					adapter.isDownloading = true;
					// Before the thread starts, isDownloading is set and the key joins
					// loadingHashCodes, which the local-file branch copies into
					// interruptedHashCodes.
					adapter.loadingHashCodes.add(fileHashCode);
					iconView.setTag(fileHashCode);
					if(progressBar!=null)
					{
						progressBar.setVisibility(View.VISIBLE);
						// The progress bar and tag view get tags built from the key, for example
						// "download_pro12345" and "tag12345" for hash 12345.
						progressBar.setTag("download_pro"+fileHashCode);
					}
					if (tagView != null)
						{tagView.setTag("tag"+fileHashCode);}
					
					
					
					// The thread gets the adapter's downloadHandler, so results go to that handler
					// rather than back to this listener.
					FileUploadThread thread = new FileUploadThread(
							message, adapter.downloadHandler, adapter.activity,
							orientation);
					thread.start();
				}
			}
		}

	}
}
