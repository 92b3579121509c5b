/*
 * Uncaught-exception handler that logs the throwable at error level, wrapped in a new Exception,
 * then ends the process with exit status 0.
 */
package com.evmero.common.utils;

public class DefaultExceptionHandler implements Thread.UncaughtExceptionHandler {
    public DefaultExceptionHandler(){
        LogUtils.d(LogUtils.TAG, "DefaultExceptionHandler--DefaultExceptionHandler ");
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        LogUtils.e(LogUtils.TAG, "DefaultExceptionHandler--uncaughtException ", new Exception(e));
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
