/*
 * Reads two hand-up role strings, one for the speaker and one for the audience, from the CSC
 * config group "handuproleparam" and serves them through the app-wide manager instance. Both
 * getters call loadRoleParam first, so the first call to either one fills both fields at once, and
 * later calls reuse the cached RoleParam. An empty or missing value comes back as null rather than
 * an empty string.
 */
package com.tencent.edu.kernel.csc.config;

import android.text.TextUtils;

import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.csc.CSCMgr;

public class HandupRoleParamMgr extends AppMgrBase {
    private static final String TAG = "edu_" + HandupRoleParamMgr.class.getSimpleName();
    private RoleParam roleParam;

    public static HandupRoleParamMgr getInstance() {
        return getAppCore().getAppMgr(HandupRoleParamMgr.class);
    }
    @Override
    protected void onTerminate() {
    }

    private void loadRoleParam() {
        // The values are read once per manager, so a config change after the first getter call is
        // not seen here.
        if (roleParam == null) {
            roleParam = new RoleParam(this);
            roleParam.speakerParam = CSCMgr.getInstance().queryString("handuproleparam", "speaker");
            roleParam.audienceParam = CSCMgr.getInstance().queryString("handuproleparam", "audience");
        }
    }

    public String getSpeakerParam() {
        loadRoleParam();
        // Null and empty strings both end in the null return below, so callers need only a null
        // check.
        if (roleParam != null && !TextUtils.isEmpty(roleParam.speakerParam)) {
            LogUtils.d(TAG, "mRoleParam.mSpeakerParam:" + roleParam.speakerParam);
            return roleParam.speakerParam;
        }
        return null;
    }

    public String getAudienceParam() {
        loadRoleParam();
        if (roleParam != null && !TextUtils.isEmpty(roleParam.audienceParam)) {
            LogUtils.d(TAG, "mRoleParam.mAudienceParam:" + roleParam.audienceParam);
            return roleParam.audienceParam;
        }
        return null;
    }

    /**
     * Plain holder for the two cached config strings.
     */
    public static class RoleParam {
        public String audienceParam;
        public String speakerParam;
        final HandupRoleParamMgr mgr;

        public RoleParam(HandupRoleParamMgr handupRoleParamMgr) {
            mgr = handupRoleParamMgr;
        }
    }
}
