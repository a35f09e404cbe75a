/*
 * Holds ids for boolean resources, 0x7f0a0000 through 0x7f0a0007. The names are listed
 * alphabetically but the ids are not; abc_allow_stacked_button_bar, fourth in the list, has the
 * lowest.
 */
package com.mirilia.activity;

public final class R$bool {
	public static final int abc_action_bar_embed_tabs=0x7f0a0003;
	public static final int abc_action_bar_embed_tabs_pre_jb=0x7f0a0001;
	public static final int abc_action_bar_expanded_action_views_exclusive=0x7f0a0004;
	public static final int abc_allow_stacked_button_bar=0x7f0a0000;
	public static final int abc_config_actionMenuItemAllCaps=0x7f0a0005;
	public static final int abc_config_allowActionMenuItemTextWithIcon=0x7f0a0002;
	public static final int abc_config_closeDialogWhenTouchOutside=0x7f0a0006;
	public static final int abc_config_showMenuShortcutsWhenKeyboardPresent=0x7f0a0007;
}
