/*
 * JS-bridge failure callback that reports an error code and a message back to the page. invoke
 * reads an optional Integer code from args[0] and an optional String message from args[1]. It
 * falls back to CODE_DEFAULT and "unknown" when an argument is missing or of another type, then
 * sends both through IWebView.invokeCallback under its function id.
 */
package com.tencent.edu.web;

import com.tencent.edu.lapp.core.IFunction;

public class ErrorFunction implements IFunction {

    /** 默认的jsCallback失败回调中的错误码 */
    public static final int CODE_DEFAULT = 1;
    public static final int CODE_ALTERNATE = 2;

    private final IWebView webView;
    private final int functionId;

    public ErrorFunction(IWebView webView, int functionId) {
        this.webView = webView;
        this.functionId = functionId;
    }

    @Override
    public int getId() {
        return functionId;
    }

    @Override
    public void invoke(Object... args) {
        int code = CODE_DEFAULT;
        String message = "unknown";

        if (args != null) {
            if (args.length > 0) {
                if (args[0] instanceof Integer) {
                    code = (Integer) args[0];
                }
            }

            if (args.length > 1) {
                if (args[1] instanceof String) {
                    message = (String) args[1];
                }
            }
        }

        webView.invokeCallback(functionId, code, message);
    }
}
