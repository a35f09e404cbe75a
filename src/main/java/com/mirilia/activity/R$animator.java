/*
 * Holds six animator resource ids, 0x7f050000 to 0x7f050005, in listed order, with each
 * direction's enter id one below its exit id.
 */
package com.mirilia.activity;

public final class R$animator {
	public static final int fragment_slide_down_enter=0x7f050000;
	public static final int fragment_slide_down_exit=0x7f050001;
	public static final int fragment_slide_left_enter=0x7f050002;
	public static final int fragment_slide_left_exit=0x7f050003;
	public static final int fragment_slide_right_enter=0x7f050004;
	public static final int fragment_slide_right_exit=0x7f050005;
}
