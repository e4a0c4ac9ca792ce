package com.tencent.edu.eduvodsdk.qcloud.qcloud;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The play info of one cloud video: its transcodes, the source (original) video and the master
 * (adaptive) playlist, parsed from the play info JSON.
 */
public class QCloudResult {
    private final List<TranscodeItem> transCodeList = new ArrayList<>();
    private TranscodeItem sourceVideo;
    private TranscodeItem masterPlayList;
    private boolean idrAligned;

    /**
     * Returns null when the JSON is not a play info answer.
     */
    static QCloudResult parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        JSONObject root = json.optJSONObject("videoInfo");
        if (root == null) {
            root = json;
        }
        QCloudResult result = new QCloudResult();
        JSONArray list = root.optJSONArray("transcodeList");
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                TranscodeItem item = parseItem(list.optJSONObject(i));
                if (item != null) {
                    result.transCodeList.add(item);
                }
            }
        }
        result.sourceVideo = parseItem(root.optJSONObject("sourceVideo"));
        JSONObject master = root.optJSONObject("masterPlayList");
        if (master != null) {
            result.masterPlayList = parseItem(master);
            result.idrAligned = master.optBoolean("idrAligned", false);
        }
        return result;
    }

    private static TranscodeItem parseItem(JSONObject json) {
        if (json == null || json.optString("url", "").isEmpty()) {
            return null;
        }
        TranscodeItem item = new TranscodeItem();
        item.url = json.optString("url");
        item.definition = json.optInt("definition");
        item.size = json.optLong("size");
        item.height = json.optInt("height");
        item.width = json.optInt("width");
        item.duration = json.optInt("duration");
        item.bitrate = json.optInt("bitrate");
        item.videoCodec = json.optString("videoCodec", null);
        item.audioCodec = json.optString("audioCodec", null);
        return item;
    }

    /**
     * Null when the answer had no transcode list at all.
     */
    public List<TranscodeItem> getTransCodeList() {
        return transCodeList.isEmpty() ? null : transCodeList;
    }

    public TranscodeItem getSourceVideo() {
        return sourceVideo;
    }

    public TranscodeItem getMasterPlayList() {
        return masterPlayList;
    }

    /**
     * Whether the transcodes share key frame positions, so that the master playlist can switch
     * between them.
     */
    public boolean isIdrAligned() {
        return idrAligned;
    }
}
