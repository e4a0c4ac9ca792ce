/*
 * Decides, from remote CSC configuration, whether a feature is on for the current account. The
 * constructor reads a force-disable flag and a JSON list of enabled trailing digits once, and
 * checkEnabled matches the account id's last digit against that set.
 */
package com.tencent.edu.module.textureimage;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.csc.CSCMgr;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class TextureImageMgr extends AppMgrBase {
    private static final String CSC_GROUP_NAME = "texture_image";
    private static final String KEY_FORCE_DISABLED = "android_force_disabled";
    private static final String KEY_ENABLED_UIN_TAILS = "enabled_uin_tails";

    private boolean forceDisabled;
    private Set<Integer> enabledUinTails;

    public TextureImageMgr() {
        enabledUinTails = new HashSet<Integer>();
        forceDisabled = CSCMgr.getInstance().queryBoolean(CSC_GROUP_NAME, KEY_FORCE_DISABLED);
        Log.d("TextureImage", "forceDisabled = "+ forceDisabled);

        String enabledUinTailsString = CSCMgr.getInstance().queryString(CSC_GROUP_NAME, KEY_ENABLED_UIN_TAILS);
        // An empty record forces the feature off, but parsing below is still attempted; a
        // JSONException is only printed.
        if (TextUtils.isEmpty(enabledUinTailsString)) {
            Log.e("TextureImageMgr", "Failed to read CSC record 'enabled_uin_tails'!");
            forceDisabled = true;
        }
        JSONArray tails = null;
        try {
            tails = new JSONArray(enabledUinTailsString);
            for (int i = 0; i < tails.length(); i++) {
                // Each element must be a JSON integer, otherwise the cast throws an uncaught
                // ClassCastException.
                enabledUinTails.add((Integer) tails.get(i));
            }
            Log.d("TextureImage", "enabledUINTailSet = " + Arrays.toString(enabledUinTails.toArray()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean checkEnabled() {
        if (forceDisabled) return false;
        String assetUin = KernelUtil.getAssetAccountId();
        // The last digit of the account id decides whether the feature is on
        char tail = assetUin.charAt(assetUin.length() - 1);
        // Subtracting 48 ('0') turns the digit character into its value, so '7' gives 7, autoboxed
        // to match the set.
        return enabledUinTails.contains(tail - 48);
    }

    @Override
    public void onTerminate() {

    }
}
