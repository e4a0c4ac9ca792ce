/*
 * Keeps an in-memory cache of configuration nodes, keyed by id, and keeps it in step with a
 * CSCStorage database and the bundled csc assets. checkUpdate sends stored versions to an update
 * checker; each node it returns is either parsed inline or downloaded over HTTP, then written to
 * storage and the cache by storeConfig, which reports back through OnCSCFetchListener.
 * getValueByID reads the cache first, then storage, then the asset file. mergeLocalCSC copies
 * bundled assets into storage when storage asks for it.
 */
package com.tencent.edu.kernel.csc.data;

import android.content.res.AssetManager;
import android.webkit.URLUtil;

import com.google.gson.JsonObject;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.http.HttpModel;
import com.tencent.edu.utils.FileUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class CSCFetcher {
    private static final String TAG = "CSCFetcher";
    private static final String CSC_DIR = "csc";
    private static final String VERSION_KEY = "version";
    private static final String CSC_KEY = "csc";

    /** 存放所有的配置信息节点 */
    Map<String, ConfigEntry> entries = new HashMap<String, ConfigEntry>();
    private CSCUpdateChecker updateChecker = new EduCSCUpdateChecker();
    private CSCStorage storage;
    private OnCSCFetchListener fetchListener;


    /**
     * Receives the update checker's result, so it runs only after the constructor has registered
     * it.
     */
    private CSCUpdateChecker.OnCSCUpdateCheckListener updateListener = new CSCUpdateChecker.OnCSCUpdateCheckListener() {
        @Override
        public void onCheckResult(List<CSCUpdateChecker.CSCUpdateNode> updateNodeList) {
            if (null == updateNodeList) {
                LogUtils.i(TAG, "CSCUpdate Result is NULL!");

                return;
            }

            LogUtils.i(TAG, "CSCUpdate Success! count=%d.", updateNodeList.size());

            for (final CSCUpdateChecker.CSCUpdateNode node : updateNodeList) {
                LogUtils.i(TAG, "CSCUpdate! id=%s, version=%d, ContentType=%s content:%s", node.id, node.version, node.type, node.content);

                // A Content node carries the JSON text itself and is stored at once; a Url node
                // carries an address that must be downloaded first; any other type is ignored.
                if (node.type == CSCUpdateChecker.CSCUpdateNode.Type.Content) {
                    parseAndStore(node.id, node.version, node.content, false);
                } else if (node.type == CSCUpdateChecker.CSCUpdateNode.Type.Url) {
                    fetchFromUrl(node);
                }
            }
        }

        @Override
        public void onCheckFailed(int errorCode) {
            LogUtils.i(TAG, "Check CSC Update FAILED! errorCode = %d", errorCode);
        }
    };

    /**
     * 从指定的 URL 获取对应的配置节点。
     *
     * @param updateNode 更新节点
     */
    private void fetchFromUrl(final CSCUpdateChecker.CSCUpdateNode updateNode) {
        LogUtils.i(TAG, "Will Fetch CSC. id=%s, version=%d, url=%s.", updateNode.id, updateNode.version, updateNode.content);
        // onStartFetch fires before the URL is validated, so it is also sent for a node whose
        // address then fails the check below.
        fetchListener.onStartFetch(updateNode.id);

        if (!URLUtil.isNetworkUrl(updateNode.content)) {
            LogUtils.i(TAG, "Url is illegal, url=%s.", updateNode.content);

            return;
        }

        // The request is tagged with this fetcher, which lets stop() cancel it through
        // HttpModel.cancel(this).
        HttpModel.requestResponse(updateNode.content, true, new Observer<Response<JsonObject>>() {
            private long startTime;
            private HashMap<String, String> params;

            @Override
            public void onSubscribe(Disposable d) {
                // The start time and report map are set here, before any result arrives; onNext
                // and onError both write into this same map.
                startTime = System.currentTimeMillis();
                params = CSCFetcher.getReportParams(updateNode.id, updateNode.version);
            }

            @Override
            public void onNext(Response<JsonObject> value) {
                JsonObject response = value.body();
                int retCode = value.code();
                // A response counts as good only if the HTTP status is successful and the body
                // parsed to a non-null JsonObject.
                boolean correctFlag = (null != response) && value.isSuccessful();

                if (correctFlag) {
                    try {
                        String content = response.toString();
                        long duration = System.currentTimeMillis() - startTime;

                        params.put(CSCReport.Key.DURATION_KEY, String.valueOf(duration));
                        // Size is the byte length of the re-serialised body, not of the raw HTTP
                        // payload.
                        params.put(CSCReport.Key.SIZE_KEY, String.valueOf(content.getBytes().length));
                        CSCReport.reportCustomData(CSCReport.FETCH_SUCCESS_EVENT, params);
                        // A body without a csc object makes parseAndStore call onFetchFailed
                        // itself, after the success event has already been reported.
                        parseAndStore(updateNode.id, updateNode.version, content, false);
                    } catch (Exception e) {
                        reportFailure(params, retCode);
                        e.printStackTrace();
                    }
                } else {
                    reportFailure(params, retCode);
                }
            }

            @Override
            public void onError(Throwable e) {
                reportFailure(params, -1);
            }

            @Override
            public void onComplete() {

            }

            // Adds the status code to the shared report map (-1 when the request errored), reports
            // the failure event, and tells the listener the node failed.
            private void reportFailure(Map<String, String> reportMap, int retCode) {
                reportMap.put(CSCReport.Key.RET_CODE_KEY, String.valueOf(retCode));

                CSCReport.reportCustomData(CSCReport.FETCH_FAILED_EVENT, reportMap);
                fetchListener.onFetchFailed(updateNode.id);
            }
        }, this);
    }

    /**
     * 从 Assets 目录加载配置节点。
     */
    private ConfigEntry loadFromAssets(String id) {
        ConfigEntry result = null;
        String json = null;

        // Reads assets/csc/<id>.csc, for example assets/csc/course.csc for id "course".
        json = FileUtil.getAssetFileContent(AppRunTime.getInstance().getApplication().getApplicationContext(), CSC_DIR + "/" + id + ".csc");
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject jsonCSC = new JSONObject();
            Iterator<?> it = jsonObject.keys();
            // A file without a version field throws here and the method returns null.
            int version = jsonObject.getInt(VERSION_KEY);
            Map<String, byte[]> values = new HashMap();

            while (it.hasNext()) {
                String key = it.next().toString();
                Object tmpObject;

                // Only the csc key supplies values; a nested object gives one entry per field,
                // while a plain string is stored whole under the key "csc".
                if (key.equals(CSC_KEY)) {
                    tmpObject = jsonObject.get(key);

                    if (null == tmpObject) {
                        continue;
                    }

                    if (tmpObject instanceof JSONObject) {
                        jsonCSC = (JSONObject) tmpObject;
                        values = parseConfigBytes(jsonCSC);
                    } else if (tmpObject instanceof String) {
                        String cscContent = (String) tmpObject;

                        //如果 csc 是 String 类型，直接存储其内容
                        byte[] content = cscContent.getBytes();

                        jsonCSC.put(CSC_KEY, cscContent);
                        values.put(CSC_KEY, content);
                    }
                }
            } // End of loop

            // 本次加载的数据在 Map 中是否已经有数据。如果有，则更新之
            if (entries.containsKey(id)) {
                // For an id already cached, only values is replaced; its version and json stay as
                // they were.
                ConfigEntry oldEntry = entries.get(id);

                oldEntry.values = values;
                entries.put(id, oldEntry);
                result = oldEntry;
            } else {
                // A new entry keeps the whole parsed file as its json, not only the csc object.
                result = new ConfigEntry(version, null, jsonObject, values);
                entries.put(id, result);
            }
        } catch (JSONException e) {
            e.printStackTrace();

            return null;
        }

        return result;
    }

    private void logVersionList(Map<String, Integer> versions) {
        Iterator<String> it;

        LogUtils.i(TAG, "---- Check CSC Update (count = %d)----", versions.size());

        it = versions.keySet().iterator();

        while (it.hasNext()) {
            String key = it.next();

            LogUtils.i(TAG, "\t%s - %d", key, versions.get(key));
        }

        LogUtils.li(TAG, "-------------------------------------");
    }


    /**
     * 将 JSONObject 中的 key-value 解析到一个新的 Map 中并返回。
     */
    private Map<String, byte[]> parseConfigBytes(JSONObject jsonCSC) {
        Iterator<?> it;
        Map<String, byte[]> map = new HashMap<String, byte[]>();

        // A null object yields an empty map, so callers always get a non-null map.
        if (null == jsonCSC) {
            return map; // 返回一个空的 map 对象
        }

        try {
            it = jsonCSC.keys();

            while (it.hasNext()) {
                String key = (String) it.next().toString();
                Object objValue = jsonCSC.get(key);

                if (null != objValue) {
                    // Each value is stored as the bytes of its toString form in the platform
                    // default charset; a nested object or array becomes its JSON text.
                    byte[] value = objValue.toString().getBytes();

                    map.put(key, value);
                }
            }
        } catch (JSONException e) {
            // The map is still returned with whatever keys were read before the error.
            LogUtils.i(TAG, "Parse Config FAILED[JSONObject]!");
            e.printStackTrace();
        }

        return map;
    }

    /**
     * Builds a new, mutable map holding only id and version, which callers then extend with
     * timing, size or return-code fields.
     */
    public static HashMap<String, String> getReportParams(String id, int version) {
        HashMap<String, String> params = new HashMap<String, String>();

        params.put(CSCReport.Key.ID_KEY, id);
        params.put(CSCReport.Key.VERSION_KEY, String.valueOf(version));

        return params;
    }

    /**
     * 获取 Asset csc 目录下的 *.csc 文件列表。
     */
    private void loadAssetNodes() {
        LogUtils.i(TAG, "updateCSCNodeList()");

        AssetManager assetManager = AppRunTime.getInstance().getApplication().getAssets();
        String[] files = null;

        try {
            // A listing failure leaves files null, and the method returns without adding anything.
            files = assetManager.list(CSC_DIR);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (null == files || files.length == 0) {
            return;
        }

        for (String name : files) {
            // Names are split on every dot: "course.csc" gives id "course", while "a.b.csc" gives
            // three parts and is skipped.
            String[] names = name.split("\\.");

            if (names.length != 2) { // must be like aaa.csc
                continue;
            }

            if (!(CSC_KEY.equals(names[names.length - 1]))) { // must be like *.csc
                continue;
            }

            String id = names[0];
            String json;
            JSONObject jsonObject;
            JSONObject jsonCSC = null;
            // If parsing fails, the entry is still cached with version 0 and null json (or the
            // version read before the error).
            int version = 0;

            json = FileUtil.getAssetFileContent(AppRunTime.getInstance().getApplication().getApplicationContext(), CSC_DIR + "/" + name);

            try {
                jsonObject = new JSONObject(json);
                version = jsonObject.getInt(VERSION_KEY);
                jsonCSC = jsonObject.getJSONObject(CSC_KEY);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Asset entries store the file name as url and leave values null, so later lookups go
            // on to storage or the asset file; any cached entry for the same id is replaced.
            ConfigEntry entry = new ConfigEntry(version, name, jsonCSC, null);

            entries.put(id, entry);
        } // End of loop
    }

    /**
     * 解析串内容并写到数据库
     */
    private void parseAndStore(String id, int version, String content, boolean isLocal) {
        JSONObject jsonCSC = null;

        try {
            JSONObject jsonContent = new JSONObject(content);

            // The content must be a JSON object with a csc object inside; a missing or non-object
            // csc reports failure and stores nothing.
            jsonCSC = jsonContent.getJSONObject(CSC_KEY);
        } catch (JSONException e) {
            e.printStackTrace();
            fetchListener.onFetchFailed(id);
            return;
        }

        Map<String, byte[]> values = parseConfigBytes(jsonCSC);

        // 将配置项写到数据库
        storeConfig(id, version, jsonCSC, values, isLocal);
    }

    /**
     * Same as parseAndStore but for a csc object that is already parsed, as used by the asset
     * merge.
     */
    private void saveConfig(String id, int version, final JSONObject jsonCSC, boolean isLocal) {
        final Map<String, byte[]> values = parseConfigBytes(jsonCSC);

        // 将配置项写到数据库
        storeConfig(id, version, jsonCSC, values, isLocal);
    }

    private void storeConfig(String id, int version, JSONObject jsonCSC, Map<String, byte[]> values, boolean isLocal) {
        // Storage is written before the cache, and the listener is told last, once both hold the
        // new version.
        storage.updateConfigVersion(id, version, isLocal);
        storage.saveNewConfig(id, version, values);

        if (entries.containsKey(id)) {
            ConfigEntry oldEntry = entries.get(id);

            // An existing entry is updated in place, keeping its url.
            oldEntry.values = values;
            oldEntry.json = jsonCSC;
            oldEntry.version = version;
            entries.put(id, oldEntry);
        } else {
            ConfigEntry newEntry = new ConfigEntry(version, null, jsonCSC, values);
            entries.put(id, newEntry);
        }

        fetchListener.onFetchSuccess(id,version);
    }

    public CSCFetcher(CSCStorage storage, OnCSCFetchListener fetchListener) {
        this.storage = storage;
        this.fetchListener = fetchListener;
        // Links the checker to updateListener so that results from checkUpdate reach this fetcher.
        updateChecker.setCheckListener(updateListener);
    }

    public void checkUpdate() {
        Map<String, Integer> versions = storage.getVersionList();

        logVersionList(versions);
        // Results come back asynchronously through updateListener, not as a return value.
        updateChecker.checkUpdate(versions);
    }

    public byte[] getValueByID(String id, String key) {
        byte[] result = null;
        int version = 0;

        // A cached entry with a values map is final: a missing key returns null without asking
        // storage or assets.
        if (entries.containsKey(id)) {
            ConfigEntry entry = entries.get(id);
            Map<String, byte[]> values = entry.values;

            if (null != values && values.containsKey(key)) {
                result = entry.values.get(key);
                return result;
            }else if(null != values){
                return null;
            }
        }

        // 查数据库
        version = storage.getConfigVersion(id);
        // A stored version of 0 is treated as absent from storage, so the asset file is read,
        // which also caches its values for later calls.
        if (version != 0) {
            result = storage.getValue(id, version, key);
        } else {
            // 查 Assets 目录
            ConfigEntry entry = loadFromAssets(id);

            if ((null != entry) && (null != entry.values)) {
                result = entry.values.get(key);
            }
        }

        return result;
    }

    /**
     * 将本地 Assets 目录的配置节点合并到数据库中。
     */
    public void mergeLocalCSC() {
        long start = System.currentTimeMillis();

        // When no merge is needed, onFetchLocalSucc runs on the calling thread; after a merge, it
        // is posted to the UI thread instead.
        if (!storage.isNeedMergeLocalCSC()) {
            LogUtils.i(TAG, "isNeedMergeLocalCSC == FALSE!");

            if (null != fetchListener) {
                fetchListener.onFetchLocalSucc();
            }

            return;
        }

        LogUtils.i(TAG, "Will merge Assets to DB!!!");

        // Versions are read before any asset is saved, so the comparison below uses the database
        // state from before the merge.
        Map<String, Integer> oldVersions = storage.getVersionList();

        loadAssetNodes();

        // Loops over the whole cache after loadAssetNodes, not only over the asset entries just
        // loaded.
        for (String key : entries.keySet()) {
            ConfigEntry entry = entries.get(key);
            boolean needReplace = false;

            if (!oldVersions.containsKey(key)) { // 如果数据库不存在该配置
                needReplace = true;
            } else if (oldVersions.get(key) < entry.version) { // 如果 asset 的配置比数据库中存放的新
                needReplace = true;
            }

            if (needReplace) {
                LogUtils.i(TAG, "Updating Asset to DB. id=%s, version=%d.", key, entry.version);
                // Saved with isLocal true; each save also fires onFetchSuccess for that id.
                saveConfig(key, entry.version, entry.json, true);
            }
        }

        // Storage is marked as merged even when no entry needed saving.
        storage.setLocalCSCMerged();

        ThreadMgr.getInstance().getUIThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                if (fetchListener != null) {
                    fetchListener.onFetchLocalSucc();
                }
            }
        });

        long elapse = System.currentTimeMillis() - start;

        CSCReport.reportElapse(CSCReport.LOCAL_MERGE_DURATION_EVENT, elapse);
    }

    public void stop() {
        // Cancels every pending HTTP request tagged with this fetcher.
        HttpModel.cancel(this);
    }

    /**
     * 缓存每一个配置节点的信息。
     */
    private static class ConfigEntry {
        /**
         * url is the asset file name for entries built from assets and null otherwise; values
         * stays null until the configuration is parsed into key-to-bytes form.
         */
        ConfigEntry(int version, String url, JSONObject json, Map<String, byte[]> values) {
            this.version = version;
            this.url = url;
            this.values = values;
            this.json = json;
        }

        public int version;
        public String url;
        public Map<String, byte[]> values;
        public JSONObject json;
    }

    /**
     * Checks a single id, sending its stored version (0 when storage returns 0) to the same
     * checker and listener as the full check.
     */
    public void checkUpdate(String id) {
        int version = storage.getConfigVersion(id);
        Map<String, Integer> versions = new HashMap<>();
        versions.put(id, version);
        updateChecker.checkUpdate(versions);
    }

    /**
     * Callbacks for fetch progress and results; onFetchLocalSucc marks the end of mergeLocalCSC,
     * whether or not a merge ran.
     */
    public interface OnCSCFetchListener {
        void onFetchSuccess(String id, int version);

        void onFetchLocalSucc();

        void onFetchFailed(String id);

        void onStartFetch(String id);
    }

}
