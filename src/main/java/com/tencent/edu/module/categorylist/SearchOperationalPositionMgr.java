/*
 * Keeps search operational positions, each tied to a set of search keywords, in memory for
 * case-insensitive lookup. requestData fetches the list over HTTP and, on success, rebuilds two
 * maps, one from keyword to position id and one from id to position. getInfoByKeyword chains those
 * two lookups. The single instance comes from the app core, and onTerminate empties both maps and
 * drops them.
 */
package com.tencent.edu.module.categorylist;

import com.google.gson.JsonObject;
import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.http.HttpModel;
import com.tencent.edu.kernel.http.data.JsonDataObserver;
import com.tencent.edu.kernel.http.util.GsonUtil;
import com.tencent.edu.utils.EduLog;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchOperationalPositionMgr extends AppMgrBase {
    private final String tag = SearchOperationalPositionMgr.class.getSimpleName();

    public static SearchOperationalPositionMgr getInstance() {
        return AppMgrBase.getAppCore().getAppMgr(SearchOperationalPositionMgr.class);
    }

    // 关键字-->ID ***** 一个ID有多个关键字 ****
    private Map<String, String> keywordToId = new HashMap<>();

    // ID-->运营位信息
    private Map<String, OperationalPosition> positionsById = new HashMap<>();

    public class OperationalPosition {
        public String id;
        public String image;
        public String type;
        public String value;
        public String reportId;

        OperationalPosition(String id, String image, String type, String value, String reportId) {
            this.id = id;
            this.image = image;
            this.type = type;
            this.value = value;
            this.reportId = reportId;
        }
    }

    /**
     * The stored keywords and the query are both lower-cased, so "Java" and "JAVA" find the same
     * entry. An unknown keyword returns null, and a null keyword throws a NullPointerException.
     */
    public OperationalPosition getInfoByKeyword(String keyword) {
        if (keywordToId.containsKey(keyword.toLowerCase())) {
            String id = keywordToId.get(keyword.toLowerCase());
            return positionsById.get(id);
        }

        return null;
    }

    @Override
    protected void onTerminate() {
        // Once this runs the maps are null, so no lookup and no response handling may happen after
        // termination.
        keywordToId.clear();
        positionsById.clear();

        keywordToId = null;
        positionsById = null;
    }

    /**
     * 获取搜索运营位列表
     */
    public void requestData() {

        LogUtils.d(tag, "requestData");

        HttpModel.searchOperationalPosition(new JsonDataObserver() {

            @Override
            public void onSuccessWithResult(@NotNull JsonObject object) {
                LogUtils.e(tag, "requestData onSuccess");

                // The payload carries the list as a JSON string under "array", so it is parsed a
                // second time with org.json.
                try {
                    if (object.has("array")) {
                        String content = GsonUtil.getString(object, "array");
                        JSONArray result = new JSONArray(content);
                        // The maps are cleared only when the list is present, so a response
                        // without "array" keeps the earlier data, while an empty array leaves both
                        // maps empty.
                        keywordToId.clear();
                        positionsById.clear();
                        int size = result.length();
                        if (size == 0) {
                            EduLog.e(tag, "array size == 0");
                        }
                        for (int i = 0; i < size; i++) {
                            JSONObject obj = result.getJSONObject(i);
                            // getString and getJSONArray throw JSONException when id, image, type,
                            // value or keywords is missing, which ends the loop; entries parsed
                            // before that stay in the maps. reportId is optional and becomes an
                            // empty string when absent.
                            String id = obj.getString("id");
                            String img = obj.getString("image");
                            String type = obj.getString("type");
                            String value = obj.getString("value");
                            String reportId = obj.optString("reportId");

                            OperationalPosition position = new OperationalPosition(id, img, type, value, reportId);
                            positionsById.put(id, position);
                            JSONArray keywords = obj.getJSONArray("keywords");
                            int keywordSize = keywords.length();
                            for (int j = 0; j < keywordSize; j++) {
                                String keyword = keywords.getString(j);
                                // Several keywords can point to one id; a keyword that appears in
                                // more than one entry keeps the id of the last of them.
                                keywordToId.put(keyword.toLowerCase(), id);
                            }
                        }
                    } else {
                        EduLog.e(tag, "result == null");
                    }
                } catch (JSONException e) {
                    EduLog.e(tag, "error:");
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(@NotNull String result) {
                LogUtils.e(tag, "requestData onFailure");
            }
        });
    }
}
