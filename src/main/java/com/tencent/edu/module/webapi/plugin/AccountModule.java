/*
 * Web-callable module "NativeAccount". It reports the current account's login type and account id
 * as a JSON string.
 */
package com.tencent.edu.module.webapi.plugin;

import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.web.bridge.Callback;
import com.tencent.edu.web.bridge.ForWebMethod;
import com.tencent.edu.web.bridge.WebContext;
import com.tencent.edu.web.module.BaseLocalModule;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountModule extends BaseLocalModule {
    public AccountModule(WebContext ictx) {
        super(ictx);
    }

    @Override // com.tencent.edu.web.module.BaseLocalModule
    public String getName() {
        return "NativeAccount";
    }

    @ForWebMethod
    public void getAccountInfo(Callback callback) {
        AccountMgr.AccountData acctData = AccountMgr.getInstance().getCurrentAccountData();
        JSONObject result = new JSONObject();
        try {
            result.put("accountType", acctData.getLoginType());
            // The account id is sent as a string, so JS receives "12345" rather than a number.
            result.put("uin", String.valueOf(acctData.getAccountId()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The callback is invoked even if a put failed, in which case it gets whatever fields were
        // already added.
        callback.invoke(result.toString());
    }
}
