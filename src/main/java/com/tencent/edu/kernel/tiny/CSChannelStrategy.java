/*
 * Lazily created singleton that reads the "tiny_android" CSC settings once, in its constructor. If
 * the app version code is below the configured minimum, the tiny request switch stays false and
 * the other settings are not loaded. Otherwise it loads the request switch, two gray-match
 * character sets and a JSON list of relogin codes. The gray check tests the last two characters of
 * the account id, and the code check looks codes up in that list.
 */
package com.tencent.edu.kernel.tiny;

import android.text.TextUtils;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.csc.CSCMgr;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class CSChannelStrategy {
    private boolean tinyRequestEnabled;
    private final String tag;
    /**
     * Filled only from the JSON array, and every stored value is true. Entries are added, never
     * removed.
     */
    private ConcurrentHashMap<String, Boolean> tinyErrorCodes;
    private String lastUinIndex;
    private String penultUinIndex;



    /**
     * The instance is built when getInstance first touches this holder, and JVM class
     * initialisation makes that a one-time step.
     */
    private static class CSChannelStrategyHolder {
        private static final CSChannelStrategy instance;

        static {
            instance = new CSChannelStrategy();
        }

        private CSChannelStrategyHolder() {
        }
    }

    private CSChannelStrategy() {
        super();
        this.tag = "CSChannelStrategy";
        this.tinyErrorCodes = new ConcurrentHashMap<String, Boolean>();
        // Runs only here, so CSC values that change later are not seen by this instance.
        loadConfig();
    }

    private void loadConfig() {
        String channelVersion = CSCMgr.getInstance().queryString("tiny_android", "tiny_ver_min_android");
        int versionCodeCSC = StringUtil.parseInt(channelVersion, 0);
        // A minimum that parses to 0 lets every version through.
        if (VersionUtils.getVersionCode() < versionCodeCSC) {
            LogUtils.d("CSChannelStrategy", "current versionCode < minVersionCode, do not use tiny, current versionCode = " + VersionUtils.getVersionCode() + " , minVersionCode = " + versionCodeCSC);
            this.tinyRequestEnabled = false;
        } else {
            LogUtils.d("CSChannelStrategy", "current versionCode >= minVersionCode, use tiny, current versionCode = " + VersionUtils.getVersionCode() + " , minVersionCode = " + versionCodeCSC);
            // Enabled only when "tiny_request" parses to exactly 1.
            boolean bTinyEnable = StringUtil.parseInt(CSCMgr.getInstance().queryString("tiny_android", "tiny_request"), 0) == 1;
            this.tinyRequestEnabled = bTinyEnable;
            LogUtils.d("CSChannelStrategy", "enable tiny request is " + this.tinyRequestEnabled);
            this.lastUinIndex = CSCMgr.getInstance().queryString("tiny_android", "gray_match_uin_last_index");
            this.penultUinIndex = CSCMgr.getInstance().queryString("tiny_android", "gray_match_uin_penult_index");
            setTinyErrorCode(CSCMgr.getInstance().queryString("tiny_android", "tiny_channel_code_relogin"));
            LogUtils.d("CSChannelStrategy", "PenultIndex=" + this.penultUinIndex + "  LastIndex=" + this.lastUinIndex);
        }
    }

    public static CSChannelStrategy getInstance() {
        return CSChannelStrategyHolder.instance;
    }

    public String getSimpleCmd(String cmd) {
        // Returns the last dot-separated part: "a.b.c" gives "c", and "abc" gives "abc". For "."
        // split returns an empty array, so cmd itself is returned. cmd must not be null.
        String[] cmdSplit = cmd.split("\\.");
        if (cmdSplit.length >= 1) {
            return cmdSplit[cmdSplit.length - 1];
        } else {
            return cmd;
        }
    }

    /**
     * Whether the CSC switch "tiny_request" turned the tiny channel on for this version.
     */
    public boolean isEnableRequest() {
        return tinyRequestEnabled;
    }

    public boolean isMatchGray() {
        String acountId = KernelUtil.getAssetAccountId();
        if (TextUtils.isEmpty(acountId)) {
            return false;
        } else {
            // Puts the two settings inside character classes and checks only the last two
            // characters. For example, penult "0-4" and last "13579" match account "12345" ('4'
            // then '5').
            return acountId.matches(".*[" + this.penultUinIndex + "][" + this.lastUinIndex + "]$");
        }
    }

    public boolean isMatchTinyCode(String code) {
        // True only for codes loaded from the relogin list. Empty or unknown codes give false.
        return !TextUtils.isEmpty(code) && this.tinyErrorCodes != null && this.tinyErrorCodes.containsKey(code) ? this.tinyErrorCodes.get(code).booleanValue() : false;
    }

    public void setTinyErrorCode(String codes) {
        if (!TextUtils.isEmpty(codes)) {
            try {
                // A JSONException is only printed, and any codes put before it stay in the map.
                JSONArray codesJsonArray = new JSONArray(codes);

                for (int i = 0, j = codesJsonArray.length(); i < j; ++i) {
                    String codeStr = codesJsonArray.getString(i);
                    if (codeStr != null) {
                        this.tinyErrorCodes.put(codeStr, true);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


}
