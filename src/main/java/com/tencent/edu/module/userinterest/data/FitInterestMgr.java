/*
 * Static entry points for the interest features. fetchIsFitInterestNeedShow asks the server
 * whether the fit-interest dialog should show, converts the protobuf reply through
 * FitInterestInfo, and reports a flag plus JSON to the caller; jump2HomePageWithFitUri passes such
 * JSON to the home page inside a deep link. fetchMyInterestCount and jump2MyInterest share the
 * static infoCache: the first fills it, the second reuses it or fetches afresh, and clearOnLogout
 * drops it. setAlreadyShowInterest records locally that the interest step has been shown.
 */
package com.tencent.edu.module.userinterest.data;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.UserDB;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.module.homepage.newhome.NewHomePageActivity;
import com.tencent.edu.module.homepage.newhome.mine.IMyHomePageDataEvt;
import com.tencent.edu.module.userinterest.UserInterestGuideActivity;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.pbfitinterest.PbFitInterest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FitInterestMgr {
    private static final String TAG = "FitInterestMgr";

    private static final String KEY_NATIVE = "pageData";

    private static final String URI_FIT = "tencentedu://openpage/flutter_dialog?route=check_identity_dialog";

    /**
     * Holds the last result fetched by fetchMyInterestCount; jump2MyInterest fetches without
     * storing into it.
     */
    private static UserInterestInfo infoCache;

    public static void clearOnLogout() {
        // Resets the stored fetched marker along with the in-memory cache, so a later login does
        // not reuse this account's data.
        UserDB.writeValue("interestIsFetched", 0);
        infoCache = null;
    }

    /**
     * 拉取是否需要展示兴趣卡片弹窗
     */
    public static void fetchIsFitInterestNeedShow(FitCallback callback) {
        PbFitInterest.UserIsShowInterestReq req = new PbFitInterest.UserIsShowInterestReq();
        req.action.set(1);

        WnsRequest<PbFitInterest.UserIsShowInterestReq, PbFitInterest.UserIsShowInterestRsp> request =
                new WnsRequest<PbFitInterest.UserIsShowInterestReq,
                        PbFitInterest.UserIsShowInterestRsp>(AuthType.WithAuth,
                        "UserIsShowInterestNew",
                        req,
                        PbFitInterest.UserIsShowInterestRsp.class);

        // The UI handler is passed to execute together with the listener. A business error and a
        // transport error both report show=false with null JSON.
        ProtocolManager.getInstance().execute(request, new ICSRequestListener<PbFitInterest.UserIsShowInterestRsp>() {
            @Override
            public void onReceived(int bizErrCode, String bizErrMsg, PbFitInterest.UserIsShowInterestRsp rsp) {
                LogUtils.d(TAG, "fetchIsFitInterestNeedShow bizCode: " + bizErrCode + " bizMsg: " + bizErrMsg);

                if (bizErrCode != 0) {
                    if (callback != null) {
                        callback.onResult(false, null);
                    }
                    return;
                }

                FitInterestInfo info = parseFitInterest(rsp);
                // The flag follows the parsed data, not the business code: a successful reply with
                // no first categories reports false. The JSON is still sent whenever parsing
                // produced an object.
                boolean res = info != null && info.isShowFitDialog();
                String json = info != null ? info.toJson() : null;
                LogUtils.d(TAG, "fetchIsFitInterestNeedShow show: " + res + " json: " + json);
                if (callback != null) {
                    callback.onResult(res, json);
                }
            }

            @Override
            public void onError(int code, String msg) {
                LogUtils.e(TAG, "fetchIsFitInterestNeedShow err: " + code + " msg: " + msg);
                if (callback != null) {
                    callback.onResult(false, null);
                }
            }
        }, EduFramework.getUiHandler());
    }

    private static FitInterestInfo parseFitInterest(PbFitInterest.UserIsShowInterestRsp rsp) {
        // Any missing layer of the reply yields null, which the caller turns into show=false and
        // null JSON.
        if (rsp == null || !rsp.has() || rsp.first_cate == null || !rsp.first_cate.has()) {
            LogUtils.e(TAG, "parseFitInterest err by rsp null or firstCate empty");
            return null;
        }
        List<PbFitInterest.FirstCate> firstCateList = rsp.first_cate.get();
        FitInterestInfo info = new FitInterestInfo();
        info.setFirst_cate(FitInterestInfo.parseSectionLabel(firstCateList));
        return info;
    }

    /**
     * mEvt is iterated without a null check when the fetch succeeds, so callers must pass a list,
     * which may be empty; null entries in it are skipped.
     */
    public static void fetchMyInterestCount(List<IMyHomePageDataEvt> mEvt) {
        // Returns without fetching unless isLoginWithGuest is true, so the listeners hear nothing
        // in that case.
        if (!LoginMgr.getInstance().isLoginWithGuest()) {
            LogUtils.i(TAG, "fetchMyInterestCount without login");
            return;
        }

        UserInterestConfig config = new UserInterestConfig();
        config.setDataFetchCallback(new UserInterestConfig.IUserInterestFetchCallback() {
            @Override
            public void onFetchError(int errCode, String errMsg) {
                // Errors are only logged, and the listeners receive no count.
                LogUtils.e(TAG, "fetchMyInterestCount err: " + errCode + " msg: " + errMsg);
            }

            @Override
            public void onFetchSuccess(UserInterestInfo info) {
                if (info == null) {
                    return;
                }
                LogUtils.d(TAG, "fetchMyInterestCount result: " + info.mSelectedNum);
                // The cache is set before listeners are notified, so jump2MyInterest can reuse it.
                // clearOnLogout clears it.
                infoCache = info;
                for (IMyHomePageDataEvt evt : mEvt) {
                    if (evt == null) {
                        continue;
                    }
                    evt.onGetInterestCount(info.mSelectedNum);
                }
            }
        });
        config.fetchUserInterest();
    }

    /**
     * The JSON is stored as a string value under "pageData", and the whole object is URL-encoded
     * as the args parameter, which the link's reader decodes back. For example, {"first_cate":[]}
     * becomes args={"pageData":"{\"first_cate\":[]}"} once decoded. A null json leaves the object
     * empty, giving args={}.
     */
    public static void jump2HomePageWithFitUri(String json) {
        LogUtils.d(TAG, "jump2HomePageWithFitUri");
        JSONObject args = new JSONObject();
        try {
            args.put(KEY_NATIVE, json);
            String args_json_str = args.toString();
            if (!TextUtils.isEmpty(args_json_str)) {
                // URI_FIT already carries a query, so args is appended with & rather than ?.
                NewHomePageActivity.startWithUri(URI_FIT + "&args=" + Uri.encode(args_json_str));
            } else {
                NewHomePageActivity.startWithUri();
            }
        } catch (JSONException e) {
            LogUtils.e(TAG, "jump2HomePageWithFitUri err: " + e.getMessage());
            NewHomePageActivity.startWithUri();
        }
    }

    public static void jump2MyInterest() {
        // A cached result opens the guide page at once with no network call. Only the cache filled
        // by fetchMyInterestCount is used here.
        if (infoCache != null) {
            LogUtils.d(TAG, "jump2MyInterest use cache data");
            UserInterestGuideActivity.startUserInterestGuideActivity(AppRunTime.getInstance().getCurrentActivity(), true, infoCache);
            return;
        }

        UserInterestConfig config = new UserInterestConfig();
        config.setDataFetchCallback(new UserInterestConfig.IUserInterestFetchCallback() {
            @Override
            public void onFetchError(int errCode, String errMsg) {
                // On a fetch failure the page is not opened, and nothing happens beyond the log.
                LogUtils.e(TAG, "jump2MyInterest fetch interest data err: " + errCode);
            }

            @Override
            public void onFetchSuccess(UserInterestInfo info) {
                LogUtils.d(TAG, "jump2MyInterest use sever data");
                UserInterestGuideActivity.startUserInterestGuideActivity(AppRunTime.getInstance().getCurrentActivity(), true, info);
            }
        });
        config.fetchUserInterest();
    }

    public static void setAlreadyShowInterest() {
        ThreadMgr.postToSubThread(() -> {
            // Both markers are written off the calling thread. doUriEvent in
            // UriInterceptForInterest only acts while readIntValue of isShowInterest returns 0.
            UserDB.writeValue("interestIsFetched", "1");
            UserDB.writeValue("isShowInterest", 1);
        });
    }

    public interface FitCallback {
        void onResult(boolean show, String fitInterestInfoJsonString);
    }
}
