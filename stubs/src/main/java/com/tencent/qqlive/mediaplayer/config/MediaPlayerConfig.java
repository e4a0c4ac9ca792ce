// Stand-in for the TVK video player SDK's configuration (not served): only the members the app calls.
package com.tencent.qqlive.mediaplayer.config;

import java.util.ArrayList;
import java.util.List;

/**
 * Player settings. The SDK would update them from its config server; here they keep their
 * defaults unless the app sets them. The library update server is empty: no library download.
 */
public final class MediaPlayerConfig {

    private MediaPlayerConfig() {
    }

    public static final class PlayerConfig {
        private static volatile boolean live_flv_useOwnPlayer;
        private static volatile boolean live_hls_useOwnPlayer;
        private static volatile boolean vod_hls_useOwnPlayer;
        private static volatile boolean vod_mp4_useOwnPlayer;
        private static volatile boolean is_force_ha;
        private static volatile boolean is_livestreaming_use_ha;
        private static volatile String live_fmt = "hls";
        private static volatile String vod_fmt = "auto";
        private static volatile int vod_device_level;
        private static volatile int encrypt_ver;
        private static volatile String ha_test_list = "";
        private static volatile String ha_mediacodec_blacklist = "";
        private static volatile String ha_omx_blacklist = "";
        private static volatile String ha_stagefright_blacklist = "";
        private static volatile int buffer_pool_avgSize;
        private static volatile int buffer_pool_higSize;
        private static volatile int buffer_pool_liveStreaming;
        private static volatile int min_buffering_time;
        private static volatile int max_buffering_time;
        private static volatile String update_lib_server = "";
        private static volatile int update_lib_server_port;
        private static volatile String update_lib_server_path = "";

        /** Whether the arm64 build loads the NEON libraries. */
        public static volatile boolean is_use_neonso_for_arch64;

        private PlayerConfig() {
        }

        public static boolean isLive_flv_useOwnPlayer() {
            return live_flv_useOwnPlayer;
        }

        public static void setLive_flv_useOwnPlayer(boolean value) {
            live_flv_useOwnPlayer = value;
        }

        public static boolean isLive_hls_useOwnPlayer() {
            return live_hls_useOwnPlayer;
        }

        public static boolean isVod_hls_useOwnPlayer() {
            return vod_hls_useOwnPlayer;
        }

        public static void setVod_hls_useOwnPlayer(boolean value) {
            vod_hls_useOwnPlayer = value;
        }

        public static boolean isVod_mp4_useOwnPlayer() {
            return vod_mp4_useOwnPlayer;
        }

        public static void setVod_mp4_useOwnPlayer(boolean value) {
            vod_mp4_useOwnPlayer = value;
        }

        public static boolean isIs_force_ha() {
            return is_force_ha;
        }

        public static boolean isIs_livestreaming_use_ha() {
            return is_livestreaming_use_ha;
        }

        public static String getLive_fmt() {
            return live_fmt;
        }

        public static String getVod_fmt() {
            return vod_fmt;
        }

        public static int getVod_device_level() {
            return vod_device_level;
        }

        public static int getEncrypt_ver() {
            return encrypt_ver;
        }

        public static String getHa_test_list() {
            return ha_test_list;
        }

        public static String getHa_mediacodec_blacklist() {
            return ha_mediacodec_blacklist;
        }

        public static String getHa_omx_blacklist() {
            return ha_omx_blacklist;
        }

        public static String getHa_stagefright_blacklist() {
            return ha_stagefright_blacklist;
        }

        public static int getBuffer_pool_avgSize() {
            return buffer_pool_avgSize;
        }

        public static int getBuffer_pool_higSize() {
            return buffer_pool_higSize;
        }

        public static int getBuffer_pool_liveStreaming() {
            return buffer_pool_liveStreaming;
        }

        public static int getMin_buffering_time() {
            return min_buffering_time;
        }

        public static int getMax_buffering_time() {
            return max_buffering_time;
        }

        public static String getUpdate_lib_server() {
            return update_lib_server;
        }

        public static int getUpdate_lib_server_port() {
            return update_lib_server_port;
        }

        public static String getUpdate_lib_server_path() {
            return update_lib_server_path;
        }
    }

    /** Ad settings of one column (cid), or the global ones. */
    public static class AdConfig {
        private String cid = "";

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }
    }

    public static final class AdPlayerConfig {
        public static volatile AdConfig globalConfig = new AdConfig();
        public static volatile List<AdConfig> singleConfigs = new ArrayList<AdConfig>();

        private AdPlayerConfig() {
        }
    }
}
