/*
 * Holds the integer resource IDs of the app's color resources, one public static final int per
 * color name, so code can name a color when calling the Android resources API. Each value follows
 * the platform's ID layout: a top byte 0x7f, a type byte 0x0d that every constant here shares, and
 * a 16-bit entry index in the low half. There are no methods, state or run-time work here. Callers
 * pass these IDs to lookups such as Resources.getColor or ContextCompat.getColor, and those
 * lookups return the actual color.
 */
package com.mirilia.activity;

/**
 * The class is top-level and its simple name contains a dollar sign, so Java code must write
 * R$color.black rather than R.color.black. Every field is a static final int set from a literal,
 * which makes it a compile-time constant. javac copies the value into each class that reads it, so
 * editing a number here has no effect on already compiled callers until they are rebuilt. Being
 * constants, these fields may also serve as case labels in a switch.
 */
public final class R$color {
	/**
	 * Worked split of 0x7f0d0000: top byte 0x7f, type byte 0x0d, entry 0x0000, so FontWhite holds
	 * entry zero of the color type. The ID must match an entry in the packaged resource table; a
	 * number that matches no entry makes the lookup throw Resources.NotFoundException instead of
	 * returning a color.
	 */
	public static final int FontWhite                    = 0x7f0d0000;
	/**
	 * Entry numbers follow the character order of the names rather than the order of the fields in
	 * this file. Uppercase names such as FontWhite (0x0000) and TextShadow (0x0001) sort before
	 * every lowercase name, which is why abc_input_method_navigation_guard takes 0x0002.
	 */
	public static final int TextShadow                   = 0x7f0d0001;
	/**
	 * A second run of entries starts here at 0x0132, above the 0x0000 to 0x0131 range that most
	 * other fields use. Within this second run the numbers also rise with the names, as
	 * abc_background_cache_hint_selector_material_light at 0x0133 and abc_color_highlight_material
	 * at 0x0134 show.
	 */
	public static final int abc_background_cache_hint_selector_material_dark  = 0x7f0d0132;
	public static final int abc_background_cache_hint_selector_material_light = 0x7f0d0133;
	public static final int abc_color_highlight_material = 0x7f0d0134;
	/**
	 * This field is back in the low run at 0x0002, so fields with a shared prefix do not share a
	 * run. Which run a constant belongs to can only be read from its value, not from its name or
	 * its place in the file.
	 */
	public static final int abc_input_method_navigation_guard = 0x7f0d0002;
	public static final int abc_primary_text_disable_only_material_dark  = 0x7f0d0135;
	public static final int abc_primary_text_disable_only_material_light = 0x7f0d0136;
	public static final int abc_primary_text_material_dark  = 0x7f0d0137;
	public static final int abc_primary_text_material_light = 0x7f0d0138;
	/**
	 * abc_search_url_text sits in the second run at 0x0139. The three names that extend it with
	 * _normal, _pressed and _selected hold 0x0003, 0x0004 and 0x0005 in the low run, another case
	 * of prefix-sharing names landing in different runs.
	 */
	public static final int abc_search_url_text          = 0x7f0d0139;
	public static final int abc_search_url_text_normal   = 0x7f0d0003;
	public static final int abc_search_url_text_pressed  = 0x7f0d0004;
	public static final int abc_search_url_text_selected = 0x7f0d0005;
	public static final int abc_secondary_text_material_dark  = 0x7f0d013a;
	public static final int abc_secondary_text_material_light = 0x7f0d013b;
	public static final int accent_material_dark         = 0x7f0d0006;
	public static final int accent_material_light        = 0x7f0d0007;
	public static final int action_colour                = 0x7f0d0008;

	/**
	 * add_friend_btn_text_color continues the low run at 0x0009, one above action_colour at
	 * 0x0008; blank lines between fields play no part in the numbering.
	 */
	public static final int add_friend_btn_text_color    = 0x7f0d0009;
	public static final int address_blue                 = 0x7f0d000a;
	/**
	 * adv_accounr_tv_color is the eleventh entry of the second run, at 0x013c, even though in the
	 * file it falls between the low-run values 0x000a and 0x000b.
	 */
	public static final int adv_accounr_tv_color         = 0x7f0d013c;
	public static final int age_color                    = 0x7f0d000b;
	public static final int agreement_text_color         = 0x7f0d000c;
	public static final int at_color                     = 0x7f0d000d;
	public static final int at_contact_color             = 0x7f0d000e;
	public static final int authorColour                 = 0x7f0d000f;

	/**
	 * background at 0x0010, followed directly by its floating variants at 0x0011 and 0x0012, shows
	 * the name ordering again. A name that is a prefix of a longer one sorts first, so background
	 * comes before background_floating_material_dark.
	 */
	public static final int background                   = 0x7f0d0010;
	public static final int background_floating_material_dark  = 0x7f0d0011;
	public static final int background_floating_material_light = 0x7f0d0012;

	public static final int background_material_dark     = 0x7f0d0013;
	public static final int background_material_light    = 0x7f0d0014;
	/**
	 * black is an ID, not a color. Passing 0x7f0d0015 straight to a method that takes an ARGB
	 * color int, such as TextView.setTextColor(int), compiles because both are ints, but it paints
	 * whatever color those bits form. Resolve the ID with getColor first.
	 */
	public static final int black                        = 0x7f0d0015;
	public static final int blackground                  = 0x7f0d0016;
	public static final int blue                         = 0x7f0d0017;

	public static final int blue_sky                     = 0x7f0d0018;
	public static final int blue_text_color              = 0x7f0d0019;
	public static final int book_search_color            = 0x7f0d001a;
	public static final int book_search_done_color       = 0x7f0d001b;
	public static final int bright_foreground_disabled_material_dark  = 0x7f0d001c;
	public static final int bright_foreground_disabled_material_light = 0x7f0d001d;
	public static final int bright_foreground_inverse_material_dark   = 0x7f0d001e;
	public static final int bright_foreground_inverse_material_light  = 0x7f0d001f;
	public static final int bright_foreground_material_dark           = 0x7f0d0020;
	public static final int bright_foreground_material_light          = 0x7f0d0021;
	public static final int btn_text_color               = 0x7f0d0022;
	public static final int btnbackground                = 0x7f0d0023;
	public static final int btngreen                     = 0x7f0d0024;
	public static final int business_linecolor           = 0x7f0d0025;
	public static final int button_material_dark         = 0x7f0d0026;
	public static final int button_material_light        = 0x7f0d0027;
	public static final int buy_textcolor                = 0x7f0d0028;
	/**
	 * Whatever characters follow c_ in these names, the field value is only the ID 0x7f0d0029 (and
	 * 0x002a and 0x002b below). The color itself is defined in the resource table and is read
	 * through the resources API.
	 */
	public static final int c_646464                     = 0x7f0d0029;
	public static final int c_c323232                    = 0x7f0d002a;
	public static final int c_e31436                     = 0x7f0d002b;
	public static final int cal_bar_color                = 0x7f0d002c;
	public static final int cal_choose_bg                = 0x7f0d002d;
	public static final int chartextcolor                = 0x7f0d002e;
	public static final int chatroom_at_color            = 0x7f0d002f;
	public static final int chatroom_darkblue            = 0x7f0d0030;
	public static final int chatroom_green               = 0x7f0d0031;
	public static final int chatroom_orange              = 0x7f0d0032;
	public static final int chatroom_progressbar_color   = 0x7f0d0033;
	public static final int chatroom_purple              = 0x7f0d0034;
	public static final int chatroom_red                 = 0x7f0d0035;
	public static final int chatroom_skyblue             = 0x7f0d0036;
	public static final int chatroom_yellow              = 0x7f0d0037;
	public static final int client                       = 0x7f0d0038;
	public static final int colorAccent                  = 0x7f0d0039;
	public static final int colorPrimary                 = 0x7f0d003a;
	public static final int colorPrimaryDark             = 0x7f0d003b;
	public static final int color_choose_between         = 0x7f0d003c;
	public static final int color_default                = 0x7f0d003d;
	public static final int color_gray                   = 0x7f0d003e;
	public static final int color_orange                 = 0x7f0d003f;
	public static final int color_orgin                  = 0x7f0d0040;
	public static final int colour1                      = 0x7f0d0041;
	public static final int colour2                      = 0x7f0d0042;
	public static final int comfirm_title_color          = 0x7f0d0043;
	public static final int comment_bg_color             = 0x7f0d0044;
	public static final int comment_blue                 = 0x7f0d0045;
	public static final int comment_content_color        = 0x7f0d0046;
	public static final int comment_list_bg              = 0x7f0d0047;
	public static final int comment_text_color           = 0x7f0d0048;

	/**
	 * common_google_signin_btn_text_dark and _light take 0x013d and 0x013e in the second run.
	 * Their _default, _disabled, _focused and _pressed siblings fill 0x0049 to 0x0050 in the low
	 * run, four per variant in name order.
	 */
	public static final int common_google_signin_btn_text_dark = 0x7f0d013d;
	public static final int common_google_signin_btn_text_dark_default = 0x7f0d0049;
	public static final int common_google_signin_btn_text_dark_disabled = 0x7f0d004a;
	public static final int common_google_signin_btn_text_dark_focused = 0x7f0d004b;
	public static final int common_google_signin_btn_text_dark_pressed = 0x7f0d004c;
	public static final int common_google_signin_btn_text_light = 0x7f0d013e;
	public static final int common_google_signin_btn_text_light_default = 0x7f0d004d;
	public static final int common_google_signin_btn_text_light_disabled = 0x7f0d004e;
	public static final int common_google_signin_btn_text_light_focused = 0x7f0d004f;
	public static final int common_google_signin_btn_text_light_pressed = 0x7f0d0050;

	public static final int contact_msg_colour           = 0x7f0d0051;
	public static final int contact_name_color           = 0x7f0d0052;
	public static final int crop__button_bar             = 0x7f0d0053;
	public static final int crop__button_text            = 0x7f0d0054;
	public static final int crop__selector_focused       = 0x7f0d0055;
	public static final int crop__selector_pressed       = 0x7f0d0056;

	public static final int darkClient                   = 0x7f0d0057;
	public static final int description_text_color       = 0x7f0d0058;
	public static final int devide_color                 = 0x7f0d0059;
	public static final int devider_color                = 0x7f0d005a;
	public static final int dim_foreground_disabled_material_dark  = 0x7f0d005b;
	public static final int dim_foreground_disabled_material_light = 0x7f0d005c;
	public static final int dim_foreground_material_dark           = 0x7f0d005d;
	public static final int dim_foreground_material_light          = 0x7f0d005e;
	public static final int discount_item_color1         = 0x7f0d005f;
	public static final int discount_item_color2         = 0x7f0d0060;
	public static final int discover_done                = 0x7f0d0061;
	public static final int discover_space               = 0x7f0d0062;
	/**
	 * devide_color (0x0059), devider_color (0x005a) and divider_color (0x0063) are three separate
	 * IDs, each naming its own resource; looking up one never falls back to another.
	 */
	public static final int divider_color                = 0x7f0d0063;
	public static final int doneColor                    = 0x7f0d0064;
	public static final int enlistinfo_color             = 0x7f0d0065;
	public static final int error_color                  = 0x7f0d0066;
	public static final int etbackground                 = 0x7f0d0067;
	public static final int explore_tags_color           = 0x7f0d0068;
	public static final int explore_tags_list_color      = 0x7f0d0069;
	public static final int explore_tags_title_list_color = 0x7f0d006a;
	public static final int face_space                   = 0x7f0d006b;
	public static final int facebook_sync_info           = 0x7f0d006c;
	public static final int feed_add_comment_text_color  = 0x7f0d006d;
	public static final int feed_bg_color                = 0x7f0d006e;
	public static final int feed_bg_in_color             = 0x7f0d006f;
	public static final int feed_bg_out_color            = 0x7f0d0070;
	public static final int feed_comment_color           = 0x7f0d0071;
	public static final int feed_content_color           = 0x7f0d0072;
	public static final int feed_input_color             = 0x7f0d0073;
	public static final int feed_item_bg_color           = 0x7f0d0074;
	public static final int feed_location_color          = 0x7f0d0075;
	public static final int feed_menu_color              = 0x7f0d0076;
	public static final int feed_name_color              = 0x7f0d0077;
	public static final int feed_repost_content_color    = 0x7f0d0078;
	public static final int feed_repost_linkername_color = 0x7f0d0079;
	public static final int feed_text_color              = 0x7f0d007a;
	public static final int feed_time_color              = 0x7f0d007b;
	public static final int feed_top_vertical_line_color = 0x7f0d007c;
	public static final int feed_username_color          = 0x7f0d007d;
	public static final int foreground_material_dark     = 0x7f0d007e;
	public static final int foreground_material_light    = 0x7f0d007f;
	public static final int forgetPassword_text_color    = 0x7f0d0080;
	public static final int forget_password_color        = 0x7f0d0081;
	/**
	 * forwardpwd_btn_colors holds 0x013f, the second-run entry between
	 * common_google_signin_btn_text_light at 0x013e and message_btn_colors at 0x0140.
	 */
	public static final int forwardpwd_btn_colors        = 0x7f0d013f;
	public static final int full_bg_color                = 0x7f0d0082;
	public static final int gray                         = 0x7f0d0083;
	/**
	 * lgray follows gray in the file but holds 0x0094, between left_label at 0x0093 and
	 * lightClient at 0x0095. green, after it, holds 0x0084, right after gray's 0x0083. The numbers
	 * follow name order, so moving a field within this file changes nothing.
	 */
	public static final int lgray                        = 0x7f0d0094;
	public static final int green                        = 0x7f0d0084;
	public static final int highlighted_text_material_dark  = 0x7f0d0085;
	public static final int highlighted_text_material_light = 0x7f0d0086;

	public static final int hint_foreground_material_dark  = 0x7f0d0087;
	public static final int hint_foreground_material_light = 0x7f0d0088;
	public static final int hint_text_color              = 0x7f0d0089;
	public static final int hintcolor                    = 0x7f0d008a;
	public static final int home_title_normal            = 0x7f0d008b;
	public static final int hotel_search_item_info       = 0x7f0d008c;
	public static final int hotel_search_item_money      = 0x7f0d008d;
	public static final int hotel_search_item_title      = 0x7f0d008e;
	public static final int info_devider                 = 0x7f0d008f;
	public static final int info_hint_color              = 0x7f0d0090;
	public static final int interests_text_color         = 0x7f0d0091;
	public static final int lccolor                      = 0x7f0d0092;
	public static final int left_label                   = 0x7f0d0093;
	public static final int lightClient                  = 0x7f0d0095;
	public static final int lightblue                    = 0x7f0d0096;
	public static final int lightgray                    = 0x7f0d0097;
	public static final int link_color                   = 0x7f0d0098;
	public static final int list_blackground             = 0x7f0d0099;
	public static final int list_color_even              = 0x7f0d009a;
	public static final int list_color_odd               = 0x7f0d009b;
	public static final int list_selector_color          = 0x7f0d009c;
	public static final int listlightblue                = 0x7f0d009d;
	public static final int listwhite                    = 0x7f0d009e;
	public static final int login_bg_color               = 0x7f0d009f;
	public static final int login_promt_text_color       = 0x7f0d00a0;
	public static final int login_text_color             = 0x7f0d00a1;
	public static final int logon_text_color             = 0x7f0d00a2;

	/**
	 * material_grey_50 at 0x00ab comes after material_grey_300 at 0x00aa because the character 5
	 * sorts after 3. Digits inside names are ordered character by character, not numerically.
	 */
	public static final int mainbackground               = 0x7f0d00a3;
	public static final int material_blue_grey_800       = 0x7f0d00a4;
	public static final int material_blue_grey_900       = 0x7f0d00a5;
	public static final int material_blue_grey_950       = 0x7f0d00a6;
	public static final int material_deep_teal_200       = 0x7f0d00a7;
	public static final int material_deep_teal_500       = 0x7f0d00a8;
	public static final int material_grey_100            = 0x7f0d00a9;
	public static final int material_grey_300            = 0x7f0d00aa;
	public static final int material_grey_50             = 0x7f0d00ab;
	public static final int material_grey_600            = 0x7f0d00ac;
	public static final int material_grey_800            = 0x7f0d00ad;
	public static final int material_grey_850            = 0x7f0d00ae;
	public static final int material_grey_900            = 0x7f0d00af;

	public static final int media_devider_color          = 0x7f0d00b0;
	public static final int menuBackgroundColour         = 0x7f0d00b1;
	public static final int menuTextColour               = 0x7f0d00b2;
	public static final int menu_cancel_color            = 0x7f0d00b3;
	public static final int menu_text_color              = 0x7f0d00b4;
	/**
	 * message_btn_colors at 0x0140 belongs to the second run, although its low-run neighbors in
	 * the file hold 0x00b4 and 0x00b5.
	 */
	public static final int message_btn_colors           = 0x7f0d0140;
	public static final int message_text_color           = 0x7f0d00b5;
	public static final int message_time_color           = 0x7f0d00b6;
	public static final int messagedetailcheckcolor      = 0x7f0d00b7;
	public static final int messagedetailcolor           = 0x7f0d00b8;
	public static final int moviceinvite_color           = 0x7f0d00b9;
	public static final int movicetoast_bg               = 0x7f0d00ba;
	public static final int movie_color                  = 0x7f0d00bb;
	public static final int movie_title_color            = 0x7f0d00bc;
	public static final int msg_menu_text_color          = 0x7f0d00bd;
	public static final int music_color                  = 0x7f0d00be;
	public static final int music_feed_color             = 0x7f0d00bf;
	public static final int nattierblue                  = 0x7f0d00c0;
	public static final int nearby_dev_color             = 0x7f0d00c1;
	public static final int nearby_distance_color        = 0x7f0d00c2;
	public static final int nearby_signature_color       = 0x7f0d00c3;
	public static final int nearby_text_color            = 0x7f0d00c4;
	public static final int new_feed_text_color          = 0x7f0d00c5;
	/**
	 * normal_gray_pressed_white at 0x0141 also belongs to the second run; the fields on either
	 * side, 0x00c5 and 0x00c6, follow each other directly in the low run.
	 */
	public static final int normal_gray_pressed_white    = 0x7f0d0141;
	public static final int ok_color                     = 0x7f0d00c6;
	public static final int order_505050                 = 0x7f0d00c7;
	public static final int order_969696                 = 0x7f0d00c8;
	public static final int order_ff9b28                 = 0x7f0d00c9;
	public static final int order_notice_code            = 0x7f0d00ca;
	public static final int order_status_color1          = 0x7f0d00cb;
	public static final int order_status_color2          = 0x7f0d00cc;
	public static final int order_yellow                 = 0x7f0d00cd;
	public static final int page_bg                      = 0x7f0d00ce;
	public static final int pay_mark                     = 0x7f0d00cf;
	public static final int person_constellatory_bg_color = 0x7f0d00d0;
	public static final int person_female_age_bg_color   = 0x7f0d00d1;
	public static final int person_male_age_bg_color     = 0x7f0d00d2;
	public static final int person_name_color            = 0x7f0d00d3;
	public static final int person_occ_color             = 0x7f0d00d4;
	public static final int person_occ_label_color       = 0x7f0d00d5;
	public static final int person_signature_color       = 0x7f0d00d6;
	public static final int person_vistor_color          = 0x7f0d00d7;
	public static final int pid_color                    = 0x7f0d00d8;
	public static final int place_autocomplete_prediction_primary_text    = 0x7f0d00d9;
	public static final int place_autocomplete_prediction_primary_text_highlight = 0x7f0d00da;
	public static final int place_autocomplete_prediction_secondary_text  = 0x7f0d00db;
	public static final int place_autocomplete_search_hint                = 0x7f0d00dc;
	public static final int place_autocomplete_search_text                = 0x7f0d00dd;
	public static final int place_autocomplete_separator                  = 0x7f0d00de;
	public static final int play_video_bg_color          = 0x7f0d00df;
	public static final int praise_cnt_color             = 0x7f0d00e0;
	public static final int primary_dark_material_dark   = 0x7f0d00e1;
	public static final int primary_dark_material_light  = 0x7f0d00e2;
	public static final int primary_material_dark        = 0x7f0d00e3;
	public static final int primary_material_light       = 0x7f0d00e4;
	public static final int primary_text_default_material_dark  = 0x7f0d00e5;
	public static final int primary_text_default_material_light = 0x7f0d00e6;
	public static final int primary_text_disabled_material_dark = 0x7f0d00e7;
	public static final int primary_text_disabled_material_light = 0x7f0d00e8;
	public static final int pull_to_refresh_and_updating_color = 0x7f0d00e9;

	/**
	 * radio_colors at 0x0142 is the second-run entry after normal_gray_pressed_white; recomment,
	 * right below it, resumes the low run at 0x00ea.
	 */
	public static final int radio_colors                 = 0x7f0d0142;
	public static final int recomment                    = 0x7f0d00ea;
	public static final int red                          = 0x7f0d00eb;
	public static final int refresh_time_color           = 0x7f0d00ec;
	public static final int register_hint_color          = 0x7f0d00ed;
	public static final int register_text_color          = 0x7f0d00ee;
	public static final int register_text_shadow         = 0x7f0d00ef;
	public static final int resended_color               = 0x7f0d00f0;
	public static final int resending_color              = 0x7f0d00f1;
	public static final int right_message                = 0x7f0d00f2;
	public static final int right_notice                 = 0x7f0d00f3;
	public static final int ripple_material_dark         = 0x7f0d00f4;
	public static final int ripple_material_light        = 0x7f0d00f5;
	public static final int scheding_line_color          = 0x7f0d00f6;
	public static final int secondary_text_default_material_dark  = 0x7f0d00f7;
	public static final int secondary_text_default_material_light = 0x7f0d00f8;
	public static final int secondary_text_disabled_material_dark = 0x7f0d00f9;
	public static final int secondary_text_disabled_material_light = 0x7f0d00fa;
	public static final int selClient                    = 0x7f0d00fb;
	public static final int selLightClient               = 0x7f0d00fc;
	public static final int sendfeed_done                = 0x7f0d00fd;
	public static final int sendfeed_normal              = 0x7f0d00fe;
	public static final int setting_text_color           = 0x7f0d00ff;

	public static final int sliding_menu_background      = 0x7f0d0100;
	public static final int sliding_menu_body_background = 0x7f0d0101;
	public static final int sliding_menu_item_down       = 0x7f0d0102;
	public static final int sliding_menu_item_release    = 0x7f0d0103;
	public static final int software_textColor_selected  = 0x7f0d0104;
	public static final int software_textColor_unselected = 0x7f0d0105;

	public static final int song_artist_color            = 0x7f0d0106;
	public static final int song_hot_color               = 0x7f0d0107;
	public static final int song_name_color              = 0x7f0d0108;
	public static final int song_play_color              = 0x7f0d0109;
	public static final int spinner_item_bg_color        = 0x7f0d010a;
	public static final int start_color_bg               = 0x7f0d010b;
	/**
	 * The switch_thumb names span both runs. The disabled and normal variants sit at 0x010c,
	 * 0x010d, 0x010e and 0x010f in the low run, while the plain switch_thumb_material pair takes
	 * 0x0143 and 0x0144.
	 */
	public static final int switch_thumb_disabled_material_dark  = 0x7f0d010c;
	public static final int switch_thumb_disabled_material_light = 0x7f0d010d;
	/**
	 * 0x0143 here and 0x0144 on the next line are the highest entries in this file, so the second
	 * run spans 0x0132 to 0x0144.
	 */
	public static final int switch_thumb_material_dark           = 0x7f0d0143;
	public static final int switch_thumb_material_light          = 0x7f0d0144;
	public static final int switch_thumb_normal_material_dark    = 0x7f0d010e;
	public static final int switch_thumb_normal_material_light   = 0x7f0d010f;
	public static final int tab_done_color               = 0x7f0d0110;
	public static final int tab_lay_bg                   = 0x7f0d0111;
	public static final int tab_normal_color             = 0x7f0d0112;
	public static final int tab_text_color               = 0x7f0d0113;
	public static final int tab_text_done                = 0x7f0d0114;
	public static final int tab_text_normal              = 0x7f0d0115;
	public static final int tab_title_color              = 0x7f0d0116;
	public static final int tabbar_bg_color              = 0x7f0d0117;
	public static final int tag_color                    = 0x7f0d0118;
	public static final int text_color                   = 0x7f0d0119;
	public static final int theme                        = 0x7f0d011a;
	public static final int time_fw_cm_color             = 0x7f0d011b;
	public static final int title_bar_color              = 0x7f0d011c;
	public static final int title_text_color             = 0x7f0d011d;

	public static final int translucent                  = 0x7f0d011e;
	public static final int translucent_background       = 0x7f0d011f;
	public static final int transparency_black           = 0x7f0d0120;
	public static final int transparency_white           = 0x7f0d0121;
	/**
	 * transparent at 0x0122 comes after transparency_white at 0x0121 because, where the names
	 * differ, c sorts before t.
	 */
	public static final int transparent                  = 0x7f0d0122;
	public static final int userinfo_bg                  = 0x7f0d0123;
	public static final int userinfo_color_info          = 0x7f0d0124;
	public static final int userinfo_color_info_title    = 0x7f0d0125;
	public static final int userinfo_color_name          = 0x7f0d0126;
	public static final int userinfo_color_name_info     = 0x7f0d0127;
	public static final int userinfo_color_tab_name_info = 0x7f0d0128;
	public static final int vert_manu                    = 0x7f0d0129;
	public static final int view_more                    = 0x7f0d012a;
	public static final int white                        = 0x7f0d012b;
	public static final int white_smoke                  = 0x7f0d012c;
	public static final int white_transparent_a0         = 0x7f0d012d;
	public static final int write                        = 0x7f0d012e;
	public static final int writefeedcolor               = 0x7f0d012f;
	public static final int yelp_detail_contentcolor     = 0x7f0d0130;
	/**
	 * yelp_detail_titlecolor at 0x0131 is the highest value of the low run and sits one below
	 * abc_background_cache_hint_selector_material_dark at 0x0132, where the second run begins.
	 */
	public static final int yelp_detail_titlecolor       = 0x7f0d0131;

}
