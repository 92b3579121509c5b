package com.evmero.common.utils;

import android.util.Base64;

import java.nio.charset.Charset;

public class Base64Utils {
    //标识
    private static final String TAG = "Base64Utils";

    //Base64解码
    public static String setDecrypt(String encodeWord){
        // NO_WRAP means no line breaks are expected. Decoded bytes are read as UTF-8, and
        // malformed Base64 makes Base64.decode throw IllegalArgumentException.
        //返回数据
        return new String(Base64.decode(encodeWord, Base64.NO_WRAP), Charset.forName("UTF-8"));
    }

    //Base64编码
    public static String setEncryption(String oldWord){
        // The output has no line breaks and decodes back through setDecrypt.
        return Base64.encodeToString(oldWord.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }
}
