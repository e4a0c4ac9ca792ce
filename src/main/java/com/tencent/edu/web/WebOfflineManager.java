/*
 * Serves files from offline web packages and rewrites page URLs to point at them, as a shared app
 * component fetched through EduFramework. onCreate records the context and the package root given
 * by AkOfflinePkgManager; init loads AuthorizeConfig and wakes any thread blocked in
 * waitUntilInitialized. openOfflineResource maps an http(s) URL to a file under root/bizId/. It
 * keeps the file only if its canonical path stays inside that directory and the package verifier
 * accepts it, then returns it as a WebResourceInfo stream. transToLocalUrl resolves a page URL on
 * a new thread through TransUrl and passes the chosen URL and a state string to its callback.
 */
package com.tencent.edu.web;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.component.PersistentAppComponent;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.IDevInfo;
import com.tencent.edu.webview.config.AuthorizeConfig;
import com.tencent.edu.webview.offline.AkOfflinePkgManager;
import com.tencent.edu.webview.offline.OfflinePkgInfo;
import com.tencent.edu.webview.util.IReport;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 离线包管理.
 */
public class WebOfflineManager extends PersistentAppComponent {
    private static final String TAG = "WebOfflineManager";

    private static String placeholder = "";

    private Context appContext;
    private AuthorizeConfig authorizeConfig;
    private String offlineDir;
    /**
     * Guarded by this object's monitor: init sets it and calls notifyAll, and waitUntilInitialized
     * waits on it.
     */
    private boolean initialized;
    /**
     * Set when checkUpPackage starts a check; the next call clears it and returns early, so each
     * started check swallows exactly one following call.
     */
    private boolean updateInProgress;
    private IDevInfo devInfo;
    private IReport report;
    /**
     * Starts as true, so callers that consult isForbiddenOffline skip offline resources until it
     * is cleared.
     */
    private boolean forbiddenOffline = true;


    public static WebOfflineManager getInstance() {
        return EduFramework.getAppComponent(WebOfflineManager.class);
    }

    /**
     * Compares canonical paths, so .. segments and symbolic links are resolved first, and the
     * added separator stops a sibling such as /data/pkg2 from matching the base /data/pkg. For
     * example, base /data/pkg and path /data/pkg/../x resolve to /data/x, which lacks the prefix
     * /data/pkg/ and gives false. The base itself also gives false, and an IOException counts as
     * outside.
     */
    private static boolean isInsideDir(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Reads _duck from the URL query and falls back to AuthorizeConfig.getCheckUpType when that
     * value is empty. Returns false only when the value is exactly "1"; if parsing throws, duck
     * keeps "0" and the result is true.
     */
    private boolean needsUpdateCheck(String url) {
        String duck="0";
        try {
            Uri newUri = Uri.parse(url);
            duck = newUri.getQueryParameter("_duck");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(duck)) {
            duck = authorizeConfig.getCheckUpType(url);
        }
        if (TextUtils.isEmpty(duck) || !duck.equals("1")) {
            return true;
        }
        return false;
    }

    public IDevInfo getDevInfo() {
        return devInfo;
    }

    public IReport getReport() {
        return report;
    }

    public void init(boolean forceInit) {
        synchronized (this) {
            // A repeat call without forceInit returns at once; with forceInit, AuthorizeConfig is
            // reloaded and waiters are notified again.
            if (initialized == false || forceInit == true) {
                initialized = false;
            } else {
                return;
            }
            authorizeConfig = AuthorizeConfig.getInstance(appContext);
            synchronized (this) {
                initialized = true;
                this.notifyAll();
            }
        }
    }

    /**
     * 是否禁用离线
     */
    public boolean isForbiddenOffline() {
        return forbiddenOffline;
    }

    void waitUntilInitialized() {
        synchronized (this) {
            // Loops on the flag so that a spurious wakeup waits again; an interrupt is printed and
            // the wait resumes, so the method returns only after init has run.
            while (initialized == false) {
                try {
                    this.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 检测离线包更新
     */
    void checkUpPackage(String url) {

        if (updateInProgress == true) {
            // 这里是拦截了web显示的第2次调用，防止重复检测
            updateInProgress = false;
            return;
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Only a URL with a non-empty _bid query value starts a check through AkOfflinePkgManager,
        // and the flag is raised before that call.
        if (needsUpdateCheck(url)) {
            Uri newUri = Uri.parse(url);
            String bizId = newUri.getQueryParameter("_bid");
            if (TextUtils.isEmpty(bizId)) {
                return;
            }

            updateInProgress = true;
            AkOfflinePkgManager.get().checkUp(bizId, false,
                    new AkOfflinePkgManager.IOfflineUpdateCallback() {
                        @Override
                        public void onState(int state) {
                        }

                        @Override
                        public void onFinish(int state, String msg) {
                        }
                    });
        }
    }

    // 加载离线包
    WebResourceInfo openOfflineResource(String bizId, String url) {
        // Needs a bizId, a URL containing http and a known package root; this check and every
        // later failure return null instead of throwing.
        if (bizId == null || TextUtils.isEmpty(url)
                || !url.contains("http") || offlineDir == null) {
            return null;
        }

        long timeFirst = System.currentTimeMillis();
        String packageDir = offlineDir + bizId + "/";
        String filePath;
        String mimeType;

        if (url.contains("#")) {
            url = (url.split("\\#"))[0];
        }
        String[] data = url.split("\\?");
        if (data[0].startsWith("https://")) {
            filePath = packageDir + data[0].replace("https://", "");
        } else {
            filePath = packageDir + data[0].replace("http://", "");
        }

        // Rejects a bizId or URL path whose .. segments or links lead outside offlineDir or
        // outside the package directory.
        if (!isInsideDir(offlineDir, packageDir) || !isInsideDir(packageDir, filePath)) {
            return null;
        }

        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }

        // verify file.
        if (!AkOfflinePkgManager.get().getVerify(bizId).verifyFile(filePath)) {
            EduLog.e(TAG, "dev_user:文件 " + filePath + " 被篡改了");
            return null;
        }

        // The opened stream goes into the returned WebResourceInfo without being closed here, so
        // whoever receives it owns it.
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(filePath);
            EduLog.i(TAG, "filePath = " + filePath + ", time = " + (System.currentTimeMillis() - timeFirst));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        // The MIME type is chosen by substring on the URL without its fragment, query included, in
        // the order css, js, image, with text/html as the fallback; the encoding is always utf-8.
        if (url.contains(".css")) {
            mimeType = "text/css";
        } else if (url.contains(".js")) {
            mimeType = "application/x-javascript";
        } else if (url.contains(".jpg") || url.contains(".gif")
                || url.contains(".png") || url.contains(".jpeg")) {
            mimeType = "image/*";
        } else {
            mimeType = "text/html";
        }
        return new WebResourceInfo(mimeType, "utf-8", stream);
    }

    @Override
    public void onCreate(Context context) {
        appContext = context;
        // The package root comes from AkOfflinePkgManager; while it is null, openOfflineResource
        // returns null and transToLocalUrl reports -1.
        offlineDir = AkOfflinePkgManager.get().getOfflineDir();
    }

    public synchronized void setDevInfo(IDevInfo devInfo) {
        this.devInfo = devInfo;
    }

    /**
     * 禁用离线
     */
    public void setForbiddenOffline(boolean forbiddenOffline) {
        this.forbiddenOffline = forbiddenOffline;
    }

    public void setReport(IReport report) {
        this.report = report;
    }

    //async call.
    public void transToLocalUrl(final String url, final TransUrl.AsyncCallBack callback) {
        Uri uri = Uri.parse(url);
        // Non-hierarchical URIs are rejected before getQueryParameter is called, because that
        // method throws on them; this fallback calls the callback with -1 on the caller's own
        // thread.
        if (offlineDir == null || !uri.isHierarchical()
                || TextUtils.isEmpty(uri.getQueryParameter("_bid"))) {
            callback.loaded(url, String.valueOf(-1));
        } else {
            // Resolution prepares and verifies package files, so it runs on a new thread, and the
            // callback fires on that thread.
            new Thread() {
                public void run() {
                    TransUrl aLink = new TransUrl(offlineDir, url, callback);
                    aLink.resolve();
                }
            }.start();
        }
    }

    /**
     * Resolves one page URL against the package for its bizId. On success the state is the
     * package's loadType; it is STATE_OK when the original URL is kept because the package has
     * version 0 or fails verification.
     */
    static class TransUrl {
        public static final int STATE_FAILED = -1;
        public static final int STATE_OK = 1;
        public static final int STATE_VERSIONED = 2;

        private String packageDir;
        private String url;
        private String bizId;
        private AsyncCallBack callback;

        TransUrl(String packageDir, String url, AsyncCallBack callback) {
            // With an empty url or a null callback every field stays null, and notifyLoaded then
            // does nothing.
            if (!TextUtils.isEmpty(url) && callback != null) {
                this.packageDir = packageDir;
                this.url = url;
                this.callback = callback;
                bizId = Uri.parse(url).getQueryParameter("_bid");
            }
        }

        private void notifyLoaded(String url, int state) {
            if (callback != null) {
                callback.loaded(url, String.valueOf(state));
            }
        }

        /**
         * Puts param right after the query mark, or before the fragment when there is no query:
         * a?b=1 becomes a?_lv=3&b=1, a#h becomes a?_lv=3#h, and a becomes a?_lv=3.
         */
        String appendQuery(String url, String param) {
            String ret = "";
            if (url.contains("?")) {
                ret = url.replace("?", "?" + param + "&");
            } else {
                if (url.contains("#")) {
                    String[] strs = url.split("\\#");
                    for (int i = 1, len = strs.length; i < len; i++) {
                        ret += ("#" + strs[i]);
                    }
                    ret = strs[0] + "?" + param + ret;
                } else {
                    ret = url + "?" + param;
                }
            }
            return ret;
        }

        void resolve() {
            // Prepares the package before reading its config; a package with version 0 keeps the
            // original URL and reports STATE_OK.
            AkOfflinePkgManager.get().prepareBizPackage(bizId);
            OfflinePkgInfo pkgInfo = AkOfflinePkgManager.get().getConfig(bizId);
            if (pkgInfo.version == 0) {
                notifyLoaded(url, STATE_OK);
                return;
            }

            String altUrl = url;
            // 校验通过时回调的状态即为离线包的加载类型
            int state = pkgInfo.loadType;
            if (pkgInfo.loadType == 2) {
                if (!altUrl.contains("_lv=")) {
                    altUrl = appendQuery(altUrl, "_lv=" + pkgInfo.version);
                }
            } else {
                String packageDir = this.packageDir + bizId + "/";
                String localPath = packageDir + (url.startsWith("https://")
                        ? url.substring("https://".length()) : url.replace("http://", ""));
                altUrl = "file://" + localPath;
                if (!altUrl.contains("_lv=")) {
                    altUrl = appendQuery(altUrl, "_lv=" + pkgInfo.version + "&_t=" + System.currentTimeMillis());
                }
                String[] data = localPath.split("\\?");
                String[] files = data[0].contains("#") ? data[0].split("\\#") : data;
                File file = new File(files[0]);
                // Falls back to the original URL when the path leaves the package or the file is
                // missing; the state still carries the loadType.
                if (!isInsideDir(this.packageDir, packageDir) || !isInsideDir(packageDir, files[0])
                        || !file.exists()) {
                    altUrl = url;
                }
            }

            File pkgDir = new File(this.packageDir + bizId);
            if (pkgDir.exists()) {
                // When the package directory exists and any file fails verification, the earlier
                // choice is replaced by the original URL with STATE_OK.
                if (!AkOfflinePkgManager.get().getVerify(bizId).verifyAllFiles()) {
                    altUrl = url;
                    state = STATE_OK;
                }
            }

            notifyLoaded(altUrl, state);
        }

        public interface AsyncCallBack {
            void loaded(String url, String state);
        }
    }
}
