/*
 * Loads, reports on and saves a user's interest choices through three authenticated server calls,
 * each answered to its own callback. Fetching the guide parses the response into a fresh
 * UserInterestInfo, with categories, one level of child categories and feedback tags, and stores
 * the top-level category ids in shared preferences. A second call only asks whether the interest
 * prompt should be shown. Updating converts the app objects back into request messages and writes
 * a local flag once the server accepts them. A callback must be set before its call is answered,
 * and each callback is dropped after one result.
 */
package com.tencent.edu.module.userinterest.data;

import android.text.TextUtils;

import com.tencent.edu.common.misc.SharedPrefsMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.UserDB;
import com.tencent.edu.kernel.csc.CSCMgr;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.CSMessageImp;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbuserinterest.PbUserInterest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class UserInterestConfig {
    /**
     * Each callback is read only when its response arrives, gets a single result and is then set
     * to null, so later responses for the same call are ignored until a new callback is set.
     */
    private IUserInterestFetchCallback mUserInterestFetchCallback;
    private IUserInterestUpdateCallback mUserInterestUpdateCallback;
    private IUserInterestShowCallback mUserInterestShowCallback;

    /**
     * Built anew on every successful guide fetch by parseUserInterest; the parse helpers do
     * nothing while it is null.
     */
    private UserInterestInfo mUserInterestInfo;

    private void fetchUserInterestInternal() {
        PbUserInterest.UserInterestGuideReq req = new PbUserInterest.UserInterestGuideReq();
        // The response class is passed in so the manager can decode the reply itself, and the
        // listener is run through the UI handler given as the last argument.
        WnsRequest<PbUserInterest.UserInterestGuideReq, PbUserInterest.UserInterestGuideRsp> request = new WnsRequest<PbUserInterest.UserInterestGuideReq, PbUserInterest.UserInterestGuideRsp>(AuthType.WithAuth, "UserInterestGuide", req, PbUserInterest.UserInterestGuideRsp.class);
        ProtocolManager.getInstance().execute(request, new ICSRequestListener<PbUserInterest.UserInterestGuideRsp>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                // A null callback means nobody is waiting, or the result was already delivered, so
                // the reply is dropped.
                if (mUserInterestFetchCallback == null) {
                    return;
                }

                mUserInterestFetchCallback.onFetchError(errorCode, errorMsg);

                mUserInterestFetchCallback = null;
            }

            @Override
            public void onReceived(int bizErrorCode, String bizMsg, PbUserInterest.UserInterestGuideRsp rsp) {
                if (mUserInterestFetchCallback == null) {
                    return;
                }

                // A nonzero business code takes its message from the decoded response head and
                // skips parsing, so mUserInterestInfo keeps its earlier value.
                if (bizErrorCode != 0) {
                    String errMsg = rsp.head.string_err_msg.get();
                    mUserInterestFetchCallback.onFetchError(bizErrorCode, errMsg);

                    mUserInterestFetchCallback = null;
                    return;
                }

                // Parsing must come first because the callback receives the field that
                // parseUserInterest has just replaced.
                parseUserInterest(rsp);

                mUserInterestFetchCallback.onFetchSuccess(mUserInterestInfo);

                mUserInterestFetchCallback = null;
            }
        }, EduFramework.getUiHandler());
    }

    private void fetchUserInterestIsShowInternal() {
        PbUserInterest.UserIsShowInterestReq req = new PbUserInterest.UserIsShowInterestReq();
        // Unlike the guide fetch, this helper hands back raw bytes, so the listener decodes the
        // response itself.
        PBMsgHelper<PbUserInterest.UserIsShowInterestReq> helper =
                new PBMsgHelper<>(PBMsgHelper.MsgType.withAuthType, "UserIsShowInterest", req);
        helper.setOnReceivedListener(new CSMessageImp.IReceivedListener() {
            @Override
            public void onError(int errCode, String msg) {
                if (mUserInterestShowCallback == null) {
                    return;
                }

                mUserInterestShowCallback.onFetchError(errCode, msg);

                mUserInterestShowCallback = null;
            }

            @Override
            public void onReceived(int bizErrCode, byte[] pbData) {
                // With null data the method returns without calling or clearing the callback, so
                // it stays set for a later reply.
                if (mUserInterestShowCallback == null || pbData == null) {
                    return;
                }
                PbUserInterest.UserIsShowInterestRsp rsp = new PbUserInterest.UserIsShowInterestRsp();
                // If decoding fails the stack trace is printed and the code goes on with whatever
                // fields were merged, so the error path may read an empty head.
                try {
                    rsp.mergeFrom(pbData);
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                }

                if (bizErrCode != 0) {
                    LogUtils.d("UserInterestConfig", "fetch isShowInterest error, bizErrorCode = " + bizErrCode);
                    String errMsg = rsp.head.string_err_msg.get();
                    mUserInterestShowCallback.onFetchError(bizErrCode, errMsg);

                    mUserInterestShowCallback = null;
                    return;
                }

                // The raw integer is passed on unchanged; the callback decides what its values
                // mean.
                int isShow = rsp.uint32_is_show_interest.get();
                LogUtils.d("UserInterestConfig", "rsp.uint32_is_show_interest = " + isShow);
                mUserInterestShowCallback.onFetchSuccess(isShow);

                mUserInterestShowCallback = null;
            }
        });

        helper.send();
    }

    /**
     * Appends to the list already held by mUserInterestInfo rather than replacing it, and converts
     * each top-level tag plus one level of its children.
     */
    private void parseUserCategoryTag(List<PbUserInterest.UserCategoryTag> list) {
        if (list == null || list.size() == 0 || mUserInterestInfo == null
                || mUserInterestInfo.mCategoryList == null) {
            return;
        }
        // Collects only the top-level ids, comma-joined: tags with ids 3, 7 and 12 give "3,7,12",
        // whatever children they have.
        String ids = "";

        for (PbUserInterest.UserCategoryTag tag : list) {
            if (tag == null) {
                continue;
            }

            UserInterestInfo.UserCategoryTag categoryTag = new UserInterestInfo.UserCategoryTag();
            categoryTag.mCategoryId = tag.uint32_category_id.get();
            if (!TextUtils.isEmpty(ids)) {
                ids += ",";
            }
            ids += categoryTag.mCategoryId;
            categoryTag.mCategoryName = tag.string_category_name.get();
            categoryTag.mIsSelected = (tag.uint32_is_selected.get() != 0);

            List<PbUserInterest.UserCategoryTag> childCategoryList = tag.rpt_category_list.get();
            // A tag without children still gets an empty list rather than null, so callers can
            // iterate it directly.
            if (childCategoryList == null || childCategoryList.size() == 0) {
                categoryTag.mCategoryList = new ArrayList<>();
                mUserInterestInfo.mCategoryList.add(categoryTag);
                continue;
            }
            categoryTag.mCategoryList = new ArrayList<>(childCategoryList.size());

            // Only the children's own id, name and flag are read; any deeper level is ignored and
            // each child's own list stays null.
            for (PbUserInterest.UserCategoryTag childCategoryTag : childCategoryList) {
                UserInterestInfo.UserCategoryTag tCategoryTag = new UserInterestInfo.UserCategoryTag();
                tCategoryTag.mCategoryId = childCategoryTag.uint32_category_id.get();
                tCategoryTag.mCategoryName = childCategoryTag.string_category_name.get();
                tCategoryTag.mIsSelected = (childCategoryTag.uint32_is_selected.get() != 0);
                categoryTag.mCategoryList.add(tCategoryTag);
            }

            mUserInterestInfo.mCategoryList.add(categoryTag);
        }

        // 获取当前所有分类的Id，用逗号隔开拼接成字符串保存在本地
        if (!TextUtils.isEmpty(ids)) {
            // Skipped when every tag was null, so an earlier saved id string is then left in
            // place.
            SharedPrefsMgr.saveInterestIds(ids);
        }
    }

    /**
     * Feedback tags are a flat list: null entries are skipped and each remaining one is appended
     * in server order.
     */
    private void parseFeedBackTag(List<PbUserInterest.FeedBackTag> list) {
        if (list == null || list.size() == 0 || mUserInterestInfo == null
                || mUserInterestInfo.mFeedbackList == null) {
            return;
        }

        for (PbUserInterest.FeedBackTag tag : list) {
            if (tag == null) {
                continue;
            }

            UserInterestInfo.FeedBackTag feedBackTag = new UserInterestInfo.FeedBackTag();
            feedBackTag.mFeedbackId = tag.uint32_feedback_id.get();
            feedBackTag.mFeedbackName = tag.string_feedback_content.get();
            feedBackTag.mIsSelected = (tag.uint32_is_selected.get() != 0);

            mUserInterestInfo.mFeedbackList.add(feedBackTag);
        }
    }

    private void parseUserInterest(PbUserInterest.UserInterestGuideRsp rsp) {
        // Created before the presence check, so an empty response still yields an empty object
        // with zero counts and empty lists.
        mUserInterestInfo = new UserInterestInfo();
        if (!rsp.has()) {
            return;
        }

        if (rsp.rpt_category_list.has()) {
            parseUserCategoryTag(rsp.rpt_category_list.get());
        }

        if (rsp.rpt_feedback_list.has()) {
            parseFeedBackTag(rsp.rpt_feedback_list.get());
        }

        // Left at its default of 0 when the server omits the field.
        if (rsp.selected_num.has()) {
            mUserInterestInfo.mSelectedNum = rsp.selected_num.get();
        }
    }

    /**
     * Copies only id, name and selection state, mapping true to 1 and false to 0; child lists are
     * not sent, null entries are dropped, and null or empty input gives an empty list, never null.
     */
    private List<PbUserInterest.UserCategoryTag> translateUserCategoryTag(List<UserInterestInfo.UserCategoryTag> list) {
        List<PbUserInterest.UserCategoryTag> result = new ArrayList<>();

        if (list == null || list.size() == 0) {
            return result;
        }

        for (UserInterestInfo.UserCategoryTag tag : list) {
            if (tag == null) {
                continue;
            }

            PbUserInterest.UserCategoryTag categoryTag = new PbUserInterest.UserCategoryTag();
            categoryTag.uint32_category_id.set(tag.mCategoryId);
            categoryTag.string_category_name.set(tag.mCategoryName);
            categoryTag.uint32_is_selected.set(tag.mIsSelected ? 1 : 0);
            result.add(categoryTag);
        }

        return result;
    }

    /**
     * Same conversion as for categories: the name goes into the content field, selection maps to 1
     * or 0, and null input gives an empty list.
     */
    private List<PbUserInterest.FeedBackTag> translateFeedBackTag(List<UserInterestInfo.FeedBackTag> list) {
        List<PbUserInterest.FeedBackTag> result = new ArrayList<>();

        if (list == null || list.size() == 0) {
            return result;
        }

        for (UserInterestInfo.FeedBackTag tag : list) {
            if (tag == null) {
                continue;
            }

            PbUserInterest.FeedBackTag feedBackTag = new PbUserInterest.FeedBackTag();
            feedBackTag.uint32_feedback_id.set(tag.mFeedbackId);
            feedBackTag.string_feedback_content.set(tag.mFeedbackName);
            feedBackTag.uint32_is_selected.set(tag.mIsSelected ? 1 : 0);
            result.add(feedBackTag);
        }

        return result;
    }

    private void updateUserInterestInternal(final int skip, final List<UserInterestInfo.UserCategoryTag> categoryList, final List<UserInterestInfo.FeedBackTag> feedbackList) {
        PbUserInterest.UserInterestUpdateReq req = new PbUserInterest.UserInterestUpdateReq();
        // The skip value is sent as given; updateUserInterest supplies 0 when no info object
        // exists.
        req.uint32_is_jump.set(skip);
        req.rpt_category_list.set(translateUserCategoryTag(categoryList));
        req.rpt_feedback_list.set(translateFeedBackTag(feedbackList));

        PBMsgHelper<PbUserInterest.UserInterestUpdateReq> helper = new PBMsgHelper<>(PBMsgHelper.MsgType.withAuthType, "UserInterestUpdate", req);
        helper.setOnReceivedListener(new CSMessageImp.IReceivedListener() {
            @Override
            public void onError(int errCode, String msg) {
                if (mUserInterestUpdateCallback == null) {
                    return;
                }

                mUserInterestUpdateCallback.onUpdateError(errCode, msg);
                mUserInterestUpdateCallback = null;
            }

            @Override
            public void onReceived(int bizErrCode, byte[] pbData) {
                if (mUserInterestUpdateCallback == null) {
                    return;
                }

                PbUserInterest.UserInterestUpdateRsp rsp = new PbUserInterest.UserInterestUpdateRsp();
                try {
                    // A decode failure is printed and ignored; the business code still decides
                    // between the error and success paths.
                    rsp.mergeFrom(pbData);
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                }

                if (bizErrCode != 0) {
                    String errMsg = rsp.head.string_err_msg.get();
                    mUserInterestUpdateCallback.onUpdateError(bizErrCode, errMsg);
                    mUserInterestUpdateCallback = null;
                    return;
                }

                mUserInterestUpdateCallback.onUpdateFinish();
                mUserInterestUpdateCallback = null;

                // 设置兴趣弹框标记位
                UserDB.writeValue("isShowInterest", 1);
            }
        });

        helper.send();
    }

    public void fetchUserInterest() {
        fetchUserInterestInternal();
    }

    public void fetchUserInterestIsShow() {
        fetchUserInterestIsShowInternal();
    }

    /**
     * Reads a JSON array string from the remote config and returns its entries in order, for
     * example a two-element array gives a two-entry list.
     */
    public List<String> getInterestColorList() {
        List<String> list = new ArrayList<>();
        String colors = CSCMgr.getInstance().queryString("interestguide_color", "interest_colors");
        // A missing or empty config value gives an empty list rather than null.
        if (!TextUtils.isEmpty(colors)) {
            try {
                JSONArray jsonArray = new JSONArray(colors);
                int count = jsonArray.length();
                for (int i = 0; i < count; i++) {
                    String color = jsonArray.getString(i);
                    if (color != null) {
                        list.add(color);
                    }
                }
            } catch (JSONException e) {
                // On malformed JSON the entries added before the error are kept, so the list may
                // be partial.
                e.printStackTrace();
            }
        }
        return list;
    }

    public void setDataFetchCallback(IUserInterestFetchCallback callback) {
        mUserInterestFetchCallback = callback;
    }

    public void setDataUpdateCallback(IUserInterestUpdateCallback callback) {
        mUserInterestUpdateCallback = callback;
    }

    public void setUserInterestShowCallback(IUserInterestShowCallback callback) {
        mUserInterestShowCallback = callback;
    }

    /**
     * A null info object sends a skip value of 0 with empty category and feedback lists.
     */
    public void updateUserInterest(UserInterestInfo info) {
        updateUserInterestInternal(info == null ? 0 : info.mIsJump, info == null ? null : info.mCategoryList, info == null ? null : info.mFeedbackList);
    }

    public interface IUserInterestFetchCallback {
        void onFetchSuccess(UserInterestInfo info);

        void onFetchError(int errorCode, String errorMessage);
    }

    public interface IUserInterestUpdateCallback {
        void onUpdateFinish();

        void onUpdateError(int errorCode, String errorMessage);
    }

    /**
     * The flag arrives as a raw integer in the same error-or-success form as the other two
     * callbacks.
     */
    public interface IUserInterestShowCallback {
        void onFetchSuccess(int isShowInterest);

        void onFetchError(int errorCode, String errorMessage);
    }
}
