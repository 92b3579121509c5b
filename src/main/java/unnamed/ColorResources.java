/*
 * Gathers named int values for colors into one holder of static fields, read as
 * ColorResources.name. The fields are public static but not final, so they are not compile-time
 * constants. Any code can reassign them at runtime, readers always see the current value rather
 * than an inlined copy, and they cannot serve as case labels in a switch. The class is abstract
 * and has no abstract members, so it cannot be instantiated and exists only to carry these fields.
 */
package unnamed;

/**
 * Abstract only to block instantiation; no subclass is needed to reach the fields, since all of
 * them are static.
 */
public abstract class ColorResources {
    /**
     * Each value is assigned once when the class initializes; a write to one of these fields
     * elsewhere changes it for every later reader in the process.
     */
    public static int colorWhiteGray = 2131034195;
    public static int colorPrimary = 2131034189;
    public static int colorMainBlue = 2131034185;
    public static int colorProgressGray = 2131034191;
    public static int colorPrimaryDark = 2131034190;
    public static int colorAccent = 2131034179;
    public static int colorYellow = 2131034196;
    public static int colorGray = 2131034184;
    public static int colorWhite = 2131034194;
    public static int colorBlack = 2131034180;
    public static int colorBlackTransparent = 2131034181;
    public static int colorBlackTransparentAds = 2131034182;
    public static int colorMainBlueTransparent = 2131034186;
    public static int colorMiddleMainBlue = 2131034188;
    public static int colorMiddleBlackTransparent = 2131034187;
    public static int colorScanProgressBarBackground = 2131034192;
    public static int colorScanProgressBarForeground = 2131034193;
    public static int selector_local_video_text_color = 2131034241;
    public static int color_blue_online_epg_bg = 2131034197;
    public static int lightGray = 2131034212;
    public static int color_gray_online_epg_logout_dialog_btn_bg = 2131034198;
    public static int color_gray_online_epg_select_epg_search_hint = 2131034199;
    public static int lightBlackColor = 2131034211;
    public static int colorDialogMainBG = 2131034183;
    public static int ic_launcher_background = 2131034210;
    public static int MidnightBlue = 2131034132;
    public static int DarkSlateBlue = 2131034119;
    public static int CornflowerBlue = 2131034115;
    public static int RoyalBlue = 2131034136;
    public static int MediumSlateBlue = 2131034130;
    public static int SlateBlue = 2131034138;
    public static int DodgerBlue = 2131034122;
    public static int DeepSkyBlue = 2131034121;
    public static int LightBlue = 2131034123;
    public static int CadetBlue = 2131034114;
    public static int MediumAquamarine = 2131034128;
    public static int SkyBlue = 2131034137;
    public static int NavyBlue = 2131034133;
    public static int Aquamarine = 2131034112;
    public static int DarkTurquoise = 2131034120;
    public static int Turquoise = 2131034140;
    public static int MediumTurquoise = 2131034131;
    public static int DarkGreen = 2131034117;
    public static int SteelBlue = 2131034139;
    public static int LightSteelBlue = 2131034127;
    public static int PowderBlue = 2131034135;
    public static int PaleTurquoise = 2131034134;
    public static int DarkOliveGreen = 2131034118;
    public static int LightSkyBlue = 2131034125;
    public static int LightSlateBlue = 2131034126;
    public static int MediumBlue = 2131034129;
    public static int Blue = 2131034113;
    public static int LightCyan = 2131034124;
    public static int Cyan = 2131034116;
}
