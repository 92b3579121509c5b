/*
 * Reads and changes the locale held in the app's Resources configuration. updateLocale asks
 * needUpdateLocale whether the requested locale differs from the configured one, and only then
 * does setLocale apply it through updateConfiguration. currentLocale maps the configured language
 * to English or Filipino. getCurrentLocale ignores its Context and returns the JVM default locale.
 */
package com.evmero.common.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.Locale;

public class LocaleUtils {

    private static final String LOCALE_FILE = "LOCALE_FILE";
    private static final String LOCALE_KEY = "LOCALE_KEY";
    public static final Locale LOCALE_CHINESE = Locale.CHINESE;
    public static final Locale LOCALE_ENGLISH = Locale.ENGLISH;
    public static final Locale LOCALE_RUSSIAN = new Locale("ru");
    public static final Locale LOCALE_FILIPINO = new Locale("fil");

    public static Locale getCurrentLocale(Context pContext) {
        return Locale.getDefault();
    }

    public static void updateLocale(Context pContext, Locale pNewUserLocale) {
        if (LocaleUtils.needUpdateLocale(pContext, pNewUserLocale)) {
            LocaleUtils.setLocale(pContext, pNewUserLocale);
        }
    }

    public static void setLocale(Context context, Locale pNewUserLocale) {
        LogUtils.d(LogUtils.TAG,"GcnApplication--onCreate pNewUserLocale=" + pNewUserLocale);

        Resources appRes = context.getResources();
        DisplayMetrics dm = appRes.getDisplayMetrics();
        Configuration conf = appRes.getConfiguration();
        conf.locale = pNewUserLocale;
        // Applies the changed locale together with the current display metrics, so resources
        // loaded afterwards resolve against the new language.
        appRes.updateConfiguration(conf, dm);
    }

    public static Locale currentLocale(Context context)
        {
           Locale locale = context.getResources().getConfiguration().locale;
           String language = locale.getLanguage();
           LogUtils.d(LogUtils.TAG, "InternationUtils--witchLanguage language=" +  language);
           // Checks the language code with endsWith: en and fil map to their locales, and any
           // other code, such as zh or ru, falls back to English.
           if (language.endsWith("en")) {
               return Locale.ENGLISH;
           }else if(language.endsWith("fil")){
               return new Locale("fil");
           }
           return Locale.ENGLISH;
        }

    public static boolean needUpdateLocale(Context pContext, Locale pNewUserLocale) {
        // A null locale never triggers an update. The comparison is against the locale in the
        // resources configuration, which setLocale changes.
        boolean needUpdate = (pNewUserLocale != null && !pNewUserLocale.equals(pContext.getResources().getConfiguration().locale));
        LogUtils.d(LogUtils.TAG,"LocaleUtils--needUpdateLocale b=" + needUpdate);
        return needUpdate;
    }

}
