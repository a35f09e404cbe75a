/*
 * Holds five color resource identifiers as int constants, which Java inlines into every class that
 * reads them.
 */
package cn.sharesdk;

public final class R$color {
	public static final int sliding_menu_background = 0x7f0d0100;
	public static final int sliding_menu_body_background = 0x7f0d0101;
	public static final int sliding_menu_item_down = 0x7f0d0102;
	public static final int sliding_menu_item_release = 0x7f0d0103;
	public static final int normal_gray_pressed_white = 0x7f0d0141;
}
