/*
 * Runs a worker looper thread next to the constructing thread and gives subclasses a handler for
 * each: thread-handler messages reach handleMessageOfThread on the worker, and UI-handler messages
 * reach handleMessageOfUI on the constructing thread. The worker prepares its looper, creates the
 * thread handler, calls threadStart and then loops until destroy queues the exit code.
 */
package com.Evtatro.tvapp.views.handler;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evmero.common.utils.LogUtils;

public abstract class AComplexHandler implements Runnable {

	private static final int EXIT_THREAD = 852;
	private final Thread mThread;
	private ThreadHandler mRealThreadHandler;
	private UIHandler mRealUIHandler;
	
	public AComplexHandler() {
		// The no-argument Handler binds to the constructing thread's looper, so this object must
		// be built on a thread that has one.
		mRealUIHandler = new UIHandler();
		mThread = new Thread(this, "thread_acomplexhandler");
		mThread.start();
	}
	
	public Handler getUIHandler() {
		return mRealUIHandler;
	}

	public Handler getThreadHandler() {
		// Null until the worker's run has created the handler.
		return mRealThreadHandler;
	}

	@Override
	public void run() {
		Looper.prepare();
		mRealThreadHandler = new ThreadHandler();
		threadStart();
		Looper.loop();
	}
	
	public void destroy() {
		if(mThread != null && mThread.isAlive() && mRealThreadHandler != null) {
			mRealThreadHandler.removeMessages(EXIT_THREAD);
			mRealThreadHandler.sendEmptyMessage(EXIT_THREAD);
		}
	}
	
	protected abstract void threadStart();
	protected abstract void handleMessageOfThread(Message msg);
	protected abstract void handleMessageOfUI(Message msg);
	
	protected final class ThreadHandler extends Handler {
		public void handleMessage(android.os.Message msg) {
			try {
				if(msg.what == EXIT_THREAD) {
					LogUtils.d(LogUtils.TAG, "ThreadHandler--handleMessage EXIT_THREAD:" + Build.VERSION.SDK_INT);
					try {
						// On API 18 and later quitSafely still delivers messages that are already
						// due, while quit drops the queue; the exit message is then forwarded to
						// the subclass as well.
						if(Build.VERSION.SDK_INT >= 18) {
							Looper.myLooper().quitSafely();
						} else {
							Looper.myLooper().quit();
						}
					} catch (Exception e) {
						LogUtils.e(LogUtils.TAG, "ThreadHandler--handleMessage ", e);
					}
				}
				AComplexHandler.this.handleMessageOfThread(msg);
			} catch (Exception e) {
				LogUtils.e(LogUtils.TAG, "ThreadHandler--handleMessage ", e);
			}
		};
	}
	
	protected final class UIHandler extends Handler {
		public void handleMessage(android.os.Message msg) {
			AComplexHandler.this.handleMessageOfUI(msg);
		};
	}
}
