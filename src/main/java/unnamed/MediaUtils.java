/*
 * Keeps PNG thumbnails for media files in Constant.PATH_MEDIA_THUMBNAIL_FULLY, each named after
 * the media file's name plus ".png". getBitmap decodes that PNG if it can. Otherwise
 * getBitmapByFFmpeg pulls a scaled frame with FFmpegMediaMetadataRetriever, writes it as the PNG
 * and stores the duration both in the given MetadataCache and in a static field. getDuration
 * returns that static field. deleteBindPng removes a media file together with its thumbnail.
 */
package unnamed;

import com.evmero.common.utils.Constant;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evmero.common.utils.LogUtils;
import com.evmero.common.utils.MD5Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import wseemann.media.FFmpegMediaMetadataRetriever;

public abstract class MediaUtils {

    /**
     * Duration from the most recent extraction, set to 0 when that extraction threw; a cached PNG
     * hit in getBitmap leaves it unchanged.
     */
    public static long METADATA_DURATION;
    public static Bitmap bitmap;

    /**
     * Returns true without deleting anything for a directory or a missing path. Otherwise the
     * thumbnail is removed only after the media file is deleted, and the result reports the media
     * deletion alone.
     */
    public static boolean deleteBindPng(String mediaPath) {
        LogUtils.d(LogUtils.TAG, "MediaUtils--deleteMediaBindPng imagePath=" + mediaPath);
        File file = new File(mediaPath);
        boolean deleted = false;
        if (file.isDirectory())
            return true;
        if (!file.exists()) {
            return true;
        }
        String fileName = file.getName();
        // Thumbnail names keep the full file name, so "clip.mp4" maps to "clip.mp4.png".
        File pngFile = new File(Constant.PATH_MEDIA_THUMBNAIL_FULLY, fileName + ".png");
        String path = pngFile.getAbsolutePath();
        deleted = file.delete();
        LogUtils.d(LogUtils.TAG, "MediaUtils--deleteMediaBindPng delete=" + deleted + " pngAbsolutePath=" + path);
        if (deleted && pngFile.exists()) {
            pngFile.delete();
        }
        return deleted;
    }

    public static boolean hasBindPng(File mediaFile) {
        File pngFile = new File(Constant.PATH_MEDIA_THUMBNAIL_FULLY, mediaFile.getName() + ".png");
        return pngFile.exists();
    }

    /**
     * Returns the cached thumbnail of the media file, or extracts a new one.
     */
    public static Bitmap getBitmap(MetadataCache cache, File srcFile) {
        String fileName = srcFile.getName();
        File pngFile = new File(Constant.PATH_MEDIA_THUMBNAIL_FULLY, fileName + ".png");
        boolean exists = pngFile.exists();
        LogUtils.d(LogUtils.TAG, "MediaUtils--getBitmap exists=" + exists);
        // A PNG that exists but cannot be opened or decoded falls through to extraction, which
        // rewrites it.
        if (pngFile.exists()) {
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(pngFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            Bitmap bm = null;
            if (inputStream != null) {
                bm = BitmapFactory.decodeStream(inputStream);
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bm != null) {
                return bm;
            }
        }
        return getBitmapByFFmpeg(cache, srcFile);
    }

    /**
     * Extracts a scaled frame with FFmpeg and caches the media duration.
     */
    public static  Bitmap getBitmapByFFmpeg(MetadataCache cache, File srcFile) {
        LogUtils.d(LogUtils.TAG, "MediaUtils--getBitmapByFFmeta srcFile=" + srcFile);
        FFmpegMediaMetadataRetriever metadataRetriever = new FFmpegMediaMetadataRetriever();
        try {
            // Cleared first so a call that throws before a frame is taken returns null, not an
            // earlier call's frame.
            bitmap = null;
            long startTime = System.currentTimeMillis();
            metadataRetriever.setDataSource(srcFile.getPath());
            String mediaPath = srcFile.getAbsolutePath();
            int st = mediaPath.lastIndexOf("/") + 1;
            int end = mediaPath.length() - 3;
            // Cache key source: the text after the last slash minus the final three characters, so
            // "/a/clip.mp4" gives st=3, end=8 and "clip.", with the dot kept. A name of fewer than
            // three characters makes end smaller than st and throws.
            String mediaName = mediaPath.substring(st, end);
            String mediaNameMD5 = MD5Utils.Md5(mediaName);
            LogUtils.d(LogUtils.TAG, "MediaUtils--getBitmapByFFmeta mediaNameMD5=" + mediaNameMD5 + " mediaName=" + mediaName);
            // A missing duration makes parseLong throw. The catch then sets the duration to 0 and
            // the method returns null. A good duration is saved to the cache even if no frame
            // follows.
            METADATA_DURATION = Long.parseLong(metadataRetriever.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_DURATION));
            cache.saveMediaDuration(mediaNameMD5, METADATA_DURATION + "");
            File pngFile = new File(Constant.PATH_MEDIA_THUMBNAIL_FULLY, srcFile.getName() + ".png");
            // Thumbnail size as fixed fractions of the screen: 1920 by 1080 gives 390 by 219.
            int width = (int) ((Constant.DEVICE_SCREEN_WIDTH) * 0.203125);
            int height = (int) ((Constant.DEVICE_SCREEN_HEIGHT) * 0.2037);
            // Times are in microseconds, so the first try is the frame closest to 0.5 s, and the
            // retry asks for 4 s with the default option.
            bitmap = metadataRetriever.getScaledFrameAtTime(500000, FFmpegMediaMetadataRetriever.OPTION_CLOSEST, width, height);
            // fall back to a later frame
            if (bitmap == null) {
                bitmap = metadataRetriever.getScaledFrameAtTime(4000000L, width, height);
            }
            // The frame is kept as the thumbnail that getBitmap and hasBindPng look for.
            if (bitmap != null) {
                FileOutputStream out = new FileOutputStream(pngFile);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
            }
            long endTime = System.currentTimeMillis();
            long timeUse = endTime - startTime;
            LogUtils.d(LogUtils.TAG, "MediaUtils--getBitmap timeUse=" + timeUse + " mBitmap=" + bitmap + " METADATA_DURATION=" + METADATA_DURATION);
        } catch (Exception e) {
            LogUtils.e(LogUtils.TAG, "MediaUtils--getBitmapByFFmeta ", e);
            METADATA_DURATION = 0;
        } finally {
            // Releasing in finally frees the retriever whether extraction succeeded or threw.
            metadataRetriever.release();
        }
        return bitmap;
    }

    /**
     * The value belongs to whichever file was last extracted, not to the file most recently passed
     * to getBitmap if that call found a cached PNG.
     */
    public static long getDuration() {
        LogUtils.d(LogUtils.TAG, "MediaUtils--getDuration METADATA_DURATION=" + METADATA_DURATION);
        return METADATA_DURATION;
    }
}
