/*
 * Turns the AV SDK's quality statistics into room-level and per-stream video figures for the
 * reporting code. parseQualityParas reads an AVQualityStats snapshot from the room controller and
 * copies its send and receive counters into one shared room stat object. It then parses the
 * snapshot's JSON form and files each decoded stream under its tiny id, in a main-video or
 * sub-video map chosen by view type. The room-stat getter and the two stream getters return what
 * the last parse stored, and the stream getters average the figures over every stored stream. The
 * maps and the room stat persist across calls, so parseQualityParas must run before the getters
 * each time for their results to be current.
 */
package com.tencent.edulivesdk.report;

import com.tencent.av.sdk.AVQualityStats;
import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.EduLiveManager;
import com.tencent.edulivesdk.adapt.IEduLive;
import com.tencent.edulivesdk.adapt.IRoomMultiCtrl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AvQualityParse {
    static final String TAG = "AvQualityParse";
    /**
     * Main-video stats keyed by tiny id as a decimal string, for view types 0 and 1; a later parse
     * overwrites the entry with the same id.
     */
    private Map<String, EduAVQuality.AVRecvVideoStat> mainVideoStats = new HashMap<>();
    /**
     * Sub-video stats keyed the same way, for view type 2.
     */
    private Map<String, EduAVQuality.AVRecvVideoStat> subVideoStats = new HashMap<>();

    /**
     * One instance reused for the object's lifetime: each parse overwrites its fields in place,
     * and getRoomStat hands out this same object.
     */
    private EduAVQuality.AVRoomStat roomStat = new EduAVQuality.AVRoomStat();

    private final IEduLive eduLive;

    public AvQualityParse(IEduLive live) {
        eduLive = live;
    }

    /**
     * Files each entry of an object keyed by tiny id into the sub or main map by decode type; any
     * other type value is dropped.
     */
    private void distributeDecodeStats(JSONObject decodesJson) throws JSONException {
        Iterator<?> it = decodesJson.keys();
        while (it.hasNext()) {
            String tinyId = it.next().toString();
            JSONObject decodeInfo = decodesJson.getJSONObject(tinyId);
            EduAVQuality.AVRecvVideoStat decodeStat = parseRecvVideoStat(decodeInfo);
            // 解码类型2为辅路视频，0和1为主路视频
            if (decodeStat.h == 2) {
                subVideoStats.put(tinyId, decodeStat);
            } else if (decodeStat.h == 0 || decodeStat.h == 1) {
                mainVideoStats.put(tinyId, decodeStat);
            }
        }
    }

    /**
     * Maps the short JSON keys onto the stat's lettered fields; org.json getInt throws
     * JSONException when a key is missing or not numeric, so one bad entry aborts the caller's
     * loop.
     */
    private EduAVQuality.AVRecvVideoStat parseRecvVideoStat(JSONObject decode) throws JSONException {
        EduAVQuality.AVRecvVideoStat stat = new EduAVQuality.AVRecvVideoStat();
        stat.h = decode.getInt("dec_type");
        stat.f = decode.getInt("dec_width");
        stat.g = decode.getInt("dec_height");
        stat.e = decode.getInt("dec_fps");
        stat.d = decode.getInt("br_dec");
        stat.a = decode.getInt("loss_r");
        stat.b = decode.getInt("jitter_r");
        stat.c = decode.getInt("br_r");
        stat.i = decode.getInt("pkt_r");
        stat.j = decode.getInt("delay");
        stat.k = decode.getInt("avg_quality0");
        stat.l = decode.getInt("free_count");
        return stat;
    }

    public EduAVQuality.AVRecvVideoStat getMainRecvVideoStat() {
        // Outside a room there is nothing to average, so callers get null instead of stale
        // figures.
        if (!eduLive.getEduAVContext().isRoomEntered()) {
            return null;
        }

        // Iterates a copy of the keys, so the averaging loop does not walk the map's live key
        // view.
        Set<String> ids = new HashSet<>(mainVideoStats.keySet());
        return getRecvVideoStatInternal(ids, true);
    }

    /**
     * Sums every listed stream's counters and divides by the stream count, giving a per-stream
     * mean. For example, two streams at 15 and 25 fps give e = 40, then 40 / 2 = 20. An empty id
     * set returns a fresh stat with no division.
     */
    public EduAVQuality.AVRecvVideoStat getRecvVideoStatInternal(Set<String> selfUins, boolean isMainVideo) {
        EduAVQuality.AVRecvVideoStat recvStat = new EduAVQuality.AVRecvVideoStat();
        int count = 0;
        for (String uin : selfUins) {
            ++count;
            EduAVQuality.AVRecvVideoStat stat = new EduAVQuality.AVRecvVideoStat();
            if (isMainVideo) {
                stat = mainVideoStats.get(uin);
            } else {
                stat = subVideoStats.get(uin);
            }

            // If any listed id has no stored entry, the whole result is null rather than a partial
            // average.
            if (stat == null) {
                return null;
            }

            // Width, height and type are copied, not summed, so they come from whichever entry the
            // set yields last; HashSet order is unspecified.
            recvStat.f = stat.f;
            recvStat.g = stat.g;
            recvStat.h = stat.h;
            recvStat.a += stat.a;
            recvStat.b += stat.b;
            recvStat.c += stat.c;
            recvStat.d += stat.d;
            recvStat.e += stat.e;
            recvStat.i += stat.i;
            recvStat.j += stat.j;
            recvStat.k += stat.k;
            recvStat.l += stat.l;
        }
        // Guards the division: with zero streams the sums are left as constructed.
        if (count > 0) {
            recvStat.a /= (float) count;
            recvStat.b /= count;
            recvStat.c /= count;
            recvStat.d /= count;
            recvStat.e /= count;
            recvStat.i /= count;
            recvStat.j /= count;
            recvStat.k /= count;
            recvStat.l /= count;
        }
        return recvStat;
    }

    public EduAVQuality.AVRoomStat getRoomStat() {
        return roomStat;
    }

    public EduAVQuality.AVRecvVideoStat getSubRecvVideoStat() {
        if (!eduLive.getEduAVContext().isRoomEntered()) {
            return null;
        }

        Set<String> ids = new HashSet<>(subVideoStats.keySet());
        return getRecvVideoStatInternal(ids, false);
    }

    // 解析房间上下行质量和视频解码参数
    public void parseQualityParas() {
        // Without a multi-room controller nothing is read, and the stats from the previous call
        // stay in place.
        IRoomMultiCtrl iRoomMultiCtrl = eduLive.getEduAVContext().getRoomMultiCtrl();
        if (iRoomMultiCtrl != null) {
            AVQualityStats stats = iRoomMultiCtrl.getAVQualityStats();

            if (stats == null) {
                EduLog.e(TAG, "stats == null");
                return;
            }

            // The same JSON string is logged and then parsed below for per-stream decode data.
            String exQuality = stats.toJsonString();
            EduLog.d(TAG, exQuality);

            //接收端丢包率
            roomStat.g = stats.wLossRateRecv;
            //系统CPU占用率
            roomStat.i = stats.wSysCpuRate;
            //发送端发送带宽(kbps)
            roomStat.a = stats.dwKbpsSend;
            //发送端发送包率(pkts/s)
            roomStat.b = stats.dwPktpsSend;
            //发送端发送的丢包率
            roomStat.c = stats.wLossRateSend;
            //接整体收带宽(kbps)
            roomStat.e = stats.dwKbpsRecv;
            // Hands on the receive bandwidth divided by 8 to convert bits to bytes, using integer
            // division: for example, 800 kbps gives 100 and 803 also gives 100.
            EduLiveManager.getInstance().setRecvKBps(stats.dwKbpsRecv / 8);//单位转换为byte
            //接收端接收包率(pkts/s)
            roomStat.f = stats.dwPktpsRecv;
            //整体RTT(ms)
            roomStat.j = stats.dwRTT;

            try {
                // Room counters are already stored above, so a JSON failure below loses only the
                // per-stream data.
                JSONObject root = new JSONObject(exQuality);
                boolean hasDecodeInfo = false;
                if (root.has("video_param")) {
                    JSONObject recvArray = root.getJSONObject("video_param");
                    if (recvArray.has("video_decode_params")) {
                        JSONArray decodes = recvArray.getJSONArray("video_decode_params");

                        int cnt = decodes.length();
                        for (int i = 0; i < cnt; ++i) {
                            EduAVQuality.AVRecvVideoStat videoStat = new EduAVQuality.AVRecvVideoStat();
                            JSONObject decode = decodes.getJSONObject(i);
                            // The numeric tiny id is turned into a string so that it matches the
                            // map key format.
                            String videoTinyId = Integer.toString(decode.getInt("video_decode_tiny_id"));
                            // Only size, fps and the two bitrates are taken from this JSON; the
                            // stat's other fields keep whatever the constructor gives them.
                            videoStat.f = decode.getInt("video_decode_view_witdh");
                            videoStat.g = decode.getInt("video_decode_view_height");
                            videoStat.e = decode.getInt("video_decode_fps");
                            videoStat.c = decode.getInt("video_recv_br");
                            videoStat.d = decode.getInt("video_decode_br");

                            // View type 2 goes to the sub map and types 0 and 1 to the main map;
                            // any other value is dropped.
                            int type = decode.getInt("video_decode_view_type");
                            if (type == 2) {
                                subVideoStats.put(videoTinyId, videoStat);
                            } else if (type == 0 || type == 1) {
                                mainVideoStats.put(videoTinyId, videoStat);
                            }
                        }
                        // Set whenever the array is present, even if it is empty.
                        hasDecodeInfo = true;
                    }
                }

                if (!hasDecodeInfo) {
                    EduLog.e(TAG, "exQueatilyRoot not has decodeInfo");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            // Reached when the controller is null; logs the same message as a null snapshot.
            EduLog.e(TAG, "stats == null");
        }
    }
}
