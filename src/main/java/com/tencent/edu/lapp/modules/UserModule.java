/*
 * Provides a "User" component. Its getUserInfo reads the login type, uin, a2 and skey from the
 * framework account manager and gathers them into one map. That map is nested under "userInfo" in
 * the result passed to the success function from args, and then onDone is called.
 */
package com.tencent.edu.lapp.modules;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.account.IAccountInfoHandler;
import com.tencent.edu.lapp.core.Exported;
import com.tencent.edu.lapp.core.FuncUtil;
import com.tencent.edu.lapp.core.IExportedMap;
import com.tencent.edu.lapp.core.IFunction;
import com.tencent.edu.lapp.core.impl.ExportedComponent;
import com.tencent.edu.lapp.core.impl.JSONExportedMap;

public class UserModule extends ExportedComponent {

    public UserModule() {
        super("User");
    }

    @Override
    protected final boolean isPersistent() {
        return true;
    }

    @Exported("getUserInfo")
    public void getUserInfo(IExportedMap args, IFunction onDone) {
        IExportedMap userInfo = new JSONExportedMap();
        IAccountInfoHandler accountInfoHandler = EduFramework.getAccountManager();
        userInfo.put("accountType", accountInfoHandler.getLoginType());
        userInfo.put("uin", accountInfoHandler.getUin());
        userInfo.put("a2", accountInfoHandler.getA2Key());
        userInfo.put("skey", accountInfoHandler.getSKey());

        IExportedMap resultArgs = new JSONExportedMap();
        // The result has the shape {"userInfo": {accountType, uin, a2, skey}}, with the inner map
        // stored as a nested exported map.
        resultArgs.put("userInfo", userInfo);
        FuncUtil.invoke(args.getFunction("success"), resultArgs);
        // onDone runs after the success function.
        FuncUtil.invoke(onDone);
    }
}
