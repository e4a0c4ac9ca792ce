/*
 * Registers two role parameter sets, "audience" and "speaker", with an AVCustomSpearEngineCtrl.
 * create and createCloudRole follow the same steps: read a JSON string from HandUpRoleParamMgr,
 * fall back to a built-in default when it is null or empty, and pass it to addParamByRole. A
 * non-zero return is logged as a failure without stopping. The two methods differ in the getters
 * they read, their log lines, and the defaults' audio codec_prof, which is 4106 for create and
 * 4129 for createCloudRole.
 */
package com.tencent.edulivesdk.av;

import android.text.TextUtils;

import com.tencent.av.sdk.AVCustomSpearEngineCtrl;
import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.internal.HandUpRoleParamMgr;

/** 音视频角色参数配置 */
public class AVControlRoleCtrl {
    /**
     * Logs from this class appear under the EduVideoRoomMgr tag, not a tag of their own.
     */
    private static final String LOG_TAG = "EduLive.EduVideoRoomMgr";

    public static void create(AVCustomSpearEngineCtrl customSpearEngineCtrl) {
        EduLog.i(LOG_TAG, "createRole--");
        // With no engine control, neither role is registered, and the void return gives the caller
        // no signal.
        if (customSpearEngineCtrl == null) {
            EduLog.e(LOG_TAG, "createRole failed:customSpearEngineCtrl is null");
            return;
        }
        // TextUtils.isEmpty treats null and "" alike, so either one selects the default below.
        String audienceParam = HandUpRoleParamMgr.getInstance().getAudienceParam();
        if (TextUtils.isEmpty(audienceParam)) {
            // 默认参数
            audienceParam = "{\"type\": 2, \"video\":{\"codec_prof\":-1,\"format\":-2,\"format_fix_width\":480,\"format_fix_height\":360,\"format_max_width\":-1,\"format_max_height\":-1,\"minkbps\":400,\"maxkbps\":400,\"fps\":12,\"minqp\":28,\"maxqp\":41,\"fqueue_time\":5,\"qclear\":1,\"anti_dropout\":0,\"small_video_upload\":0,\"live_adapt\":1},\"audio\":{\"au_scheme\":2,\"codec_prof\":4106,\"kbps\":24,\"sample_rate\":48000,\"channel\":2,\"frame\":40,\"aec\":0,\"agc\":0,\"ans\":0,\"silence_detect\":0,\"anti_dropout\":0,\"min_antishake\":120,\"max_antishake_max\":1000,\"max_antishake_min\":400},\"net\":{\"rc_anti_dropout\":1,\"rc_init_delay\":1500,\"rc_max_delay\":2000}}";
        }
        // The full parameter text is logged at error level whatever the outcome.
        EduLog.e(LOG_TAG, "audienceParam:" + audienceParam);
        // The code treats 0 as success. On any other code it logs and still goes on to the speaker
        // role, so one role can be registered while the other is not.
        int ret = customSpearEngineCtrl.addParamByRole("audience", audienceParam);
        if (ret != 0) {
            EduLog.e(LOG_TAG, "createRole audience failed:" + ret + " audienceParam:" + audienceParam);
        } else {
            EduLog.w(LOG_TAG, "createRole audience success");
        }
        // The speaker default differs from the audience default only in type (1 vs 2) and
        // au_scheme (1 vs 2).
        String speakerParam = HandUpRoleParamMgr.getInstance().getSpeakerParam();
        if (TextUtils.isEmpty(speakerParam)) {
            // 默认参数
            speakerParam = "{\"type\": 1, \"video\":{\"codec_prof\":-1,\"format\":-2,\"format_fix_width\":480,\"format_fix_height\":360,\"format_max_width\":-1,\"format_max_height\":-1,\"minkbps\":400,\"maxkbps\":400,\"fps\":12,\"minqp\":28,\"maxqp\":41,\"fqueue_time\":5,\"qclear\":1,\"anti_dropout\":0,\"small_video_upload\":0,\"live_adapt\":1},\"audio\":{\"au_scheme\":1,\"codec_prof\":4106,\"kbps\":24,\"sample_rate\":48000,\"channel\":2,\"frame\":40,\"aec\":0,\"agc\":0,\"ans\":0,\"silence_detect\":0,\"anti_dropout\":0,\"min_antishake\":120,\"max_antishake_max\":1000,\"max_antishake_min\":400},\"net\":{\"rc_anti_dropout\":1,\"rc_init_delay\":1500,\"rc_max_delay\":2000}}";
        }
        EduLog.e(LOG_TAG, "speakerParam:" + speakerParam);
        ret = customSpearEngineCtrl.addParamByRole("speaker", speakerParam);
        if (ret != 0) {
            EduLog.e(LOG_TAG, "createRole speaker failed：" + ret + " speakerParam:" + speakerParam);
        } else {
            EduLog.w(LOG_TAG, "createRole speaker success");
        }
    }


    /**
     * Same sequence as create, but it reads the cloud getters, and its defaults carry audio
     * codec_prof 4129 instead of 4106.
     */
    public static void createCloudRole(AVCustomSpearEngineCtrl customSpearEngineCtrl) {
        EduLog.w(LOG_TAG, "createRole--cloud");
        if (customSpearEngineCtrl == null) {
            EduLog.e(LOG_TAG, "createRole failed:customSpearEngineCtrl is null");
            return;
        }
        String audienceParam = HandUpRoleParamMgr.getInstance().getCloudAudienceParam();
        if (TextUtils.isEmpty(audienceParam)) {
            // 默认参数
            audienceParam = "{\"type\": 2, \"video\":{\"codec_prof\":-1,\"format\":-2,\"format_fix_width\":480,\"format_fix_height\":360,\"format_max_width\":-1,\"format_max_height\":-1,\"minkbps\":400,\"maxkbps\":400,\"fps\":12,\"minqp\":28,\"maxqp\":41,\"fqueue_time\":5,\"qclear\":1,\"anti_dropout\":0,\"small_video_upload\":0,\"live_adapt\":1},\"audio\":{\"au_scheme\":2,\"codec_prof\":4129,\"kbps\":24,\"sample_rate\":48000,\"channel\":2,\"frame\":40,\"aec\":0,\"agc\":0,\"ans\":0,\"silence_detect\":0,\"anti_dropout\":0,\"min_antishake\":120,\"max_antishake_max\":1000,\"max_antishake_min\":400},\"net\":{\"rc_anti_dropout\":1,\"rc_init_delay\":1500,\"rc_max_delay\":2000}}";
        }
        EduLog.e(LOG_TAG, "audienceParam:" + audienceParam);
        // As in create, a failed audience registration does not prevent the speaker registration
        // below.
        int ret = customSpearEngineCtrl.addParamByRole("audience", audienceParam);
        if (ret != 0) {
            EduLog.e(LOG_TAG, "createRole audience failed:" + ret + " audienceParam:" + audienceParam);
        } else {
            EduLog.w(LOG_TAG, "createRole audience success");
        }
        String speakerParam = HandUpRoleParamMgr.getInstance().getCloudSpeakerParam();
        if (TextUtils.isEmpty(speakerParam)) {
            // 默认参数
            speakerParam = "{\"type\": 1, \"video\":{\"codec_prof\":-1,\"format\":-2,\"format_fix_width\":480,\"format_fix_height\":360,\"format_max_width\":-1,\"format_max_height\":-1,\"minkbps\":400,\"maxkbps\":400,\"fps\":12,\"minqp\":28,\"maxqp\":41,\"fqueue_time\":5,\"qclear\":1,\"anti_dropout\":0,\"small_video_upload\":0,\"live_adapt\":1},\"audio\":{\"au_scheme\":1,\"codec_prof\":4129,\"kbps\":24,\"sample_rate\":48000,\"channel\":2,\"frame\":40,\"aec\":0,\"agc\":0,\"ans\":0,\"silence_detect\":0,\"anti_dropout\":0,\"min_antishake\":120,\"max_antishake_max\":1000,\"max_antishake_min\":400},\"net\":{\"rc_anti_dropout\":1,\"rc_init_delay\":1500,\"rc_max_delay\":2000}}";
        }
        EduLog.e(LOG_TAG, "speakerParam:" + speakerParam);
        // ret is reused; only the speaker result is checked here.
        ret = customSpearEngineCtrl.addParamByRole("speaker", speakerParam);
        if (ret != 0) {
            EduLog.e(LOG_TAG, "createRole speaker failed：" + ret + " speakerParam:" + speakerParam);
        } else {
            EduLog.w(LOG_TAG, "createRole speaker success");
        }
    }

}
