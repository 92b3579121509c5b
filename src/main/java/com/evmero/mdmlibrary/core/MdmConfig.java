/*
 * Stores the Application in the shared ZConfigurator map under ZConfigKey.APPLICATION and reads it
 * back; init must run first, since before that getApplication returns null and
 * getApplicationContext throws NullPointerException.
 */
package com.evmero.mdmlibrary.core;

import android.app.Application;
import android.content.Context;

/**
 * Description :全局配置入口
 */

public final class MdmConfig {
    public static ZConfigurator getZconfigurator(){
        return  ZConfigurator.getInstance();
    }

    public static void init(Application application){
        getZconfigurator().getConfigs().put(ZConfigKey.APPLICATION,application);
    }

    public static Application getApplication(){
        return (Application) getZconfigurator().getConfigs().get(ZConfigKey.APPLICATION);
    }

    public static Context getApplicationContext(){ //获取上下文
        return getApplication().getApplicationContext();
    }
}
