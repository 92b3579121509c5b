/*
 * Installed as the process-wide handler for uncaught exceptions: it logs the throwable, tries to
 * stop the owning service while logging any failure from that, then ends the process.
 */
package com.evmero.mdmlibrary;

import android.app.Service;

import com.evmero.common.utils.LogUtils;

public class DefaultExceptionHandler implements Thread.UncaughtExceptionHandler {
	private Service service;

	public DefaultExceptionHandler(Service service){
		this.service = service;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		LogUtils.e(LogUtils.TAG,"DefaultExceptionHandler--uncaughtException ",new Exception(ex));
		try {
			service.stopSelf();
		} catch (Exception e) {
			LogUtils.e(LogUtils.TAG,"DefaultExceptionHandler--uncaughtException ",e);
		}

		// 干掉当前的程序
		System.exit(0);
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
