/*
 * Reads four role parameter strings from the host's config service under one config key and caches
 * them after the first successful read. Each getter loads lazily, then returns the value, or null
 * when it is missing or empty. If the config service or its map is unavailable, nothing is cached
 * and the next getter call tries again.
 */
package com.tencent.edulivesdk.internal;

import android.text.TextUtils;

import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.adapt.IQueryConfigInfo;

import java.util.Map;

public class HandUpRoleParamMgr {
    private static final String TAG = "edu_HandupRoleParamMgr";
    private static final String CONFIG_KEY = "handuproleparam";
    private static final String SPEAKER_KEY = "speaker";
    private static final String AUDIENCE_KEY = "audience";
    private static final String CLOUD_SPEAKER_KEY = "cloudSpeaker";
    private static final String CLOUD_AUDIENCE_KEY = "cloudAudience";
    /**
     * Stays null until a load succeeds. Once set it is never refreshed, so later config changes
     * are not seen.
     */
    private RoleParam roleParam;

    public HandUpRoleParamMgr() {
    }


    public class RoleParam {
        String speakerParam;
        String audienceParam;
        String cloudSpeakerParam;
        String cloudAudienceParam;
    }


    /**
     * The holder class defers creating the single instance until getInstance first touches it,
     * through class initialisation.
     */
    private static class SingletonHolder {
        private static HandUpRoleParamMgr instance = new HandUpRoleParamMgr();
    }

    public static HandUpRoleParamMgr getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * A key absent from the map leaves the matching field null, which the getters treat the same
     * as an empty value.
     */
    private void loadRoleParams() {
        if (roleParam == null) {
            IQueryConfigInfo cscConfigInfo = InternalApplication.get().getCSCImpl();
            if (cscConfigInfo == null) {
                EduLog.e(TAG, "HandUpRoleParam cscConfigInfo null");
                return;
            }

            Map<String, String> roleMap = cscConfigInfo.queryValue(CONFIG_KEY);
            if (roleMap == null) {
                EduLog.e(TAG, "HandUpRoleParam csc null");
                return;
            }

            roleParam = new RoleParam();
            roleParam.speakerParam = roleMap.get(SPEAKER_KEY);
            roleParam.audienceParam = roleMap.get(AUDIENCE_KEY);
            roleParam.cloudSpeakerParam = roleMap.get(CLOUD_SPEAKER_KEY);
            roleParam.cloudAudienceParam = roleMap.get(CLOUD_AUDIENCE_KEY);
        }
    }

    public String getAudienceParam() {
        loadRoleParams();
        if ((roleParam != null) && (!TextUtils.isEmpty(roleParam.audienceParam))) {
            return roleParam.audienceParam;
        }
        return null;
    }

    /**
     * Logs the value each time it is returned, not just on first load.
     */
    public String getCloudAudienceParam() {
        loadRoleParams();
        if ((roleParam != null) && (!TextUtils.isEmpty(roleParam.cloudAudienceParam))) {
            EduLog.w(TAG, "mCloudAudienceParam:" + roleParam.cloudAudienceParam);
            return roleParam.cloudAudienceParam;
        }
        return null;
    }

    public String getCloudSpeakerParam() {
        loadRoleParams();
        if ((roleParam != null) && (!TextUtils.isEmpty(roleParam.cloudSpeakerParam))) {
            EduLog.w(TAG, "mCloudSpeakerParam:" + roleParam.cloudSpeakerParam);
            return roleParam.cloudSpeakerParam;
        }
        return null;
    }



    public String getSpeakerParam() {
        loadRoleParams();
        if ((roleParam != null) && (!TextUtils.isEmpty(roleParam.speakerParam))) {
            return roleParam.speakerParam;
        }
        return null;
    }


}
