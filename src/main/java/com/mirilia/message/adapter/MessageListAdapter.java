package com.mirilia.message.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.common.addressbook.model.ChatMessage;
import com.mirilia.common.listener.RetryClickListener;
import com.mirilia.message.constant.MessageType;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.utils.ExpressionUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the chat room: sender, then the text (faces drawn), picture or voice, and for an own
 * message its state (progress while sending, the retry icon once failed). A row's id is the hash
 * of its message id, so the screen finds the row of a message whose state changed.
 */
public class MessageListAdapter extends BaseAdapter {
	private static final String FACE_TAGS = "</([1-9]|([1-9][0-9])|(1[0-8][0-9])|(18[0-8]))>";

	private Context context;
	private List messages;
	private ListView listView;
	private MessageDisplayListener displayListener;
	private MessageItemListener itemListener;
	private MessageAdapterListener adapterListener;
	private MediaPlayer mediaPlayer = new MediaPlayer();

	public MessageListAdapter(Context context, List messages, ListView listView) {
		this.context = context;
		this.messages = messages == null ? new ArrayList() : messages;
		this.listView = listView;
	}

	public void setDisplayListener(MessageDisplayListener displayListener) {
		this.displayListener = displayListener;
	}

	public void setItemListener(MessageItemListener itemListener) {
		this.itemListener = itemListener;
	}

	public void setAdapterListener(MessageAdapterListener adapterListener) {
		this.adapterListener = adapterListener;
	}

	public void setMessages(List messages) {
		this.messages = messages == null ? new ArrayList() : messages;
		notifyDataSetChanged();
	}

	public MediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}

	public void setMediaPlayer(MediaPlayer mediaPlayer) {
		this.mediaPlayer = mediaPlayer;
	}

	/** Stops a voice message that is playing or still loading. */
	public void stopPlayback() {
		if (mediaPlayer != null) {
			mediaPlayer.reset();
		}
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.chatroom_message_item, parent, false);
		}
		final ChatMessage message = (ChatMessage) messages.get(position);
		convertView.setId(String.valueOf(message.getMessageId()).hashCode());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemListener != null) {
					itemListener.dismissKeyboard();
				}
			}
		});

		((TextView) convertView.findViewById(R.id.chatroom_item_name)).setText(message.getSenderName());
		TextView quote = (TextView) convertView.findViewById(R.id.chatroom_item_quote);
		boolean quoted = message.getQuoteContent() != null && message.getQuoteContent().length() > 0;
		quote.setVisibility(quoted ? View.VISIBLE : View.GONE);
		quote.setText(quoted ? message.getQuoteContent() : "");

		TextView content = (TextView) convertView.findViewById(R.id.chatroom_item_content);
		ImageView picture = (ImageView) convertView.findViewById(R.id.chatroom_item_picture);
		content.setOnClickListener(null);
		content.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (adapterListener != null) {
					adapterListener.onQuote(message);
				}
				return true;
			}
		});
		if (message.getContentType() == MessageType.PICTURE.byteValue()) {
			content.setVisibility(View.GONE);
			picture.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(AppConfig.buildImageUrl(message.getContent()), picture);
			picture.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (adapterListener != null) {
						adapterListener.onPictureClicked(message);
					}
				}
			});
		} else if (message.getContentType() == MessageType.VOICE.byteValue()) {
			picture.setVisibility(View.GONE);
			content.setVisibility(View.VISIBLE);
			content.setText(R.string.chatroom_voice_message);
			content.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					play(AppConfig.buildImageUrl(message.getContent()));
				}
			});
		} else {
			picture.setVisibility(View.GONE);
			content.setVisibility(View.VISIBLE);
			content.setText(message.getContent() == null ? ""
					: ExpressionUtil.getInstance().buildFaceText(context, message.getContent(), FACE_TAGS));
		}

		ImageView retry = (ImageView) convertView.findViewById(R.id.chatroom_item_retry);
		ProgressBar progress = (ProgressBar) convertView.findViewById(R.id.chatroom_item_progress);
		TextView label = (TextView) convertView.findViewById(R.id.chatroom_item_label);
		boolean own = !message.isReceived();
		retry.setImageDrawable(null);
		retry.setOnClickListener(null);
		progress.setVisibility(own && message.getStatus() == 0 ? View.VISIBLE : View.GONE);
		label.setVisibility(View.GONE);
		if (own && message.getStatus() == -1) {
			retry.setImageResource(R.drawable.resend_btn);
			retry.setOnClickListener(new RetryClickListener(context, message, displayListener));
		}
		return convertView;
	}

	private void play(String url) {
		try {
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
			}
			mediaPlayer.reset();
			mediaPlayer.setDataSource(url);
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
