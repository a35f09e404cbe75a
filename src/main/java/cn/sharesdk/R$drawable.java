/*
 * Maps drawable resource names to int identifiers: a plain logo_ set of platform logos, a
 * skyblue_logo_ set with many entries paired with _checked variants, plus back buttons, checkbox
 * states, list item backgrounds, edit page pieces and a few ssdk_ images. Each field is a constant
 * variable, so Java copies its value into every class that reads it, and a changed value takes
 * effect there only after those classes are recompiled. The class keeps no state and has no
 * methods; callers pass a field to whatever resource lookup they use.
 */
package cn.sharesdk;

/**
 * final blocks subclassing; with no constructor declared, Java still supplies a public no-argument
 * one, but an instance would carry nothing since every member is static.
 */
public final class R$drawable {
	public static final int ic_launcher = 0x7f0203e6;
	/**
	 * Declaration order does not follow value order: title_shadow is 0x7f020794 while the next
	 * field, sidebar_titlt_back, is 0x7f0206c5, so no code may assume neighbouring fields hold
	 * neighbouring values.
	 */
	public static final int title_shadow = 0x7f020794;
	public static final int sidebar_titlt_back = 0x7f0206c5;
	public static final int gray_point = 0x7f020399;
	public static final int white_point = 0x7f0207e6;
	/**
	 * cb_checked, cb_drw and cb_uncheck are 0x7f020100, 0x7f020101 and 0x7f020102, consecutive
	 * only as these literals stand, so each state should be named rather than reached by an
	 * offset.
	 */
	public static final int cb_checked = 0x7f020100;
	public static final int cb_drw = 0x7f020101;
	public static final int cb_uncheck = 0x7f020102;
	/**
	 * The btn_back trio runs 0x7f0200d6 to 0x7f0200d8, but btn_cancel_back jumps to 0x7f0200db, so
	 * gaps occur even among fields declared side by side.
	 */
	public static final int btn_back = 0x7f0200d6;
	public static final int btn_back_nor = 0x7f0200d7;
	public static final int btn_back_pre = 0x7f0200d8;
	public static final int btn_cancel_back = 0x7f0200db;
	public static final int title_back = 0x7f020793;
	public static final int img_cancel = 0x7f020407;
	public static final int sliding_menu_sep = 0x7f020727;
	public static final int sliding_menu_right_shadow = 0x7f020726;
	/**
	 * These four are declared single, first, middle, last, yet their values sort as first
	 * 0x7f020448, last 0x7f020449, middle 0x7f02044a, single 0x7f02044b; code that picks a
	 * background by an item's place in a list has to branch on the case and name the field, since
	 * adding an offset to one of them would land on the wrong image.
	 */
	public static final int list_item_single_normal = 0x7f02044b;
	public static final int list_item_first_normal = 0x7f020448;
	public static final int list_item_middle_normal = 0x7f02044a;
	public static final int list_item_last_normal = 0x7f020449;
	public static final int pic = 0x7f0205d7;
	public static final int pointer = 0x7f0205ee;
	public static final int pin = 0x7f0205d9;
	public static final int auth_cb = 0x7f020086;
	public static final int auth_follow_bg = 0x7f020087;
	public static final int auth_title_back = 0x7f02008a;
	/**
	 * The plain logo_ set and the skyblue_logo_ set use separate value ranges, for example
	 * logo_pocket at 0x7f0204a2 against skyblue_logo_pocket at 0x7f0206fa, so moving a caller from
	 * one set to the other means choosing other fields, not shifting a number.
	 */
	public static final int logo_mingdao = 0x7f02049f;
	public static final int logo_pocket = 0x7f0204a2;
	public static final int share_tb_back = 0x7f0206b8;
	public static final int share_vp_back = 0x7f0206b9;
	public static final int logo_whatsapp = 0x7f0204b2;
	public static final int skyblue_platform_list_selector = 0x7f020724;
	public static final int skyblue_logo_youdao = 0x7f02071e;
	public static final int skyblue_logo_mingdao = 0x7f0206f4;
	public static final int skyblue_actionbar_back_btn = 0x7f0206cb;
	public static final int skyblue_editpage_divider = 0x7f0206cf;
	public static final int skyblue_actionbar_ok_btn = 0x7f0206cc;
	public static final int skyblue_logo_pocket = 0x7f0206fa;
	public static final int skyblue_platform_list_item = 0x7f020722;
	public static final int logo_wechatmoments = 0x7f0204b0;
	public static final int skyblue_editpage_image_remove = 0x7f0206d1;
	/**
	 * skyblue_platform_checked, skyblue_platform_checked_disabled, skyblue_platform_list_item,
	 * skyblue_platform_list_item_selected and skyblue_platform_list_selector take 0x7f020720
	 * through 0x7f020724 in that order, though they are declared scattered over the class.
	 */
	public static final int skyblue_platform_checked = 0x7f020720;
	/**
	 * The seven ssdk_ fields take 0x7f020735 through 0x7f02073b in the alphabetical order of their
	 * names, from ssdk_auth_title_back to ssdk_title_div, not in the order they appear here.
	 */
	public static final int ssdk_auth_title_back = 0x7f020735;
	public static final int skyblue_logo_instapaper = 0x7f0206e8;
	public static final int skyblue_logo_qq = 0x7f0206fc;
	public static final int ssdk_title_div = 0x7f02073b;
	public static final int logo_yixinmoments = 0x7f0204b4;
	public static final int skyblue_logo_sinaweibo = 0x7f020704;
	public static final int skyblue_logo_renren = 0x7f020700;
	public static final int logo_facebook = 0x7f020493;
	public static final int ssdk_logo = 0x7f020737;
	public static final int logo_foursquare = 0x7f020496;
	public static final int skyblue_editpage_close = 0x7f0206ce;
	public static final int skyblue_logo_twitter = 0x7f02070e;
	public static final int ssdk_back_arr = 0x7f020736;
	public static final int logo_twitter = 0x7f0204ac;
	public static final int logo_vkontakte = 0x7f0204ad;
	public static final int skyblue_logo_yixin = 0x7f02071a;
	public static final int skyblue_logo_sohumicroblog = 0x7f020706;
	public static final int skyblue_logo_flickr = 0x7f0206e0;
	public static final int ssdk_oks_shake_to_share_back = 0x7f020739;
	public static final int logo_wechat = 0x7f0204ae;
	public static final int logo_wechatfavorite = 0x7f0204af;
	public static final int skyblue_logo_instagram = 0x7f0206e6;
	public static final int logo_googleplus = 0x7f020497;
	public static final int skyblue_platform_checked_disabled = 0x7f020721;
	public static final int logo_neteasemicroblog = 0x7f0204a0;
	/**
	 * skyblue_logo_renren_checked is 0x7f020701, one above skyblue_logo_renren at 0x7f020700, as
	 * evernote pairs 0x7f0206da with 0x7f0206db; the pairing lives only in names and values, so
	 * code wanting the checked image must name the _checked field rather than add one to the plain
	 * value.
	 */
	public static final int skyblue_logo_renren_checked = 0x7f020701;
	public static final int skyblue_logo_bluetooth = 0x7f0206d2;
	public static final int skyblue_logo_kakaotalk_checked = 0x7f0206ef;
	public static final int skyblue_logo_douban = 0x7f0206d4;
	public static final int skyblue_logo_facebookmessenger = 0x7f0206de;
	public static final int logo_instapaper = 0x7f020499;
	public static final int logo_kakaotalk = 0x7f02049c;
	public static final int logo_facebookmessenger = 0x7f020494;
	public static final int logo_email = 0x7f020491;
	public static final int skyblue_logo_wechatmoments = 0x7f020716;
	public static final int logo_yixin = 0x7f0204b3;
	public static final int skyblue_logo_kaixin = 0x7f0206ea;
	public static final int skyblue_logo_facebook = 0x7f0206dc;
	public static final int skyblue_logo_qzone = 0x7f0206fe;
	public static final int skyblue_logo_googleplus = 0x7f0206e4;
	/**
	 * auth_follow_cb_chd (0x7f020088) and auth_follow_cb_unc (0x7f020089) fill the gap between
	 * auth_follow_bg (0x7f020087) and auth_title_back (0x7f02008a) declared near the top, another
	 * case where position in this class says nothing about value.
	 */
	public static final int auth_follow_cb_chd = 0x7f020088;
	public static final int skyblue_editpage_bg = 0x7f0206cd;
	public static final int auth_follow_cb_unc = 0x7f020089;
	public static final int skyblue_logo_email = 0x7f0206d8;
	public static final int logo_renren = 0x7f0204a5;
	public static final int logo_instagram = 0x7f020498;
	public static final int ssdk_oks_ptr_ptr = 0x7f020738;
	public static final int skyblue_logo_kaixin_checked = 0x7f0206eb;
	public static final int skyblue_logo_line_checked = 0x7f0206f1;
	public static final int skyblue_logo_wechat = 0x7f020712;
	public static final int skyblue_logo_flickr_checked = 0x7f0206e1;
	public static final int skyblue_logo_instagram_checked = 0x7f0206e7;
	public static final int logo_evernote = 0x7f020492;
	public static final int skyblue_logo_bluetooth_checked = 0x7f0206d3;
	public static final int skyblue_logo_kakaostory = 0x7f0206ec;
	public static final int edittext_back = 0x7f0201ba;
	public static final int skyblue_logo_sohumicroblog_checked = 0x7f020707;
	public static final int logo_kaixin = 0x7f02049a;
	public static final int ssdk_oks_yaoyiyao = 0x7f02073a;
	public static final int skyblue_logo_tencentweibo = 0x7f02070a;
	public static final int logo_tencentweibo = 0x7f0204aa;
	public static final int logo_youdao = 0x7f0204b5;
	public static final int skyblue_logo_foursquare = 0x7f0206e2;
	public static final int skyblue_logo_yixinmoments_checked = 0x7f02071d;
	public static final int skyblue_logo_tumblr = 0x7f02070c;
	public static final int skyblue_logo_pinterest = 0x7f0206f8;
	public static final int skyblue_logo_evernote_checked = 0x7f0206db;
	public static final int skyblue_logo_youdao_checked = 0x7f02071f;
	public static final int logo_pinterest = 0x7f0204a1;
	public static final int skyblue_logo_tumblr_checked = 0x7f02070d;
	public static final int skyblue_logo_sohusuishenkan_checked = 0x7f020709;
	public static final int skyblue_logo_wechat_checked = 0x7f020713;
	public static final int skyblue_logo_pocket_checked = 0x7f0206fb;
	public static final int skyblue_logo_googleplus_checked = 0x7f0206e5;
	public static final int logo_tumblr = 0x7f0204ab;
	public static final int logo_shortmessage = 0x7f0204a6;
	public static final int skyblue_logo_evernote = 0x7f0206da;
	public static final int skyblue_logo_douban_checked = 0x7f0206d5;
	public static final int skyblue_logo_shortmessage_checked = 0x7f020703;
	public static final int skyblue_logo_facebookmessenger_checked = 0x7f0206df;
	public static final int skyblue_logo_linkedin = 0x7f0206f2;
	public static final int logo_line = 0x7f02049d;
	public static final int skyblue_logo_neteasemicroblog = 0x7f0206f6;
	public static final int skyblue_logo_dropbox_checked = 0x7f0206d7;
	public static final int skyblue_logo_instapaper_checked = 0x7f0206e9;
	public static final int logo_flickr = 0x7f020495;
	public static final int skyblue_logo_vkontakte_checked = 0x7f020711;
	public static final int skyblue_logo_dropbox = 0x7f0206d6;
	public static final int skyblue_logo_vkontakte = 0x7f020710;
	public static final int skyblue_logo_mingdao_checked = 0x7f0206f5;
	public static final int skyblue_logo_neteasemicroblog_checked = 0x7f0206f7;
	public static final int skyblue_logo_sohusuishenkan = 0x7f020708;
	public static final int skyblue_logo_wechatfavorite_checked = 0x7f020715;
	public static final int skyblue_logo_whatsapp_checked = 0x7f020719;
	public static final int skyblue_logo_email_checked = 0x7f0206d9;
	public static final int logo_qzone = 0x7f0204a4;
	public static final int logo_douban = 0x7f02048f;
	public static final int skyblue_logo_qq_checked = 0x7f0206fd;
	public static final int skyblue_logo_tencentweibo_checked = 0x7f02070b;
	public static final int logo_kakaostory = 0x7f02049b;
	public static final int skyblue_logo_shortmessage = 0x7f020702;
	public static final int skyblue_logo_sinaweibo_checked = 0x7f020705;
	public static final int skyblue_logo_whatsapp = 0x7f020718;
	public static final int skyblue_logo_qzone_checked = 0x7f0206ff;
	public static final int skyblue_logo_kakaotalk = 0x7f0206ee;
	public static final int logo_bluetooth = 0x7f02048e;
	public static final int logo_sinaweibo = 0x7f0204a7;
	public static final int logo_dropbox = 0x7f020490;
	public static final int skyblue_editpage_image_bg = 0x7f0206d0;
	public static final int skyblue_logo_kakaostory_checked = 0x7f0206ed;
	public static final int skyblue_logo_pinterest_checked = 0x7f0206f9;
	public static final int skyblue_logo_facebook_checked = 0x7f0206dd;
	public static final int skyblue_logo_twitter_checked = 0x7f02070f;
	public static final int logo_sohumicroblog = 0x7f0204a8;
	public static final int logo_sohusuishenkan = 0x7f0204a9;
	public static final int skyblue_logo_yixin_checked = 0x7f02071b;
	public static final int skyblue_logo_yixinmoments = 0x7f02071c;
	public static final int skyblue_logo_foursquare_checked = 0x7f0206e3;
	public static final int skyblue_logo_line = 0x7f0206f0;
	public static final int skyblue_platform_list_item_selected = 0x7f020723;
	public static final int skyblue_logo_wechatmoments_checked = 0x7f020717;
	public static final int skyblue_logo_wechatfavorite = 0x7f020714;
	public static final int logo_linkedin = 0x7f02049e;
	public static final int logo_qq = 0x7f0204a3;
	public static final int skyblue_logo_linkedin_checked = 0x7f0206f3;
}
