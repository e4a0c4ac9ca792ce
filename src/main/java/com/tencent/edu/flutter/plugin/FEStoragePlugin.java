package com.tencent.edu.flutter.plugin;

import com.tencent.edu.common.utils.SharedPrefsUtil;
import com.tencent.edu.common.utils.TimeUtil;
import com.tencent.edu.flutter.core.FE;
import com.tencent.edu.flutter.core.FENativePlugin;
import com.tencent.edu.kernel.UserDB;
import com.tencent.edu.module.course.copyright.controller.CopyrightStore;
import com.tencent.edu.module.setting.SettingUtil;
import com.tencent.edu.module.vodplayer.player.SpeedRatioType;

import io.flutter.plugin.common.MethodChannel;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class FEStoragePlugin extends FENativePlugin {

    @Override
    public String moduleName() {
        return "Storage";
    }

    @FE("setUnuploadStudyRecord")
    public void setUnuploadStudyRecord(Object obj, MethodChannel.Result result) {
    }

    @FE("getUnuploadStudyRecord")
    public void getUnuploadStudyRecord(Object obj, MethodChannel.Result result) {
    }

    @FE("getDefinition")
    public void getDefinition(Object obj, MethodChannel.Result result) {
        // The stored quality string maps to Flutter's code: "hd" to 0, "shd" to 1, "fhd" to 2, and
        // any other string to -1.
        String resolution = SettingUtil.getVodQualityDef();
        int def = -1;
        switch (resolution) {
            case "shd":
                def = 1;
                break;
            case "hd":
                def = 0;
                break;
            case "fhd":
                def = 2;
                break;
        }
        result.success(def);
    }

    @FE("setDefinition")
    public void setDefinition(Object obj, MethodChannel.Result result) {
        Map<String, Object> argMap = (Map<String, Object>) obj;
        // definition must be an Integer; a missing key throws when unboxed.
        int def = (int) argMap.get("definition");
        int resolution = -1;
        // Flutter's code is translated to the saved value, so 1 saves 5. Codes outside 0 to 2
        // leave resolution at -1.
        switch (def) {
            case 0:
                resolution = 2;
                break;
            case 1:
                resolution = 5;
                break;
            case 2:
                resolution = 6;
                break;
            case -1:
                resolution = -1;
                break;
        }
        SettingUtil.saveVodResolution(resolution);
        result.success(true);
    }

    @FE("setSpeedup")
    public void setSpeedup(Object obj, MethodChannel.Result result) {
        Map<String, Integer> recordMap = new HashMap<>();
        recordMap.put("timestamp", 1);
    }

    @FE("getSpeedup")
    public void getSpeedup(Object obj, MethodChannel.Result result) {
        Map<String, Integer> recordMap = new HashMap<>();
        recordMap.put("timestamp", 1);
    }

    @FE("clearSpeedup")
    public void clearSpeedup(Object obj, MethodChannel.Result result) {
        Map<String, Integer> recordMap = new HashMap<>();
        recordMap.put("timestamp", 0);
    }

    @FE("setCopyrightIsShowed")
    public void setCopyrightIsShowed(Object obj, MethodChannel.Result result) {
        Map<String, Object> argMap = (Map<String, Object>) obj;
        String course = (String) argMap.get("course");
        boolean isShowed = (boolean) argMap.get("isShowed");

        SharedPrefsUtil.putBoolean(copyrightStoreName, buildCopyrightKey(course), isShowed);
        result.success(true);
    }

    /**
     * Builds the key from the prefix, the course and the current time formatted by
     * TimeUtil.getDateFormat(). For course "100", the key starts with "key_copyright_100" and ends
     * with the formatted date.
     */
    private String buildCopyrightKey(String course) {
        Date currentDate = new Date();
        return copyrightKeyPrefix + course + TimeUtil.getDateFormat().format(currentDate);
    }

    @FE("getCopyrightIsShowed")
    public void getCopyrightIsShowed(Object obj, MethodChannel.Result result) {
        Map<String, Object> argMap = (Map<String, Object>) obj;
        String course = (String) argMap.get("course");
        boolean isSeen = CopyrightStore.isStatementSeen(course);

        result.success(isSeen);
    }

    @FE("setGestureGuideIsShowed")
    public void setGestureGuideIsShowed(Object obj, MethodChannel.Result result) {
        //在播放器手势指引设置状态
        Map<String, Object> argMap = (Map<String, Object>) obj;
        boolean isShowed = (boolean) argMap.get("isShowed");
        // The flag is stored as an int, 1 for shown and 0 for not shown, and the getter compares
        // against that value.
        UserDB.writeValue(guideShownKey, isShowed?1:0);

        result.success(true);
    }

    @FE("getGestureGuideIsShowed")
    public void getGestureGuideIsShowed(Object obj, MethodChannel.Result result) {
        //读取播放器手势指引状态
        boolean isShowed = UserDB.readIntValue(guideShownKey) == 1;

        // Only a stored 1 counts as shown; any other value read back gives false.
        result.success(isShowed);
    }

    private final String copyrightStoreName = "CopyrightStore";
    private final String copyrightKeyPrefix = "key_copyright_";
    /**
     * UserDB key shared by the gesture guide setter and getter.
     */
    private final String guideShownKey = "VideoGuideHasShow";

    private SpeedRatioType speedRatioType;

    @FE("setBackgroundPlayIsSupported")
    public void setBackgroundPlayIsSupported(Object obj, MethodChannel.Result result) {
        Map<String, Object> argMap = (Map<String, Object>) obj;
        boolean isSupported = (boolean) argMap.get("isSupported");

        SettingUtil.saveBackgroundPlaySetting(isSupported);
        result.success(true);
    }

    @FE("getBackgroundPlayIsSupported")
    public void getBackgroundPlayIsSupported(Object obj, MethodChannel.Result result) {
        boolean isSupported = SettingUtil.isAllowBackgroundPlay();

        result.success(isSupported);
    }

    @FE("getPlaybackIsShowed")
    public void getPlaybackIsShowed(Object obj, MethodChannel.Result result) {
        // A null value, or any value other than "1", reads as not shown; the setter stores "1" or
        // "0".
        String playwack = UserDB.readUserValue("playbackDialog");
        if (playwack != null && playwack.equals("1"))
            result.success(true);
        else
            result.success(false);
    }

    @FE("setPlaybackIsShowed")
    public void setPlaybackIsShowed(Object obj, MethodChannel.Result result) {
        Map<String, Object> argMap = (Map<String, Object>) obj;

        boolean isShowed = (boolean) argMap.get("isShowed");

        UserDB.writeUserValue("playbackDialog", isShowed ? "1" : "0");
        result.success(true);
    }
}
