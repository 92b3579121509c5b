/*
 * Integer codes 0 to 3 name host modes; only LOCAL_HOST is final, the other three can be
 * reassigned.
 */
package com.evmero.mdmlibrary.api;

public class NetMode {
    //IP模式分类
    @Deprecated
    public final static int LOCAL_HOST = 0;//老版本IP：本地开发
    public static int RELEASE_HOST = 1;//老版本IP：正式

    @Deprecated
    public static int NEW_LOCAL_HOST = 2;//新版本IP：本地开发
    public static int NEW_RELEASE_HOST = 3;//新版本IP：正式

}
