/*
 * Holds the IDs of the app's integer resources, under top byte 0x7f with type byte 0x08. The
 * configured numbers themselves are not in these fields; they are read by passing an ID to
 * Resources.getInteger.
 */
package com.mirilia.activity;

public final class R$integer {
	public static final int abc_config_activityDefaultDur = 0x7f08000a;
	public static final int abc_config_activityShortDur  = 0x7f08000b;
	public static final int abc_max_action_buttons       = 0x7f080009;
	/**
	 * app_version_code holds the ID 0x7f08000c, not a version number; a caller that needs the
	 * number must pass this ID to getInteger.
	 */
	public static final int app_version_code             = 0x7f08000c;
	public static final int cancel_button_image_alpha    = 0x7f08000d;
	public static final int dyn_code_hint_size           = 0x7f08000e;
	public static final int dyn_code_real_size           = 0x7f08000f;
	public static final int google_play_services_version = 0x7f080010;
	public static final int hide_left_beta_x             = 0x7f080000;
	public static final int hide_left_beta_y             = 0x7f080001;
	public static final int hide_mid_beta_y              = 0x7f080002;
	public static final int laxt_x                       = 0x7f080003;
	public static final int left_menu_last_distance_to_top_y = 0x7f080004;
	public static final int max_char_cnt                 = 0x7f080011;
	public static final int max_comment_cnt              = 0x7f080012;

	public static final int menu_init_distance_to_top    = 0x7f080005;
	public static final int mid_menu_last_distance_to_top_y = 0x7f080006;
	public static final int progress_width               = 0x7f080007;
	public static final int status_bar_notification_info_maxnum = 0x7f080013;
	public static final int sub_menu_init_distance_to_top = 0x7f080008;

}
