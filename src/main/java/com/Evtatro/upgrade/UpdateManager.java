package com.evtatro.upgrade;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.Evtatro.tvapp.R;
import com.evmero.common.utils.LogUtils;
import com.evmero.common.utils.Shell;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 一次升级：checker 取得升级信息，parser 解析为 UpdateInfo；有新版本时静默升级直接下载安装，
 * 否则先提示用户。下载进度显示在 notifyId 的通知里，下载完校验 md5 后安装。
 */
public class UpdateManager implements ICheckAgent, IUpdateAgent, IDownloadAgent {
    private static final String PREFS = "upgrade";
    private static final String KEY_IGNORED_MD5 = "ignored_md5";
    private static final String CHANNEL_ID = "upgrade";

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private IUpdateChecker mChecker;
    private IUpdateParser mParser;
    private boolean mIsManual;
    private int mNotifyId;
    private UpdateInfo mInfo;
    private File mApkFile;
    private final IUpdatePrompter mPrompter = new IUpdatePrompter() {
        @Override
        public void prompt(final IUpdateAgent agent) {
            UpdateInfo info = agent.getInfo();
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                    .setTitle(mContext.getString(R.string.upgrade_title, info.versionName))
                    .setMessage(info.updateContent)
                    .setCancelable(!info.isForce)
                    .setPositiveButton(R.string.upgrade_update, (dialog, which) -> agent.update());
            if (info.isIgnorable) {
                builder.setNeutralButton(R.string.upgrade_ignore, (dialog, which) -> agent.ignore());
            }
            if (!info.isForce) {
                builder.setNegativeButton(R.string.upgrade_later, null);
            }
            builder.show();
        }
    };
    private final IUpdateDownloader mDownloader = new IUpdateDownloader() {
        @Override
        public void download(IDownloadAgent agent, String url, File target) {
            new Thread(() -> {
                agent.onStart();
                try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                    ResponseBody body = response.body();
                    if (!response.isSuccessful() || body == null) {
                        agent.setError(new UpdateError(UpdateError.DOWNLOAD_NETWORK, "HTTP " + response.code()));
                        return;
                    }
                    long total = body.contentLength() > 0 ? body.contentLength() : agent.getInfo().size;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        int lastPercent = -1;
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            int percent = total > 0 ? (int) (done * 100 / total) : 0;
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                agent.onProgress(percent);
                            }
                        }
                    }
                    agent.onFinish();
                } catch (Exception e) {
                    LogUtils.e(LogUtils.TAG, "UpdateManager--download ", e);
                    agent.setError(new UpdateError(UpdateError.DOWNLOAD_NETWORK, e.getMessage()));
                }
            }, "upgrade_download").start();
        }
    };

    private UpdateManager(Context context) {
        mContext = context;
    }

    public static UpdateManager create(Context context) {
        return new UpdateManager(context);
    }

    public UpdateManager setChecker(IUpdateChecker checker) {
        mChecker = checker;
        return this;
    }

    public UpdateManager setParser(IUpdateParser parser) {
        mParser = parser;
        return this;
    }

    /** Manual checks also report that there is nothing new. */
    public UpdateManager setManual(boolean isManual) {
        mIsManual = isManual;
        return this;
    }

    public UpdateManager setNotifyId(int notifyId) {
        mNotifyId = notifyId;
        return this;
    }

    public void check() {
        mChecker.check(this, null);
    }

    @Override
    public void setInfo(String source) {
        try {
            mInfo = mParser.parse(source);
        } catch (Exception e) {
            setError(new UpdateError(UpdateError.CHECK_PARSE, String.valueOf(e)));
            return;
        }
        if (!mInfo.hasUpdate) {
            setError(new UpdateError(UpdateError.UPDATE_NO_NEWER, "no newer version"));
            return;
        }
        if (!mIsManual && mInfo.isIgnorable && mInfo.md5 != null
                && mInfo.md5.equals(getPrefs().getString(KEY_IGNORED_MD5, null))) {
            setError(new UpdateError(UpdateError.UPDATE_IGNORED, "version ignored"));
            return;
        }
        mApkFile = new File(mContext.getCacheDir(), mInfo.md5 + ".apk");
        if (mInfo.isSilent) {
            update();
        } else {
            mMainHandler.post(() -> mPrompter.prompt(this));
        }
    }

    @Override
    public void setError(UpdateError error) {
        LogUtils.e(LogUtils.TAG, "UpdateManager--setError " + error);
        if (error.code == UpdateError.DOWNLOAD_NETWORK || error.code == UpdateError.DOWNLOAD_VERIFY) {
            getNotificationManager().cancel(mNotifyId);
        }
    }

    @Override
    public UpdateInfo getInfo() {
        return mInfo;
    }

    /** Installs a verified apk already downloaded, else downloads it. */
    @Override
    public void update() {
        if (verify(mApkFile, mInfo.md5)) {
            install();
        } else {
            mDownloader.download(this, mInfo.url, mApkFile);
        }
    }

    @Override
    public void ignore() {
        getPrefs().edit().putString(KEY_IGNORED_MD5, mInfo.md5).apply();
    }

    @Override
    public void onStart() {
        onProgress(0);
    }

    @Override
    public void onProgress(int progress) {
        if (mInfo.isSilent) {
            return;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getNotificationManager().createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    mContext.getString(R.string.upgrade_downloading), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(mContext, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(mContext);
        }
        builder.setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(mContext.getString(R.string.upgrade_downloading))
                .setContentText(mInfo.versionName)
                .setProgress(100, progress, false)
                .setOngoing(true);
        getNotificationManager().notify(mNotifyId, builder.build());
    }

    @Override
    public void onFinish() {
        getNotificationManager().cancel(mNotifyId);
        if (verify(mApkFile, mInfo.md5)) {
            install();
        } else {
            mApkFile.delete();
            setError(new UpdateError(UpdateError.DOWNLOAD_VERIFY, "md5 mismatch"));
        }
    }

    /**
     * Silent updates try the shell first; otherwise, or when that fails, the system installer
     * opens the apk.
     */
    private void install() {
        if (mInfo.isSilent && Shell.SilentInstallApk(mApkFile.getAbsolutePath())) {
            return;
        }
        Uri uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".upgrade", mApkFile);
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            mContext.startActivity(intent);
        } catch (Exception e) {
            setError(new UpdateError(UpdateError.INSTALL_FAILED, String.valueOf(e)));
        }
    }

    /** True when file exists and its MD5 (hex, any case) equals md5. */
    static boolean verify(File file, String md5) {
        if (file == null || md5 == null || !file.isFile()) {
            return false;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString().equalsIgnoreCase(md5);
        } catch (Exception e) {
            LogUtils.e(LogUtils.TAG, "UpdateManager--verify ", e);
            return false;
        }
    }

    private SharedPreferences getPrefs() {
        return mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private NotificationManager getNotificationManager() {
        return (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
