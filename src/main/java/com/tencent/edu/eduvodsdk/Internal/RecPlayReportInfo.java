/*
 * Gathers timing for one playback start and turns it into a flat JSON report. The inputs are
 * request-stage and native-player TimeCostItem lists plus start and first-frame timestamps.
 * Setters may run in any order, but getReportStr returns null until setNativeTimeCostItem has
 * supplied a list. isMostlyCached marks the report as played from cache when more than half of the
 * native items are cached.
 */
package com.tencent.edu.eduvodsdk.Internal;

import com.tencent.edu.arm.player.profile.TimeCostItem;
import com.tencent.edu.utils.EduLog;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class RecPlayReportInfo {

    private static final String TAG = "RecPlayReportInfo";

    private boolean isShowVideo = false;
    private int     templateId  = 0;
    private String  fileId;

    private String                 currentRequestId;
    private List<TimeCostItem>     reqTimeCostItems;
    private List<TimeCostItem>     nativeTimeCostItems;
    private long                   playStartTime;
    private long                   recvFirstFrameTime;

    public String getCurrentRequestId() {
        return currentRequestId;
    }
    /**
     * 获取上报数据字符串
     *
     * @return 上报数据 json 字符串
     */
    public String getReportStr() {
        // Without native items no report is built, even if request items are present.
        if (nativeTimeCostItems == null) {
            return null;
        }
        // Both timestamps must come from the same clock: a start of 1000 and a first frame at 1850
        // give 850 ms. Unset timestamps default to 0.
        long sumTime = recvFirstFrameTime - playStartTime;
        ArrayList<TimeCostItem> costItemList = new ArrayList<>();
        boolean isMostlyCached = isMostlyCached();

        costItemList.add(new TimeCostItem("firstFrameTotalCost", playStartTime, sumTime, isMostlyCached));
        if (reqTimeCostItems != null) {
            costItemList.addAll(reqTimeCostItems);
        }
        costItemList.addAll(nativeTimeCostItems);

        if (costItemList.size() < 1) {
            return null;
        }

        // A fresh random UUID is made on every call, so two calls give two reports with different
        // ids.
        String uuid = UUID.randomUUID().toString();

        /// 生成 数据json字符串
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("uuid", uuid);
            jsonObj.put("fileId", fileId);
            jsonObj.put("templateId", templateId);
            jsonObj.put("isShortVideo", isShowVideo);
            jsonObj.put("isPlayCache", isMostlyCached);
            jsonObj.put("firstFrameTotalCost", sumTime);
            // Each item becomes a top-level key named by its event. JSONObject.put replaces
            // earlier values, so on duplicate names the last item in list order wins, with native
            // items coming after request items. The total item writes the same firstFrameTotalCost
            // value that was put just above.
            for (TimeCostItem costItem : costItemList) {
                jsonObj.put(costItem.getEventName(), costItem.getCostTimeMs());
            }
        } catch (JSONException e) {
            // On a JSON error, the keys put so far are still returned as the report.
            e.printStackTrace();
            EduLog.d(TAG, "mergeTimeCostItems json Error");
        }
        return jsonObj.toString();
    }

    /**
     * 上次是否缓存大于一半
     *
     * @return 是否大于一半缓存
     */
    private boolean isMostlyCached() {
        if (nativeTimeCostItems == null) {
            return false;
        }
        int totalSize = nativeTimeCostItems.size();
        int cachedSize = 0;
        for (TimeCostItem timeCostItem : nativeTimeCostItems) {
            if (timeCostItem.isCache()) {
                cachedSize++;
            }
        }
        // Integer halving makes this a strict majority: 4 items need 3 cached and 5 items need 3.
        // An empty list gives 0 > 0, which is false.
        int halfSize = totalSize / 2;
        return cachedSize > halfSize;
    }

    /******************  publicApi set - 用于设置 *******************/
    public void setCurrentRequestId(String currentRequestId) {
        this.currentRequestId = currentRequestId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setIsShowVideo(boolean isShowVideo) {
        this.isShowVideo = isShowVideo;
    }

    public void setNativeTimeCostItem(List<TimeCostItem> cost) {
        this.nativeTimeCostItems = cost;
    }

    public void setPlayStartTime(long playStartTime) {
        this.playStartTime = playStartTime;
    }

    public void setRecvFirstFrameTime(long recvFirstFrameTime) {
        this.recvFirstFrameTime = recvFirstFrameTime;
    }

    public void setReqTimeCostItem(List<TimeCostItem> cost) {
        this.reqTimeCostItems = cost;
    }

    public void setTemplateId(int id) {
        templateId = id;
    }
}
