package com.tencent.edu.lapp.pm;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.component.PersistentAppComponent;
import com.tencent.edu.utils.AssertUtils;
import com.tencent.edu.utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LAppPackageManager extends PersistentAppComponent {

    private static final String KEY_APP_ID = "bid";

    /**
     * 配置文件名
     */
    private static final String CONFIG_FILE_NAME = "config.json";

    private static final String KEY_VERSION = "version";

    public static final String ENGINE_RN = "rn";

    public static final String ENGINE_WEB = "web";

    private Context context;

    /**
     * Filled only by successful fetches and never cleared here; a cached id is served without
     * asking the loader again.
     */
    private final Map<String, LAppPackageInfo> packageInfos = new HashMap<>();
    @Nullable
    private IPackageLoader packageLoader;

    @Override
    protected void onCreate(Context context) {
        super.onCreate(context);
        this.context = context;
    }

    public static LAppPackageManager getInstance() {
        return EduFramework.getAppComponent(LAppPackageManager.class);
    }

    /**
     * Asset packages skip config.json, so their version stays 0, and every asset package is tagged
     * with the rn engine.
     */
    private LAppPackageInfo createAssetPackageInfo(String id, String dirPath, String rootPath) {
        LAppPackageInfo pkgInfo = new LAppPackageInfo(id);
        pkgInfo.dirPath = dirPath;
        pkgInfo.rootPath = rootPath;
        pkgInfo.setEngineProtocol(ENGINE_RN);
        return pkgInfo;
    }

    /**
     * Returns null when dirPath is not a directory or has no config.json file; a config without a
     * version key gives 0, e.g. {"version":3} gives 3, and malformed JSON throws JSONException to
     * the caller.
     */
    private LAppPackageInfo readDirPackageInfo(String id, String dirPath, String rootPath) throws IOException, JSONException {
        File f = new File(dirPath);
        if (!f.exists() || !f.isDirectory()) {
            return null;
        }

        File configFile = new File(f, CONFIG_FILE_NAME);
        if (!configFile.exists() || !configFile.isFile()) {
            return null;
        }

        String config = FileUtil.getFileContent(configFile);

        JSONObject pkgJson = new JSONObject(config);

        LAppPackageInfo pkgInfo = new LAppPackageInfo(id);

        pkgInfo.version = pkgJson.optInt(KEY_VERSION, 0);

        pkgInfo.dirPath = dirPath;
        pkgInfo.rootPath = rootPath;
        pkgInfo.setEngineProtocol(ENGINE_RN);
        return pkgInfo;
    }

    /**
     * The loader is read once into a local, so a later setPackageLoader call does not change this
     * fetch.
     */
    private void fetchPackageInfo(String id, ILoadPacketInfoListener listener) {
        IPackageLoader loader = this.packageLoader;
        if (loader == null) {
            listener.onFinish(null);
            return;
        }

        loader.loadPackage(id, new IPackageLoader.ILoadListener() {
            @Override
            public void onProgress(long progress, long total) {
                listener.onProgress(progress, total);
            }

            @Override
            public void onFinish(String dirPath, String rootPath) {
                LAppPackageInfo pkgInfo = null;
                try {
                    if (dirPath.startsWith("assets://")) {
                        pkgInfo = createAssetPackageInfo(id, dirPath, rootPath);
                    }  else {
                        pkgInfo = readDirPackageInfo(id, dirPath, rootPath);
                    }
                    if (pkgInfo != null) {
                        packageInfos.put(id, pkgInfo);
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }

                listener.onFinish(pkgInfo);
            }
        });
    }

    @Nullable
    public void getLappPackageInfo(String id, ILoadPacketInfoListener listener) {
        // A null or empty id means a plain web page: the info is built fresh each time with the
        // web engine and is not cached.
        if (TextUtils.isEmpty(id)) {
            LAppPackageInfo pkgInfo = new LAppPackageInfo(id);
            pkgInfo.setEngineProtocol(ENGINE_WEB);
            listener.onFinish(pkgInfo);
            return;
        }

        LAppPackageInfo lappPackageInfo = this.packageInfos.get(id);
        // A cache hit calls back synchronously on the caller's thread; a miss calls back later,
        // once the posted fetch and the loader finish.
        if (lappPackageInfo != null) {
            listener.onFinish(lappPackageInfo);
        } else {
            EduFramework.getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    fetchPackageInfo(id, listener);
                }
            });
        }
    }

    public void setPackageLoader(IPackageLoader loader) {
        packageLoader = AssertUtils.assertNonNull(loader);
    }

    public interface ILoadPacketInfoListener {
        void onProgress(long progress, long total);

        void onFinish(@Nullable LAppPackageInfo pkgInfo);
    }
}
