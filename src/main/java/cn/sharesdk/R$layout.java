/*
 * Maps layout resource names to int identifiers, nine page_ layouts and six skyblue_ layouts, each
 * a constant that Java inlines into classes reading it.
 */
package cn.sharesdk;

public final class R$layout {
	/**
	 * The page_ values run 0x7f03017c to 0x7f030184 without a gap in declaration order, while the
	 * skyblue_ values restart at 0x7f0301dc.
	 */
	public static final int page_auth = 0x7f03017c;
	public static final int page_customer = 0x7f03017d;
	public static final int page_demo = 0x7f03017e;
	public static final int page_get_access_token = 0x7f03017f;
	public static final int page_get_friend_list = 0x7f030180;
	public static final int page_get_friend_list_item = 0x7f030181;
	public static final int page_get_user_info = 0x7f030182;
	public static final int page_show_user_info = 0x7f030183;
	public static final int page_wechate = 0x7f030184;
	public static final int skyblue_editpage = 0x7f0301dc;
	public static final int skyblue_editpage_at_layout = 0x7f0301dd;
	public static final int skyblue_editpage_inc_image_layout = 0x7f0301de;
	public static final int skyblue_share_actionbar = 0x7f0301df;
	public static final int skyblue_share_platform_list = 0x7f0301e0;
	public static final int skyblue_share_platform_list_item = 0x7f0301e1;
}
