/*
 * Wraps three network calls: an HTTP fetch of contract teacher info, a WNS protobuf lookup of a
 * room id, and an HTTP request that sets "no more notify" for a course. Each HTTP call keeps its
 * latest Disposable, so starting a new call disposes the previous one. Both HTTP calls also pass
 * this object as a tag, which release() hands to HttpModel.cancel; release() runs on ON_DESTROY
 * when this object is added to a Lifecycle as an observer. The room-id lookup uses a busy flag
 * instead of a disposable.
 */
package com.tencent.edu.module.audiovideo.widget;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.gson.JsonObject;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.http.HttpModel;
import com.tencent.edu.kernel.http.data.HttpResponse;
import com.tencent.edu.kernel.http.data.JsonDataObserver;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.module.audiovideo.entity.ContractTeacherInfo;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.pbchat.PbChat;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.NotNull;

/**
 * Desc: 签约老师相关请求
 */
/* package */ class ContractTeacherRequester implements LifecycleObserver {
    private static final String TAG = "ContractTeacherRequester";

    /**
     * True while a room-id request is in flight; a getRoomId call made during that time returns at
     * once and never calls its callback. It is cleared in both onReceived and onError.
     */
    private boolean roomIdBusy = false;
    private Disposable fetchDisposable;
    private Disposable noMoreNotifyDisposable;

    public void fetchContractTeacherInfo(String courseId, int lessonId, final ContractInfoCallback callback) {
        // Disposing the earlier request means only the newest fetch reaches its callback.
        if (fetchDisposable != null) {
            fetchDisposable.dispose();
        }
        // Passing this as the last argument tags the request so release() can cancel it.
        HttpModel.fetchContractTeacherInfo(courseId, lessonId, new Observer<HttpResponse<ContractTeacherInfo>>() {
            @Override
            public void onSubscribe(@NotNull Disposable d) {
                // Kept so the next fetchContractTeacherInfo call can dispose this request.
                fetchDisposable = d;
                LogUtils.i(TAG, "fetchContractTeacherInfo request start");
            }

            @Override
            public void onNext(HttpResponse<ContractTeacherInfo> response) {
                // A nonzero retcode and a null result both end in the same argument-less onError,
                // so the caller cannot tell the two failures apart.
                if (response.getRetcode() != 0) {
                    LogUtils.w(TAG, "fetchContractTeacherInfo request failed, retcode=" + response.getRetcode());
                    callback.onError();
                    return;
                }

                if (response.getResult() == null) {
                    LogUtils.w(TAG, "fetchContractTeacherInfo request failed, result = null");
                    callback.onError();
                    return;
                }
                callback.onSuccess(response.getResult());
                LogUtils.i(TAG, "fetchContractTeacherInfo request success");
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e(TAG, "fetchContractTeacherInfo request error," + e.toString() +
                        (e.getCause() != null ? " cause=" + e.getCause().toString() : ""));
                callback.onError();
            }

            // Left empty because success and failure are both handled in onNext and onError.
            @Override
            public void onComplete() {

            }
        }, this);
    }

    interface ContractInfoCallback {
        void onSuccess(ContractTeacherInfo contractTeacherInfo);

        void onError();
    }

    public void getRoomId(String cid, String agencyId, final RoomIdCallback callback) {
        if (roomIdBusy) {
            LogUtils.i(TAG, "isGetRoomIdBusy");
            return;
        }
        roomIdBusy = true;

        // Asks for one entry on page one; only the room field of the response is read.
        PbChat.WnsGetRoomMessageListReq reqData = new PbChat.WnsGetRoomMessageListReq();
        reqData.num.set(1);
        reqData.page.set(1);
        reqData.time_slice.set(0);
        reqData.cid.set(StringUtil.parseLong(cid, 0));
        reqData.agency_id.set(StringUtil.parseLong(agencyId, 0));


        WnsRequest<PbChat.WnsGetRoomMessageListReq, PbChat.WnsGetRoomMessageListRsp> wnsRequest = new WnsRequest<>(AuthType.WithAuth, "GetRoomMessageList", reqData, PbChat.WnsGetRoomMessageListRsp.class);

        // The listener is run through the handler from EduFramework.getUiHandler().
        ProtocolManager.getInstance().execute(wnsRequest, new ICSRequestListener<PbChat.WnsGetRoomMessageListRsp>() {
            @Override
            public void onReceived(int retCode, String errMsg, PbChat.WnsGetRoomMessageListRsp pbChat) {
                // Cleared before any check, so every early return below still lets the next
                // getRoomId call go through.
                roomIdBusy = false;
                // Failures here, a missing head, or a nonzero head result all return without
                // telling the caller, since RoomIdCallback has only onSuccess.
                if (retCode != 0) {
                    return;
                }
                if (!pbChat.head.has()) {
                    return;
                }

                if (pbChat.head.uint32_result.get() != 0) {
                    LogUtils.w(TAG, pbChat.head.string_err_msg.get());
                    return;
                }

                if (callback != null) {
                    callback.onSuccess(pbChat.room.get().room_id.get());
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                roomIdBusy = false;
                LogUtils.e(TAG, "errorCode=" + errCode + ",errorMsg=" + errMsg);
            }
        }, EduFramework.getUiHandler());
    }

    interface RoomIdCallback {
        void onSuccess(long roomId);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        release();
    }

    /**
     * Cancels only the HTTP requests tagged with this object; the WNS room-id request is not
     * touched.
     */
    public void release() {
        HttpModel.cancel(this);
    }

    /**
     * 设置不再提醒
     */
    public void setNoMoreNotify(String courseId) {
        // Same dispose-then-replace pattern as fetchContractTeacherInfo.
        if (noMoreNotifyDisposable != null) {
            noMoreNotifyDisposable.dispose();
        }
        // The outcome is only logged; the caller gets no callback.
        HttpModel.setNoMoreNotify(courseId, new JsonDataObserver() {
            @Override
            public void onSuccessWithResult(@NotNull JsonObject jsonObject) {
                LogUtils.i(TAG, "setNoMoreNotify request success");
            }

            @Override
            public void onError(int code, @NotNull String message) {
                LogUtils.e(TAG, "setNoMoreNotify request error,code:" + code + ",msg:" + message);
            }

            @Override
            public void onSubscribe(@NotNull Disposable d) {
                noMoreNotifyDisposable = d;
                LogUtils.i(TAG, "setNoMoreNotify request start");
            }
        }, this);
    }
}
