/*
 * Exposes account data to light-app script under the name "NativeAccount". Each exported method
 * fills a JSON map and hands its string form to the callback; none of them reads the params
 * argument. Values come from the kernel's stored login, the login response held by AccountMgr, and
 * a per-user stored value.
 */
package com.tencent.edu.course.lapp.modules;

import com.tencent.edu.common.misc.GrayStrategyManager;
import com.tencent.edu.common.utils.DateUtil;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.UserDB;
import com.tencent.edu.kernel.login.action.LoginRspBean;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.kernel.login.misc.LoginStatus;
import com.tencent.edu.lapp.core.Exported;
import com.tencent.edu.lapp.core.IFunction;
import com.tencent.edu.lapp.core.impl.ExportedComponent;
import com.tencent.edu.lapp.core.impl.JSONExportedMap;

public class AccountComponent extends ExportedComponent {

    public AccountComponent() {
        super("NativeAccount");
    }

    @Exported("getAccountInfo")
    public void getAccountInfo(String params, IFunction callback) {
        JSONExportedMap map = new JSONExportedMap();
        map.put("accountType", KernelUtil.getAssetLoginType());
        map.put("uin", KernelUtil.getAssetAccountId());
        // The gray flag is recomputed and saved only when the manager enables it; otherwise the
        // last stored flag is reported, as "1" or "0".
        if (GrayStrategyManager.enableInitCategoryTabGrayMatchFlag()) {
            GrayStrategyManager.setCategoryTabGrayMatchFlag(GrayStrategyManager.matchCategoryTabChange());
        }
        map.put("grayMatch", GrayStrategyManager.getCategoryTabGrayMatchFlag() ? "1" : "0");
        callback.invoke(map.toString());
    }

    @Exported("getCookie")
    public void getCookie(String params, IFunction callback) {
        JSONExportedMap map = new JSONExportedMap();
        LoginRspBean rspBean = AccountMgr.getInstance().getLoginRspBean();
        // There are two cookie shapes. When a login response exists and
        // LoginStatus.isOriginQQorWX() holds, the uid fields come from that response and
        // auth_version is "2.0". Otherwise they come from the kernel's stored account and A2 key,
        // and p_uin is added. Both shapes prefix uin with "o", e.g. account 123 gives "o123".
        if (rspBean != null && LoginStatus.isOriginQQorWX()) {
            map.put("auth_version", "2.0");
            map.put("uin", "o" + KernelUtil.getAssetAccountId());
            map.put("uid_uin", rspBean.getUidUin());
            map.put("uid_a2", rspBean.getUidA2());
            map.put("uid_type", rspBean.getUidType());
            map.put("uid_origin_uid_type", rspBean.getUidOriginUidType());
            map.put("uid_origin_auth_type", rspBean.getUidOriginAuthType());
        } else {
            map.put("uid_uin", KernelUtil.getAssetAccountId());
            map.put("uid_a2", KernelUtil.getA2Key());
            map.put("uid_type", KernelUtil.getAssetLoginType());
            map.put("p_uin", "o" + KernelUtil.getAssetAccountId());
            map.put("uin", "o" + KernelUtil.getAssetAccountId());
        }
        callback.invoke(map.toString());
    }

    // 返回当天是否进入过兴趣引导
    @Exported("getInterestGuideInfo")
    public void isEnterInterestGuide(String params, IFunction callback) {
        JSONExportedMap map = new JSONExportedMap();
        // The stored value is read as a long timestamp. isEnter stays 0 when nothing is stored,
        // when the value is not a number, or when it falls on an earlier day; only a timestamp
        // from today gives 1.
        String data = UserDB.readUserValue("interestHadEnter");
        map.put("isEnter", 0);
        if (data != null) {
            try {
                long d = Long.parseLong(data);
                if (DateUtil.isSameDayWithToday(d)) {
                    map.put("isEnter", 1);
                }
            } catch (Exception e) {
                map.put("isEnter", 0);
            }
        }
        callback.invoke(map.toString());
    }

    @Override
    protected final boolean isPersistent() {
        return true;
    }
}
