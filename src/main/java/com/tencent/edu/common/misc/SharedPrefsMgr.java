/*
 * Reads and writes the selected interest ids in the general data file, adding the current account
 * id to the key so each account keeps its own value.
 */
package com.tencent.edu.common.misc;

import com.tencent.edu.common.utils.SharedPrefsUtil;
import com.tencent.edu.kernel.KernelUtil;

public class SharedPrefsMgr {

    public static String getInterestIds() {
        return SharedPrefsUtil.getString(SharedPrefsConstants.eduNormalDataFile,
                SharedPrefsConstants.interestSelectIds + KernelUtil.getAssetAccountId(), null);
    }

    public static void saveInterestIds(String ids) {
        SharedPrefsUtil.putSting(SharedPrefsConstants.eduNormalDataFile,
                SharedPrefsConstants.interestSelectIds + KernelUtil.getAssetAccountId(), ids);
    }
}
