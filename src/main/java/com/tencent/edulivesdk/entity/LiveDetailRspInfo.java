/*
 * Room details returned for a live lesson, held as one public mutable object whose fields each
 * point to a nested holder type: class status, a QoS control value, the SDK signature, room and
 * stream ids, playback URLs per stream, an auth token and extension flags. Every field starts at
 * its Java default (null, 0 or false) except ctrlType inside ClientQosCtrl. Callers must therefore
 * check each nested object for null before reading it. The toString methods call one another, so
 * printing the outer object writes every holder into a single line.
 */
package com.tencent.edulivesdk.entity;

import java.util.ArrayList;

/**
 * 房间信息
 */
public class LiveDetailRspInfo {

    public static final int NONE = -1;

    public static final int STATE_ONE = 1;
    public static final int STATE_TWO = 2;
    public static final int STATE_THREE = 3;
    public static final int STATE_FOUR = 4;
    public static final int STATE_FIVE = 5;
    public static final int STATE_SIX = 6;


    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_101 = 101;

    /**
     * Null until filled; toString then prints "class_status=null", since string concatenation
     * turns a null reference into the text null.
     */
    public ClassStatus classStatus;

    public static class ClassStatus {
        public int classOn;
        public long roomUin;
        public long attendTime;
        public long srvTime;//后台系统时间

        @Override
        public String toString() {
            // Keys are written in snake_case: with classOn=1 and roomUin=5 and the times unset,
            // the result is "ClassStatus{class_on=1, room_uin=5, attend_time=0, srv_time=0}".
            return "ClassStatus{" +
                    "class_on=" + classOn +
                    ", room_uin=" + roomUin +
                    ", attend_time=" + attendTime +
                    ", srv_time=" + srvTime +
                    '}';
        }
    }

    /**
     * ClientQosCtrl has no toString of its own, so the outer toString prints it in Object's
     * default class-name-and-hash form.
     */
    public ClientQosCtrl qosCtrl;

    public static class ClientQosCtrl {
        /**
         * Starts at -1, the same value as NONE, so an object whose ctrlType was never assigned can
         * be told apart from one holding 0.
         */
        public int ctrlType = -1;
    }

    public UserSig userSig;

    public static class UserSig {
        public int sdkType;
        public int sdkAppid;
        //角色权限
        public int roleType;
        public int accountType;
        public long expireTime;
        public String sign;
        public long privateMap;
        public String privateMapKey;

        @Override
        public String toString() {
            // sign and privateMapKey are wrapped in single quotes, so an unset value shows as
            // 'null' and an empty one as ''. The printed order differs from the declaration order,
            // with account_type and expire_time last.
            return "UserSig{" +
                    "sdk_type=" + sdkType +
                    ", sdk_appid=" + sdkAppid +
                    ", role_type=" + roleType +
                    ", sign='" + sign + '\'' +
                    ", private_map=" + privateMap +
                    ", private_map_key='" + privateMapKey + '\'' +
                    ", account_type=" + accountType +
                    ", expire_time=" + expireTime +
                    '}';
        }
    }

    public UserRoomInfo roomInfo;

    public static class UserRoomInfo {
        public long roomId;
        public String streamIdMain;//主流id
        public String streamIdAux;//辅流id

        @Override
        public String toString() {
            return "UserRoomInfo{" +
                    "room_id=" + roomId +
                    ", stream_id_main='" + streamIdMain + '\'' +
                    ", stream_id_aux='" + streamIdAux + '\'' +
                    '}';
        }
    }

    public RoomStreamsUrls streamsUrls;

    public static class RoomStreamsUrls {
        public StreamUrls roomLiveUrls;
        public StreamUrls teaMainUrls;
        public StreamUrls teaAuxUrls;
        /**
         * Holds one StreamUrls per entry. When printed, ArrayList's toString lists each entry's
         * own toString inside square brackets, or the field prints null if the list was never set.
         */
        public ArrayList<StreamUrls> stuMainUrls;
        public long streamNtpMs;

        @Override
        public String toString() {
            return "RoomStreamsUrls{" +
                    "room_live_urls=" + roomLiveUrls +
                    ", tea_main_urls=" + teaMainUrls +
                    ", tea_aux_urls=" + teaAuxUrls +
                    ", stu_main_urls=" + stuMainUrls +
                    ", stream_ntp_ms=" + streamNtpMs +
                    '}';
        }
    }

    /**
     * One stream's address set, used for roomLiveUrls, teaMainUrls, teaAuxUrls and each
     * stuMainUrls entry; any URL left unset stays null.
     */
    public static class StreamUrls {
        public long uin;
        public String urlQwebrtc;
        public String urlHls;
        public String urlFlv;
        public String urlRtmp;

        @Override
        public String toString() {
            return "StreamUrls{" +
                    "uin=" + uin +
                    ", url_qwebrtc='" + urlQwebrtc + '\'' +
                    ", url_hls='" + urlHls + '\'' +
                    ", url_flv='" + urlFlv + '\'' +
                    ", url_rtmp='" + urlRtmp + '\'' +
                    '}';
        }
    }


    public LiveAuthToken liveAuthToken;

    public static class LiveAuthToken {
        public String authToken;
        public long tokenTtl;

        @Override
        public String toString() {
            return "LiveAuthToken{" +
                    "auth_token='" + authToken + '\'' +
                    ", token_ttl=" + tokenTtl +
                    '}';
        }
    }


    public LiveExtInfo liveExtInfo;

    public static class LiveExtInfo {
        /**
         * Kept as a raw long with no decoding here; toString prints it as a decimal number.
         */
        public long  termBitFlag;

        @Override
        public String toString() {
            return "LiveExtInfo{" +
                    "term_bit_flag=" + termBitFlag +
                    '}';
        }
    }

    @Override
    public String toString() {
        // Each nested object is appended through its own toString, so unset holders appear as
        // "=null" after their key.
        return "LiveDetailRspInfo{" +
                "class_status=" + classStatus +
                ", qos_ctrl=" + qosCtrl +
                ", user_sig=" + userSig +
                ", room_info=" + roomInfo +
                ", streams_urls=" + streamsUrls +
                ", live_auth_token=" + liveAuthToken +
                ", live_ext_info=" + liveExtInfo +
                '}';
    }
}
