/*
 * JS-bridge success callback that answers the page with code 0. A function id of -1 sends nothing.
 * Otherwise only args[0] is forwarded as the result, or null when it is null or there are no
 * arguments. In developer debugging, a toast warns that extra arguments are dropped.
 */
package com.tencent.edu.web;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.lapp.core.IFunction;

public class SuccessFunction implements IFunction {
    private final IWebView webView;
    private final int functionId;

    public SuccessFunction(IWebView webView, int functionId) {
        this.webView = webView;
        this.functionId = functionId;
    }

    @Override
    public int getId() {
        return functionId;
    }

    @Override
    public void invoke(Object... args) {
        if (this.functionId == -1) {
            return;
        } else if (args == null || args.length == 0) {
            webView.invokeCallback(this.functionId, 0, null);
        } else if (args[0] != null) {
            if (EduFramework.isDeveloperDebugging() && args.length > 1) {
                ToastUtil.showToast("callback暂不支持多参数");
            }
            webView.invokeCallback(this.functionId, 0, args[0]);
        } else {
            webView.invokeCallback(this.functionId, 0, null);
        }
    }
}
