/*
 * Talks to the package update server and reads the configs of installed packages. check posts a
 * CheckUpdate to a worker thread, which sends app, package and device details as a GET query and
 * parses the JSON reply. It then reports through ICheckUpCallback, either onHasUpdate with a
 * CheckUpInfo or onError with a code. checkUpByBusinessId instead goes through
 * AkOfflinePkgManager.checkUp, which calls check itself, and refreshes the cached config when
 * PkgUpdate reports success. getConfig reads each package's config.json under the html directory
 * and takes that directory from AkOfflinePkgManager when it can.
 */
package com.tencent.edu.webview.offline;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.edu.common.utils.FileUtils;
import com.tencent.edu.framework.component.impl.ThreadPoolManager;
import com.tencent.edu.utils.FileUtil;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.web.WebOfflineManager;
import com.tencent.edu.webview.util.OKHttpUtil;
import com.tencent.qmethod.pandoraex.monitor.InstalledAppListMonitor;

import java.io.File;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HtmlCheckUpdate {
    protected static String TAG = "[ak]CheckUpdate";

    public static final String HOST = "update.example";
    private static final String CHECK_URL = "https://" + HOST + "/pkg" + "/check";

    /**
     * Codes passed to onError: the positive ones for network and parse failures, CODE_NO_UPDATE
     * when the server reports type 0. CODE_FREQUENT is not raised in this class.
     */
    public static final int CODE_NETWORK_ERROR = 1;
    public static final int CODE_PARSE_ERROR = 2;
    public static final int CODE_FREQUENT = -1;
    public static final int CODE_NO_UPDATE = -2;

    public interface ICheckUpCallback {
        void onHasUpdate(CheckUpInfo info);
        void onError(int code, String msg);
    }


    /**
     * Built only from a successful reply: url and fullPackageUrl are non-empty and already
     * rewritten to https when callbacks see them.
     */
    public static class CheckUpInfo {
        public String bid;
        public String fullPackageUrl;
        public String url;
        // 整包文件大小
        public int fileSize;
        // baseline文件大小
        public int baseFileSize;
        // 是否使用bsdiff
        public boolean bsdiff;
        // 是否需要二次压缩
        public boolean compressTwice;
    }

    /**
     * Parsed config.json of installed packages, by bid.
     */
    private static final Map<String, JSONObject> configCache = new ConcurrentHashMap<>();

    /**
     * The config.json of the installed package bid (under the offline html directory), or null
     * when the package is not installed or its config cannot be parsed. Cached until
     * reloadConfig(bid).
     */
    public static JSONObject getConfig(String bid) {
        if (TextUtils.isEmpty(bid)) {
            return null;
        }
        // Only parsed configs are cached; a missing, empty or unparsable file returns null and is
        // read from disk again on the next call. Callers share the same cached object.
        JSONObject cached = configCache.get(bid);
        if (cached != null) {
            return cached;
        }
        File file = new File(getHtmlDir() + bid + "/config.json");
        if (!file.exists()) {
            return null;
        }
        String content = FileUtil.getFileContent(file);
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            JSONObject config = new JSONObject(content);
            configCache.put(bid, config);
            return config;
        } catch (JSONException e) {
            EduLog.e(TAG, "bad config.json of " + bid + ": " + e);
            return null;
        }
    }

    /**
     * Drops the cached config of bid and reads it again, e.g. after the package was replaced.
     */
    public static JSONObject reloadConfig(String bid) {
        if (TextUtils.isEmpty(bid)) {
            return null;
        }
        configCache.remove(bid);
        return getConfig(bid);
    }

    /**
     * Prefers the directory set in AkOfflinePkgManager.onCreate. Falls back to a fixed path under
     * the storage directory when the component lookup throws, returns null, or onCreate has not
     * yet run.
     */
    private static String getHtmlDir() {
        AkOfflinePkgManager manager = null;
        try {
            manager = AkOfflinePkgManager.get();
        } catch (RuntimeException e) {
            // the component is not registered in this process
        }
        if (manager != null && manager.getOfflineDir() != null) {
            return manager.getOfflineDir();
        }
        return FileUtils.getStorageDirectory() + "/files/tencentedu/biz/html5/";
    }

    public interface DownloadStateCallback {
        /** needReload: a new package was installed, so its config changed. */
        void onFinished(boolean needReload);
    }

    /**
     * Checks the offline package bid and installs a newer one, through AkOfflinePkgManager (which
     * sends the account's own uin). ignoreLastTime skips its throttles.
     */
    public static void checkUpByBusinessId(Context context, final String bid, String uin,
                                           final DownloadStateCallback callback, boolean ignoreLastTime) {
        AkOfflinePkgManager.get().checkUp(bid, ignoreLastTime, new AkOfflinePkgManager.IOfflineUpdateCallback() {
            @Override
            public void onFinish(int code, String msg) {
                // Only PkgUpdate.STATUS_SUCCESS counts as installed; throttling, errors and
                // no-update all report false. The cache is reloaded before the callback, so the
                // callback sees the new config.
                boolean installed = code == PkgUpdate.STATUS_SUCCESS;
                if (installed) {
                    reloadConfig(bid);
                }
                if (callback != null) {
                    callback.onFinished(installed);
                }
            }

            // State changes are ignored here.
            @Override
            public void onState(int state) {
            }
        });
    }

    public static void check(final Context context, final String uin, final OfflinePkgInfo info,
                             final ICheckUpCallback callback) {
        // Returns at once; the request and its callbacks run on the shared sub-thread handler, not
        // the caller's thread.
        ThreadPoolManager.getInstance().getSubThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                new CheckUpdate(context, info, uin, callback).doCheckUp();
            }
        });
    }

    /**
     * One instance per check, holding the inputs and the server's update type.
     */
    public static class CheckUpdate {
        private Context context;
        private String uin;
        private OfflinePkgInfo pkgInfo;
        private ICheckUpCallback callback;

        /**
         * The server's type field, where 0 means no update; it stays 0 if the reply never parses.
         */
        protected int updateType;

        CheckUpdate(final Context context, final OfflinePkgInfo info, final String uin,
                    final ICheckUpCallback callback) {
            this.context = context;
            this.callback = callback;
            this.uin = uin;
            this.pkgInfo = info;
            updateType = 0;
        }

        /**
         * 向服务器拉取资源包更新信息
         */
        private String fetchUpdateInfo(Context context, OfflinePkgInfo pkgInfo, String uin) {
            // Left empty when the package manager cannot find this app, so qver is sent empty
            // instead of the check failing.
            String versionName = "";
            try {
                versionName = InstalledAppListMonitor.getPackageInfo(context.getPackageManager(), context
                        .getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // Each device field is URL-encoded and left empty on any exception, so missing device
            // info never aborts the check.
            String brand = "";
            try {
                brand = URLEncoder.encode(WebOfflineManager.getInstance().getDevInfo().getBrand(), "UTF-8");
            } catch (Exception e) {
            }

            String model = "";
            try {
                model = URLEncoder.encode(WebOfflineManager.getInstance().getDevInfo().getModel(), "UTF-8");
            } catch (Exception e) {
            }

            String osVer = "";
            try {
                osVer = URLEncoder.encode(WebOfflineManager.getInstance().getDevInfo().getRelease(), "UTF-8");
            } catch (Exception e) {
            }

            // Example: with version 12, biz B and a null uin, the query reads ?qver=<app
            // version>&hver=12&pf=3&biz=B&...&uin=0&t=<ms>. bsdiff=1 and delta=1 are always sent,
            // and t makes each URL unique.
            StringBuilder url = new StringBuilder(CHECK_URL)
                    .append("?qver=").append(versionName)
                    .append("&hver=").append(pkgInfo.version)
                    .append("&pf=").append(3).append("&biz=").append(pkgInfo.biz)
                    .append("&osver=").append(Build.VERSION.SDK_INT)
                    .append("&osrelease=").append(osVer)
                    .append("&osbrand=").append(brand)
                    .append("&osmodel=").append(model)
                    .append("&bsdiff=").append(1)
                    .append("&delta=").append(1)
                    .append("&uin=").append(uin == null ? 0 : uin)
                    .append("&t=").append(System.currentTimeMillis());

            try {
                String uriStr = url.toString();
                EduLog.i(TAG, "getUpdateInfoFromServer url=" + uriStr);
                // A network exception is reported here as CODE_NETWORK_ERROR and null is returned,
                // so the caller must not report it again.
                String result = OKHttpUtil.getInstance().get(uriStr).body().string();
                EduLog.i(TAG, "getUpdateInfoFromServer result=" + result);
                return result;
            } catch (Exception e) {
                EduLog.dumpStack(e);
                EduLog.e(TAG, "getUpdateInfoFromServer error:" + e);
                notifyError(HtmlCheckUpdate.CODE_NETWORK_ERROR, String.valueOf(e));
            }
            return null;
        }

        private void notifyError(int code, String msg) {
            if (callback != null) {
                callback.onError(code, msg);
            }
        }

        public void doCheckUp() {
            int r;

            String json = fetchUpdateInfo(context, pkgInfo, uin);
            // Null means onError was already called, so returning silently avoids a second
            // callback.
            if (null == json) {
                return;
            }
            try {
                JSONObject rsp = new JSONObject(json);
                // getInt throws when r or type is missing or not numeric, and the catch turns that
                // into CODE_PARSE_ERROR; type is read before r is checked.
                r = rsp.getInt("r");
                updateType = rsp.getInt("type");

                // A non-zero r is reported with CODE_PARSE_ERROR, with its value in the message.
                if (r != 0) {
                    notifyError(HtmlCheckUpdate.CODE_PARSE_ERROR, "server error:" + r);
                    return;
                }

                if (updateType == 0) {
                    notifyError(HtmlCheckUpdate.CODE_NO_UPDATE, "no update");
                    return;
                }

                CheckUpInfo info = new CheckUpInfo();
                // These five fields are required: any missing one throws and ends in
                // CODE_PARSE_ERROR. bsdiff and compress_twice are optional and count as true only
                // when they equal 1.
                info.bid = rsp.getString("bid");
                info.url = rsp.getString("url");
                info.fullPackageUrl = rsp.getString("full_package_url");
                info.fileSize = rsp.getInt("filesize");
                info.baseFileSize = rsp.getInt("base_filesize");
                info.bsdiff = rsp.optInt("bsdiff", 0) == 1; // default none bsdiff
                info.compressTwice = rsp.optInt("compress_twice", 0) == 1;  // default none compress twice

                // getString accepts an empty string, hence this explicit check.
                if (TextUtils.isEmpty(info.url) || TextUtils.isEmpty(info.fullPackageUrl)) {
                    notifyError(HtmlCheckUpdate.CODE_PARSE_ERROR, "CheckUpInfo url is empty");
                    return;
                }

                // url转https
                if (info.url.startsWith("http://")) {
                    info.url = "https://" + info.url.substring("http://".length());
                }
                if (info.fullPackageUrl.startsWith("http://")) {
                    info.fullPackageUrl = "https://" + info.fullPackageUrl.substring("http://".length());
                }


                EduLog.i(TAG, "CheckUpInfo url=" + info.url + " fullPackageUrl:" + info.fullPackageUrl);

                // onHasUpdate is the only success path; AkOfflinePkgManager then starts the
                // download from it.
                if (callback != null) {
                    callback.onHasUpdate(info);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                notifyError(HtmlCheckUpdate.CODE_PARSE_ERROR, String.valueOf(e));
            }
        }
    }
}
