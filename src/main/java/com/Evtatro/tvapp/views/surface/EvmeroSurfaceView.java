/*
 * A SurfaceView that also implements SurfaceHolder.Callback. It logs when a surface is created or
 * destroyed and ignores size and format changes. Every constructor ends by calling init, which has
 * an empty body.
 */
package com.Evtatro.tvapp.views.surface;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.evmero.common.utils.LogUtils;

public class EvmeroSurfaceView extends SurfaceView implements SurfaceHolder.Callback
{
	public EvmeroSurfaceView(Context context) {
		super(context);
		init();
	}

	public EvmeroSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public EvmeroSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	/**
	 * Declared final, so no subclass override can run from inside these constructors before the
	 * subclass's own fields are set.
	 */
	public final void init(){

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		LogUtils.d(LogUtils.TAG, "EvmeroSurfaceView--surfaceCreated ");
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		LogUtils.d(LogUtils.TAG, "EvmeroSurfaceView--surfaceDestroyed ");
	}
}
