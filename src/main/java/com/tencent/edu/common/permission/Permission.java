/*
 * Integer constants: permission group IDs and the scene codes that callers pass through the
 * permission flow.
 */
package com.tencent.edu.common.permission;

public class Permission {

    public interface Group {
        int GROUP_PHONE = 1;
        int GROUP_CAMERA = 2;
        int GROUP_MICROPHONE = 3;
        int GROUP_STORAGE = 4;
        int GROUP_CAMERA_AND_MIC = 5;
        int GROUP_PACKAGE_INSTALL=6;
    }

    /**
     * The thousands digit sets the category: 1 phone, 2 storage, 3 microphone, 4 camera, 5
     * location, 6 notification. PermissionTips.getGuideTitle divides by 1000, so 4003 gives 4.
     * SCENE_DEFAULT is 1, which divides to 0 and matches no category.
     */
    public interface SCENE {
        int SCENE_DEFAULT = 1;

        //手机信息
        int READ_PHONE_1 = 1001;
        int READ_PHONE_2 = 1002;
        int READ_PHONE_3 = 1003;

        //存储
        int STORAGE_SAVE = 2001;
        int STORAGE_CHAT = 2002;
        int STORAGE_CHAT_ALT = 2003;
        int STORAGE_CREATOR = 2004;
        int STORAGE_CREATOR_COVER = 2005;

        //麦克风
        int MIC_HANDS_UP = 3001;
        int MIC_HOMEWORK = 3002;

        //摄像机
        int CAMERA_CHAT = 4001;
        int CAMERA_HOMEWORK = 4002;
        int CAMERA_CHAT_ALT = 4003;
        int CAMERA_VIDEO_MIC = 4004;

        //定位
        int LOCATION_SIGN_IN = 5001;

        int NOTIFICATION = 6001; //通知
    }
}
