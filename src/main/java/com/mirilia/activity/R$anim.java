/*
 * Holds integer ids for animation resources as public static final int constants in a final class
 * with no state, so no call order applies. All 60 values share the high half 0x7f04, and their low
 * half counts up by one from 0x0000 to 0x003b in the order the names are listed. That order sorts
 * names by character code. Each field is a compile-time constant, so javac copies its value into
 * every class that reads it, and those classes must be recompiled before a changed value reaches
 * them.
 */
package com.mirilia.activity;

public final class R$anim {
	/**
	 * The abc_ entries sort first and so take the ten lowest ids, 0x7f040000 through 0x7f040009.
	 */
	public static final int abc_fade_in=0x7f040000;
	public static final int abc_fade_out=0x7f040001;
	public static final int abc_grow_fade_in_from_bottom=0x7f040002;
	public static final int abc_popup_enter=0x7f040003;
	public static final int abc_popup_exit=0x7f040004;
	public static final int abc_shrink_fade_out_from_bottom=0x7f040005;
	public static final int abc_slide_in_bottom=0x7f040006;
	public static final int abc_slide_in_top=0x7f040007;
	public static final int abc_slide_out_bottom=0x7f040008;
	public static final int abc_slide_out_top=0x7f040009;
	public static final int chatroom_circle_rotate=0x7f04000a;
	public static final int chatroom_circle_rotate_minus=0x7f04000b;
	public static final int chatroom_circle_rotate_plus=0x7f04000c;
	public static final int chatroom_map_move=0x7f04000d;
	public static final int chatroom_scale=0x7f04000e;
	public static final int chatroom_scale_inter=0x7f04000f;
	public static final int dialog_enter=0x7f040010;
	public static final int dialog_exit=0x7f040011;
	public static final int fade=0x7f040012;
	public static final int fade_in=0x7f040013;
	public static final int fade_out=0x7f040014;
	public static final int feed_menu_rotate=0x7f040015;
	public static final int feed_ugc1_fade_enter=0x7f040016;
	public static final int feed_ugc1_fade_exit=0x7f040017;
	public static final int hold=0x7f040018;
	public static final int login_anim=0x7f040019;
	public static final int media_loading_anim=0x7f04001a;
	public static final int move_bottom_down=0x7f04001b;
	public static final int move_bottom_up=0x7f04001c;
	public static final int msg_pic_dismiss_anim=0x7f04001d;
	public static final int msg_pic_show_anim=0x7f04001e;
	public static final int pophidden_anim=0x7f04001f;
	public static final int popshow_anim=0x7f040020;
	public static final int progress_dialog_anim=0x7f040021;
	public static final int progressbar_anim=0x7f040022;
	public static final int push_bottom_in=0x7f040023;
	/**
	 * push_bottom_in2 comes right after push_bottom_in at 0x7f040024 because a name that extends
	 * another sorts after it.
	 */
	public static final int push_bottom_in2=0x7f040024;
	public static final int push_bottom_out=0x7f040025;
	public static final int push_down_in=0x7f040026;
	public static final int push_down_out=0x7f040027;
	public static final int push_left_in=0x7f040028;
	public static final int push_left_out=0x7f040029;
	public static final int push_not_move=0x7f04002a;
	public static final int push_right_in=0x7f04002b;
	public static final int push_right_in_faster=0x7f04002c;
	public static final int push_right_out=0x7f04002d;
	public static final int push_right_out_faster=0x7f04002e;
	public static final int push_up_in=0x7f04002f;
	public static final int push_up_out=0x7f040030;
	public static final int rotate_and_scale=0x7f040031;
	public static final int sat_item_in_rotate_interpolator=0x7f040032;
	public static final int sat_item_out_rotate_interpolator=0x7f040033;
	public static final int showexpression_action=0x7f040034;
	public static final int slide_down_out=0x7f040035;
	public static final int slide_in_from_bottom=0x7f040036;
	public static final int slide_in_from_top=0x7f040037;
	public static final int slide_out_to_bottom=0x7f040038;
	public static final int slide_out_to_top=0x7f040039;
	/**
	 * This is the last and highest id, 0x7f04003b, which is 59 past abc_fade_in.
	 */
	public static final int voice_cancel_rc=0x7f04003a;
	public static final int voice_cancel_rc2=0x7f04003b;
}
