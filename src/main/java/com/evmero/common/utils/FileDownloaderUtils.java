/*
 * Wraps the OkDownload library for the app's downloads. init installs one OkDownload instance that
 * uses an OkHttp client with 30-second connect and read timeouts, and raises the limit on parallel
 * tasks. getDownloadTask builds single-connection tasks that carry a caller's map as their tag.
 * downloadMoreTasks and downloadSingleTask enqueue those tasks with anonymous MyDownloadListener
 * subclasses, which read the tag map under the string keys declared here to decide whether to call
 * back and with what. The who, channel id and UI-operation entries go to DownloadFinish when a
 * file completes; the single-task path also reports percentages to a DonwloadProgress stored in
 * the map and reports failures.
 */
package com.evmero.common.utils;

import android.content.Context;

import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.connection.DownloadOkHttp3Connection;
import com.liulishuo.okdownload.core.dispatcher.DownloadDispatcher;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.OkHttpClient;

public class FileDownloaderUtils {
    /**
     * Names used in a task's tag map. The listeners read who and channel id as String, download
     * type as a String compared with the value DOWNLOAD_TASK_TYPE_WHO, UI operation as Boolean,
     * and callback as DonwloadProgress.
     */
    public static String DOWNLOAD_TASK_CHANNEL_GN_ID_TAG_KEY = "channel_gn_id_tag_key";
    public static String DOWNLOAD_TASK_WHO_TAG_KEY = "who_tag_key";
    public static String DOWNLOAD_TASK_DOWNLOAD_TYPE = "download_type";
    public static String DOWNLOAD_TASK_TYPE_WHO = "download_type_who";
    public static String DOWNLOAD_TASK_CALLBACK = "download_task_callback";
    public static String DOWNLOAD_TASK_UI_OPERATION = "download_ui_operation";
    /**
     * Configures the global OkDownload engine, so it should run once before any task is enqueued.
     */
    public static void init(Context context) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        DownloadOkHttp3Connection.Factory factory = new DownloadOkHttp3Connection.Factory().setBuilder(builder);
        OkDownload.Builder okDownloadBuilder = new OkDownload.Builder(context).connectionFactory(factory);
        try {
            // setSingletonInstance throws if an OkDownload instance already exists, for example
            // after a second init call. The exception is ignored, so the earlier instance and its
            // settings stay in use.
            OkDownload.setSingletonInstance(okDownloadBuilder.build());
        } catch (Exception e) {

        }
        // A high cap on running tasks lets a large batch from downloadMoreTasks download at the
        // same time instead of waiting behind the library's default limit.
        DownloadDispatcher.setMaxParallelRunningCount(400);
    }

    /**
     * 构造下载任务的方法
     *@Param deleteBefore: 如果存在本地文件，是否删除原来的文件下载新的。
     * @Param url      资源地址
     * @Param fileName 最后保存的文件名
     * @Param storeFile 存储路径
     * @Param data     存储的数据
     */
    public static DownloadTask getDownloadTask(boolean deleteBefore, String url, String fileName, File storeFile, Map<String, Object> data) {
        LogUtils.d(LogUtils.TAG, "FileDownloaderUtils--getDownloadTask fileName=" + fileName + " url=" + url);
        // When deleteBefore is true, an existing file with the same name in storeFile is removed
        // before the task is built, so the download starts from an empty target.
        if (deleteBefore) {
            File file = new File(storeFile, fileName);
            if (file.exists()) {
                file.delete();
            }
        }
        // setPassIfAlreadyCompleted(false) makes the library fetch the file again even if it
        // recorded the task as finished. One connection means a single block. Callbacks are posted
        // to the UI thread, so listeners may touch views.
        DownloadTask.Builder builder = new DownloadTask.Builder(url, storeFile)
                .setFilename(fileName)
                .setPassIfAlreadyCompleted(false)
                .setConnectionCount(1).setAutoCallbackToUIThread(true);

        DownloadTask downloadTask = builder.build();
        // Without data the task has no tag, and the listeners in this class then skip every
        // callback that depends on it.
        if (data != null) {
            downloadTask.setTag(data);
        }
        return downloadTask;
    }

    public static void downloadMoreTasks(final ArrayList<DownloadTask> downloadTasks, final FileDownloaderUtils.DownloadFinish downloadFinish) {
        LogUtils.d(LogUtils.TAG, "FileDownloaderUtils--downloadTasks length" + downloadTasks.size());
        DownloadTask[] tasks = new DownloadTask[downloadTasks.size()];

        for (int i = 0; i < downloadTasks.size(); i++) {
            tasks[i] = downloadTasks.get(i);
        }
        // Only taskEnd is overridden, so this batch path reports no progress and no failures; only
        // a COMPLETED end can reach downloadFinish.
        MyDownloadListener myDownloadListener = new MyDownloadListener() {
            @Override
            public void taskEnd(DownloadTask task, EndCause cause, Exception realCause) {
                LogUtils.d(LogUtils.TAG, "FileDownloaderUtils--taskEnd cause=" + cause + " realCause=" + realCause);
                task.cancel();
                switch (cause) {
                    case COMPLETED:
                        String filename = task.getFilename();
                        if (filename == null) {
                            return;
                        }
                        File parentFile = task.getParentFile();
                        Object tag = task.getTag();
                        // des is the absolute path of the saved file, made from the task's parent
                        // directory and its filename.
                        String des = new File(parentFile, filename).getAbsolutePath();
                        LogUtils.d(LogUtils.TAG, "FileDownloaderUtils--taskEnd filename=" + filename + " des=" + des);
                        // The tag must be a HashMap because of the cast. A completion is reported
                        // only when the map has both a who entry and a channel id entry; for
                        // example, a tag with who but no channel id completes without any
                        // callback.
                        if (tag != null && ((HashMap) tag).containsKey(FileDownloaderUtils.DOWNLOAD_TASK_WHO_TAG_KEY)) {
                            if (downloadFinish != null) {
                                String who = (String) ((HashMap) tag).get(FileDownloaderUtils.DOWNLOAD_TASK_WHO_TAG_KEY);
                                boolean hasChannelGnId = ((HashMap) tag).containsKey(FileDownloaderUtils.DOWNLOAD_TASK_CHANNEL_GN_ID_TAG_KEY);
                                if (hasChannelGnId) {
                                    String channelGNID = (String) ((HashMap) tag).get(FileDownloaderUtils.DOWNLOAD_TASK_CHANNEL_GN_ID_TAG_KEY);
                                    boolean uiUpdate = ((HashMap) tag).containsKey(FileDownloaderUtils.DOWNLOAD_TASK_UI_OPERATION);
                                    // A missing DOWNLOAD_TASK_UI_OPERATION value is passed on as
                                    // false.
                                    Boolean uiOperation = (Boolean) ((HashMap) tag).get(FileDownloaderUtils.DOWNLOAD_TASK_UI_OPERATION);
                                    downloadFinish.downloadFinish(who, des, channelGNID, uiUpdate && Boolean.TRUE.equals(uiOperation));
                                }
                            }
                        }
                        break;
                }
            }
        };
        // The array overload enqueues all tasks as one batch that shares this listener, so each
        // end is told apart only by the task's own tag.
        DownloadTask.enqueue(tasks, myDownloadListener);
    }

    public static void downloadSingleTask(DownloadTask downloadTask, final FileDownloaderUtils.DownloadFinish downloadFinish) {
        // A new listener with its own byte counters is built for each call, so progress state is
        // never shared between tasks.
        MyDownloadListener myDownloadListener = new MyDownloadListener() {
            // totalLength comes from the breakpoint info before data arrives, and currentOffset
            // adds the starting offset to every later increment.
            long totalLength;
            final AtomicLong currentOffset = new AtomicLong();

            @Override
            public void downloadFromBeginning(DownloadTask task, BreakpointInfo info, ResumeFailedCause cause) {
                long totalOffset = info.getTotalOffset();
                totalLength = info.getTotalLength();
                LogUtils.d(LogUtils.TAG, "MyDownloadListener--downloadFromBeginning totalOffset=" + totalOffset + " totalLength=" + totalLength);
                currentOffset.addAndGet(totalOffset);
            }

            @Override
            public void downloadFromBreakpoint(DownloadTask task, BreakpointInfo info) {
                // 接着上次下载的地方继续下载
                long totalOffset = info.getTotalOffset();
                totalLength = info.getTotalLength();
                LogUtils.d(LogUtils.TAG, "MyDownloadListener--downloadFromBreakpoint totalOffset=" + totalOffset + " totalLength=" + totalLength);
                // When resuming, the bytes already on disk are counted first. For example, 40 of
                // 100 bytes saved earlier make progress start at 40 percent.
                currentOffset.addAndGet(totalOffset);
            }

            @Override
            public void fetchProgress(DownloadTask task, int blockIndex, long increaseBytes) {
                //增加的字节数的回调
                currentOffset.addAndGet(increaseBytes);
                long currentOffsetNo = currentOffset.get();
                // Converts to a truncated whole percentage. With totalLength 200 and 150 bytes
                // counted, 150 * 1.0 / 200 * 100 = 75.0, which gives 75. The double arithmetic
                // avoids integer division, which would give 0.
                int percent = (int) (currentOffsetNo * 1.0 / totalLength * 100);

                LogUtils.d(LogUtils.TAG, "FileDownloaderUtils--fetchProgress currentOffsetNo=" + currentOffsetNo + " totalLength=" + totalLength + " percent=" + percent);

                // Progress is forwarded only when the tag map holds DOWNLOAD_TASK_UI_OPERATION set
                // to true and has a DOWNLOAD_TASK_CALLBACK entry; each check otherwise returns
                // silently. Because the percentage is truncated, updateProgress can receive the
                // same value several times in a row.
                Object tag = task.getTag();
                if (tag == null) {
                    return;
                }
                HashMap<String, Object> map = (HashMap<String, Object>) tag;
                if (!map.containsKey(DOWNLOAD_TASK_UI_OPERATION)) {
                    return;
                }
                Boolean UIOperation = (Boolean) map.get(DOWNLOAD_TASK_UI_OPERATION);
                if (!UIOperation) {
                    return;
                }

                if (!map.containsKey(DOWNLOAD_TASK_CALLBACK)) {
                    return;
                }
                // The object stored under DOWNLOAD_TASK_CALLBACK must implement DonwloadProgress,
                // or the cast throws.
                DonwloadProgress donwloadProgress = (DonwloadProgress) map.get(DOWNLOAD_TASK_CALLBACK);
                if (donwloadProgress != null) {
                    donwloadProgress.updateProgress(percent);
                }

            }

            @Override
            public void taskEnd(DownloadTask task, EndCause cause, Exception realCause) {
                LogUtils.d(LogUtils.TAG, "FileDownloaderUtils--taskEnd cause=" + cause + " realCause=" + realCause);
                task.cancel();
                //取消这个任务
                //这个方法会在下载结束的时候，调用(包括失败，手动取消)
                Object tag = task.getTag();
                if (tag == null) {
                    return;
                }
                HashMap<String, Object> map = (HashMap<String, Object>) tag;
                // Only tasks whose download type equals DOWNLOAD_TASK_TYPE_WHO, ignoring case,
                // report anything. Other tagged tasks end without a callback whatever the cause.
                String downloadType = (String) map.get(FileDownloaderUtils.DOWNLOAD_TASK_DOWNLOAD_TYPE);
                if (downloadType != null && downloadType.equalsIgnoreCase(FileDownloaderUtils.DOWNLOAD_TASK_TYPE_WHO)) {
                    //说明是专门针对有who字段的下载任务
                    switch (cause) {
                        case COMPLETED:
                            String filename = task.getFilename();
                            if (filename == null) {
                                return;
                            }
                            File parentFile = task.getParentFile();
                            String des = new File(parentFile, filename).getAbsolutePath();
                            LogUtils.d(LogUtils.TAG, "FileDownloaderUtils--taskEnd filename=" + filename + " des=" + des);
                            String who = (String) map.get(FileDownloaderUtils.DOWNLOAD_TASK_WHO_TAG_KEY);
                            String channelGNID = (String) map.get(FileDownloaderUtils.DOWNLOAD_TASK_CHANNEL_GN_ID_TAG_KEY);
                            Boolean UIOperation = (Boolean) map.get(FileDownloaderUtils.DOWNLOAD_TASK_UI_OPERATION);
                            // A completion needs a who entry. The channel id may be null here,
                            // unlike in downloadMoreTasks, which requires it.
                            if (who != null && downloadFinish != null) {
                                downloadFinish.downloadFinish(who, des, channelGNID, UIOperation);
                            }
                            break;
                        // Every cause other than COMPLETED, such as ERROR or CANCELED, lands here.
                        // downloadFailure is called only when the map has a UI-operation entry,
                        // and the error is logged in every case.
                        default:
                            // 下载错误的情况
                            if (downloadFinish != null) {
                                boolean uiUpdate = map.containsKey(FileDownloaderUtils.DOWNLOAD_TASK_UI_OPERATION);
                                if (uiUpdate) {
                                    UIOperation = (Boolean) map.get(FileDownloaderUtils.DOWNLOAD_TASK_UI_OPERATION);
                                    // Passing this hands the failure handler the same listener the
                                    // task ran with.
                                    downloadFinish.downloadFailure(this, task, cause, UIOperation, realCause);
                                }
                            }

                            LogUtils.e(LogUtils.TAG, "FileDownloaderUtils--taskEnd ", realCause);
                    }
                }

            }
        };
        downloadSingleTaskWithListener(downloadTask, myDownloadListener);
    }

    /**
     * Enqueues the task on OkDownload's dispatcher, which runs it in the background and calls back
     * through the given listener.
     */
    public static void downloadSingleTaskWithListener(DownloadTask downloadTask, DownloadListener downloadListener) {
        downloadTask.enqueue(downloadListener);
    }

    /**
     * Receives the whole percentages computed in downloadSingleTask. For tasks built by
     * getDownloadTask, the calls arrive on the UI thread.
     */
    public interface DonwloadProgress {
        public void updateProgress(int progress);
    }

    /**
     * Receiver for end results. des is the saved file's absolute path, and UIOperation echoes the
     * tag's UI-operation flag.
     */
    public interface DownloadFinish{
        public void downloadFinish(String who, String des, String channelGNID, boolean UIOperation);
        public void downloadFailure(DownloadListener myDownloadListener, DownloadTask task, EndCause cause, boolean UIOperation, Exception realCause);
    }
}
