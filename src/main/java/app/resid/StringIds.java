/*
 * Holds fixed int identifiers for named string entries in the same two forms as DrawableIds:
 * in-place constants, and blank finals set by the static block. The values are distinct and rise
 * in declaration order.
 */
package app.resid;

public final class StringIds {




	public static final int abc_action_bar_home_description = 0x7f0d0002;

	/**
	 * This blank final gets 0x7f0d0003 in the static block, between the in-place values 0x7f0d0002
	 * and 0x7f0d0004. It is read at run time rather than inlined.
	 */
	public static final int abc_action_bar_up_description;

	public static final int abc_action_menu_overflow_description = 0x7f0d0004;

	public static final int abc_action_mode_done = 0x7f0d0005;

	public static final int abc_activity_chooser_view_see_all = 0x7f0d0006;

	public static final int abc_activitychooserview_choose_application = 0x7f0d0007;

	public static final int abc_capital_off = 0x7f0d0008;

	public static final int abc_capital_on = 0x7f0d0009;

	/**
	 * The ten shortcut-label fields from here to abc_prepend_shortcut_label take 0x7f0d000a
	 * through 0x7f0d0013 in the static block.
	 */
	public static final int abc_menu_alt_shortcut_label;

	public static final int abc_menu_ctrl_shortcut_label;

	public static final int abc_menu_delete_shortcut_label;

	public static final int abc_menu_enter_shortcut_label;

	public static final int abc_menu_function_shortcut_label;

	public static final int abc_menu_meta_shortcut_label;

	public static final int abc_menu_shift_shortcut_label;

	public static final int abc_menu_space_shortcut_label;

	public static final int abc_menu_sym_shortcut_label;

	public static final int abc_prepend_shortcut_label;

	public static final int abc_search_hint = 0x7f0d0014;

	public static final int abc_searchview_description_clear = 0x7f0d0015;

	public static final int abc_searchview_description_query = 0x7f0d0016;

	public static final int abc_searchview_description_search;

	public static final int abc_searchview_description_submit = 0x7f0d0018;

	public static final int abc_searchview_description_voice = 0x7f0d0019;

	public static final int abc_shareactionprovider_share_with = 0x7f0d001a;

	public static final int abc_shareactionprovider_share_with_application = 0x7f0d001b;

	public static final int abc_toolbar_collapse_description = 0x7f0d001c;

	/**
	 * These two fields hold the largest values in the class, 0x7f0d0023 and 0x7f0d0024.
	 */
	public static final int search_menu_title = 0x7f0d0023;

	public static final int status_bar_notification_info_overflow = 0x7f0d0024;


	static {
		// Each of the twelve blank finals gets its single assignment here; a blank final left out
		// of this list would not compile.
		abc_action_bar_up_description = 0x7f0d0003;
		abc_menu_alt_shortcut_label = 0x7f0d000a;
		abc_menu_ctrl_shortcut_label = 0x7f0d000b;
		abc_menu_delete_shortcut_label = 0x7f0d000c;
		abc_menu_enter_shortcut_label = 0x7f0d000d;
		abc_menu_function_shortcut_label = 0x7f0d000e;
		abc_menu_meta_shortcut_label = 0x7f0d000f;
		abc_menu_shift_shortcut_label = 0x7f0d0010;
		abc_menu_space_shortcut_label = 0x7f0d0011;
		abc_menu_sym_shortcut_label = 0x7f0d0012;
		abc_prepend_shortcut_label = 0x7f0d0013;
		abc_searchview_description_search = 0x7f0d0017;
	}

}
