package com.jalnevex;

/**
 * Android resource-ID table for string resources: each constant is the integer handle passed to
 * getString or setText, not the text itself.
 */
public final class R$string
{
	/**
	 * All IDs share the 0x7f11 prefix, so they belong to one resource type in the app package;
	 * gaps between values, such as 0x7f110037 to 0x7f110042, are entries not listed here.
	 */
	public static final int abc_action_bar_home_description = 0x7f110024;
	public static final int abc_action_bar_up_description = 0x7f110025;
	public static final int abc_action_menu_overflow_description = 0x7f110026;
	public static final int abc_action_mode_done = 0x7f110027;
	public static final int abc_activity_chooser_view_see_all = 0x7f110028;
	public static final int abc_activitychooserview_choose_application = 0x7f110029;
	public static final int abc_capital_off = 0x7f11002a;
	public static final int abc_capital_on = 0x7f11002b;
	public static final int abc_font_family_body_1_material = 0x7f11002c;
	public static final int abc_font_family_body_2_material = 0x7f11002d;
	public static final int abc_font_family_button_material = 0x7f11002e;
	public static final int abc_font_family_caption_material = 0x7f11002f;
	public static final int abc_font_family_display_1_material = 0x7f110030;
	public static final int abc_font_family_display_2_material = 0x7f110031;
	public static final int abc_font_family_display_3_material = 0x7f110032;
	public static final int abc_font_family_display_4_material = 0x7f110033;
	public static final int abc_font_family_headline_material = 0x7f110034;
	public static final int abc_font_family_menu_material = 0x7f110035;
	public static final int abc_font_family_subhead_material = 0x7f110036;
	public static final int abc_font_family_title_material = 0x7f110037;
	public static final int abc_search_hint = 0x7f110042;
	public static final int abc_searchview_description_clear = 0x7f110043;
	public static final int abc_searchview_description_query = 0x7f110044;
	public static final int abc_searchview_description_search = 0x7f110045;
	public static final int abc_searchview_description_submit = 0x7f110046;
	public static final int abc_searchview_description_voice = 0x7f110047;
	public static final int abc_shareactionprovider_share_with = 0x7f110048;
	public static final int abc_shareactionprovider_share_with_application = 0x7f110049;
	public static final int abc_toolbar_collapse_description = 0x7f11004a;
	/**
	 * Values are assigned at resource build time and may change between builds, so code should
	 * reference these names rather than copy the numbers.
	 */
	public static final int app_name = 0x7f11008f;
	public static final int no_thanks = 0x7f1101a3;
	public static final int not_remind = 0x7f1101a5;
	public static final int rate_now = 0x7f1101e9;
	public static final int rating_btn_complain = 0x7f1101ec;
	public static final int rating_btn_satisfy = 0x7f1101ed;
	public static final int rating_content = 0x7f1101ee;
	public static final int rating_title = 0x7f1101f0;
	public static final int search_menu_title = 0x7f110216;
	public static final int status_bar_notification_info_overflow = 0x7f110220;

	/**
	 * Private constructor keeps this holder of constants from being instantiated.
	 */
	private R$string()
	{
	}
}
