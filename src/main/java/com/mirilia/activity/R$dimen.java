/*
 * Maps dimension resource names to the integer IDs under which the app's compiled resource table
 * stores them, so Java code can ask Android's Resources for a size by constant instead of by
 * string. The class holds only static final int fields and no methods; a caller reads a field and
 * passes it to a lookup such as getDimension, getDimensionPixelSize or getDimensionPixelOffset,
 * which resolves the ID against the Context's current configuration. Every ID shares the high half
 * 0x7f07, which under Android's packed ID layout means one package byte, one type byte and a
 * 16-bit entry index, so all of these fall in a single type block and differ only in their entry
 * index.
 */
package com.mirilia.activity;

/**
 * Each field is a constant variable in the Java sense (static, final, primitive, constant
 * initializer), so it can appear in switch case labels and annotation values. Making any field
 * non-final or computed would break such uses. Because the class is final and has only fields,
 * nothing here holds state between calls, and reading a field never touches the resource table;
 * only the later Resources call does.
 */
public final class R$dimen {
        /**
         * Logs and stack traces usually print resource IDs in decimal, so matching one back to a
         * field means converting. For example, 0x7f070000 is 2130706432 + 458752 = 2131165184, and
         * adding the low half 0x5a (90) gives 2131165274 for this entry.
         */
        public static final int BlodTextView_padding=0x7f07005a;
        public static final int SgsHeaderTitleTextView_textsize=0x7f07005b;
        /**
         * The numbers are not assigned in declaration order. This field holds entry 0x53 while the
         * next line holds 0x46, and the lowest entry, 0x000, sits on a later line. Code that
         * sorts, bins or range-checks these IDs must work from the values themselves and must not
         * assume that fields next to each other in the file have adjacent IDs.
         */
        public static final int abc_action_bar_content_inset_material=0x7f070053;
                public static final int abc_action_bar_default_height_material=0x7f070046;
        public static final int abc_action_bar_default_padding_end_material=0x7f070054;
        public static final int abc_action_bar_default_padding_start_material=0x7f070055;
        public static final int abc_action_bar_icon_vertical_padding_material=0x7f07005c;
        public static final int abc_action_bar_overflow_padding_end_material=0x7f07005d;
        public static final int abc_action_bar_overflow_padding_start_material=0x7f07005e;
        public static final int abc_action_bar_progress_bar_size=0x7f070047;
                public static final int abc_action_bar_stacked_max_height=0x7f07005f;
                public static final int abc_action_bar_stacked_tab_max_width=0x7f070060;
                public static final int abc_action_bar_subtitle_bottom_margin_material=0x7f070061;
                public static final int abc_action_bar_subtitle_top_margin_material=0x7f070062;
                public static final int abc_action_button_min_height_material=0x7f070063;
                public static final int abc_action_button_min_width_material=0x7f070064;
                public static final int abc_action_button_min_width_overflow_material=0x7f070065;
                /**
                 * If a field's number no longer matches an entry in the packaged resource table,
                 * the Resources lookup throws Resources.NotFoundException at runtime. The Java
                 * compiler cannot catch this, because it sees only an int.
                 */
                public static final int abc_alert_dialog_button_bar_height=0x7f070042;
                public static final int abc_button_inset_horizontal_material=0x7f070066;
                public static final int abc_button_inset_vertical_material=0x7f070067;
                public static final int abc_button_padding_horizontal_material=0x7f070068;
                public static final int abc_button_padding_vertical_material=0x7f070069;
                /**
                 * getDimension returns a float in pixels after applying the unit stored with the
                 * entry. For example, an entry of 300dp read on a screen with density 2.0 yields
                 * 600.0f. The same field can therefore yield different numbers on different
                 * devices, while the ID itself never changes.
                 */
                public static final int abc_config_prefDialogWidth=0x7f07004b;
                public static final int abc_control_corner_material=0x7f07006a;
                public static final int abc_control_inset_material=0x7f07006b;
                public static final int abc_control_padding_material=0x7f07006c;
                /**
                 * One ID can resolve to different stored values depending on the configuration
                 * qualifiers of the folder that holds the resource, such as screen width or
                 * orientation. The result of a lookup therefore depends on the Context used at
                 * call time. A pixel value cached across a configuration change can be stale for
                 * the new layout.
                 */
                public static final int abc_dialog_fixed_height_major=0x7f07004c;
                public static final int abc_dialog_fixed_height_minor=0x7f07004d;
                public static final int abc_dialog_fixed_width_major=0x7f07004e;
                public static final int abc_dialog_fixed_width_minor=0x7f07004f;
                public static final int abc_dialog_list_padding_vertical_material=0x7f07006d;
                public static final int abc_dialog_min_width_major=0x7f070050;
                public static final int abc_dialog_min_width_minor=0x7f070051;
                public static final int abc_dialog_padding_material=0x7f07006e;
                public static final int abc_dialog_padding_top_material=0x7f07006f;
                /**
                 * getDimensionPixelSize rounds to the nearest integer and returns at least 1 for
                 * any positive nonzero value. A value of 10.5 px becomes 11, and 0.3 px becomes 1
                 * rather than 0. This keeps thin lines and small paddings from vanishing on
                 * low-density screens.
                 */
                public static final int abc_disabled_alpha_material_dark=0x7f070070;
                public static final int abc_disabled_alpha_material_light=0x7f070071;
                public static final int abc_dropdownitem_icon_width=0x7f070072;
                public static final int abc_dropdownitem_text_padding_left=0x7f070073;
                public static final int abc_dropdownitem_text_padding_right=0x7f070074;
                public static final int abc_edit_text_inset_bottom_material=0x7f070075;
                public static final int abc_edit_text_inset_horizontal_material=0x7f070076;
                public static final int abc_edit_text_inset_top_material=0x7f070077;
                /**
                 * getDimensionPixelOffset truncates toward zero instead of rounding. The 10.5 px
                 * value from the previous example becomes 10, and 0.3 px becomes 0. Choose it when
                 * the value is a position or offset that must not grow, and choose
                 * getDimensionPixelSize when the value is a size that must stay visible.
                 */
                public static final int abc_floating_window_z=0x7f070078;
                public static final int abc_list_item_padding_horizontal_material=0x7f070079;
                public static final int abc_panel_menu_list_width=0x7f07007a;
                public static final int abc_search_view_preferred_width=0x7f07007b;
                public static final int abc_search_view_text_min_width=0x7f070052;
                public static final int abc_seekbar_track_background_height_material=0x7f07007c;
                public static final int abc_seekbar_track_progress_height_material=0x7f07007d;
                public static final int abc_select_dialog_padding_start_material=0x7f07007e;
                /**
                 * Field names must be legal Java identifiers and must match the resource entry
                 * names exactly, case included. Renaming a field here without renaming the
                 * resource breaks that link, and so does the reverse.
                 */
                public static final int abc_switch_padding=0x7f070058;
                /**
                 * When a text-size entry is applied in code, the value from getDimension is
                 * already in pixels. It must be passed as
                 * TextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, value). The one-argument
                 * setTextSize treats its input as sp and scales it again, so 28 px read on a 2.0
                 * scale screen would render as 56.
                 */
                public static final int abc_text_size_body_1_material=0x7f07007f;
                public static final int abc_text_size_body_2_material=0x7f070080;
                public static final int abc_text_size_button_material=0x7f070081;
                public static final int abc_text_size_caption_material=0x7f070082;
                public static final int abc_text_size_display_1_material=0x7f070083;
                public static final int abc_text_size_display_2_material=0x7f070084;
                public static final int abc_text_size_display_3_material=0x7f070085;
                public static final int abc_text_size_display_4_material=0x7f070086;
                public static final int abc_text_size_headline_material=0x7f070087;
                public static final int abc_text_size_large_material=0x7f070088;
                public static final int abc_text_size_medium_material=0x7f070089;
                public static final int abc_text_size_menu_material=0x7f07008a;
                public static final int abc_text_size_small_material=0x7f07008b;
                public static final int abc_text_size_subhead_material=0x7f07008c;
                /**
                 * Toolbar and title sizes follow the same pixel rule as the text-size fields
                 * above. Reading them with getDimensionPixelSize instead of getDimension rounds
                 * away the fraction. That matters when the text must line up with a size computed
                 * elsewhere with float math.
                 */
                public static final int abc_text_size_subtitle_material_toolbar=0x7f070048;
                public static final int abc_text_size_title_material=0x7f07008d;
                public static final int abc_text_size_title_material_toolbar=0x7f070049;
        /**
         * Because these are constant expressions, Java copies the number into every class that
         * reads the field when that class is built. Changing a value here without rebuilding the
         * classes that use it leaves them looking up the old ID.
         */
        public static final int accountInformation_textSize=0x7f07008e;
        public static final int activity_horizontal_margin=0x7f070059;
        public static final int activity_vertical_margin=0x7f07008f;
        public static final int add_btn_h=0x7f070090;
        public static final int add_btn_w=0x7f070091;
                /**
                 * This field holds entry index zero, which is a valid entry. The full ID is still
                 * nonzero because of the 0x7f07 prefix. Android APIs treat an ID of 0 as "no
                 * resource", and since every ID here is at least 0x7f070000, code that uses 0 as
                 * an "unset" marker never collides with these fields.
                 */
                public static final int album_grid_dis=0x7f070000;
                public static final int album_size=0x7f070043;
                public static final int album_w_h=0x7f070001;
        public static final int arrow_right_distanc=0x7f070092;
        public static final int audio_cancel_margin=0x7f070093;
        public static final int avatar_w_h=0x7f070094;
        public static final int bg_margin=0x7f070095;
        public static final int big_expression_avatar_w_h=0x7f070096;
        public static final int big_image_height=0x7f070097;
        public static final int big_image_width=0x7f070098;
        public static final int bigtitle_text_size=0x7f070099;
        public static final int blodTextView_margin=0x7f07009a;
        public static final int book_h=0x7f07009b;
        public static final int book_w=0x7f07009c;
        public static final int bookindex_padding=0x7f07009d;
        public static final int bookindex_padding_1=0x7f07009e;
                /**
                 * Entries in the low range 0x000 to 0x05f are scattered through the alphabetical
                 * list, as here at 0x006. A maintainer looking for an ID seen in a log should
                 * search for the hex value, not guess its place from the name.
                 */
                public static final int bottom_toast_h=0x7f070006;
        public static final int bt_margin_bottom=0x7f07009f;
        public static final int btn_textsize=0x7f0700a0;
        public static final int business_margin_top1=0x7f0700a1;
        public static final int business_margin_top2=0x7f0700a2;
        public static final int business_margin_top3=0x7f0700a3;
        public static final int business_margin_top4=0x7f0700a4;
        public static final int business_text_size1=0x7f0700a5;
        public static final int business_text_size2=0x7f0700a6;
                /**
                 * A field is an ID, not a size. Passing it straight into a LayoutParams width or a
                 * setPadding call would use the ID as pixels: for this field, 0x7f070007 is
                 * 2131165191, which is far outside any screen. Always resolve it through Resources
                 * first.
                 */
                public static final int button_h=0x7f070007;
        public static final int button_magintop=0x7f0700a7;
                public static final int button_margin=0x7f070008;
        public static final int button_minHeight=0x7f0700a8;
        public static final int button_padding=0x7f0700a9;
        public static final int button_padding1=0x7f0700aa;
        public static final int button_text_size=0x7f0700ab;
        public static final int camera_left_margin=0x7f0700ac;
        public static final int camera_margin=0x7f0700ad;
        public static final int chat_timeheight=0x7f0700ae;
        public static final int chatroom_avatar_padding=0x7f0700af;
        public static final int chatroom_avatar_w_h=0x7f0700b0;
                public static final int chatroom_enter_margin=0x7f070009;
        public static final int comment_item_image=0x7f0700b1;
        public static final int comment_margin=0x7f0700b2;
        public static final int contact_info_distance=0x7f0700b3;
        public static final int contact_item_height=0x7f0700b4;
        public static final int country_code_w=0x7f0700b5;
        public static final int crop__bar_height=0x7f07004a;
        public static final int dailog_margin_left=0x7f0700b6;
        public static final int dailog_margin_top1=0x7f0700b7;
        public static final int dataedit_linear_margin=0x7f0700b8;
        public static final int date_marginRight_value=0x7f0700b9;
        public static final int date_marginRight_value1=0x7f0700ba;
        public static final int date_top_bar_height=0x7f0700bb;
        public static final int devider_h=0x7f0700bc;
                public static final int dialog_button_margin=0x7f07000a;
        public static final int dialog_dis=0x7f0700bd;
                public static final int dialogedit_margin=0x7f07000b;
        public static final int disabled_alpha_material_dark=0x7f0700be;
        public static final int disabled_alpha_material_light=0x7f0700bf;
        /**
         * Every ID here lies between 0x7f070000 and 0x7f07ffff, below Integer.MAX_VALUE
         * (0x7fffffff), so all are positive ints. Plain < and > comparisons and storing them in
         * signed int arrays behave without sign surprises.
         */
        public static final int donebtn_width=0x7f07000c;
        public static final int drawermenu_padding=0x7f0700c0;
                public static final int dyn_code_dis_0=0x7f07000d;
                public static final int dyn_code_w=0x7f07000e;
        public static final int edit_dis=0x7f0700c1;
        public static final int editext_h_0=0x7f0700c2;
        public static final int emotion_pager_padding=0x7f0700c3;
        public static final int empty_view_top=0x7f070038;
        public static final int every_layout_height=0x7f07000f;
        public static final int exp_distance=0x7f070002;
        public static final int exp_lay_h=0x7f0700c4;
        public static final int exp_lay_w=0x7f070003;
                public static final int exp_mask_h=0x7f070010;
        public static final int exp_mask_w=0x7f070011;
        public static final int explorecategory_list_text_size=0x7f0700c5;
        /**
         * This field's line sits among fields whose names sort differently, yet it keeps its own
         * entry 0xce. A lookup depends only on the number, so moving a declaration within the
         * class changes nothing at runtime.
         */
        public static final int feed_5pic_forward_size=0x7f0700ce;
        public static final int explorecategory_list_title_size=0x7f0700c6;
        public static final int expression_avatar_w_h=0x7f070004;
        public static final int expression_text_size=0x7f0700c7;
        public static final int face_new_size=0x7f0700c8;
        public static final int face_size=0x7f0700c9;
        public static final int face_space=0x7f0700ca;
        public static final int faceitem_space=0x7f0700cb;
        public static final int faceitembottom_space=0x7f0700cc;
        public static final int failure_image_margin=0x7f0700cd;
        public static final int feed_5pic_size=0x7f0700cf;
        public static final int feed_comment_text_size=0x7f0700d0;
        public static final int feed_content_padding=0x7f0700d1;
        public static final int feed_edit_lr=0x7f0700d2;
        public static final int feed_entry_menu_height=0x7f07003e;
                public static final int feed_entry_menu_width=0x7f07003f;
        public static final int feed_forward_padding=0x7f0700d3;
        public static final int feed_image_in_padding=0x7f0700d4;
        public static final int feed_image_out_padding=0x7f0700d5;
                public static final int feed_left_padding=0x7f0700d6;
        public static final int feed_media_dis=0x7f0700d7;
        public static final int feed_media_top_padding=0x7f0700d8;
                public static final int feed_menu_height=0x7f070040;
                public static final int feed_menu_width=0x7f070041;
        public static final int feed_name_size=0x7f070012;
        public static final int feed_padding=0x7f0700d9;
        public static final int feed_pic_forward_size_high=0x7f0700da;
        public static final int feed_pic_forward_size_with=0x7f0700db;
        public static final int feed_pic_size_high=0x7f0700dc;
        public static final int feed_pic_size_with=0x7f0700dd;
        public static final int feed_picture_bottom_padding=0x7f0700de;
        public static final int feed_picture_left_padding=0x7f0700df;
        public static final int feed_picture_top_padding=0x7f0700e0;
        public static final int feed_right_padding=0x7f0700e1;
        public static final int feed_sub_left_padding=0x7f0700e2;
        public static final int feed_text_left_padding=0x7f0700e3;
        public static final int feed_text_line_spacing_extra=0x7f0700e4;
        public static final int feed_text_right_padding=0x7f0700e5;
                public static final int feed_text_size=0x7f0700e6;
        public static final int feed_top_padding=0x7f0700e7;
                public static final int feed_ugc_menu_buttom=0x7f070013;
        public static final int feed_ugc_menu_r_l=0x7f070014;
        public static final int feed_ugc_mid_menu_buttom=0x7f070015;
        public static final int feed_ugc_mid_textview_buttom=0x7f070016;
        public static final int feed_ugc_nemu_layout_size=0x7f070017;
        public static final int feed_ugc_textview_buttom=0x7f070018;
        public static final int feed_username_size=0x7f0700e8;
        public static final int feedlike_magin_bottom=0x7f0700e9;
                public static final int feedlike_magin_right=0x7f0700ea;
        public static final int feedlike_magin_top=0x7f0700eb;
        public static final int feedname_text_size=0x7f0700ec;
        public static final int findmethodlist_padding=0x7f0700ed;
        public static final int first_page_text_padding=0x7f0700ee;
        public static final int forgettext_height=0x7f0700ef;
        /**
         * Each lookup reads from the resource table. Code in a scrolling list or a draw loop
         * commonly reads the pixel value once, for example in a constructor, and keeps it in a
         * field. That copy must be refreshed if the component lives through a configuration
         * change.
         */
        public static final int friend_chat_image_width=0x7f070056;
        public static final int friend_info_btn_height=0x7f0700f0;
        public static final int friend_info_marginright=0x7f0700f1;
        public static final int friend_info_size=0x7f0700f2;
                public static final int friend_info_title_size=0x7f0700f3;
                public static final int friend_invitation_overlay_pop_done=0x7f0700f4;
        public static final int friend_label_space=0x7f0700f5;
                public static final int friendinfo_toolbar_d=0x7f070019;
                public static final int friendinfo_toolbar_h=0x7f07001a;
        public static final int grid_bigface_size=0x7f0700f6;
        public static final int grid_face_size=0x7f0700f7;
        public static final int guide_buttom_high=0x7f07001b;
                public static final int guide_text_high=0x7f0700f8;
        public static final int guide_ui_high=0x7f0700f9;
        public static final int head_portrait_before_height=0x7f0700fa;
        public static final int head_portrait_before_width=0x7f0700fb;
        public static final int header_footer_left_right_padding=0x7f0700fc;
        public static final int header_footer_top_bottom_padding=0x7f0700fd;
                public static final int headname_text_size=0x7f0700fe;
                public static final int highlight_alpha_material_colored=0x7f0700ff;
                public static final int highlight_alpha_material_dark=0x7f070100;
                public static final int highlight_alpha_material_light=0x7f070101;
                public static final int hours_padding=0x7f070102;
                public static final int hours_width=0x7f070103;
        /**
         * Since the fields are plain ints, the compiler accepts them wherever any int is allowed,
         * including lookups meant for other resource types. Such a mismatch shows up only when the
         * call runs and cannot find the matching entry type, not at build time.
         */
        public static final int icon_size=0x7f070044;
        public static final int image_button_height_width=0x7f070104;
                public static final int image_height=0x7f070105;
                public static final int image_width=0x7f070106;
                public static final int image_width_height=0x7f070107;
                public static final int image_width_height1=0x7f070108;
                public static final int image_width_mark_height=0x7f070109;
                public static final int indicator_corner_radius=0x7f07010a;
                public static final int indicator_internal_padding=0x7f07010b;
                public static final int indicator_right_padding=0x7f07010c;
                public static final int info_right_distanc=0x7f07010d;
                public static final int info_top_buttom_distanc=0x7f07010e;
                /**
                 * Resolving any of these IDs needs a Resources instance, normally from a live
                 * Context. A static initializer in another class that runs before any Context
                 * exists can read the number but cannot turn it into a size.
                 */
                public static final int init_voice_len=0x7f07001c;
                public static final int input_size=0x7f07010f;
        public static final int interes_listview_item_h=0x7f070110;
        public static final int interest_list_size=0x7f070111;
        public static final int invite_text_size=0x7f070112;
                public static final int item_height=0x7f070113;
                public static final int item_single_view_height=0x7f070114;
        public static final int item_view_height=0x7f07001d;
                public static final int keyboard_height=0x7f070115;
        public static final int layout_height=0x7f070116;
        public static final int layout_height1=0x7f070117;
                public static final int layout_padding=0x7f070118;
        public static final int list_height=0x7f070119;
        public static final int listview_padding=0x7f07011a;
        public static final int location_height=0x7f07011b;
        /**
         * Heights read with getDimensionPixelSize and then summed can differ by a pixel or two
         * from a single float sum rounded once. For example, three values of 10.4 px give 30 px
         * when each is rounded (10 + 10 + 10), but 31 px when rounded after summing (31.2).
         * Layouts that must match exactly should sum floats and round once.
         */
        public static final int login_buttom_high=0x7f07001e;
                public static final int login_dis=0x7f07001f;
                public static final int login_forget_pwd_dis=0x7f070005;
        public static final int logon_page_margin=0x7f07011c;
        public static final int logtopmargin=0x7f07011d;
        public static final int main_title_dis=0x7f070039;
        public static final int map_infowindow_paddingleft=0x7f07011e;
        public static final int map_infowindow_paddingtop=0x7f07011f;
        public static final int margin=0x7f070120;
        public static final int margin_btnheight=0x7f070121;
        public static final int margin_copyright=0x7f070122;
        public static final int margin_line=0x7f070123;
        public static final int margin_msgview=0x7f070124;
        public static final int margin_tab=0x7f070125;
        public static final int margin_value1=0x7f070126;
        public static final int margin_value10=0x7f070127;
        public static final int margin_value11=0x7f070128;
        public static final int margin_value110=0x7f070129;
                public static final int margin_value111=0x7f07012a;
        public static final int margin_value112=0x7f07012b;
                public static final int margin_value113=0x7f07012c;
                public static final int margin_value114=0x7f07012d;
        public static final int margin_value115=0x7f07012e;
                public static final int margin_value116=0x7f07012f;
        public static final int margin_value117=0x7f070130;
        public static final int margin_value118=0x7f070131;
        public static final int margin_value119=0x7f070132;
                public static final int margin_value120=0x7f070133;
        public static final int margin_value1_twospace=0x7f070134;
        /**
         * Digits in a name are only part of the identifier and carry no arithmetic meaning. Here
         * margin_value2 is entry 0x20 while margin_value3 two lines down is 0x135. One ID can
         * never be computed from another by adding an offset; each must be taken from its own
         * field.
         */
        public static final int margin_value2=0x7f070020;
        public static final int margin_value3=0x7f070135;
        public static final int margin_value4=0x7f070021;
        public static final int margin_value40=0x7f070136;
                public static final int margin_value5=0x7f070137;
                public static final int margin_value6=0x7f070138;
        public static final int margin_value60=0x7f070139;
        public static final int margin_value61=0x7f07013a;
        public static final int margin_value62=0x7f07013b;
        public static final int margin_value63=0x7f07013c;
        public static final int margin_value64=0x7f07013d;
        public static final int margin_value65=0x7f07013e;
                public static final int margin_value7=0x7f07013f;
        public static final int margin_value8=0x7f070140;
        public static final int margin_value9=0x7f070141;
        public static final int media_space=0x7f070142;
                /**
                 * The same field yields different pixel counts per screen density. An entry of
                 * 48dp becomes 72 px at density 1.5 and 96 px at density 2.0. Code that compares a
                 * measured view size against one of these values must resolve it on the same
                 * device, not against a hard-coded pixel number.
                 */
                public static final int menu_h=0x7f070022;
        public static final int menu_text_size=0x7f070143;
        public static final int menuitem_text_padding=0x7f070144;
                public static final int message_bitmaphigh=0x7f070145;
        public static final int message_faceimage_width=0x7f070146;
        public static final int message_image_margin=0x7f070147;
        public static final int message_item_image=0x7f070148;
        public static final int message_media_h=0x7f070023;
        public static final int message_msgmargin=0x7f070149;
                public static final int message_new_l_book_text_len=0x7f07014a;
        public static final int message_new_l_movie_text_len=0x7f07014b;
                public static final int message_new_l_music_text_len=0x7f070024;
        public static final int message_new_r_book_text_len=0x7f07014c;
        public static final int message_new_r_movie_text_len=0x7f07014d;
                public static final int message_new_r_music_text_len=0x7f070025;
                public static final int message_notice_row=0x7f07014e;
        public static final int message_play_padding=0x7f07014f;
                public static final int message_progressheight=0x7f070150;
                public static final int message_progressmargin=0x7f070151;
        public static final int message_progresswidth=0x7f070152;
                public static final int message_right_dis=0x7f070153;
        public static final int message_size_view_forward_width=0x7f070154;
                public static final int message_size_view_high=0x7f070155;
                public static final int message_size_view_width=0x7f070156;
        public static final int message_timeheight=0x7f070157;
                public static final int message_title_text_size=0x7f070158;
        public static final int message_voicebitmaphigh=0x7f070159;
        public static final int message_voicebitmapwidth=0x7f07015a;
                public static final int messages_image_width=0x7f07015b;
        /**
         * Looking up a name at runtime with Resources.getIdentifier, for example ("min_margin",
         * "dimen", packageName), returns the same number this field holds when the entry exists,
         * and 0 when no entry by that name exists. That 0 must be checked before it is passed to a
         * dimension lookup.
         */
        public static final int min_margin=0x7f07015c;
        public static final int movie_enroll_dis_0=0x7f070026;
                public static final int movie_enroll_dis_1=0x7f070027;
        public static final int movie_title_dis=0x7f07015d;
                public static final int movie_view_height=0x7f07015e;
        public static final int msg_landscape_h=0x7f07015f;
        public static final int msg_landscape_w=0x7f070160;
        public static final int msg_portrait_h=0x7f070161;
        public static final int msg_portrait_w=0x7f070162;
        public static final int msg_squre_h=0x7f070163;
        public static final int msg_squre_w=0x7f070164;
        public static final int multi_feed_padding=0x7f070165;
        public static final int music_album_text_size=0x7f070166;
        public static final int music_entry_h=0x7f070167;
        public static final int music_feed_h=0x7f070168;
        public static final int music_profile_padding=0x7f070169;
        public static final int music_sub_text_size=0x7f07016a;
        public static final int music_text_padding=0x7f07016b;
        public static final int music_top_bar_h=0x7f07016c;
        public static final int music_w_h=0x7f07016d;
        public static final int nearby_avatar_w_h=0x7f07016e;
        public static final int nearby_dis=0x7f07016f;
        public static final int nearby_distance_text_size=0x7f070170;
        public static final int nearby_hint_text_size=0x7f070028;
        public static final int nearby_left_distance=0x7f070171;
        public static final int nearby_m_right_distance=0x7f070172;
        public static final int nearby_media_buttom_distance=0x7f070173;
        public static final int nearby_media_top_distance=0x7f070174;
        public static final int nearby_name_dis=0x7f070175;
        public static final int nearby_right_distance=0x7f070176;
        public static final int nearby_sub_text_size=0x7f070177;
        public static final int notice_confirmation_right_distance=0x7f070178;
        public static final int notice_hud_size=0x7f070029;
        public static final int notice_landscape_right_distance=0x7f070179;
        public static final int notice_portrait_right_distance=0x7f07017a;
        public static final int notice_squre_right_distance=0x7f07017b;
        public static final int notice_text_right_distance=0x7f07017c;
        public static final int notice_time_top_distance=0x7f07017d;
        /**
         * getDimension may return a fraction. Casting it to int truncates, so 23.9 becomes 23,
         * while Math.round gives 24. Notification icon sizes and other bitmap sizes need a whole
         * number, so the rounding choice decides whether a bitmap is scaled by one pixel.
         */
        public static final int notification_large_icon_height=0x7f07017e;
        public static final int notification_large_icon_width=0x7f07017f;
        public static final int notification_subtext_size=0x7f070180;
        public static final int numberSize=0x7f070181;
        public static final int on_off_height=0x7f070182;
        public static final int on_off_height1=0x7f070183;
        public static final int on_off_width=0x7f070184;
        public static final int on_off_width1=0x7f070185;
        public static final int pass_alert_dialog_btn_text_size=0x7f07002a;
        public static final int pass_alert_dialog_dis=0x7f07002b;
                public static final int pass_alert_dialog_text_dis=0x7f07002c;
                public static final int pass_alert_dialog_text_size=0x7f07002d;
        public static final int pass_alert_dialog_title_size=0x7f07002e;
                public static final int pass_alert_dialog_w=0x7f070186;
        public static final int password_msg_height=0x7f070187;
        public static final int person_avatar_w_h=0x7f07002f;
        public static final int person_bottom_dis=0x7f070188;
        public static final int person_detail_left=0x7f070189;
        public static final int person_dis=0x7f07018a;
        public static final int person_info_dis=0x7f07018b;
        public static final int person_info_item_height=0x7f07018c;
        public static final int person_info_space=0x7f07018d;
        public static final int person_info_text_dis=0x7f07018e;
                public static final int person_left_dis=0x7f07018f;
                public static final int person_padding_size=0x7f070190;
        public static final int person_top_dis=0x7f070191;
        public static final int personal_arrow_right_distanc=0x7f070192;
        public static final int phone_num_dis=0x7f07003a;
        public static final int phone_num_top=0x7f070193;
        public static final int pic_avatar_padding=0x7f070194;
        public static final int pic_avatar_w_h=0x7f070195;
        /**
         * getDimensionPixelSize also handles negative values. It rounds away from zero at the
         * half, and any nonzero negative value returns at least -1 in magnitude. For example, -0.3
         * px becomes -1, and an entry of exactly zero becomes 0.
         */
        public static final int place_autocomplete_button_padding=0x7f070196;
        public static final int place_autocomplete_powered_by_google_height=0x7f070197;
        public static final int place_autocomplete_powered_by_google_start=0x7f070198;
        public static final int place_autocomplete_prediction_height=0x7f070199;
        public static final int place_autocomplete_prediction_horizontal_margin=0x7f07019a;
        public static final int place_autocomplete_prediction_primary_text=0x7f07019b;
        public static final int place_autocomplete_prediction_secondary_text=0x7f07019c;
        public static final int place_autocomplete_progress_horizontal_margin=0x7f07019d;
        public static final int place_autocomplete_progress_size=0x7f07019e;
        public static final int place_autocomplete_separator_start=0x7f07019f;
        public static final int play_w_h=0x7f0701a0;
        public static final int point_padding=0x7f0701a1;
        public static final int point_width=0x7f0701a2;
        public static final int popu_width=0x7f0701a3;
        public static final int praise_b_h=0x7f0701a4;
        public static final int praise_block_dis=0x7f0701a5;
                public static final int praise_block_lr=0x7f0701a6;
        public static final int praise_block_tb=0x7f0701a7;
                public static final int praise_block_w=0x7f0701a8;
        public static final int previewfeed_size=0x7f0701a9;
        public static final int progressbar_width_height=0x7f0701aa;
        public static final int prompt_layout_height=0x7f0701ab;
        public static final int prompt_layout_top_height=0x7f0701ac;
        public static final int pull_margin_left=0x7f0701ad;
        public static final int pull_margin_right=0x7f0701ae;
        public static final int pull_margin_top=0x7f0701af;
        public static final int pull_padding_bottom=0x7f0701b0;
                public static final int pull_padding_top=0x7f0701b1;
                public static final int pull_padding_top1=0x7f0701b2;
        public static final int radioButton_minHeight=0x7f0701b3;
        public static final int radioButton_minWidth=0x7f0701b4;
        public static final int radio_button_w_h=0x7f0701b5;
        public static final int radio_width=0x7f0701b6;
        public static final int recommend_right_distance=0x7f070030;
        public static final int register_button_width=0x7f070031;
        public static final int register_text_padding=0x7f0701b7;
        public static final int remnants_text_size=0x7f0701b8;
        public static final int scheding_margin_top1=0x7f0701b9;
        public static final int scheding_margin_top2=0x7f0701ba;
        public static final int scheding_margin_top3=0x7f0701bb;
        public static final int scheding_margin_top4=0x7f0701bc;
        public static final int scheding_text_size1=0x7f0701bd;
                public static final int scheding_text_size2=0x7f0701be;
        public static final int scheding_text_size3=0x7f0701bf;
        public static final int send_msg_margin=0x7f0701c0;
        public static final int school_w_h=0x7f07003b;
                public static final int setting_buttom_padding=0x7f07003c;
        public static final int setting_item_height=0x7f0701c1;
                public static final int sync_message_item_h=0x7f0701c2;
                public static final int sync_message_item_h_space=0x7f0701c3;
        public static final int sync_message_item_w=0x7f0701c4;
        public static final int tab_dis=0x7f0701c5;
        public static final int tab_size=0x7f070045;
                public static final int tab_title_size=0x7f07003d;
        public static final int tags_img_size_h=0x7f0701c6;
        public static final int tags_img_size_padding=0x7f0701c7;
        public static final int tags_img_size_w=0x7f0701c8;
        public static final int tags_img_space=0x7f0701c9;
        public static final int tags_size=0x7f0701ca;
        /**
         * In the textSize fields the suffix digits do not give the stored size or the order.
         * textSize2 is entry 0x33 and textSize20 is entry 0x1d2. The actual size is whatever the
         * resource entry holds for the current configuration.
         */
        public static final int textSize0=0x7f0701cb;
        public static final int textSize1=0x7f070032;
        public static final int textSize10=0x7f0701cc;
        public static final int textSize11=0x7f0701cd;
        public static final int textSize111=0x7f0701ce;
        public static final int textSize12=0x7f0701cf;
        public static final int textSize13=0x7f0701d0;
        public static final int textSize15=0x7f0701d1;
        public static final int textSize2=0x7f070033;
        public static final int textSize20=0x7f0701d2;
        public static final int textSize3=0x7f070034;
                public static final int textSize4=0x7f0701d3;
        public static final int textSize40=0x7f0701d4;
        public static final int textSize5=0x7f0701d5;
        public static final int textSize6=0x7f0701d6;
        public static final int textSize66=0x7f0701d7;
        public static final int textSize7=0x7f0701d8;
        public static final int textSize8=0x7f0701d9;
        /**
         * textSize9 holds entry 0x57, far from its neighbours in the 0x1c0 to 0x1e0 range. This is
         * another case where the ID order and the declaration order differ, so tools that assume
         * contiguous IDs for a name group would miss it.
         */
        public static final int textSize9=0x7f070057;
        public static final int textSize_input=0x7f0701da;
        public static final int textSize_prot=0x7f0701db;
                public static final int textSizemin=0x7f0701dc;
        public static final int text_height=0x7f0701dd;
        public static final int text_margin=0x7f0701de;
        public static final int text_minHeight=0x7f0701df;
        public static final int text_padding=0x7f0701e0;
        public static final int textsize_contrycode=0x7f0701e1;
        public static final int textsize_min=0x7f0701e2;
        public static final int texttab_size=0x7f0701e3;
        public static final int time_recond_bottom=0x7f0701e4;
        public static final int tip_w_h=0x7f0701e5;
        public static final int title_bar_dis=0x7f0701e6;
                public static final int title_bar_h=0x7f0701e7;
        public static final int title_bar_right_text_distance=0x7f0701e8;
                public static final int title_text_size=0x7f0701e9;
                /**
                 * A new dimension must come from a matching resource entry so that its field and
                 * number agree with the packaged table. A field added here with an invented number
                 * would either throw Resources.NotFoundException or resolve to whatever entry
                 * already occupies that slot.
                 */
                public static final int top_toast_h=0x7f070035;
        public static final int topic_size=0x7f0701ea;
        public static final int update_progress_high=0x7f0701eb;
                public static final int updatetextSize=0x7f0701ec;
        public static final int user_name_size=0x7f070036;
        public static final int view_margin=0x7f0701ed;
        public static final int weibo_button_width=0x7f070037;
        public static final int wheel_item_height=0x7f0701ee;
        public static final int wheel_padding_measure=0x7f0701ef;
        /**
         * This field holds the highest entry index in the class, 0x1f0 (496). Its full ID is
         * 2131165184 + 496 = 2131165680 in decimal, which is the upper bound to use when checking
         * that a logged decimal ID belongs to this block.
         */
        public static final int wheel_textsize=0x7f0701f0;
}
