/*
 * Holds the app-wide colour theme as a lazily created singleton and turns the current theme id
 * into background, contrasting, text and alpha values. initThemeFromConfig copies the theme stored
 * in DataManager onto the singleton; until that or setTheme runs, every getter reports
 * BRIGHT_BLACK's values. Each getter switches on the current id and reads the matching nested
 * constant holder, or a literal for the contrasting colour. An id matching neither theme keeps the
 * getter's initial value.
 */
package com.Evtatro.tvapp.theme;

import android.graphics.Color;

import com.Evtatro.tvapp.data.DataManager;

public class ThemeManager {

    /**
     * Created on the first getInstance call and then shared by every caller.
     */
    private static ThemeManager INSTANCE;

    private int mCurrentTheme = BRIGHT_BLACK;

    public  final static int BRIGHT_BLACK = 0; // 明亮黑色
    public  final static int COOL_WHITE = 1;   // 清爽白色


    /**
     * Both themes and the getAlpha fallback use this value, so getAlpha returns 1 whatever the
     * theme.
     */
    public  final static int NO_TRANSPARENT = 1;

    private ThemeManager(){}

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static ThemeManager getInstance(){
        if(INSTANCE == null){
            synchronized(ThemeManager.class){
                if(INSTANCE == null){
                    INSTANCE = new ThemeManager();
                }
            }
        }

        return INSTANCE;
    }

    /**
     * The id is stored unchecked; with an unknown id such as 5 the getters fall back to black
     * background, white contrast, black text and alpha 1.
     */
    public void setTheme(int theme){
        this.mCurrentTheme = theme;
    }

    public int getCurrentTheme(){
        return mCurrentTheme;
    }

    /**
     * 从DataManager中获取存储的theme并设置
     */
    public static void initThemeFromConfig(DataManager dataManager){
        ThemeManager themeManager = ThemeManager.getInstance();
        int theme = dataManager.getTheme();
        themeManager.setTheme(theme);
    }

    /**
     * BRIGHT_BLACK gives black and COOL_WHITE gives white, each read from its nested holder.
     */
    public int getBg_color(){

        int bg_color = Color.BLACK;

        // 根据不同的theme返还不同的值
        switch (mCurrentTheme){
            case BRIGHT_BLACK:
                bg_color = BRIGHT_BLACK_CLASS.bg_color;
                break;
            case COOL_WHITE:
                bg_color = COOL_WHITE_CLASS.bg_color;
                break;

            default:
                break;
        }

        return bg_color;
    }

    /**
     * Returns the opposite of the background colour (white on BRIGHT_BLACK, black on COOL_WHITE),
     * taken from literals rather than the nested holders.
     */
    public int getBg_converse_color(){

        int bg_converse_color = Color.WHITE;

        // 根据不同的theme返还不同的值
        switch (mCurrentTheme){
            case BRIGHT_BLACK:
                bg_converse_color = Color.WHITE;
                break;
            case COOL_WHITE:
                bg_converse_color = Color.BLACK;
                break;

            default:
                break;
        }

        return bg_converse_color;
    }

    public int getText_color(){

        int text_color = Color.BLACK;

        // 根据不同的theme返还不同的值
        switch (mCurrentTheme){
            case BRIGHT_BLACK:
                text_color = BRIGHT_BLACK_CLASS.text_color;
                break;
            case COOL_WHITE:
                text_color = COOL_WHITE_CLASS.text_color;
                break;

            default:
                break;
        }

        return text_color;
    }

    public int getAlpha(){

        int alpha = NO_TRANSPARENT;

        // 根据不同的theme返还不同的值
        switch (mCurrentTheme){
            case BRIGHT_BLACK:
                alpha = BRIGHT_BLACK_CLASS.alpha;
                break;
            case COOL_WHITE:
                alpha = COOL_WHITE_CLASS.alpha;
                break;

            default:
                break;
        }

        return alpha;
    }

    /**
     * Constant holders, one per theme, read by the getters' switch cases.
     */
    private static class BRIGHT_BLACK_CLASS
    {
        public static final int bg_color = Color.BLACK;
        public static final int text_color = Color.WHITE;
        public static final int alpha = NO_TRANSPARENT;
    }

    private static class COOL_WHITE_CLASS
    {
        public static final int bg_color = Color.WHITE;
        public static final int text_color = Color.BLACK;
        public static final int alpha = NO_TRANSPARENT;
    }

}
