package com.tencent.edulivesdk.av;

import com.tencent.av.sdk.AVEndpoint;
import com.tencent.av.sdk.AVQualityStats;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.av.sdk.AVView;
import com.tencent.edulivesdk.adapt.ILiveConfig;

/**
 * <p> 多人房间</p>
 */
public interface IRoomMultiCtrl {

    /**
     * <p> 填充自定义数据</p>
     */
    int fillCustomData(AVRoomMulti.AVCustomData avCustomData);

    /**
     * 请求多人成员画面
     *
     * @param identifierList 请求的成员画面列表
     * @param arrayViews     存放请求到的画面
     * @param viewCount      使用的画面个数
     * @param callback       请求的回调
     */
    void requestViewList(String[] identifierList, AVView[] arrayViews, int viewCount, RequestViewListCallback callback);

    // ====================AVRoomMulti==========

    /**
     * 获取{@link AVRoomMulti}
     *
     * @return 多人房间类
     */
    AVRoomMulti getAVRoomMulti();

    /**
     * 获取音视频质量统计
     */
    AVQualityStats getAVQualityStats();

    /**
     * 根据Endpoint(Identifer)查找用户
     *
     * @param identifier 用户id
     * @return Endpoint用户
     */
    AVEndpoint getEndpointById(String identifier);


    /**
     * 获取房间号
     *
     * @return 房间号
     */
    long getRoomId();


    /**
     * The outcome arrives through callback.onComplete; ec and errMsg carry the result.
     */
    void changeRoleToSpeaker(ILiveConfig config, IChangeRoleCallback callback);


    /**
     * This reports through the same callback type as changeRoleToSpeaker.
     */
    void changeRoleToAudience(ILiveConfig config, IChangeRoleCallback callback);


    // =============回调===============================

    interface IChangeRoleCallback {
        /**
         * 切换角色完成回调
         */
        void onComplete(int ec, String errMsg);
    }

    /**
     * The callback gets an identifier list, view array and view count shaped like
     * requestViewList's arguments, plus errCode and errMessage.
     */
    interface RequestViewListCallback {
        void onComplete(String[] identifierList, AVView[] arrayViews, int viewCount, int errCode, String errMessage);
    }
}
