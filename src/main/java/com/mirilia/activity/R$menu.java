/*
 * Gives the four menu resources their IDs, 0x7f0f0000 to 0x7f0f0003 in name order, for inflating
 * menus by ID.
 */
package com.mirilia.activity;

public final class R$menu {
	public static final int album            = 0x7f0f0000;

	public static final int download_context = 0x7f0f0001;

	public static final int home             = 0x7f0f0002;

	public static final int playlist         = 0x7f0f0003;

}
