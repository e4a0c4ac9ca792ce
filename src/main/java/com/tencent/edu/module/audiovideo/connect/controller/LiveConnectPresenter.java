/*
 * Adapts network results into view-level listeners and keeps no state of its own. Course card info
 * is fetched through CourseConnectRequester, and on failure a fallback list with one hidden
 * contact per requested column type is built. The introduction response is split by message type:
 * type 1 feeds the introduction callback, and every other type becomes a chat LiveMsg delivered in
 * a single batch. The last-event request passes straight through to LiveConnectNetHelper.
 */
package com.tencent.edu.module.audiovideo.connect.controller;

import com.tencent.edu.common.callback.Callback;
import com.tencent.edu.module.audiovideo.connect.model.ConnectContact;
import com.tencent.edu.module.audiovideo.connect.model.LiveMsg;
import com.tencent.pbliveintroduce.PbLiveIntroduce;
import com.tencent.pblivelastevent.PbLiveLastEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播互动消息控制板类
 */
public class LiveConnectPresenter {

    public LiveConnectPresenter() {
    }

    /**
     * 课程名片信息监听
     */
    public interface LiveCourseConnectListener {

        void onSuccess(List<ConnectContact> infos);

        /**
         * defaultInfos holds one hidden contact for each column type the caller asked for, in the
         * same order.
         */
        void onError(int errCode, String errMsg, List<ConnectContact> defaultInfos);
    }

    /**
     * 简介消息监听
     */
    public interface LiveIntroduceListener {
        //简介数据
        void onSuccess(String title, String content, long showSecond);

        //聊天消息
        void onGetLiveChatMsg(ArrayList<LiveMsg> chatMsgList);

        void onError(int errCode, String errMsg);
    }

    /**
     * 请求课程名片信息
     *
     * @param courseId
     * @param classId
     * @param termId
     * @param subListColumnTypes
     * @param listener
     */
    public void fetchCourseConnectInfo(String courseId, String classId, int termId, final List<Integer> subListColumnTypes, final LiveCourseConnectListener listener) {
        // On failure, subListColumnTypes is iterated, so it must be non-null whenever the request
        // can fail. For example, types [2, 5] give two contacts of types 2 and 5, both
        // typeHideContact.
        CourseConnectRequester.fetchCourseConnectInfo(courseId, classId, termId, subListColumnTypes, new Callback<List<ConnectContact>>() {
            @Override
            public void onSucc(List<ConnectContact> dataList) {
                listener.onSuccess(dataList);
            }

            @Override
            public void onError(int errCode, final String errMsg) {
                //请求失败时使用默认值
                List<ConnectContact> dataList = new ArrayList<>();
                for (int subListColumnType : subListColumnTypes) {
                    ConnectContact defaultInfo = new ConnectContact(subListColumnType, ConnectContact.typeHideContact);
                    dataList.add(defaultInfo);
                }

                listener.onError(errCode, errMsg, dataList);
            }
        });
    }

    /**
     * 直播简介
     *
     * @param introduceListener
     */
    public void requestLiveIntroduce(final long termId, final LiveIntroduceListener introduceListener) {
        LiveConnectNetHelper.requestLiveIntroduce(termId, new LiveConnectNetHelper.OnLiveNetListener<List<PbLiveIntroduce.LiveMessage>>() {
            @Override
            public void onSuccess(List<PbLiveIntroduce.LiveMessage> messages) {
                // A null or empty list is reported as -1, and neither onSuccess nor
                // onGetLiveChatMsg fires.
                if (messages == null || messages.isEmpty()) {
                    if (introduceListener != null) {
                        introduceListener.onError(-1, "live message is empty");
                    }
                    return;
                }

                ArrayList<LiveMsg> liveMsgs = new ArrayList<>();
                boolean hasIntroduceData = false;
                // Null entries are skipped, and the remaining messages are handled in response
                // order.
                for (PbLiveIntroduce.LiveMessage message : messages) {
                    if (message == null) {
                        continue;
                    }
                    // Each type-1 message calls onSuccess, so a response with two introduction
                    // messages triggers it twice.
                    if (message.message_type.get() == 1) { //直播简介消息
                        hasIntroduceData = true;
                        if (introduceListener != null) {
                            introduceListener.onSuccess(message.message_title.get(), message.content.get(), message.show_second.get());
                        }
                    } else { //聊天消息
                        // Every non-introduction message becomes one chat entry, appended in
                        // response order.
                        LiveMsg tempMsg = new LiveMsg();
                        tempMsg.time = message.message_type.get();
                        tempMsg.icon = message.message_title.get();
                        tempMsg.content = message.content.get();
                        tempMsg.sender = message.user_nickname.get();
                        liveMsgs.add(tempMsg);
                    }
                }
                // This error fires before the chat batch is delivered. For example, a list of two
                // chat messages and no type-1 message leads to onError(-1, "no introduce data")
                // and then onGetLiveChatMsg with two items, both in the same callback.
                if (!hasIntroduceData && introduceListener != null) {
                    introduceListener.onError(-1, "no introduce data");
                }
                // Chat messages are delivered together only when at least one exists, so an
                // introduction-only response never calls onGetLiveChatMsg.
                if (!liveMsgs.isEmpty()) {
                    if (introduceListener != null) {
                        introduceListener.onGetLiveChatMsg(liveMsgs);
                    }
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (introduceListener != null) {
                    introduceListener.onError(errCode, errMsg);
                }
            }
        });

    }

    /**
     * 直播最后一条消息
     *
     * @param listener
     */
    public void requestLiveLastEvent(long termId, LiveConnectNetHelper.OnLiveNetListener<PbLiveLastEvent.LiveEventInfo> listener) {
        // The caller's listener receives the raw protobuf event or the helper's error directly,
        // without any adaptation here.
        LiveConnectNetHelper.requestLastLiveEvent(termId, listener);
    }
}
