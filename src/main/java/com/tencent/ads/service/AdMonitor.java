package com.tencent.ads.service;

import com.tencent.ads.view.ErrorCode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * What one ad load did, for the monitor report: the request and video, its timings, the items and their play
 * statistics, the true-view ad, the error, and whether the report was sent (pinged).
 */
public class AdMonitor {

    /** The skippable ("true view") ad of the load. */
    public static class TrueViewInfo {
        public boolean enabled;
        public String oid;
        public int duration;
    }

    public final TrueViewInfo trueViewInfo = new TrueViewInfo();

    private String requestId;
    private String vid;
    private String aid;
    private String tpid;
    private String soid;
    private String sessionId;
    private String offline;
    private int pu;
    private int adType;
    private boolean preload;
    private boolean fromCache;
    private int videoDuration;
    private long adInterval;
    private long playPosition;
    private long requestStartTime;
    private long requestDuration;
    private long loadStartTime;
    private long receiveTime;
    private long prepareTime;
    private long monitorTime;
    private int currentIndex;
    private boolean finished;
    private boolean pinged;
    private ErrorCode error;
    private Map<String, String> otherInfo;
    private AdStatItem[] statItems;
    private final List<String> reportedOids = new ArrayList<String>();

    public void startAdRequest(String vid) {
        this.vid = vid;
        requestStartTime = System.currentTimeMillis();
    }

    public void startAdPreload() {
        preload = true;
    }

    public void startNewLoad() {
        loadStartTime = System.currentTimeMillis();
        finished = false;
        pinged = false;
        error = null;
        reportedOids.clear();
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setTpid(String tpid) {
        this.tpid = tpid;
    }

    public void setSoid(String soid) {
        this.soid = soid;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setOffline(String offline) {
        this.offline = offline;
    }

    public void setPu(int pu) {
        this.pu = pu;
    }

    public void setAdType(int adType, boolean preload) {
        this.adType = adType;
        this.preload = preload;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setAdInterval(long adInterval) {
        this.adInterval = adInterval;
    }

    public void setPlayPosition(long playPosition) {
        this.playPosition = playPosition;
    }

    public void setRequestDuration(long requestDuration) {
        this.requestDuration = requestDuration;
    }

    public void setLoadStartTime(long loadStartTime) {
        this.loadStartTime = loadStartTime;
    }

    public void setMonitorTime(long monitorTime) {
        this.monitorTime = monitorTime;
    }

    public void setOtherInfo(Map<String, String> otherInfo) {
        this.otherInfo = otherInfo;
    }

    public void setStatItems(AdStatItem[] statItems) {
        this.statItems = statItems;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public void onReceiveAd() {
        receiveTime = System.currentTimeMillis();
    }

    public void onPrepared() {
        prepareTime = System.currentTimeMillis();
    }

    public void recordError(ErrorCode error) {
        this.error = error;
    }

    public void addReportedOid(String oid) {
        reportedOids.add(oid);
    }

    public void markFinished(boolean interrupted) {
        finished = true;
    }

    /** Whether the report was sent; with markPinged true, marks it sent from now on. */
    public boolean hasPinged(boolean markPinged) {
        boolean was = pinged;
        if (markPinged) {
            pinged = true;
        }
        return was;
    }

    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("requestid", requestId);
            json.put("vid", vid);
            json.put("aid", aid);
            json.put("tpid", tpid);
            json.put("soid", soid);
            json.put("sessionid", sessionId);
            json.put("offline", offline);
            json.put("pu", pu);
            json.put("adtype", adType);
            json.put("preload", preload);
            json.put("fromcache", fromCache);
            json.put("videoduration", videoDuration);
            json.put("adinterval", adInterval);
            json.put("playposition", playPosition);
            json.put("requeststart", requestStartTime);
            json.put("requestduration", requestDuration);
            json.put("loadstart", loadStartTime);
            json.put("receivetime", receiveTime);
            json.put("preparetime", prepareTime);
            json.put("monitortime", monitorTime);
            json.put("currentindex", currentIndex);
            json.put("finished", finished);
            if (error != null) {
                json.put("errorcode", error.getCode());
            }
            if (trueViewInfo.enabled) {
                json.put("trueviewoid", trueViewInfo.oid);
                json.put("trueviewduration", trueViewInfo.duration);
            }
            JSONArray items = new JSONArray();
            if (statItems != null) {
                for (AdStatItem item : statItems) {
                    if (item == null) {
                        continue;
                    }
                    JSONObject itemJson = new JSONObject();
                    itemJson.put("vid", item.getVid());
                    itemJson.put("oid", item.getOid());
                    itemJson.put("playtime", item.getPlayTime());
                    itemJson.put("duration", item.getDuration());
                    items.put(itemJson);
                }
            }
            json.put("items", items);
            json.put("reportedoids", new JSONArray(reportedOids));
            if (otherInfo != null) {
                json.put("otherinfo", new JSONObject(otherInfo));
            }
            return json;
        } catch (JSONException e) {
            return null;
        }
    }
}
