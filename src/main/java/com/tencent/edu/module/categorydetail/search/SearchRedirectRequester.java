/*
 * Asks the server whether a search keyword should redirect to a landing page. The keyword request
 * is serialized and carried as bytes inside an authenticated proxy request sent under the
 * GetSearchRedirect command. The proxy response's body bytes are then parsed back into the
 * redirect response. onResult fires only when parsing succeeds and the landing URL is non-empty.
 * Network errors, nonzero business or head results, parse failures and empty URLs all lead to
 * onError. The one-argument overload opens the URL and posts a suggestion-tips event when the
 * redirect flag is 1.
 */
package com.tencent.edu.module.categorydetail.search;

import android.text.TextUtils;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.proto.EduSearchRedirect;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

public class SearchRedirectRequester {
    private static final String TAG = "SearchRedirectRequester";

    /**
     * 跳转结果的callback
     */
    public interface ISearchRedirectCallback {
        /**
         * isRedirect is the raw integer from the response; the default callback acts only on 1,
         * and url is non-empty whenever this is called.
         */
        void onResult(int isRedirect, String url);

        void onError();
    }

    /**
     * 跳转结果解析
     */
    private static void parseRedirectResp(byte[] bytes, ISearchRedirectCallback callback) {
        EduSearchRedirect.SearchRedirectResp rsp = new EduSearchRedirect.SearchRedirectResp();
        try {
            rsp.mergeFrom(bytes);
            LogUtils.i(TAG, "is_redirect:" + rsp.is_redirect.get() + ",landing_url:" + rsp.landing_url.get());
            // An empty landing URL is treated as an error whatever is_redirect says.
            if (!TextUtils.isEmpty(rsp.landing_url.get())) {
                callback.onResult(rsp.is_redirect.get(), rsp.landing_url.get());
            } else {
                callback.onError();
            }
        } catch (InvalidProtocolBufferMicroException e) {
            e.printStackTrace();
            callback.onError();
        }
    }

    private static void sendRedirectRequest(EduSearchRedirect.SearchRedirectReq mainReq,
                                            String cmd, final ISearchRedirectCallback callback) {
        EduSearchRedirect.WnsProxyReq proxyReq = new EduSearchRedirect.WnsProxyReq();
        // Double encoding: the real request travels as bytes inside req_body, and the reply comes
        // back as bytes in rsp_body.
        proxyReq.req_body.set(ByteStringMicro.copyFrom(mainReq.toByteArray()));
        WnsRequest<EduSearchRedirect.WnsProxyReq, EduSearchRedirect.WnsProxyRsp> request = new WnsRequest<>(
                AuthType.WithAuth,
                cmd,
                proxyReq,
                EduSearchRedirect.WnsProxyRsp.class);
        ProtocolManager.getInstance().execute(request, new ICSRequestListener<EduSearchRedirect.WnsProxyRsp>() {
            @Override
            public void onError(int netErrorCode, String errorMessage) {
                LogUtils.e(TAG, "errorCode:" + netErrorCode + ",errorMessage:" + errorMessage);
                callback.onError();
            }

            @Override
            public void onReceived(int bizCode, String bizMsg, EduSearchRedirect.WnsProxyRsp data) {
                LogUtils.e(TAG, "bizCode:" + bizCode + ",bizMsg:" + bizMsg);
                if (bizCode != 0) {
                    callback.onError();
                    return;
                }
                // Checked only after the business code, so both layers must report 0 before the
                // body is parsed.
                if (data.head.uint32_result.get() != 0) {
                    callback.onError();
                    LogUtils.i(TAG, "Head result:" + data.head.uint32_result.get());
                    return;
                }
                parseRedirectResp(data.rsp_body.get().toByteArray(), callback);
            }
        }, EduFramework.getUiHandler());
    }

    /**
     * 获取搜索跳转结果
     *
     * @param keyword 关键词
     */
    public static void getSearchRedirect(final String keyword, final ISearchRedirectCallback callback) {
        EduSearchRedirect.SearchRedirectReq mainReq = new EduSearchRedirect.SearchRedirectReq();
        mainReq.keyword.set(keyword);

        mainReq.platform.set(1);
        sendRedirectRequest(mainReq, "GetSearchRedirect", callback);
    }

    /**
     * 获取搜索跳转结果，需要跳转时打开落地页并通知显示搜索建议提示
     *
     * @param keyword 关键词
     */
    public static void getSearchRedirect(final String keyword) {
        // Errors are deliberately ignored here, so a failed lookup leaves the caller's search flow
        // unchanged.
        getSearchRedirect(keyword, new ISearchRedirectCallback() {

            @Override
            public void onError() {
                // 默认什么都不做
            }

            @Override
            public void onResult(int isRedirect, String landingUrl) {
                // Both conditions must hold. Because parseRedirectResp already rejects empty URLs,
                // the deciding check in practice is the flag.
                if (isRedirect == 1 && !TextUtils.isEmpty(landingUrl)) {
                    LocalUri.jumpToEduUri(landingUrl);
                    // Posted after the jump, carrying the original keyword as the event payload.
                    EventMgr.getInstance().notify("ev_show_search_suggest_tips", keyword);
                }
            }
        });
    }
}
