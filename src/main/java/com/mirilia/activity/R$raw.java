/*
 * Gives each of the eight raw resources an ID from 0x7f060000 to 0x7f060007, in name order.
 * Callers pass an ID to a raw-resource reader such as Resources.openRawResource to get the file's
 * bytes.
 */
package com.mirilia.activity;

public final class R$raw {
	public static final int gestures              = 0x7f060000;


	public static final int message_recond_start  = 0x7f060001;

	public static final int message_voice_end     = 0x7f060002;


	public static final int msg_rcv               = 0x7f060003;

	public static final int msg_send              = 0x7f060004;


	public static final int newblogtoast          = 0x7f060005;

	public static final int notification_sound    = 0x7f060006;


	public static final int send_feed_sound       = 0x7f060007;

}
