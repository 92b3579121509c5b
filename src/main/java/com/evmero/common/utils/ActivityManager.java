/*
 * Process-wide singleton that keeps a weak reference to the last Activity passed to addActivity
 * and can later finish it. Each add clears the set first, so at most one reference is held. The
 * weak reference does not keep a closed Activity alive.
 */
package com.evmero.common.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

public class ActivityManager {
	/**
	 * Null until getInstance first runs, and null again after destroyInstance, after which the
	 * next getInstance builds a fresh, empty instance.
	 */
	private static ActivityManager mActivityManager;
	private Set<WeakReference<Activity>> activitySet;

	private ActivityManager(){
		activitySet = new HashSet<>(2);
	}

	public static ActivityManager getInstance(){
		if (mActivityManager == null) {
			mActivityManager = new ActivityManager();
		}
		return mActivityManager;
	}

	// Only the most recently added Activity is tracked
	public void addActivity(Activity activitySub){
		LogUtils.d(LogUtils.TAG, "ActivityManager--addActivity ");
		activitySet.clear();
		activitySet.add(new WeakReference<Activity>(activitySub));
	}

	public void finishActivity(){
		LogUtils.d(LogUtils.TAG, "ActivityManager--finishActivity ");
		for (WeakReference<Activity> activityWrapper : activitySet) {
			// get() returns null once the Activity has been collected; such entries are skipped
			// but stay in the set until the next add.
			Activity activity= activityWrapper.get();
			LogUtils.d(LogUtils.TAG, "ActivityManager--finishActivity activity="+activity);
			if (activity != null) {
				activity.finish();
			}
		}
	}

	public static void destroyInstance(){
		mActivityManager = null;
	}

}
