package com.mirilia.model.chat;

import com.mirilia.model.media.PlaybackState;

/**
 * A chat message the chat screen sends; it is stored and shown as the PlaybackState it is.
 */
public class ChatMessage extends PlaybackState {

	private static final long serialVersionUID = 1L;
}
