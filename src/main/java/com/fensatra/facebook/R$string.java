/*
 * Holds integer identifiers for string resources, one public constant per resource name, so other
 * code can refer to a string by a fixed int rather than by its text. The class has no state or
 * behavior beyond these constants and cannot be instantiated.
 */
package com.fensatra.facebook;

/**
 * The class is final so it cannot be subclassed; with the private constructor below, it serves
 * only as a namespace for its static fields.
 */
public final class R$string
{
    /**
     * Each field is a constant variable under Java rules, so the compiler copies its value into
     * every class that uses it; changing a value here has no effect on callers that are already
     * compiled until they are rebuilt.
     */
    public final static int abc_action_bar_home_description = 2131820580;
    public final static int abc_action_bar_up_description = 2131820581;
    public final static int abc_action_menu_overflow_description = 2131820582;
    public final static int abc_action_mode_done = 2131820583;
    public final static int abc_activity_chooser_view_see_all = 2131820584;
    public final static int abc_activitychooserview_choose_application = 2131820585;
    public final static int abc_capital_off = 2131820586;
    public final static int abc_capital_on = 2131820587;
    public final static int abc_font_family_body_1_material = 2131820588;
    public final static int abc_font_family_body_2_material = 2131820589;
    public final static int abc_font_family_button_material = 2131820590;
    public final static int abc_font_family_caption_material = 2131820591;
    public final static int abc_font_family_display_1_material = 2131820592;
    public final static int abc_font_family_display_2_material = 2131820593;
    public final static int abc_font_family_display_3_material = 2131820594;
    public final static int abc_font_family_display_4_material = 2131820595;
    public final static int abc_font_family_headline_material = 2131820596;
    public final static int abc_font_family_menu_material = 2131820597;
    public final static int abc_font_family_subhead_material = 2131820598;
    public final static int abc_font_family_title_material = 2131820599;
    public final static int abc_menu_alt_shortcut_label = 2131820600;
    public final static int abc_menu_ctrl_shortcut_label = 2131820601;
    public final static int abc_menu_delete_shortcut_label = 2131820602;
    public final static int abc_menu_enter_shortcut_label = 2131820603;
    public final static int abc_menu_function_shortcut_label = 2131820604;
    public final static int abc_menu_meta_shortcut_label = 2131820605;
    public final static int abc_menu_shift_shortcut_label = 2131820606;
    public final static int abc_menu_space_shortcut_label = 2131820607;
    public final static int abc_menu_sym_shortcut_label = 2131820608;
    public final static int abc_prepend_shortcut_label = 2131820609;
    public final static int abc_search_hint = 2131820610;
    public final static int abc_searchview_description_clear = 2131820611;
    public final static int abc_searchview_description_query = 2131820612;
    public final static int abc_searchview_description_search = 2131820613;
    public final static int abc_searchview_description_submit = 2131820614;
    public final static int abc_searchview_description_voice = 2131820615;
    public final static int abc_shareactionprovider_share_with = 2131820616;
    public final static int abc_shareactionprovider_share_with_application = 2131820617;
    public final static int abc_toolbar_collapse_description = 2131820618;
    /**
     * Values rise in the same order as the names, from 2131820580 up to 2131821115, but they are
     * not consecutive from here on: the ID after 2131820618 is 2131820721, so an ID cannot be
     * computed from a field's position.
     */
    public final static int cancel = 2131820721;
    public final static int confirm = 2131820773;
    public final static int download_btn_text = 2131820808;
    public final static int search_menu_title = 2131821078;
    public final static int status_bar_notification_info_overflow = 2131821088;
    public final static int upgrade = 2131821115;

    /**
     * The constructor is private and empty, so no instance is ever created and the fields are read
     * only through the class name.
     */
    private R$string()
    {
    }
}
