/*
 * Static helpers that show or hide a WebView container, load URLs and apply one fixed set of
 * WebView settings. setWebViewSettings records in the shared isWebViewStart flag whether setup ran
 * without an exception, so other code can check it afterwards. The visibility helpers act only
 * when the state actually changes.
 */
package com.Evtatro.tvapp.views.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebviewUtils {
    /**
     * Set true only at the end of a setup run that threw nothing, and reset to false by any
     * exception.
     */
    public static boolean isWebViewStart = false;//webview是否启动
    public static boolean needInitClickSettings = false;
    private static final String APP_CACAHE_DIRNAME = "/webcache"; //缓存存储的文件目录

    /**
     * 设置webview显示
     */
    public static void setWebviewVisible(View container) {
        if (container.getVisibility() != View.VISIBLE) {
            container.setVisibility(View.VISIBLE);
            // The container is raised and focused only when it goes from hidden to visible, so
            // calls on an already visible container change nothing.
            container.bringToFront();
            container.requestFocus();
        }
    }

    /**
     * set the webview GONE
     */
    public static void setWebviewInvisible(View container) {
        // Only a VISIBLE container is changed, so an INVISIBLE one stays INVISIBLE rather than
        // becoming GONE.
        if (container.getVisibility() == View.VISIBLE) {
            container.setVisibility(View.GONE);
        }
    }

    /**
     * webview load url
     */
    public static void loadUrl(WebView webView, String url) {
        webView.loadUrl(url);
    }

    /**
     * 设置webview的方法
     */
    @SuppressLint({"SetJavaScriptEnabled", "SuspiciousIndentation"})
    public static void setWebViewSettings(Context context, WebView webView) {
        // An exception from any call below skips the rest of the setup and clears isWebViewStart.
        try {
            // The value is a percentage, so 100 opens pages at 100 percent scale.
            webView.setInitialScale(100);
            WebSettings webSettings = webView.getSettings();
            //加载页面方式自适应屏幕;
            webSettings.setLoadWithOverviewMode(true);
            //访问文件系统
            webSettings.setAllowFileAccess(true);
            //不允许file URL访问任意来源
            if (Build.VERSION.SDK_INT > 15) {
                webSettings.setAllowUniversalAccessFromFileURLs(false);
            }

            // 关闭密码保存提醒功能
            webSettings.setSavePassword(false);
            // 不保存表单数据
            webSettings.setSaveFormData(false);
            //启用Java javascript
            webSettings.setJavaScriptEnabled(true);
            //允许JS打开新的窗口
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            //设置缓存模式
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            // 关闭DOM storage API 功能
            webSettings.setDomStorageEnabled(false);
            webSettings.setGeolocationEnabled(false);

            //设置缓存大小
            webSettings.setAppCacheMaxSize(1024 * 1024 * 5);
            //设置缓存路径
            String cacheDirPath = context.getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME;
            // The path is the app's private files directory with the cache folder appended; the
            // limit set above is 1024 * 1024 * 5 = 5,242,880 bytes.
            webSettings.setAppCachePath(cacheDirPath);
            //关闭 Application Caches 功能
            webSettings.setAppCacheEnabled(false);

            //处理alert消息等
            webView.setWebChromeClient(new EvmeroWebChromeClient());
            if (Build.VERSION.SDK_INT >= 19) {
                // FLAG_DEBUGGABLE is set for debuggable builds, so remote content debugging
                // follows the build type; below API 19 the call is skipped.
                boolean debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
                WebView.setWebContentsDebuggingEnabled(debuggable);
            }

            // The client is given the WebView it serves before it is attached.
            final EvmeroWebViewClient client = new EvmeroWebViewClient(webView);

            //处理各种通知 请求 事件等
            webView.setWebViewClient(client);

            // Reached only when every settings call above has succeeded.
            isWebViewStart = true;
        } catch (Exception e) {
            isWebViewStart = false;
            e.printStackTrace();
        }
    }
}
