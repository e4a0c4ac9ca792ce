/*
 * Maps scene codes from Permission.SCENE to localized guide text and titles taken from the
 * application context's string resources. Both methods return an empty string when no application
 * context exists or when the scene matches no case, so the result is never null.
 */
package com.tencent.edu.common.permission;

import android.content.Context;

import com.tencent.edu.R;
import com.tencent.edu.kernel.AppRunTime;

public class PermissionTips {
    public static String getGuideTips(int scene) {
        Context context = AppRunTime.getApplicationContext();
        if (context == null) {
            return "";
        }

        String ret = "";
        // Scenes that share a message fall through to one case, for example READ_PHONE_1 to
        // READ_PHONE_3. SCENE_DEFAULT and any unlisted code leave ret empty.
        switch (scene) {
            case Permission.SCENE.READ_PHONE_1:
            case Permission.SCENE.READ_PHONE_2:
            case Permission.SCENE.READ_PHONE_3:
                ret = context.getString(R.string.permission_guide_read_phone_content);
                break;
            case Permission.SCENE.STORAGE_SAVE:
                ret = context.getString(R.string.permission_guide_storage_save);
                break;
            case Permission.SCENE.STORAGE_CHAT:
            case Permission.SCENE.STORAGE_CHAT_ALT:
                ret = context.getString(R.string.permission_guide_storage_chat);
                break;
            case Permission.SCENE.CAMERA_CHAT:
            case Permission.SCENE.CAMERA_CHAT_ALT:
                ret = context.getString(R.string.permission_guide_camera_chat);
                break;
            case Permission.SCENE.CAMERA_VIDEO_MIC:
                ret = context.getString(R.string.permission_guide_camera_video_mic);
                break;
            case Permission.SCENE.CAMERA_HOMEWORK:
                ret = context.getString(R.string.permission_guide_camera_homework);
                break;
            case Permission.SCENE.MIC_HANDS_UP:
                ret = context.getString(R.string.permission_guide_mic_hands_up);
                break;
            case Permission.SCENE.MIC_HOMEWORK:
                ret = context.getString(R.string.permission_guide_mic_homework);
                break;
            case Permission.SCENE.STORAGE_CREATOR:
                ret = context.getString(R.string.permission_guide_storage_creator);
                break;
            case Permission.SCENE.STORAGE_CREATOR_COVER:
                ret = context.getString(R.string.permission_guide_storage_creator_cover);
                break;
            case Permission.SCENE.LOCATION_SIGN_IN:
                ret = context.getString(R.string.permission_guide_location_sign_in);
                break;
            case Permission.SCENE.NOTIFICATION:
                ret = context.getString(R.string.permission_guide_notifacation);
                break;
        }
        return ret;
    }

    public static String getGuideTitle(int scene) {
        Context context = AppRunTime.getApplicationContext();
        if (context == null) {
            return "";
        }

        String ret = "";
        // 场景值的千位表示权限类别
        switch ((int) (scene / 1000)) {
            case 1:
                ret = context.getString(R.string.permission_guide_read_phone_title);
                break;
            case 2:
                ret = context.getString(R.string.permission_guide_storage_title);
                break;
            case 3:
                ret = context.getString(R.string.permission_guide_mic_title);
                break;
            case 4:
                ret = context.getString(R.string.permission_guide_camera_title);
                break;
            case 5:
                ret = context.getString(R.string.permission_guide_location_title);
                break;
            case 6:
                ret = context.getString(R.string.permission_guide_notifacation_title);
                break;
        }

        // Checked after the switch so that CAMERA_VIDEO_MIC (4004), which the division maps to the
        // camera title, gets the camera-and-microphone title instead.
        if (scene == Permission.SCENE.CAMERA_VIDEO_MIC) {
            ret = context.getString(R.string.permission_guide_camera_mic_title);
        }

        return ret;
    }
}
