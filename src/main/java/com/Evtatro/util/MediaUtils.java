/*
 * Loads and caches thumbnail frames for media files and removes them. Frames come from Android's
 * MediaMetadataRetriever or from FFmpegMediaMetadataRetriever. Cached thumbnails live in
 * Constant.PATH_MEDIA_THUMBNAIL_FULLY as the media file name plus ".png". saveToPic writes that
 * file, and getBitmap(DataManager, File) and isThumbnailExist look for it. When getBitmap finds no
 * usable PNG it falls back to getBitmapByFFmeta, which also stores the media duration in
 * DataManager under an MD5 of the trimmed name. That duration is kept in static state that
 * getDuration reads back later.
 */
package com.Evtatro.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.Evtatro.tvapp.R;
import com.Evtatro.tvapp.data.DataManager;
import com.Evtatro.tvapp.interfaces.IForViewChooser;
import com.evmero.common.utils.Constant;
import com.evmero.common.utils.LogUtils;
import com.evmero.common.utils.MD5Utils;
import com.evmero.dvbcodec.GeniaHWPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import wseemann.media.FFmpegMediaMetadataRetriever;

/**
 * 
 * For get bitmap from media file.
 *
 */
public class MediaUtils {
	/**
	 * Duration parsed from the retriever's METADATA_KEY_DURATION by the last getBitmapByFFmeta
	 * call, reset to 0 when that call fails.
	 */
	private static long METADATA_DURATION; 
	/**
	 * Frame kept from the last getBitmapByFFmeta call and set to null when that call fails;
	 * because it is static, every call shares it.
	 */
	private static Bitmap mBitmap;
	/***
	 * @param filePath
	 *            String
	 * @param timeMs
	 *            long
	 * @return Bitmap
	 */
	public static Bitmap decodeFrame(String filePath, long timeMs) {
		LogUtils.d(LogUtils.TAG, "MediaUtils--decodeFrame filePath=" + filePath + " timeMs=" + timeMs);
		// Nothing is caught here, so a failing setDataSource propagates to the caller, though the
		// finally block still releases the retriever.
		MediaMetadataRetriever mmr = new MediaMetadataRetriever();
		try {
			Map<String, String> headers = new HashMap<String, String>();
			mmr.setDataSource(filePath, headers);
			// Milliseconds are turned into the microseconds getFrameAtTime expects: 1500 ms
			// becomes 1,500,000 µs, and OPTION_CLOSEST takes the frame nearest that time.
			Bitmap bitmap = mmr.getFrameAtTime(timeMs * 1000,
					MediaMetadataRetriever.OPTION_CLOSEST);
			LogUtils.d(LogUtils.TAG, "MediaUtils--decodeFrame bitmap=" + bitmap);
			if (null != bitmap) {
				return bitmap;
			} else {
				return null;
			}
		} finally {
			mmr.release();
		}
	}

	/**
	 * 
	 * @param context
	 *            Context
	 * @param filePath
	 *            String
	 * @param islocalMedia
	 *            boolean
	 * @return Bitmap
	 */
	public static Bitmap getBitmap(Context context, String filePath,
			boolean islocalMedia) {
		LogUtils.d(LogUtils.TAG, "MediaUtils--getBitmap url=" + filePath);
		MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
		Bitmap bitmap = null;
		// Only IllegalArgumentException is turned into a null result; any other runtime error
		// propagates after release runs.
		try {
			// Local files go through a file Uri with the context, and any other path goes in as a
			// string with an empty header map.
			if (islocalMedia) {
				mediaMetadataRetriever.setDataSource(context,
						Uri.fromFile(new File(filePath)));
			} else {
				Map<String, String> headers = new HashMap<String, String>();
				mediaMetadataRetriever.setDataSource(filePath, headers);
			}
			bitmap = mediaMetadataRetriever.getFrameAtTime();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} finally {
			mediaMetadataRetriever.release();
		}
		LogUtils.d(LogUtils.TAG, "MediaUtils--getBitmap bitmap=" + bitmap);
		return bitmap;
	}

	/**
	 * 
	 * get Bitmap
	 * 
	 * @param dataManager
	 *            DataManager
	 * @param file
	 *            File
	 * @return Bitmap
	 */
	public static Bitmap getBitmapByFFmeta(DataManager dataManager, File file) {
		LogUtils.d(LogUtils.TAG, "MediaUtils--getBitmapByFFmeta srcFile=" + file);
		FFmpegMediaMetadataRetriever mmr = new FFmpegMediaMetadataRetriever();
		try {
			long startTime = System.currentTimeMillis();
			mmr.setDataSource(file.getPath());
			String filePath = file.getAbsolutePath();
			// delete suffix with the name of the file
			String mediaName = filePath.substring(
					filePath.lastIndexOf("/") + 1, filePath.length() - 3);
			// The name drops the directory and the last three characters, so "/m/movie.ts" gives
			// "movie" but "/m/clip.mp4" gives "clip.".
			String md5Name = MD5Utils.Md5(mediaName);
			LogUtils.d(LogUtils.TAG,
					"MediaUtils--getBitmapByFFmeta mediaNameMD5="
							+ md5Name + " mediaName=" + mediaName);
			// A null or non-numeric duration makes parseLong throw, which the catch below turns
			// into duration 0 and a null bitmap.
			METADATA_DURATION = Long.parseLong(mmr
					.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_DURATION));
			dataManager.saveMediaDuration(md5Name, METADATA_DURATION + "");
			File storeFile = new File(Constant.PATH_MEDIA_THUMBNAIL_FULLY,
					file.getName() + ".png");
			// 500000 µs is half a second into the media.
			long frameTime = 500000L * 1;
			// For a 1920x1080 screen this asks for a 390x219 frame, since the int cast truncates
			// 219.996.
			int widthDes = (int) (Constant.DEVICE_SCREEN_WIDTH * 0.203125);
			int heightDes = (int) (Constant.DEVICE_SCREEN_HEIGHT * 0.2037);
			mBitmap = mmr.getScaledFrameAtTime(
					frameTime, FFmpegMediaMetadataRetriever.OPTION_CLOSEST,
					widthDes, heightDes);
			// Retries at 4,000,000 µs (4 s) with the overload that takes no option.
			if (mBitmap == null) {
				mBitmap = mmr
						.getScaledFrameAtTime(
								400L * 10000L,
								widthDes,
								heightDes);
			}
			long timeUse = System.currentTimeMillis() - startTime;
			LogUtils.d(LogUtils.TAG, "MediaUtils--getBitmap timeUse=" + timeUse
					+ " mBitmap=" + mBitmap + " METADATA_DURATION="
					+ METADATA_DURATION);
		} catch (Exception ex) {
			LogUtils.e(LogUtils.TAG, "MediaUtils--getBitmapByFFmeta ", ex);
			// Resetting stops getDuration from returning a previous file's duration after this
			// failure.
			METADATA_DURATION = 0;
			mBitmap = null;
		} finally {
			mmr.release();
		}
		return mBitmap;
	}

	/**
	 * 
	 * get Bitmap
	 * 
	 * @param dataManager
	 *            DataManager
	 * @param file
	 *            File
	 * @return Bitmap
	 */
	public static Bitmap getBitmap(DataManager dataManager, File file) {
		// A readable PNG is returned as is, and an unopenable or undecodable one falls back to
		// extraction. The extracted frame is not written back to disk here.
		String fileName = file.getName();
		File pngFile = new File(Constant.PATH_MEDIA_THUMBNAIL_FULLY, fileName
				+ ".png");
		boolean exist = pngFile.exists();
		LogUtils.d(LogUtils.TAG, "MediaUtils--getBitmap exists=" + exist);
		Bitmap bitmap = null;
		if (exist) {
			FileInputStream inputstream = null;
			try {
				inputstream = new FileInputStream(pngFile);
			} catch (FileNotFoundException fileNotFound) {
				fileNotFound.printStackTrace();
			}
			if (inputstream != null) {
				bitmap = BitmapFactory.decodeStream(inputstream);
				try {
					inputstream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (bitmap != null) {
				return bitmap;
			}
		}	
		// On a cache hit this line is skipped, so getDuration keeps whatever the last extraction
		// set.
		return getBitmapByFFmeta(dataManager, file);
	}
	
	public static boolean isThumbnailExist(File file){
		File thumbnailFile = new File(Constant.PATH_MEDIA_THUMBNAIL_FULLY,
				file.getName() + ".png");
		return thumbnailFile.exists();
	}
	
	/***
	 * save the bitmap to the png file
	 * 
	 * @param bitmap
	 *            Bitmap
	 * @param fileName
	 *            String
	 */
	public static void saveToPic(Bitmap bitmap, String fileName) {
		File thumbnailDir = new File(Constant.PATH_MEDIA_THUMBNAIL_FULLY);
		File thumbnailFile = new File(thumbnailDir, fileName + ".png");
		LogUtils.d(LogUtils.TAG, "MediaUtils--saveToPic fileName="
				+ fileName + " path=" + thumbnailFile.getAbsolutePath());
		// An existing thumbnail is never overwritten.
		if (thumbnailFile.exists()) {
			return;
		}
		FileOutputStream fileOutputStream = null;
		try {
			// If createNewFile reports the file already exists, no stream is opened and the method
			// returns below.
			boolean result = thumbnailFile.createNewFile();
			if (result) {
				fileOutputStream = new FileOutputStream(thumbnailFile);
			}
		} catch (IOException ex) {
			LogUtils.e(LogUtils.TAG, "MediaUtils--saveToPic ", ex);
		}
		if (null == fileOutputStream) {
			return;
		}
		// The quality argument is ignored for PNG because PNG is lossless.
		boolean compress = bitmap.compress(
				Bitmap.CompressFormat.PNG, 0,
				fileOutputStream);
		LogUtils.d(LogUtils.TAG,
				"MediaUtils--saveToPic compress=" + compress);
		try {
			fileOutputStream.flush();
			fileOutputStream.close();
		} catch (IOException ex) {
			LogUtils.e(LogUtils.TAG, "MediaUtils--saveToPic ", ex);
		}
	}
	
	/**
	 * 
	 * @return long
	 */
	public static long getDuration(){
		// Returns 0 before any getBitmapByFFmeta call and after a failed one.
		LogUtils.d(LogUtils.TAG, "MediaUtils--getDuration METADATA_DURATION="
				+ METADATA_DURATION);
		return METADATA_DURATION;
	}
	
	// 图片截屏

	/**
	 * 
	 * @param forViewChooser
	 *            IForViewChooser
	 * @param imagePath
	 *            String
	 */
	public static void captureAsPng(IForViewChooser forViewChooser,
			String imagePath) {
		GeniaHWPlayer.nativeCaptureAsPng(imagePath);
	}

	/**
	 * @param resources
	 *            Resources
	 * @param imagePath
	 *            String
	 * @return Bitmap
	 */
	public static Bitmap getPicture(Resources resources, String imagePath) {
		LogUtils.d(LogUtils.TAG, "MediaUtils--getPicture imagePath="
				+ imagePath);
		File file = new File(imagePath);
		if (file.exists()) {
			try {
				// A null decode or an exception falls through to the default drawable.
				Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
				if (null != bitmap) {
					return bitmap;
				}

			} catch (Exception ex) {
				LogUtils.e(LogUtils.TAG, "MediaUtils--getPicture ", ex);
			}
		}
		return BitmapFactory.decodeResource(resources,
				R.drawable.media_item_default);
	}

	/**
	 * @param imagePath
	 *            String
	 * @return boolean
	 */
	public static boolean deleteMediaBindPng(String imagePath) {
		LogUtils.d(LogUtils.TAG,
				"MediaUtils--deleteMediaBindPng imagePath=" + imagePath);
		File file = new File(imagePath);
		// A directory or a missing path counts as success, and nothing is deleted.
		if (file.isDirectory()) {
			return true;
		}
		if (!file.exists()) {
			return true;
		}
		File thumbnailFile = new File(Constant.PATH_MEDIA_THUMBNAIL_FULLY,
				file.getName() + ".png");
		String absolutePath = thumbnailFile.getAbsolutePath();
		// 让系统删除之后再删除
		boolean delete = file.delete();
		LogUtils.d(LogUtils.TAG, "MediaUtils--deleteMediaBindPng delete="
				+ delete + " pngAbsolutePath=" + absolutePath);
		// The thumbnail is removed only after the media file is deleted, and the return value
		// reflects the media deletion alone.
		if (delete && thumbnailFile.exists()) {
			thumbnailFile.delete();
		}
		return delete;
	}
}
