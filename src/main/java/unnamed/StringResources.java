/*
 * Maps string resource names to integer identifiers, one public static field per name. Code can
 * pass these wherever an int resource id is expected. The class is abstract and has only static
 * members, so it is never instantiated directly.
 */
package unnamed;

public abstract class StringResources {

    /**
     * These fields are not final, so they are not compile-time constants. They can't be used as
     * switch case labels, and any code can reassign one at runtime, changing what every later
     * reader gets.
     */
    public static int abc_action_bar_home_description = 2131492865;
    public static int abc_action_bar_up_description = 2131492866;
    public static int abc_action_menu_overflow_description = 2131492867;
    public static int abc_action_mode_done = 2131492868;
    public static int abc_activity_chooser_view_see_all = 2131492869;
    public static int abc_activitychooserview_choose_application = 2131492870;
    public static int abc_capital_off = 2131492871;
    public static int abc_capital_on = 2131492872;
    public static int abc_font_family_body_1_material = 2131492873;
    public static int abc_font_family_body_2_material = 2131492874;
    public static int abc_font_family_button_material = 2131492875;
    public static int abc_font_family_caption_material = 2131492876;
    public static int abc_font_family_display_1_material = 2131492877;
    public static int abc_font_family_display_2_material = 2131492878;
    public static int abc_font_family_display_3_material = 2131492879;
    public static int abc_font_family_display_4_material = 2131492880;
    public static int abc_font_family_headline_material = 2131492881;
    public static int abc_font_family_menu_material = 2131492882;
    public static int abc_font_family_subhead_material = 2131492883;
    public static int abc_font_family_title_material = 2131492884;
    public static int abc_menu_alt_shortcut_label = 2131492885;
    public static int abc_menu_ctrl_shortcut_label = 2131492886;
    public static int abc_menu_delete_shortcut_label = 2131492887;
    public static int abc_menu_enter_shortcut_label = 2131492888;
    public static int abc_menu_function_shortcut_label = 2131492889;
    public static int abc_menu_meta_shortcut_label = 2131492890;
    public static int abc_menu_shift_shortcut_label = 2131492891;
    public static int abc_menu_space_shortcut_label = 2131492892;
    public static int abc_menu_sym_shortcut_label = 2131492893;
    public static int abc_prepend_shortcut_label = 2131492894;
    public static int abc_search_hint = 2131492895;
    public static int abc_searchview_description_clear = 2131492896;
    public static int abc_searchview_description_query = 2131492897;
    public static int abc_searchview_description_search = 2131492898;
    public static int abc_searchview_description_submit = 2131492899;
    public static int abc_searchview_description_voice = 2131492900;
    public static int abc_shareactionprovider_share_with = 2131492901;
    public static int abc_shareactionprovider_share_with_application = 2131492902;
    public static int abc_toolbar_collapse_description = 2131492903;
    /**
     * Nothing in this class checks these identifiers against the resources that are actually
     * packaged; a field and its resource are tied only by name.
     */
    public static int search_menu_title = 2131493033;
    public static int status_bar_notification_info_overflow = 2131493056;
}
