/*
 * Holds integer ids, one per named dimension, grouped by name prefix: compat button and
 * notification sizes, fastscroll, item_touch_helper and notification layout sizes. The class is
 * abstract and has only static fields, so callers read the values through the class and never
 * create an instance. No code in this class reads or changes the values; it only declares them.
 */
package unnamed;

public abstract class DimenIds {

    /**
     * These fields are static but not final, so any code can reassign them, and Java does not
     * inline them into callers as compile-time constants. A reader always sees the value current
     * at the moment of reading.
     */
    public static int compat_button_inset_horizontal_material = 0x7f06004b;
    public static int compat_button_inset_vertical_material = 0x7f06004c;
    public static int compat_button_padding_horizontal_material = 0x7f06004d;
    public static int compat_button_padding_vertical_material = 0x7f06004e;
    public static int compat_control_corner_material = 0x7f06004f;
    public static int compat_notification_large_icon_max_height = 0x7f060050;
    public static int compat_notification_large_icon_max_width = 0x7f060051;
    /**
     * Values rise down the list but skip some numbers, such as between the compat block and the
     * fastscroll block, so one id cannot be derived from its neighbour by adding one.
     */
    public static int fastscroll_default_thickness = 0x7f060054;
    public static int fastscroll_margin = 0x7f060055;
    public static int fastscroll_minimum_range = 0x7f060056;
    public static int item_touch_helper_max_drag_scroll_per_frame = 0x7f06005e;
    public static int item_touch_helper_swipe_escape_max_velocity = 0x7f06005f;
    public static int item_touch_helper_swipe_escape_velocity = 0x7f060060;
    public static int notification_action_icon_size = 0x7f060061;
    public static int notification_action_text_size = 0x7f060062;
    public static int notification_big_circle_margin = 0x7f060063;
    public static int notification_content_margin_start = 0x7f060064;
    public static int notification_large_icon_height = 0x7f060065;
    public static int notification_large_icon_width = 0x7f060066;
    public static int notification_main_column_padding_top = 0x7f060067;
    public static int notification_media_narrow_margin = 0x7f060068;
    public static int notification_right_icon_size = 0x7f060069;
    public static int notification_right_side_padding_top = 0x7f06006a;
    public static int notification_small_icon_background_padding = 0x7f06006b;
    public static int notification_small_icon_size_as_large = 0x7f06006c;
    public static int notification_subtext_size = 0x7f06006d;
    public static int notification_top_pad = 0x7f06006e;
    public static int notification_top_pad_large_text = 0x7f06006f;
}
