/*
 * Decides whether hardware video decoding (MediaCodec) may be used on this device for the current
 * account. A caller first sets a gate with setCSCHardPlayConfig. checkEnabled returns false at
 * once unless that gate is true. Otherwise it loads the video_hardcodec_config group once through
 * init, then applies the enable switch, three device blacklists and an account-tail whitelist in
 * turn. The lists live in instance sets filled only once, so later config changes are not seen by
 * the same instance.
 */
package com.tencent.edu.kernel.csc.config;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.edu.common.utils.DevicePrivacyInfo;
import com.tencent.edu.eduvodsdk.Internal.IHardCodeConfigListener;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.component.PersistentAppComponent;
import com.tencent.edu.kernel.csc.CSCMgr;
import com.tencent.edu.kernel.login.mgr.AccountMgr;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class CSCHardPlayConfig extends PersistentAppComponent implements IHardCodeConfigListener {

    static final private String TAG = "CSCHardPlayConfig";

    private static final String videoHardcodecConfig = "video_hardcodec_config";
    private static final String mediaCodecEnableKey = "android_mediaCodec_enable_enable";
    private static final String uinTail = "uin_tail";

    private static final String systemVersionBlacklist = "android_os_system_version_blacklist";
    private static final String phoneModelBlacklist = "android_phone_model_blacklist";
    private static final String brandBlacklist = "android_os_brand_blacklist";

    /**
     * Set true only after all four lookups in init finish; from then on init returns immediately.
     */
    private boolean initialized;
    private boolean enableMediaCodec;
    private Set<Integer> enabledUinTailSet;
    private Set<String> phoneSystemVersionBlackList;
    private Set<String> phoneModelBlackList;
    private Set<String> phoneBrandBlackList;

    private boolean needCheckHardConfig;// 所有课程都要走硬解还是根据配置走硬解


    public static CSCHardPlayConfig getInstance() {
        return EduFramework.getAppComponent(CSCHardPlayConfig.class);
    }

    public CSCHardPlayConfig() {
        initialized = false;
        enabledUinTailSet = new HashSet<>();
        phoneSystemVersionBlackList = new HashSet<>();
        phoneModelBlackList = new HashSet<>();
        phoneBrandBlackList = new HashSet<>();
    }

    private void init() {
        if (initialized) {
            return;
        }
        enableMediaCodec = CSCMgr.getInstance().queryBoolean(videoHardcodecConfig, mediaCodecEnableKey);
        Log.d(TAG, "mEnableMediaCodec = " + enableMediaCodec);
        String uinTailList = CSCMgr.getInstance().queryString(videoHardcodecConfig, uinTail);
        // With no tail list configured, the feature is turned off even if the switch key itself is
        // true.
        if (TextUtils.isEmpty(uinTailList)) {
            enableMediaCodec = false;
        } else {
            try {
                // Expects a JSON array of integers, e.g. "[0,5]" puts 0 and 5 in the set. If the
                // string cannot be parsed, the exception is only printed and the set stays empty,
                // so no account tail will match.
                JSONArray array = new JSONArray(uinTailList);
                for (int i = 0; i < array.length(); i++) {
                    int uinTail = (int) array.get(i);
                    enabledUinTailSet.add(uinTail);
                }
                Log.d(TAG, "enabledUINTailSet = " + Arrays.toString(enabledUinTailSet.toArray()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String version = CSCMgr.getInstance().queryString(videoHardcodecConfig, systemVersionBlacklist);
        if (!TextUtils.isEmpty(version)) {
            try {
                // Blacklist entries are matched whole and case-sensitively with HashSet.contains.
                // For example, ["8.1.0"] blocks only devices whose version string is exactly
                // 8.1.0.
                JSONArray array = new JSONArray(version);
                for (int i = 0; i < array.length(); i++) {
                    String blackVersion = (String) array.get(i);
                    phoneSystemVersionBlackList.add(blackVersion);
                }
                Log.d(TAG, "phoneSystemVersionBlackList = " + Arrays.toString(phoneSystemVersionBlackList.toArray()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String modol = CSCMgr.getInstance().queryString(videoHardcodecConfig, phoneModelBlacklist);
        if (!TextUtils.isEmpty(modol)) {
            try {
                JSONArray array = new JSONArray(modol);
                for (int i = 0; i < array.length(); i++) {
                    String blackModol = (String) array.get(i);
                    phoneModelBlackList.add(blackModol);
                }
                Log.d(TAG, "android_os_modol_blacklist = " + Arrays.toString(phoneModelBlackList.toArray()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String brand = CSCMgr.getInstance().queryString(videoHardcodecConfig, brandBlacklist);
        if (!TextUtils.isEmpty(brand)) {
            try {
                JSONArray array = new JSONArray(brand);
                for (int i = 0; i < array.length(); i++) {
                    String blackBrand = (String) array.get(i);
                    phoneBrandBlackList.add(blackBrand);
                }
                Log.d(TAG, "phoneBrandBlackList = " + Arrays.toString(phoneBrandBlackList.toArray()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        initialized = true;
    }

    @Override
    public boolean checkEnabled() {
        // needCheckHardConfig starts false, so unless setCSCHardPlayConfig(true) was called first,
        // this returns false and config is never loaded.
        if (!needCheckHardConfig) {
            Log.d(TAG, "CSCHardPlayConfig mIsNeedCheckHardConfig false return ");
            return false;
        }
        init();
        if (!enableMediaCodec) {
            return false;
        }

        String phoneSystemVersion = DevicePrivacyInfo.getInstance().getVersionRelease();
        String phoneModol = DevicePrivacyInfo.getInstance().getModel();
        String phoneBrand = DevicePrivacyInfo.getInstance().getBrand();
        // Any blacklist hit returns false before the account id is read.
        if (phoneSystemVersionBlackList.contains(phoneSystemVersion)) {
            return false;
        }

        if (phoneModelBlackList.contains(phoneModol)) {
            return false;
        }

        if (phoneBrandBlackList.contains(phoneBrand)) {
            return false;
        }

        // 控制UIN尾号
        String uin = AccountMgr.getInstance().getCurrentAccountData().getOriginAccountId();
        // An empty or null account id returns false.
        if (TextUtils.isEmpty(uin)) {
            return false;
        }
        // Turns the last character into a digit by subtracting the code of '0'. For example,
        // "123456" ends in '6' (0x36), which gives 6. A non-digit ending such as 'a' (0x61) gives
        // 49, which an integer list of tails 0 to 9 never contains.
        char uinEnd = uin.charAt(uin.length() - 1); // ascii码的 0 ~ 9  是   0x30 ~ 0x39
        uinEnd = (char) (uinEnd - 0x30);
        return enabledUinTailSet.contains((int) uinEnd);
    }

    /**
     * Returns this so the call can be chained, e.g.
     * getInstance().setCSCHardPlayConfig(true).checkEnabled().
     */
    public CSCHardPlayConfig setCSCHardPlayConfig(boolean needCheckHardConfig) {
        this.needCheckHardConfig = needCheckHardConfig;
        return this;
    }
}
