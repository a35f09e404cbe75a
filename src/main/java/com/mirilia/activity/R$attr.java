/*
 * Maps attribute names to integer ids, each a public static final int sharing the high half
 * 0x7f01. Names are listed in character-code order, so uppercase names such as Inside_Interval
 * come first. The ids follow a different order: neighbouring names often have distant ids, while
 * related names scattered through the list share consecutive ids. The lowest id is cropImageStyle
 * at 0x7f010000 and the highest is border_outside_color at 0x7f01010c. As compile-time constants,
 * the values are inlined into reading classes and can serve as switch case labels.
 */
package com.mirilia.activity;

public final class R$attr {
    /**
     * These four ids are consecutive but not in listed order: Paint_Width 0x7f0100d5, Paint_Color
     * 0x7f0100d6, Show_Bottom 0x7f0100d7 and Inside_Interval 0x7f0100d8.
     */
    public static final int Inside_Interval = 0x7f0100d8;
    public static final int Paint_Color = 0x7f0100d6;
    public static final int Paint_Width = 0x7f0100d5;
    public static final int Show_Bottom = 0x7f0100d7;
    /**
     * The actionBar, actionOverflow and actionMenu names together fill 0x7f010031 through
     * 0x7f01003f, starting at actionBarTabStyle, so list position says nothing about id.
     */
    public static final int actionBarDivider = 0x7f01003c;
    public static final int actionBarItemBackground = 0x7f01003d;
    public static final int actionBarPopupTheme = 0x7f010036;
    public static final int actionBarSize = 0x7f01003b;
    public static final int actionBarSplitStyle = 0x7f010038;
    public static final int actionBarStyle = 0x7f010037;
    public static final int actionBarTabBarStyle = 0x7f010032;
    public static final int actionBarTabStyle = 0x7f010031;
    public static final int actionBarTabTextStyle = 0x7f010033;
    public static final int actionBarTheme = 0x7f010039;
    public static final int actionBarWidgetTheme = 0x7f01003a;
    public static final int actionButtonStyle = 0x7f010056;
    public static final int actionDropDownStyle = 0x7f010052;
    public static final int actionLayout = 0x7f0100c5;
    public static final int actionMenuTextAppearance = 0x7f01003e;
    public static final int actionMenuTextColor = 0x7f01003f;
    /**
     * Every actionMode id lies in the unbroken run 0x7f010040 to 0x7f01004c, and alphabetical
     * listing reorders it. For example, Copy at 0x46 is listed before Cut at 0x45.
     */
    public static final int actionModeBackground = 0x7f010042;
    public static final int actionModeCloseButtonStyle = 0x7f010041;
    public static final int actionModeCloseDrawable = 0x7f010044;
    public static final int actionModeCopyDrawable = 0x7f010046;
    public static final int actionModeCutDrawable = 0x7f010045;
    public static final int actionModeFindDrawable = 0x7f01004a;
    public static final int actionModePasteDrawable = 0x7f010047;
    public static final int actionModePopupWindowStyle = 0x7f01004c;
    public static final int actionModeSelectAllDrawable = 0x7f010048;
    public static final int actionModeShareDrawable = 0x7f010049;
    public static final int actionModeSplitBackground = 0x7f010043;
    public static final int actionModeStyle = 0x7f010040;
    public static final int actionModeWebSearchDrawable = 0x7f01004b;
    public static final int actionOverflowButtonStyle = 0x7f010034;
    public static final int actionOverflowMenuStyle = 0x7f010035;
    /**
     * actionProviderClass 0xc7 and actionViewClass 0xc6 form a block with actionLayout 0xc5 and
     * showAsAction 0xc4, far from the other action ids.
     */
    public static final int actionProviderClass = 0x7f0100c7;
    public static final int actionViewClass = 0x7f0100c6;
    public static final int activityChooserViewStyle = 0x7f01005e;
    public static final int adapterViewBackground = 0x7f0100cf;
    public static final int alertDialogButtonGroupStyle = 0x7f010081;
    public static final int alertDialogCenterButtons = 0x7f010082;
    public static final int alertDialogStyle = 0x7f010080;
    public static final int alertDialogTheme = 0x7f010083;
    /**
     * allowStacking 0x95 starts a run with buttonTint 0x96 and buttonTintMode 0x97, while
     * allowWidthFull below jumps to 0xca.
     */
    public static final int allowStacking = 0x7f010095;
    public static final int allowWidthFull = 0x7f0100ca;
    /**
     * ambientEnabled 0xbd sits just below cameraMinZoomPreference 0xbe and cameraMaxZoomPreference
     * 0xbf, not near the other a names.
     */
    public static final int ambientEnabled = 0x7f0100bd;
    /**
     * The run 0x9b to 0xa2 is color, spinBars, drawableSize, gapBetweenBars, arrowHeadLength,
     * arrowShaftLength, barLength and thickness, in that id order.
     */
    public static final int arrowHeadLength = 0x7f01009f;
    public static final int arrowShaftLength = 0x7f0100a0;
    public static final int autoCompleteTextViewStyle = 0x7f010088;
    /**
     * By id the order is background 0x0d, backgroundStacked 0x0e, backgroundSplit 0x0f, but
     * character-code sorting lists Split before Stacked.
     */
    public static final int background = 0x7f01000d;
    public static final int backgroundSplit = 0x7f01000f;
    public static final int backgroundStacked = 0x7f01000e;
    /**
     * backgroundTint 0x108 and backgroundTintMode 0x109 follow theme 0x107 near the top of the id
     * range.
     */
    public static final int backgroundTint = 0x7f010108;
    public static final int backgroundTintMode = 0x7f010109;
    public static final int barLength = 0x7f0100a1;
    /**
     * The three border_ ids are the highest in the class: thickness 0x10a, inside colour 0x10b,
     * outside colour 0x10c. They are listed after borderlessButtonStyle's neighbours because
     * underscore sorts before lowercase letters.
     */
    public static final int border_inside_color = 0x7f01010b;
    public static final int border_outside_color = 0x7f01010c;
    public static final int border_thickness = 0x7f01010a;
    public static final int borderlessButtonStyle = 0x7f01005b;
    public static final int buttonBarButtonStyle = 0x7f010058;
    public static final int buttonBarNegativeButtonStyle = 0x7f010086;
    public static final int buttonBarNeutralButtonStyle = 0x7f010087;
    public static final int buttonBarPositiveButtonStyle = 0x7f010085;
    public static final int buttonBarStyle = 0x7f010057;
    public static final int buttonPanelSideLayout = 0x7f010020;
    public static final int buttonSize = 0x7f0100e6;
    public static final int buttonStyle = 0x7f010089;
    public static final int buttonStyleSmall = 0x7f01008a;
    public static final int buttonTint = 0x7f010096;
    public static final int buttonTintMode = 0x7f010097;
    /**
     * cameraBearing 0xae, cameraTargetLat 0xaf, cameraTargetLng 0xb0, cameraTilt 0xb1 and
     * cameraZoom 0xb2 are consecutive. They are followed by liteMode 0xb3 and the ui ids.
     */
    public static final int cameraBearing = 0x7f0100ae;
    public static final int cameraMaxZoomPreference = 0x7f0100bf;
    public static final int cameraMinZoomPreference = 0x7f0100be;
    public static final int cameraTargetLat = 0x7f0100af;
    public static final int cameraTargetLng = 0x7f0100b0;
    public static final int cameraTilt = 0x7f0100b1;
    public static final int cameraZoom = 0x7f0100b2;
    public static final int checkboxStyle = 0x7f01008b;
    public static final int checkedTextViewStyle = 0x7f01008c;
    public static final int circleCrop = 0x7f0100ac;
    /**
     * closeIcon 0xdd is part of the run from iconifiedByDefault 0xda through submitBackground
     * 0xe5, which also holds queryHint, goIcon, searchIcon, voiceIcon and commitIcon.
     */
    public static final int closeIcon = 0x7f0100dd;
    public static final int closeItemLayout = 0x7f01001d;
    public static final int collapseContentDescription = 0x7f0100ff;
    public static final int collapseIcon = 0x7f0100fe;
    public static final int color = 0x7f01009b;
    public static final int colorAccent = 0x7f010079;
    public static final int colorButtonNormal = 0x7f01007d;
    public static final int colorControlActivated = 0x7f01007b;
    public static final int colorControlHighlight = 0x7f01007c;
    public static final int colorControlNormal = 0x7f01007a;
    public static final int colorPrimary = 0x7f010077;
    public static final int colorPrimaryDark = 0x7f010078;
    public static final int colorScheme = 0x7f0100e7;
    public static final int colorSwitchThumbNormal = 0x7f01007e;
    public static final int commitIcon = 0x7f0100e2;
    /**
     * The contentInset ids go Start 0x17, End 0x18, Left 0x19, Right 0x1a, which differs from the
     * alphabetical End, Left, Right, Start listing.
     */
    public static final int contentInsetEnd = 0x7f010018;
    public static final int contentInsetLeft = 0x7f010019;
    public static final int contentInsetRight = 0x7f01001a;
    public static final int contentInsetStart = 0x7f010017;
    public static final int controlBackground = 0x7f01007f;
    /**
     * This is the lowest id, 0x7f010000, followed by drawerArrowStyle 0x01, height 0x02 and
     * isLightTheme 0x03.
     */
    public static final int cropImageStyle = 0x7f010000;
    public static final int customNavigationLayout = 0x7f010010;
    public static final int defaultQueryHint = 0x7f0100dc;
    public static final int dialogPreferredPadding = 0x7f010050;
    public static final int dialogTheme = 0x7f01004f;
    public static final int disableTensileSlidingBlock = 0x7f0100cc;
    public static final int disableViewPager = 0x7f0100cb;
    public static final int displayOptions = 0x7f010006;
    public static final int divider = 0x7f01000c;
    public static final int dividerHorizontal = 0x7f01005d;
    public static final int dividerPadding = 0x7f0100a9;
    public static final int dividerVertical = 0x7f01005c;
    public static final int divider_width = 0x7f0100a6;
    public static final int drawableSize = 0x7f01009d;
    public static final int drawerArrowStyle = 0x7f010001;
    public static final int dropDownListViewStyle = 0x7f01006f;
    public static final int dropdownListPreferredItemHeight = 0x7f010053;
    public static final int editTextBackground = 0x7f010064;
    public static final int editTextColor = 0x7f010063;
    public static final int editTextStyle = 0x7f01008d;
    public static final int elevation = 0x7f01001b;
    public static final int expandActivityOverflowButtonDrawable = 0x7f01001f;
    /**
     * fill 0xd4 closes the run adapterViewBackground 0xcf, headerBackground 0xd0, headerTextColor
     * 0xd1, mode 0xd2, max 0xd3.
     */
    public static final int fill = 0x7f0100d4;
    public static final int gapBetweenBars = 0x7f01009e;
    public static final int goIcon = 0x7f0100de;
    public static final int headerBackground = 0x7f0100d0;
    public static final int headerTextColor = 0x7f0100d1;
    public static final int height = 0x7f010002;
    public static final int hideOnContentScroll = 0x7f010016;
    public static final int highlightColor = 0x7f010098;
    public static final int homeAsUpIndicator = 0x7f010055;
    public static final int homeLayout = 0x7f010011;
    public static final int icon = 0x7f01000a;
    public static final int iconifiedByDefault = 0x7f0100da;
    public static final int imageAspectRatio = 0x7f0100ab;
    public static final int imageAspectRatioAdjust = 0x7f0100aa;
    public static final int imageButtonStyle = 0x7f010065;
    public static final int indeterminateProgressStyle = 0x7f010013;
    public static final int initialActivityCount = 0x7f01001e;
    public static final int isLightTheme = 0x7f010003;
    public static final int itemPadding = 0x7f010015;
    /**
     * By id, the SouthWest pair 0xc0 and 0xc1 comes before the NorthEast pair 0xc2 and 0xc3, the
     * reverse of listed order.
     */
    public static final int latLngBoundsNorthEastLatitude = 0x7f0100c2;
    public static final int latLngBoundsNorthEastLongitude = 0x7f0100c3;
    public static final int latLngBoundsSouthWestLatitude = 0x7f0100c0;
    public static final int latLngBoundsSouthWestLongitude = 0x7f0100c1;
    public static final int layout = 0x7f0100d9;
    public static final int lineMargin = 0x7f0100f0;
    /**
     * listLayout 0x21, multiChoiceItemLayout 0x22, singleChoiceItemLayout 0x23 and listItemLayout
     * 0x24 are consecutive, followed by srcCompat 0x25 and textAllCaps 0x26.
     */
    public static final int listChoiceBackgroundIndicator = 0x7f010076;
    public static final int listDividerAlertDialog = 0x7f010051;
    public static final int listItemLayout = 0x7f010024;
    public static final int listLayout = 0x7f010021;
    public static final int listPopupWindowStyle = 0x7f010070;
    public static final int listPreferredItemHeight = 0x7f01006a;
    public static final int listPreferredItemHeightLarge = 0x7f01006c;
    public static final int listPreferredItemHeightSmall = 0x7f01006b;
    public static final int listPreferredItemPaddingLeft = 0x7f01006d;
    public static final int listPreferredItemPaddingRight = 0x7f01006e;
    public static final int liteMode = 0x7f0100b3;
    public static final int logo = 0x7f01000b;
    public static final int logoDescription = 0x7f010102;
    public static final int mapType = 0x7f0100ad;
    public static final int max = 0x7f0100d3;
    public static final int maxButtonHeight = 0x7f0100fd;
    public static final int measureWithLargestChild = 0x7f0100a7;
    public static final int mode = 0x7f0100d2;
    public static final int multiChoiceItemLayout = 0x7f010022;
    public static final int navigationContentDescription = 0x7f010101;
    public static final int navigationIcon = 0x7f010100;
    public static final int navigationMode = 0x7f010005;
    public static final int overlapAnchor = 0x7f0100cd;
    public static final int paddingEnd = 0x7f010106;
    public static final int paddingStart = 0x7f010105;
    public static final int panelBackground = 0x7f010073;
    public static final int panelMenuListTheme = 0x7f010075;
    public static final int panelMenuListWidth = 0x7f010074;
    /**
     * The three points_ ids run in reverse of listed order, visibility 0xa3, position 0xa4,
     * container background 0xa5, and divider_width 0xa6 follows them.
     */
    public static final int points_container_background = 0x7f0100a5;
    public static final int points_position = 0x7f0100a4;
    public static final int points_visibility = 0x7f0100a3;
    public static final int popupMenuStyle = 0x7f010061;
    public static final int popupTheme = 0x7f01001c;
    public static final int popupWindowStyle = 0x7f010062;
    public static final int preserveIconSpacing = 0x7f0100c8;
    public static final int progressBarPadding = 0x7f010014;
    public static final int progressBarStyle = 0x7f010012;
    public static final int queryBackground = 0x7f0100e4;
    public static final int queryHint = 0x7f0100db;
    public static final int radioButtonStyle = 0x7f01008e;
    public static final int ratingBarStyle = 0x7f01008f;
    public static final int ratingBarStyleIndicator = 0x7f010090;
    public static final int ratingBarStyleSmall = 0x7f010091;
    public static final int scopeUris = 0x7f0100e8;
    public static final int searchHintIcon = 0x7f0100e0;
    public static final int searchIcon = 0x7f0100df;
    public static final int searchViewStyle = 0x7f010069;
    public static final int seekBarStyle = 0x7f010092;
    public static final int selectableItemBackground = 0x7f010059;
    public static final int selectableItemBackgroundBorderless = 0x7f01005a;
    public static final int showAsAction = 0x7f0100c4;
    public static final int showDividers = 0x7f0100a8;
    /**
     * showHandles 0x9a, showThirds 0x99 and highlightColor 0x98 are consecutive ids despite being
     * listed far apart.
     */
    public static final int showHandles = 0x7f01009a;
    public static final int showText = 0x7f0100ef;
    public static final int showThirds = 0x7f010099;
    public static final int singleChoiceItemLayout = 0x7f010023;
    public static final int slidingBlock = 0x7f0100c9;
    public static final int spinBars = 0x7f01009c;
    public static final int spinnerDropDownItemStyle = 0x7f010054;
    public static final int spinnerStyle = 0x7f010093;
    public static final int splitTrack = 0x7f0100ee;
    public static final int srcCompat = 0x7f010025;
    /**
     * state_above_anchor 0xce is one above overlapAnchor 0xcd.
     */
    public static final int state_above_anchor = 0x7f0100ce;
    public static final int submitBackground = 0x7f0100e5;
    public static final int subtitle = 0x7f010007;
    public static final int subtitleTextAppearance = 0x7f0100f7;
    public static final int subtitleTextColor = 0x7f010104;
    public static final int subtitleTextStyle = 0x7f010009;
    public static final int suggestionRowLayout = 0x7f0100e3;
    /**
     * The ids 0xe9 to 0xef are track, thumbTextPadding, switchTextAppearance, switchMinWidth,
     * switchPadding, splitTrack and showText, in that order.
     */
    public static final int switchMinWidth = 0x7f0100ec;
    public static final int switchPadding = 0x7f0100ed;
    public static final int switchStyle = 0x7f010094;
    public static final int switchTextAppearance = 0x7f0100eb;
    /**
     * tagMargin 0xf1 follows lineMargin 0xf0 and precedes the textPadding ids, which go Left 0xf2,
     * Right 0xf3, Top 0xf4, Bottom 0xf5.
     */
    public static final int tagMargin = 0x7f0100f1;
    public static final int textAllCaps = 0x7f010026;
    public static final int textAppearanceLargePopupMenu = 0x7f01004d;
    public static final int textAppearanceListItem = 0x7f010071;
    public static final int textAppearanceListItemSmall = 0x7f010072;
    public static final int textAppearanceSearchResultSubtitle = 0x7f010067;
    public static final int textAppearanceSearchResultTitle = 0x7f010066;
    public static final int textAppearanceSmallPopupMenu = 0x7f01004e;
    public static final int textColorAlertDialogListItem = 0x7f010084;
    public static final int textColorSearchUrl = 0x7f010068;
    public static final int textPaddingBottom = 0x7f0100f5;
    public static final int textPaddingLeft = 0x7f0100f2;
    public static final int textPaddingRight = 0x7f0100f3;
    public static final int textPaddingTop = 0x7f0100f4;
    public static final int theme = 0x7f010107;
    public static final int thickness = 0x7f0100a2;
    public static final int thumbTextPadding = 0x7f0100ea;
    public static final int title = 0x7f010004;
    /**
     * The title and subtitle ids from titleTextAppearance 0xf6 up to subtitleTextColor 0x104 are
     * consecutive, with collapse, navigation and logo ids between them.
     */
    public static final int titleMarginBottom = 0x7f0100fc;
    public static final int titleMarginEnd = 0x7f0100fa;
    public static final int titleMarginStart = 0x7f0100f9;
    public static final int titleMarginTop = 0x7f0100fb;
    public static final int titleMargins = 0x7f0100f8;
    public static final int titleTextAppearance = 0x7f0100f6;
    public static final int titleTextColor = 0x7f010103;
    public static final int titleTextStyle = 0x7f010008;
    public static final int toolbarNavigationButtonStyle = 0x7f010060;
    public static final int toolbarStyle = 0x7f01005f;
    public static final int track = 0x7f0100e9;
    /**
     * The ui ids start at uiCompass 0xb4 and run through uiZoomGestures 0xb9, and uiMapToolbar
     * jumps to 0xbc after useViewLifecycle 0xba and zOrderOnTop 0xbb.
     */
    public static final int uiCompass = 0x7f0100b4;
    public static final int uiMapToolbar = 0x7f0100bc;
    public static final int uiRotateGestures = 0x7f0100b5;
    public static final int uiScrollGestures = 0x7f0100b6;
    public static final int uiTiltGestures = 0x7f0100b7;
    public static final int uiZoomControls = 0x7f0100b8;
    public static final int uiZoomGestures = 0x7f0100b9;
    public static final int useViewLifecycle = 0x7f0100ba;
    public static final int voiceIcon = 0x7f0100e1;
    /**
     * The window ids fill 0x27 to 0x30: windowActionBar 0x27, windowNoTitle 0x28, the two overlays
     * 0x29 and 0x2a, the fixed sizes 0x2b to 0x2e and the minimum widths 0x2f and 0x30.
     */
    public static final int windowActionBar = 0x7f010027;
    public static final int windowActionBarOverlay = 0x7f010029;
    public static final int windowActionModeOverlay = 0x7f01002a;
    public static final int windowFixedHeightMajor = 0x7f01002e;
    public static final int windowFixedHeightMinor = 0x7f01002c;
    public static final int windowFixedWidthMajor = 0x7f01002b;
    public static final int windowFixedWidthMinor = 0x7f01002d;
    public static final int windowMinWidthMajor = 0x7f01002f;
    public static final int windowMinWidthMinor = 0x7f010030;
    public static final int windowNoTitle = 0x7f010028;
    /**
     * This name is listed last, but its id 0xbb is not the highest, since border_outside_color
     * holds 0x10c.
     */
    public static final int zOrderOnTop = 0x7f0100bb;
}
