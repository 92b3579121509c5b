/*
 * Adapter for IComplexListener that declines every long click by returning false.
 */
package com.Evtatro.tvapp.listener;

import android.view.View;

public abstract class AComplexListener implements IComplexListener {
	@Override
	public boolean onLongClick(View v) {
		return false;
	}
}
