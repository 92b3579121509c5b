/*
 * Builds thumbnails for media files from messages handled on a thread handler. A full scan is
 * scheduled only once both threadStart has run and setHasPermission has been called, in either
 * order. threadStart schedules it only if the flag is already set, and setHasPermission schedules
 * it only if the thread handler exists. MSG_GET_MEDIA scans the whole media folder;
 * MSG_GET_SINGLE_MEDIA, sent through sendMessageInThread with a path, handles one file.
 */
package com.Evtatro.tvapp.managers;

import android.os.Handler;
import android.os.Message;

import com.Evtatro.tvapp.views.handler.AComplexHandler;
import com.evmero.common.utils.Constant;
import com.evmero.common.utils.LogUtils;

import java.io.File;

import unnamed.MediaFragment;
import unnamed.MediaUtils;
import unnamed.MetadataCache;

public class MediaManager extends AComplexHandler {
	private static final int MSG_GET_MEDIA = 1;
	public static final int MSG_GET_SINGLE_MEDIA = 2;

	private MetadataCache mMetadataCache;
	private boolean mHasPermission = false;
	public MediaManager(MetadataCache metadataCache) {
		mMetadataCache = metadataCache;
	}
	
	@Override
	protected void threadStart() {
		LogUtils.d(LogUtils.TAG, "MediaManager--threadStart ");
		if(mHasPermission)
			getThreadHandler().sendEmptyMessageDelayed(MSG_GET_MEDIA, 1000);
	}

	public void setHasPermission() {
		mHasPermission = true;
		Handler threadHandler = getThreadHandler();
		if (threadHandler != null) {
			threadHandler.sendEmptyMessageDelayed(MSG_GET_MEDIA, 1000);
		}
	}

	private void getMediaFiles() {
		File[] files = ifHasMedia();
		if (files == null) return;
		String filePath = Constant.PATH_MEDIA_THUMBNAIL_FULLY;
		File file = new File(filePath);
		if( ! file.exists()) {
			boolean mkdirs = file.mkdirs();
			LogUtils.d(LogUtils.TAG, "MediaUtils--saveToPic mkdirs="+mkdirs);
			// Without the thumbnail folder the scan stops.
			if( ! mkdirs)
				return;
		}

		for (File f: files) {
			// Only plain files of at least 1 MiB (1,048,576 bytes) for which MediaUtils.hasBindPng
			// returns false get a thumbnail.
			if( ! f.isDirectory() && f.length() >= 1024*1024) {
				if( ! MediaUtils.hasBindPng(f)) {
					MediaUtils.getBitmapByFFmpeg(mMetadataCache, f);
				}
			}
		}
	}

	/**
	 * Returns null when the media folder is absent, cannot be listed or has no matching files, so
	 * callers need only a null check.
	 */
	private File[] ifHasMedia() {
		File file = new File(Constant.PATH_MEDIA_FULLY);
		boolean exists = file.exists();
		LogUtils.d(LogUtils.TAG, "MediaFragment--getMediaFiles exists="+exists);
		if( ! exists) return null;

		File[] files = file.listFiles(new MediaFragment.MediaFileFilter());
		if (files == null) return null;

		int length = files.length;
		LogUtils.d(LogUtils.TAG, "MediaFragment--getMediaFiles length="+length);
		if(length <= 0) return null;

		return files;
	}

	private void getSingleMediaFile(String path) {
		LogUtils.d(LogUtils.TAG, "MediaManager--getSingleMediaFile path="+path);
		// The single-file path also stops when the media folder holds no matching file; the given
		// file itself gets no size or directory check.
		File[] files = ifHasMedia();
		if (files == null) return;

		String filePath = Constant.PATH_MEDIA_THUMBNAIL_FULLY;
		File file = new File(filePath);
		boolean exists = file.exists();
		if( ! exists) {
			file.mkdirs();
		}

		file = new File(path);
		if( ! MediaUtils.hasBindPng(file)) {
			MediaUtils.getBitmapByFFmpeg(mMetadataCache, file);
		}
	}
	
	@Override
	protected void handleMessageOfUI(Message msg) {
	}

	@Override
	protected void handleMessageOfThread(Message msg) {
		switch (msg.what) {
			case MSG_GET_MEDIA:
				getMediaFiles();
				break;
			case MSG_GET_SINGLE_MEDIA:
				String path = (String) msg.obj;
				getSingleMediaFile(path);
				break;
		}
	}

	public void sendMessageInThread(int what, String obj) {
		Handler threadHandler = getThreadHandler();
		// Before the thread handler exists the message is dropped.
		if (threadHandler == null) return;

		Message msg = Message.obtain(threadHandler, what, obj);
		threadHandler.sendMessage(msg);
	}
}
