/*
 * Holds int identifiers for style and theme resources, one public static final constant per name,
 * so Java code can hand a style to Android APIs that take a style resource ID, such as
 * Activity.setTheme or the Dialog(Context, int) constructor. The class has no methods of its own
 * and no mutable state; callers only read its fields. Because each initializer is a constant
 * expression, the Java compiler copies the value into the classes that read the field, so a caller
 * keeps the value that was current when it was compiled. Name order and value order are
 * independent, so nothing may rely on one to find the other.
 */
package com.mirilia.activity;

/**
 * Declared final and holding only static constants, it is used as a namespace: code writes
 * R$style.AppTheme rather than creating an instance. Fields are listed by the character codes of
 * their names, so uppercase names come before lowercase ones and an underscore sorts after
 * letters; for example Base_ThemeOverlay_AppCompat is listed before Base_Theme_AppCompat because
 * 'O' (0x4F) precedes '_' (0x5F).
 */
public final class R$style
{
    /**
     * All values in this class share the upper half 0x7f0b and differ only in the lower 16 bits,
     * which keeps them positive ints: 0x7f0b0000 is 2131427328, so this field, 0x7f0b0087, shows
     * as 2131427463 in a debugger or log that prints decimal.
     */
    public static final int AlertDialog_AppCompat = 0x7f0b0087;
    /**
     * This value is one above the previous field's, but such adjacency does not hold across the
     * class, so code must not derive one style ID from another by adding an offset.
     */
    public static final int AlertDialog_AppCompat_Light = 0x7f0b0088;
    public static final int AnimBottom = 0x7f0b0089;
    public static final int Animation = 0x7f0b008a;
    public static final int Animation_AppCompat_Dialog = 0x7f0b008b;
    public static final int Animation_AppCompat_DropDownUp = 0x7f0b008c;
    /**
     * AppBaseTheme is 0x7f0b000b while the next field, AppTheme, is 0x7f0b008d, a gap of 130,
     * which shows that values are not handed out in the order the fields are listed.
     */
    public static final int AppBaseTheme = 0x7f0b000b;
    /**
     * These fields are constant variables, so they can serve as case labels in a switch on a style
     * ID; two labels in one switch must still differ in value or the switch does not compile.
     */
    public static final int AppTheme = 0x7f0b008d;
    public static final int Base_AlertDialog_AppCompat = 0x7f0b008e;
    public static final int Base_AlertDialog_AppCompat_Light = 0x7f0b008f;
    public static final int Base_Animation_AppCompat_Dialog = 0x7f0b0090;
    public static final int Base_Animation_AppCompat_DropDownUp = 0x7f0b0091;
    /**
     * Base_DialogWindowTitleBackground_AppCompat is listed before Base_DialogWindowTitle_AppCompat
     * although its value, 0x7f0b0093, is one higher than the other's 0x7f0b0092; the listing
     * follows names by character code, where 'B' sorts before '_'.
     */
    public static final int Base_DialogWindowTitleBackground_AppCompat = 0x7f0b0093;
    public static final int Base_DialogWindowTitle_AppCompat = 0x7f0b0092;
    /**
     * The Base_TextAppearance_AppCompat names start here; their values are scattered between
     * 0x7f0b000c and 0x7f0b0095 rather than forming one block, so a range check on a value cannot
     * tell whether an ID belongs to this group.
     */
    public static final int Base_TextAppearance_AppCompat = 0x7f0b0037;
    public static final int Base_TextAppearance_AppCompat_Body1 = 0x7f0b0038;
    public static final int Base_TextAppearance_AppCompat_Body2 = 0x7f0b0039;
    public static final int Base_TextAppearance_AppCompat_Button = 0x7f0b0021;
    public static final int Base_TextAppearance_AppCompat_Caption = 0x7f0b003a;
    public static final int Base_TextAppearance_AppCompat_Display1 = 0x7f0b003b;
    public static final int Base_TextAppearance_AppCompat_Display2 = 0x7f0b003c;
    public static final int Base_TextAppearance_AppCompat_Display3 = 0x7f0b003d;
    public static final int Base_TextAppearance_AppCompat_Display4 = 0x7f0b003e;
    public static final int Base_TextAppearance_AppCompat_Headline = 0x7f0b003f;
    public static final int Base_TextAppearance_AppCompat_Inverse = 0x7f0b000c;
    public static final int Base_TextAppearance_AppCompat_Large = 0x7f0b0040;
    public static final int Base_TextAppearance_AppCompat_Large_Inverse = 0x7f0b000d;
    public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 0x7f0b0041;
    public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 0x7f0b0042;
    public static final int Base_TextAppearance_AppCompat_Medium = 0x7f0b0043;
    public static final int Base_TextAppearance_AppCompat_Medium_Inverse = 0x7f0b000e;
    public static final int Base_TextAppearance_AppCompat_Menu = 0x7f0b0044;
    public static final int Base_TextAppearance_AppCompat_SearchResult = 0x7f0b0094;
    public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle = 0x7f0b0045;
    public static final int Base_TextAppearance_AppCompat_SearchResult_Title = 0x7f0b0046;
    public static final int Base_TextAppearance_AppCompat_Small = 0x7f0b0047;
    public static final int Base_TextAppearance_AppCompat_Small_Inverse = 0x7f0b000f;
    public static final int Base_TextAppearance_AppCompat_Subhead = 0x7f0b0048;
    public static final int Base_TextAppearance_AppCompat_Subhead_Inverse = 0x7f0b0010;
    public static final int Base_TextAppearance_AppCompat_Title = 0x7f0b0049;
    public static final int Base_TextAppearance_AppCompat_Title_Inverse = 0x7f0b0011;
    /**
     * Base_TextAppearance_AppCompat_Widget_ActionBar_Menu holds 0x7f0b0080 and
     * Base_TextAppearance_AppCompat_Widget_Button_Inverse holds 0x7f0b0081, consecutive values
     * with seven fields listed between them, another case where neighbouring values do not mean
     * neighbouring fields.
     */
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = 0x7f0b0080;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 0x7f0b004a;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 0x7f0b004b;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = 0x7f0b004c;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 0x7f0b004d;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 0x7f0b004e;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = 0x7f0b004f;
    public static final int Base_TextAppearance_AppCompat_Widget_Button = 0x7f0b0050;
    public static final int Base_TextAppearance_AppCompat_Widget_Button_Inverse = 0x7f0b0081;
    public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem = 0x7f0b0095;
    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = 0x7f0b0051;
    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = 0x7f0b0052;
    public static final int Base_TextAppearance_AppCompat_Widget_Switch = 0x7f0b0053;
    public static final int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 0x7f0b0054;
    public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 0x7f0b0096;
    public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 0x7f0b0055;
    public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = 0x7f0b0056;
    /**
     * The Base_ThemeOverlay_AppCompat names hold 0x7f0b009f to 0x7f0b00a3 and are listed ahead of
     * the Base_Theme_AppCompat names, which they precede by name even though those start lower, at
     * 0x7f0b0057.
     */
    public static final int Base_ThemeOverlay_AppCompat = 0x7f0b009f;
    public static final int Base_ThemeOverlay_AppCompat_ActionBar = 0x7f0b00a0;
    public static final int Base_ThemeOverlay_AppCompat_Dark = 0x7f0b00a1;
    public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar = 0x7f0b00a2;
    public static final int Base_ThemeOverlay_AppCompat_Light = 0x7f0b00a3;
    public static final int Base_Theme_AppCompat = 0x7f0b0057;
    public static final int Base_Theme_AppCompat_CompactMenu = 0x7f0b0097;
    public static final int Base_Theme_AppCompat_Dialog = 0x7f0b0012;
    public static final int Base_Theme_AppCompat_DialogWhenLarge = 0x7f0b0001;
    public static final int Base_Theme_AppCompat_Dialog_Alert = 0x7f0b0098;
    public static final int Base_Theme_AppCompat_Dialog_FixedSize = 0x7f0b0099;
    public static final int Base_Theme_AppCompat_Dialog_MinWidth = 0x7f0b009a;
    public static final int Base_Theme_AppCompat_Light = 0x7f0b0058;
    public static final int Base_Theme_AppCompat_Light_DarkActionBar = 0x7f0b009b;
    public static final int Base_Theme_AppCompat_Light_Dialog = 0x7f0b0013;
    public static final int Base_Theme_AppCompat_Light_DialogWhenLarge = 0x7f0b0002;
    public static final int Base_Theme_AppCompat_Light_Dialog_Alert = 0x7f0b009c;
    public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize = 0x7f0b009d;
    public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth = 0x7f0b009e;
    /**
     * Names that carry a segment such as V11 or V21 are used exactly as written; each is a
     * separate constant with its own value, and nothing in this class chooses between them at run
     * time.
     */
    public static final int Base_V11_Theme_AppCompat_Dialog = 0x7f0b0014;
    public static final int Base_V11_Theme_AppCompat_Light_Dialog = 0x7f0b0015;
    public static final int Base_V12_Widget_AppCompat_AutoCompleteTextView = 0x7f0b001d;
    public static final int Base_V12_Widget_AppCompat_EditText = 0x7f0b001e;
    public static final int Base_V21_Theme_AppCompat = 0x7f0b0059;
    public static final int Base_V21_Theme_AppCompat_Dialog = 0x7f0b005a;
    public static final int Base_V21_Theme_AppCompat_Light = 0x7f0b005b;
    public static final int Base_V21_Theme_AppCompat_Light_Dialog = 0x7f0b005c;
    public static final int Base_V22_Theme_AppCompat = 0x7f0b007e;
    public static final int Base_V22_Theme_AppCompat_Light = 0x7f0b007f;
    public static final int Base_V23_Theme_AppCompat = 0x7f0b0082;
    public static final int Base_V23_Theme_AppCompat_Light = 0x7f0b0083;
    public static final int Base_V7_Theme_AppCompat = 0x7f0b00a4;
    public static final int Base_V7_Theme_AppCompat_Dialog = 0x7f0b00a5;
    public static final int Base_V7_Theme_AppCompat_Light = 0x7f0b00a6;
    public static final int Base_V7_Theme_AppCompat_Light_Dialog = 0x7f0b00a7;
    public static final int Base_V7_Widget_AppCompat_AutoCompleteTextView = 0x7f0b00a8;
    public static final int Base_V7_Widget_AppCompat_EditText = 0x7f0b00a9;
    /**
     * The shared prefix of the Base_Widget_AppCompat names is only part of each name; the ints
     * carry no link from, say, Base_Widget_AppCompat_ActionBar to
     * Base_Widget_AppCompat_ActionBar_Solid, so any relation between two styles cannot be read
     * from these values.
     */
    public static final int Base_Widget_AppCompat_ActionBar = 0x7f0b00aa;
    public static final int Base_Widget_AppCompat_ActionBar_Solid = 0x7f0b00ab;
    public static final int Base_Widget_AppCompat_ActionBar_TabBar = 0x7f0b00ac;
    public static final int Base_Widget_AppCompat_ActionBar_TabText = 0x7f0b005d;
    public static final int Base_Widget_AppCompat_ActionBar_TabView = 0x7f0b005e;
    public static final int Base_Widget_AppCompat_ActionButton = 0x7f0b005f;
    public static final int Base_Widget_AppCompat_ActionButton_CloseMode = 0x7f0b0060;
    public static final int Base_Widget_AppCompat_ActionButton_Overflow = 0x7f0b0061;
    public static final int Base_Widget_AppCompat_ActionMode = 0x7f0b00ad;
    public static final int Base_Widget_AppCompat_ActivityChooserView = 0x7f0b00ae;
    public static final int Base_Widget_AppCompat_AutoCompleteTextView = 0x7f0b001f;
    public static final int Base_Widget_AppCompat_Button = 0x7f0b0062;
    /**
     * Base_Widget_AppCompat_ButtonBar, 0x7f0b0066, is listed after Base_Widget_AppCompat_Button,
     * 0x7f0b0062, but before Base_Widget_AppCompat_Button_Borderless, because the 'B' of ButtonBar
     * sorts before the '_' that follows Button.
     */
    public static final int Base_Widget_AppCompat_ButtonBar = 0x7f0b0066;
    public static final int Base_Widget_AppCompat_ButtonBar_AlertDialog = 0x7f0b00b0;
    public static final int Base_Widget_AppCompat_Button_Borderless = 0x7f0b0063;
    public static final int Base_Widget_AppCompat_Button_Borderless_Colored = 0x7f0b0064;
    public static final int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog = 0x7f0b00af;
    public static final int Base_Widget_AppCompat_Button_Colored = 0x7f0b0084;
    public static final int Base_Widget_AppCompat_Button_Small = 0x7f0b0065;
    public static final int Base_Widget_AppCompat_CompoundButton_CheckBox = 0x7f0b0067;
    public static final int Base_Widget_AppCompat_CompoundButton_RadioButton = 0x7f0b0068;
    public static final int Base_Widget_AppCompat_CompoundButton_Switch = 0x7f0b00b1;
    /**
     * Base_Widget_AppCompat_DrawerArrowToggle holds 0x7f0b0000, the lowest value in the class; its
     * lower half is zero, yet the whole int is nonzero, so code that uses 0 to mean no style
     * cannot mistake it for this constant.
     */
    public static final int Base_Widget_AppCompat_DrawerArrowToggle = 0x7f0b0000;
    public static final int Base_Widget_AppCompat_DrawerArrowToggle_Common = 0x7f0b00b2;
    public static final int Base_Widget_AppCompat_DropDownItem_Spinner = 0x7f0b0069;
    public static final int Base_Widget_AppCompat_EditText = 0x7f0b0020;
    public static final int Base_Widget_AppCompat_ImageButton = 0x7f0b006a;
    public static final int Base_Widget_AppCompat_Light_ActionBar = 0x7f0b00b3;
    public static final int Base_Widget_AppCompat_Light_ActionBar_Solid = 0x7f0b00b4;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabBar = 0x7f0b00b5;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabText = 0x7f0b006b;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse = 0x7f0b006c;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabView = 0x7f0b006d;
    public static final int Base_Widget_AppCompat_Light_PopupMenu = 0x7f0b006e;
    public static final int Base_Widget_AppCompat_Light_PopupMenu_Overflow = 0x7f0b006f;
    public static final int Base_Widget_AppCompat_ListPopupWindow = 0x7f0b0070;
    public static final int Base_Widget_AppCompat_ListView = 0x7f0b0071;
    public static final int Base_Widget_AppCompat_ListView_DropDown = 0x7f0b0072;
    public static final int Base_Widget_AppCompat_ListView_Menu = 0x7f0b0073;
    public static final int Base_Widget_AppCompat_PopupMenu = 0x7f0b0074;
    public static final int Base_Widget_AppCompat_PopupMenu_Overflow = 0x7f0b0075;
    public static final int Base_Widget_AppCompat_PopupWindow = 0x7f0b00b6;
    public static final int Base_Widget_AppCompat_ProgressBar = 0x7f0b0016;
    public static final int Base_Widget_AppCompat_ProgressBar_Horizontal = 0x7f0b0017;
    public static final int Base_Widget_AppCompat_RatingBar = 0x7f0b0076;
    public static final int Base_Widget_AppCompat_RatingBar_Indicator = 0x7f0b0085;
    public static final int Base_Widget_AppCompat_RatingBar_Small = 0x7f0b0086;
    public static final int Base_Widget_AppCompat_SearchView = 0x7f0b00b7;
    public static final int Base_Widget_AppCompat_SearchView_ActionBar = 0x7f0b00b8;
    public static final int Base_Widget_AppCompat_SeekBar = 0x7f0b0077;
    public static final int Base_Widget_AppCompat_Spinner = 0x7f0b0078;
    public static final int Base_Widget_AppCompat_Spinner_Underlined = 0x7f0b0003;
    public static final int Base_Widget_AppCompat_TextView_SpinnerItem = 0x7f0b0079;
    public static final int Base_Widget_AppCompat_Toolbar = 0x7f0b00b9;
    public static final int Base_Widget_AppCompat_Toolbar_Button_Navigation = 0x7f0b007a;
    /**
     * From CheckBoxLabel on, most values run consecutively with the listing, 0x7f0b00ba up to
     * 0x7f0b00c7 at TextAppearance_AppCompat, broken only by the Platform and RtlOverlay names,
     * whose values are far lower.
     */
    public static final int CheckBoxLabel = 0x7f0b00ba;
    /**
     * Crop and the Crop_ names are separate constants with consecutive values 0x7f0b00bb to
     * 0x7f0b00c0; passing Crop where Crop_DoneCancelBar is meant still compiles, since both are
     * plain ints and the type system cannot tell one style from another.
     */
    public static final int Crop = 0x7f0b00bb;
    public static final int Crop_ActionButton = 0x7f0b00bc;
    public static final int Crop_ActionButtonText = 0x7f0b00bd;
    public static final int Crop_ActionButtonText_Cancel = 0x7f0b00be;
    public static final int Crop_ActionButtonText_Done = 0x7f0b00bf;
    public static final int Crop_DoneCancelBar = 0x7f0b00c0;
    public static final int CustomCheckboxTheme = 0x7f0b00c1;
    public static final int Dialog_Fullscreen = 0x7f0b00c2;
    public static final int Label = 0x7f0b00c3;
    public static final int OldTheme = 0x7f0b00c4;
    public static final int OldThemeTextView = 0x7f0b00c5;
    /**
     * The Platform_ names hold low values between 0x7f0b0018 and 0x7f0b007d and take their place
     * in the listing by name alone.
     */
    public static final int Platform_AppCompat = 0x7f0b0018;
    public static final int Platform_AppCompat_Light = 0x7f0b0019;
    public static final int Platform_ThemeOverlay_AppCompat = 0x7f0b007b;
    public static final int Platform_ThemeOverlay_AppCompat_Dark = 0x7f0b007c;
    public static final int Platform_ThemeOverlay_AppCompat_Light = 0x7f0b007d;
    public static final int Platform_V11_AppCompat = 0x7f0b001a;
    public static final int Platform_V11_AppCompat_Light = 0x7f0b001b;
    public static final int Platform_V14_AppCompat = 0x7f0b0022;
    public static final int Platform_V14_AppCompat_Light = 0x7f0b0023;
    public static final int Platform_Widget_AppCompat_Spinner = 0x7f0b001c;
    public static final int PopupAnimation = 0x7f0b00c6;
    /**
     * The RtlOverlay_ and RtlUnderlay_ names use 0x7f0b0029 through 0x7f0b0036;
     * RtlOverlay_Widget_AppCompat_SearchView_MagIcon holds 0x7f0b0034 yet is listed before the
     * Search_DropDown names at 0x7f0b002f to 0x7f0b0033, because in SearchView against Search_ the
     * 'V' sorts before '_'.
     */
    public static final int RtlOverlay_DialogWindowTitle_AppCompat = 0x7f0b0029;
    public static final int RtlOverlay_Widget_AppCompat_ActionBar_TitleItem = 0x7f0b002a;
    public static final int RtlOverlay_Widget_AppCompat_DialogTitle_Icon = 0x7f0b002b;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem = 0x7f0b002c;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup = 0x7f0b002d;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Text = 0x7f0b002e;
    public static final int RtlOverlay_Widget_AppCompat_SearchView_MagIcon = 0x7f0b0034;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown = 0x7f0b002f;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1 = 0x7f0b0030;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2 = 0x7f0b0031;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Query = 0x7f0b0032;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Text = 0x7f0b0033;
    public static final int RtlUnderlay_Widget_AppCompat_ActionButton = 0x7f0b0035;
    public static final int RtlUnderlay_Widget_AppCompat_ActionButton_Overflow = 0x7f0b0036;
    /**
     * The TextAppearance_AppCompat names run consecutively from 0x7f0b00c7 up to 0x7f0b00f2, and
     * the TextAppearance_Widget names carry on from 0x7f0b00f3 to 0x7f0b00f5, with only the
     * TextAppearance_StatusBar group between them holding much lower values.
     */
    public static final int TextAppearance_AppCompat = 0x7f0b00c7;
    public static final int TextAppearance_AppCompat_Body1 = 0x7f0b00c8;
    public static final int TextAppearance_AppCompat_Body2 = 0x7f0b00c9;
    public static final int TextAppearance_AppCompat_Button = 0x7f0b00ca;
    public static final int TextAppearance_AppCompat_Caption = 0x7f0b00cb;
    public static final int TextAppearance_AppCompat_Display1 = 0x7f0b00cc;
    public static final int TextAppearance_AppCompat_Display2 = 0x7f0b00cd;
    public static final int TextAppearance_AppCompat_Display3 = 0x7f0b00ce;
    public static final int TextAppearance_AppCompat_Display4 = 0x7f0b00cf;
    public static final int TextAppearance_AppCompat_Headline = 0x7f0b00d0;
    public static final int TextAppearance_AppCompat_Inverse = 0x7f0b00d1;
    public static final int TextAppearance_AppCompat_Large = 0x7f0b00d2;
    public static final int TextAppearance_AppCompat_Large_Inverse = 0x7f0b00d3;
    public static final int TextAppearance_AppCompat_Light_SearchResult_Subtitle = 0x7f0b00d4;
    public static final int TextAppearance_AppCompat_Light_SearchResult_Title = 0x7f0b00d5;
    public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 0x7f0b00d6;
    public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 0x7f0b00d7;
    public static final int TextAppearance_AppCompat_Medium = 0x7f0b00d8;
    public static final int TextAppearance_AppCompat_Medium_Inverse = 0x7f0b00d9;
    public static final int TextAppearance_AppCompat_Menu = 0x7f0b00da;
    public static final int TextAppearance_AppCompat_SearchResult_Subtitle = 0x7f0b00db;
    public static final int TextAppearance_AppCompat_SearchResult_Title = 0x7f0b00dc;
    public static final int TextAppearance_AppCompat_Small = 0x7f0b00dd;
    public static final int TextAppearance_AppCompat_Small_Inverse = 0x7f0b00de;
    public static final int TextAppearance_AppCompat_Subhead = 0x7f0b00df;
    public static final int TextAppearance_AppCompat_Subhead_Inverse = 0x7f0b00e0;
    public static final int TextAppearance_AppCompat_Title = 0x7f0b00e1;
    public static final int TextAppearance_AppCompat_Title_Inverse = 0x7f0b00e2;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Menu = 0x7f0b00e3;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 0x7f0b00e4;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 0x7f0b00e5;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Title = 0x7f0b00e6;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 0x7f0b00e7;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 0x7f0b00e8;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse = 0x7f0b00e9;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Title = 0x7f0b00ea;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse = 0x7f0b00eb;
    public static final int TextAppearance_AppCompat_Widget_Button = 0x7f0b00ec;
    public static final int TextAppearance_AppCompat_Widget_Button_Inverse = 0x7f0b00ed;
    public static final int TextAppearance_AppCompat_Widget_DropDownItem = 0x7f0b00ee;
    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Large = 0x7f0b00ef;
    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Small = 0x7f0b00f0;
    public static final int TextAppearance_AppCompat_Widget_Switch = 0x7f0b00f1;
    public static final int TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 0x7f0b00f2;
    /**
     * TextAppearance_StatusBar_EventContent and its four variants hold 0x7f0b0024 to 0x7f0b0028,
     * each one above the field listed before it.
     */
    public static final int TextAppearance_StatusBar_EventContent = 0x7f0b0024;
    public static final int TextAppearance_StatusBar_EventContent_Info = 0x7f0b0025;
    public static final int TextAppearance_StatusBar_EventContent_Line2 = 0x7f0b0026;
    public static final int TextAppearance_StatusBar_EventContent_Time = 0x7f0b0027;
    public static final int TextAppearance_StatusBar_EventContent_Title = 0x7f0b0028;
    public static final int TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 0x7f0b00f3;
    public static final int TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 0x7f0b00f4;
    public static final int TextAppearance_Widget_AppCompat_Toolbar_Title = 0x7f0b00f5;
    /**
     * Theme is 0x7f0b00f6 and Theme_AppCompat is 0x7f0b00f7, yet the ThemeOverlay names, from
     * 0x7f0b0108, are listed between them because 'O' sorts before '_'; the jump shows that
     * position in the listing says nothing about value.
     */
    public static final int Theme = 0x7f0b00f6;
    public static final int ThemeOverlay_AppCompat = 0x7f0b0108;
    public static final int ThemeOverlay_AppCompat_ActionBar = 0x7f0b0109;
    public static final int ThemeOverlay_AppCompat_Dark = 0x7f0b010a;
    public static final int ThemeOverlay_AppCompat_Dark_ActionBar = 0x7f0b010b;
    public static final int ThemeOverlay_AppCompat_Light = 0x7f0b010c;
    public static final int Theme_AppCompat = 0x7f0b00f7;
    public static final int Theme_AppCompat_CompactMenu = 0x7f0b00f8;
    /**
     * The Theme_AppCompat_DayNight names take the low values 0x7f0b0004 to 0x7f0b000a while the
     * Theme_AppCompat names around them hold values from 0x7f0b00f7 up; inside the group,
     * DialogWhenLarge at 0x7f0b0009 is listed before Dialog_Alert at 0x7f0b0007, since 'W' sorts
     * before '_'.
     */
    public static final int Theme_AppCompat_DayNight = 0x7f0b0004;
    public static final int Theme_AppCompat_DayNight_DarkActionBar = 0x7f0b0005;
    public static final int Theme_AppCompat_DayNight_Dialog = 0x7f0b0006;
    public static final int Theme_AppCompat_DayNight_DialogWhenLarge = 0x7f0b0009;
    public static final int Theme_AppCompat_DayNight_Dialog_Alert = 0x7f0b0007;
    public static final int Theme_AppCompat_DayNight_Dialog_MinWidth = 0x7f0b0008;
    public static final int Theme_AppCompat_DayNight_NoActionBar = 0x7f0b000a;
    public static final int Theme_AppCompat_Dialog = 0x7f0b00f9;
    public static final int Theme_AppCompat_DialogWhenLarge = 0x7f0b00fc;
    public static final int Theme_AppCompat_Dialog_Alert = 0x7f0b00fa;
    public static final int Theme_AppCompat_Dialog_MinWidth = 0x7f0b00fb;
    public static final int Theme_AppCompat_Light = 0x7f0b00fd;
    public static final int Theme_AppCompat_Light_DarkActionBar = 0x7f0b00fe;
    public static final int Theme_AppCompat_Light_Dialog = 0x7f0b00ff;
    public static final int Theme_AppCompat_Light_DialogWhenLarge = 0x7f0b0102;
    public static final int Theme_AppCompat_Light_Dialog_Alert = 0x7f0b0100;
    public static final int Theme_AppCompat_Light_Dialog_MinWidth = 0x7f0b0101;
    public static final int Theme_AppCompat_Light_NoActionBar = 0x7f0b0103;
    public static final int Theme_AppCompat_NoActionBar = 0x7f0b0104;
    /**
     * Theme_Feed_Default, Theme_NoBackground and Theme_Translucent come after the Theme_AppCompat
     * names and hold the consecutive values 0x7f0b0105 to 0x7f0b0107.
     */
    public static final int Theme_Feed_Default = 0x7f0b0105;
    public static final int Theme_NoBackground = 0x7f0b0106;
    public static final int Theme_Translucent = 0x7f0b0107;
    /**
     * The Widget_AppCompat names fill the range 0x7f0b010d to 0x7f0b0152, though not in listing
     * order: Widget_AppCompat_ButtonBar, 0x7f0b011e, is listed before
     * Widget_AppCompat_Button_Borderless, 0x7f0b0119.
     */
    public static final int Widget_AppCompat_ActionBar = 0x7f0b010d;
    public static final int Widget_AppCompat_ActionBar_Solid = 0x7f0b010e;
    public static final int Widget_AppCompat_ActionBar_TabBar = 0x7f0b010f;
    public static final int Widget_AppCompat_ActionBar_TabText = 0x7f0b0110;
    public static final int Widget_AppCompat_ActionBar_TabView = 0x7f0b0111;
    public static final int Widget_AppCompat_ActionButton = 0x7f0b0112;
    public static final int Widget_AppCompat_ActionButton_CloseMode = 0x7f0b0113;
    public static final int Widget_AppCompat_ActionButton_Overflow = 0x7f0b0114;
    public static final int Widget_AppCompat_ActionMode = 0x7f0b0115;
    public static final int Widget_AppCompat_ActivityChooserView = 0x7f0b0116;
    public static final int Widget_AppCompat_AutoCompleteTextView = 0x7f0b0117;
    public static final int Widget_AppCompat_Button = 0x7f0b0118;
    public static final int Widget_AppCompat_ButtonBar = 0x7f0b011e;
    public static final int Widget_AppCompat_ButtonBar_AlertDialog = 0x7f0b011f;
    public static final int Widget_AppCompat_Button_Borderless = 0x7f0b0119;
    public static final int Widget_AppCompat_Button_Borderless_Colored = 0x7f0b011a;
    public static final int Widget_AppCompat_Button_ButtonBar_AlertDialog = 0x7f0b011b;
    public static final int Widget_AppCompat_Button_Colored = 0x7f0b011c;
    public static final int Widget_AppCompat_Button_Small = 0x7f0b011d;
    public static final int Widget_AppCompat_CompoundButton_CheckBox = 0x7f0b0120;
    public static final int Widget_AppCompat_CompoundButton_RadioButton = 0x7f0b0121;
    public static final int Widget_AppCompat_CompoundButton_Switch = 0x7f0b0122;
    public static final int Widget_AppCompat_DrawerArrowToggle = 0x7f0b0123;
    public static final int Widget_AppCompat_DropDownItem_Spinner = 0x7f0b0124;
    public static final int Widget_AppCompat_EditText = 0x7f0b0125;
    public static final int Widget_AppCompat_ImageButton = 0x7f0b0126;
    /**
     * Light and Light_..._Inverse names are separate constants; no rule in the values maps a style
     * to its Light or Inverse partner, so code that switches between such a pair must name both
     * fields itself.
     */
    public static final int Widget_AppCompat_Light_ActionBar = 0x7f0b0127;
    public static final int Widget_AppCompat_Light_ActionBar_Solid = 0x7f0b0128;
    public static final int Widget_AppCompat_Light_ActionBar_Solid_Inverse = 0x7f0b0129;
    public static final int Widget_AppCompat_Light_ActionBar_TabBar = 0x7f0b012a;
    public static final int Widget_AppCompat_Light_ActionBar_TabBar_Inverse = 0x7f0b012b;
    public static final int Widget_AppCompat_Light_ActionBar_TabText = 0x7f0b012c;
    public static final int Widget_AppCompat_Light_ActionBar_TabText_Inverse = 0x7f0b012d;
    public static final int Widget_AppCompat_Light_ActionBar_TabView = 0x7f0b012e;
    public static final int Widget_AppCompat_Light_ActionBar_TabView_Inverse = 0x7f0b012f;
    public static final int Widget_AppCompat_Light_ActionButton = 0x7f0b0130;
    public static final int Widget_AppCompat_Light_ActionButton_CloseMode = 0x7f0b0131;
    public static final int Widget_AppCompat_Light_ActionButton_Overflow = 0x7f0b0132;
    public static final int Widget_AppCompat_Light_ActionMode_Inverse = 0x7f0b0133;
    public static final int Widget_AppCompat_Light_ActivityChooserView = 0x7f0b0134;
    public static final int Widget_AppCompat_Light_AutoCompleteTextView = 0x7f0b0135;
    public static final int Widget_AppCompat_Light_DropDownItem_Spinner = 0x7f0b0136;
    public static final int Widget_AppCompat_Light_ListPopupWindow = 0x7f0b0137;
    public static final int Widget_AppCompat_Light_ListView_DropDown = 0x7f0b0138;
    public static final int Widget_AppCompat_Light_PopupMenu = 0x7f0b0139;
    public static final int Widget_AppCompat_Light_PopupMenu_Overflow = 0x7f0b013a;
    public static final int Widget_AppCompat_Light_SearchView = 0x7f0b013b;
    public static final int Widget_AppCompat_Light_Spinner_DropDown_ActionBar = 0x7f0b013c;
    public static final int Widget_AppCompat_ListPopupWindow = 0x7f0b013d;
    public static final int Widget_AppCompat_ListView = 0x7f0b013e;
    public static final int Widget_AppCompat_ListView_DropDown = 0x7f0b013f;
    public static final int Widget_AppCompat_ListView_Menu = 0x7f0b0140;
    public static final int Widget_AppCompat_PopupMenu = 0x7f0b0141;
    public static final int Widget_AppCompat_PopupMenu_Overflow = 0x7f0b0142;
    public static final int Widget_AppCompat_PopupWindow = 0x7f0b0143;
    public static final int Widget_AppCompat_ProgressBar = 0x7f0b0144;
    public static final int Widget_AppCompat_ProgressBar_Horizontal = 0x7f0b0145;
    public static final int Widget_AppCompat_RatingBar = 0x7f0b0146;
    public static final int Widget_AppCompat_RatingBar_Indicator = 0x7f0b0147;
    public static final int Widget_AppCompat_RatingBar_Small = 0x7f0b0148;
    public static final int Widget_AppCompat_SearchView = 0x7f0b0149;
    public static final int Widget_AppCompat_SearchView_ActionBar = 0x7f0b014a;
    public static final int Widget_AppCompat_SeekBar = 0x7f0b014b;
    public static final int Widget_AppCompat_Spinner = 0x7f0b014c;
    public static final int Widget_AppCompat_Spinner_DropDown = 0x7f0b014d;
    public static final int Widget_AppCompat_Spinner_DropDown_ActionBar = 0x7f0b014e;
    public static final int Widget_AppCompat_Spinner_Underlined = 0x7f0b014f;
    public static final int Widget_AppCompat_TextView_SpinnerItem = 0x7f0b0150;
    public static final int Widget_AppCompat_Toolbar = 0x7f0b0151;
    public static final int Widget_AppCompat_Toolbar_Button_Navigation = 0x7f0b0152;
    /**
     * Names that start with a lowercase letter are listed after all uppercase ones, again by
     * character code, and hold 36 consecutive values, from 0x7f0b0153 for base up to 0x7f0b0176
     * for the last field.
     */
    public static final int base = 0x7f0b0153;
    public static final int body = 0x7f0b0154;
    public static final int currency_style = 0x7f0b0155;
    public static final int custombackground = 0x7f0b0156;
    public static final int dialog = 0x7f0b0157;
    /**
     * dialog and dialog1 are two separate constants, 0x7f0b0157 and 0x7f0b0158; the digit is part
     * of the name only and implies nothing about how the two styles relate.
     */
    public static final int dialog1 = 0x7f0b0158;
    public static final int exit_dialog_style = 0x7f0b0159;
    public static final int explorecate_ratingbarstylesmall = 0x7f0b015a;
    public static final int facebook_interests_checkboxtheme = 0x7f0b015b;
    public static final int feed_style_dialog = 0x7f0b015c;
    public static final int feed_style_dialog2 = 0x7f0b015d;
    public static final int feed_ugc2_style = 0x7f0b015e;
    public static final int feed_ugc_dialog_style = 0x7f0b015f;
    public static final int feed_ugc_style = 0x7f0b0160;
    public static final int foodRatingBar = 0x7f0b0161;
    public static final int foodRatingBar_small = 0x7f0b0162;
    public static final int fullScreen = 0x7f0b0163;
    public static final int hotstyle_dialog = 0x7f0b0164;
    public static final int invitationfrienddialog = 0x7f0b0165;
    /**
     * mProgress_circle is listed before maintabBackground because uppercase 'P' (0x50) sorts
     * before lowercase 'a' (0x61); names here keep their mixed case, and Java code must spell them
     * the same way.
     */
    public static final int mProgress_circle = 0x7f0b0166;
    public static final int maintabBackground = 0x7f0b0167;
    public static final int message_progressBarHorizontal_color = 0x7f0b0168;
    public static final int myProgressStyle = 0x7f0b0169;
    public static final int mypopwindow_anim_style = 0x7f0b016a;
    public static final int mystyle = 0x7f0b016b;
    public static final int on_sale_text = 0x7f0b016c;
    public static final int progressBarHorizontal_color = 0x7f0b016d;
    public static final int progressBarUpgrade_color = 0x7f0b016e;
    public static final int record_dialog_style = 0x7f0b016f;
    public static final int simple_dialog = 0x7f0b0170;
    public static final int spinner_item = 0x7f0b0171;
    public static final int spinner_item_dropdown = 0x7f0b0172;
    public static final int text_slidingTabTitle = 0x7f0b0173;
    public static final int title = 0x7f0b0174;
    public static final int transparent = 0x7f0b0175;
    public static final int yelp_distance_text = 0x7f0b0176;

    /**
     * The public no-argument constructor does nothing: every field is a static constant, so an
     * instance holds no state, and reading a field through an instance gives the same value as
     * reading it through R$style.
     */
    public R$style()
    {
    }
}
