/*
 * Sends the short-video feed and interaction requests and turns their replies into listener
 * callbacks. The feed path builds a protobuf request and wraps its bytes in a proxy envelope. It
 * sends the envelope through ProtocolManager, then unwraps the reply into VideoBean objects,
 * registering each video's dk content with VideoHlsDKManager and, when remote config allows,
 * preloading its first M3U8 stream. Collect, like and operation reports go out the same way as
 * authenticated WnsRequest calls that carry a device-info block, while collect, like and
 * creator-follow status use HttpModel JSON calls. All methods are static and asynchronous, and the
 * only mutable field is lastTestId, which the feed response sets and getLastTestId reads.
 */
package com.tencent.edu.module.shortvideo;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.tencent.edu.arm.player.ARMPlayer;
import com.tencent.edu.common.utils.DevicePrivacyInfo;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.NewSessionIdGenerator;
import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.config.ShiplyServerConfig;
import com.tencent.edu.kernel.http.HttpModel;
import com.tencent.edu.kernel.http.data.JsonDataObserver;
import com.tencent.edu.kernel.http.util.GsonUtil;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.kernel.tiny.TraceIdGenerator;
import com.tencent.edu.module.shortvideo.bean.ResOperateReqModule;
import com.tencent.edu.module.shortvideo.bean.VideoBean;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbshortvideoresoperate.PbShortVideoResOperate;
import com.tencent.pbvideocontent.PbVideoContent;
import com.tencent.rdelivery.RDelivery;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import retrofit2.Response;

public class ShortVideoRequester {
    private static final String TAG = "ShortVideoRequester";
    /**
     * Test id from the most recent feed response that parsed; it starts empty and is overwritten
     * by each one, across all callers.
     */
    private static String lastTestId = "";

    /**
     * Returns the URL of the first M3U8 entry, or an empty string when the list is null or empty,
     * so callers can test the result with TextUtils.isEmpty.
     */
    private static String getFirstM3u8Url(VideoBean video) {
        String url = "";
        List<VideoBean.VideoM3U8Info> m3U8InfoList = video.getM3u8Infos();
        if (m3U8InfoList != null && m3U8InfoList.size() > 0) {
            url = m3U8InfoList.get(0).getUrl();
        }
        return url;
    }

    /**
     * Preloads only the first stream variant; a video with no M3U8 entries, or with an empty first
     * URL, is skipped.
     */
    private static void preloadFirstM3u8(VideoBean video) {
        String m3u8 = getFirstM3u8Url(video);
        if (!TextUtils.isEmpty(m3u8)) {
            ARMPlayer.preloadM3u8(m3u8);
        }
    }

    /**
     * onError receives the transport error code, the non-zero business code, or -1 when the reply
     * body cannot be parsed.
     */
    public interface OnGetShortVideoListListener {
        void onSuccess(List<VideoBean> videos);

        void onError(int errorCode);
    }

    /**
     * A null or empty storeId returns at once without calling the listener, so callers must not
     * wait for a callback in that case.
     */
    public static void getShortVideoList(int start, String storeId, int sceneId, String keyWord, int count, long creatorId, final OnGetShortVideoListListener listener) {
        if (TextUtils.isEmpty(storeId)) {
            return;
        }
        PbVideoContent.VideoContentReq req = new PbVideoContent.VideoContentReq();
        req.start.set(start);
        req.file_id.set(storeId);
        req.is_need_ke_card.set(1);
        // Maps count so that 0 requests the default of 10, -1 is sent as 0, and any other value
        // passes through; for example count 20 sends 20 and count 0 sends 10.
        req.count.set(count == 0 ? 10 : (count == -1? 0 : count));
        req.is_need_m3u8.set(1);
        req.platform.set(1);
        req.scene_id.set(sceneId);
        // The author id is sent only for scene 6; for every other scene creatorId is ignored.
        if (sceneId == 6) {
            req.author_id.set(creatorId);
        }
        if (!TextUtils.isEmpty(keyWord)) {
            req.key_word.set(keyWord);
        }
        // Clearing and then setting the shared trace UUID gives each feed request a fresh id,
        // which replaces the one held by the generator singleton.
        TraceIdGenerator.getInstance().clearUuid();
        TraceIdGenerator.getInstance().setUuid();
        req.trace_id.set(TraceIdGenerator.getInstance().getUuid());

        // The real request travels as serialized bytes inside the proxy envelope's req_body; the
        // reply comes back the same way in rsp_body and is decoded below.
        PbVideoContent.WnsProxyReq wnsProxyReq = new PbVideoContent.WnsProxyReq();
        wnsProxyReq.req_body.set(ByteStringMicro.copyFrom(req.toByteArray()));
        WnsRequest<PbVideoContent.WnsProxyReq, PbVideoContent.WnsProxyRsp>
                wnsRequest = new WnsRequest<PbVideoContent.WnsProxyReq,
                PbVideoContent.WnsProxyRsp>(AuthType.WithAuth, "GetVideoContentAuthor",
                wnsProxyReq, PbVideoContent.WnsProxyRsp.class);
        // The UI handler passed last is handed to execute, which dispatches the listener callbacks
        // through it.
        ProtocolManager.getInstance().execute(wnsRequest, new ICSRequestListener<PbVideoContent.WnsProxyRsp>() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                LogUtils.e(TAG, "ShortVideoFeed errorCode:" + errorCode + ", errorMessage:" + errorMessage);
                listener.onError(errorCode);
            }

            @Override
            public void onReceived(int bizCode, String bizMessage, PbVideoContent.WnsProxyRsp response) {
                // Success needs both a zero business code and a non-null envelope; any other
                // combination goes to onError with bizCode.
                if (bizCode == 0 && response != null) {
                    PbVideoContent.VideoContentRsp rsp = new PbVideoContent.VideoContentRsp();
                    try {
                        // A malformed inner body throws InvalidProtocolBufferMicroException, which
                        // the catch below reports as onError(-1).
                        rsp.mergeFrom(response.rsp_body.get().toByteArray());
                        List<PbVideoContent.Video> videoList = rsp.videos.get();

                        RDelivery delivery = ShiplyServerConfig.Companion.getInstance().getDelivery();
                        // Read once per response; the preload switch is off when the remote-config
                        // delivery is null or the key is not set.
                        boolean isPreload = delivery != null && delivery.isOnByKey("short_video_pre_load", false);

                        // When the decoded list is null, neither listener callback runs, but the
                        // test id below is still stored.
                        if (videoList != null ) {
                            LogUtils.i(TAG, videoList.size() + "");
                            List<VideoBean> videoBeans = new ArrayList<>();
                            for (PbVideoContent.Video video : videoList) {
                                VideoBean videoBean = new VideoBean();
                                videoBean.setAgencyId(String.valueOf(video.agency_id.get()));
                                videoBean.setAgencyName(video.agency_name.get());
                                videoBean.setAuthorName(video.author_name.get());
                                videoBean.setFileId(video.file_id.get());
                                videoBean.setFrameUrl(video.frame_url.get());
                                videoBean.setPicUrl(video.pic_url.get());
                                videoBean.setVideoGifUrl(video.video_gifurl.get());
                                videoBean.setVideoName(video.video_name.get());
                                videoBean.setVideoLength(video.video_len.get());
                                videoBean.setUrl(video.url.get());
                                videoBean.setShareUrl(video.share_url.get());
                                videoBean.setCollectNum(video.collect_num.get());
                                videoBean.setCollect(video.is_collect.get());
                                videoBean.setHasCollect(video.has_collect.get());
                                videoBean.setLikeNum(video.like_num.get());
                                videoBean.setLike(video.is_like.get());
                                videoBean.setVideoType(video.video_type.get());
                                videoBean.setAuthorId(video.author_id.get());
                                videoBean.setIsAttention(video.is_attention.get());
                                videoBean.setAuthorId(video.author_id.get());
                                videoBean.setAuthorUin(video.author_uin.get());

                                // Course-card fields come from the nested ke_card message and its
                                // live_status sub-message, and each video gets its own
                                // MarketingInfo.
                                VideoBean.MarketingInfo marketingInfo = new VideoBean.MarketingInfo();
                                marketingInfo.setCardUrl(video.ke_card.card_url.get());
                                marketingInfo.setCardType(video.ke_card.card_type.get());
                                marketingInfo.setCid(video.ke_card.cid.get());
                                marketingInfo.setContent(video.ke_card.content.get());
                                marketingInfo.setCourseName(video.ke_card.c_name.get());
                                marketingInfo.setCpid(video.ke_card.cpid.get());
                                marketingInfo.setPrice(video.ke_card.price.get());
                                marketingInfo.setLabelName(video.ke_card.label_name.get());
                                marketingInfo.setPayId(video.ke_card.payid.get());
                                marketingInfo.setTaskId(video.ke_card.task_id.get());
                                marketingInfo.setIsLive(video.ke_card.is_live.get());
                                marketingInfo.setTid(video.ke_card.tid.get());
                                marketingInfo.setIconUrl(video.ke_card.icon_url.get());
                                marketingInfo.setDiscountPrice(video.ke_card.discount_price.get());
                                marketingInfo.setBgTime(video.ke_card.bgtime.get());
                                marketingInfo.setEndTime(video.ke_card.endtime.get());
                                marketingInfo.setIsSubscribe(video.ke_card.is_subscribe.get());
                                marketingInfo.setTermBitFlag(video.ke_card.live_status.term_bit_flag.get());
                                marketingInfo.setAbstractId(video.ke_card.live_status.abstract_id.get());
                                marketingInfo.setTermId(video.ke_card.tid.get());
                                marketingInfo.setLessonId(video.ke_card.live_status.lesson_id.get());
                                marketingInfo.setPayType(video.ke_card.payid.get());
                                marketingInfo.setAgencyId(video.ke_card.live_status.agency_id.get());
                                marketingInfo.setIsRemind(video.ke_card.live_status.is_remind.get());
                                marketingInfo.setTaskName(video.ke_card.live_status.task_name.get());
                                marketingInfo.setState(video.ke_card.state.get());
                                marketingInfo.setCardBgUrl(video.ke_card.course_url.get());
                                videoBean.setMarketingInfo(marketingInfo);


                                // The initial capacity of 3 is only a sizing hint; every variant
                                // in the reply is copied in order, so index 0 stays the server's
                                // first entry that the preload uses.
                                List<VideoBean.VideoM3U8Info> videoM3U8InfoList = new ArrayList<>(3);
                                for (PbVideoContent.Video.VideoM3U8Info videoM3U8Info : video.info.get()) {
                                    VideoBean.VideoM3U8Info m3U8Info = new VideoBean.VideoM3U8Info(videoM3U8Info.url.get(), videoM3U8Info.width.get(), videoM3U8Info.height.get());
                                    videoM3U8InfoList.add(m3U8Info);
                                }
                                videoBean.setM3u8Infos(videoM3U8InfoList);

                                videoBean.setDkContent(video.dk.get());
                                // Registers this video's dk content under its file id so the
                                // player side can look it up by file id later.
                                VideoHlsDKManager.getInstance().put(videoBean.getFileId(), videoBean.getDkContent());

                                // Preloading starts while the list is still being built, before
                                // the listener receives it.
                                if (isPreload) {
                                    preloadFirstM3u8(videoBean);
                                }

                                List<VideoBean.DisplayLabelInfo> displayLabelInfos = new ArrayList<>();
                                for (PbVideoContent.Video.DisplayLabelInfo label : video.display_labels.get()) {
                                    VideoBean.DisplayLabelInfo displayLabelInfo = new VideoBean.DisplayLabelInfo(label.hash_id.get(), label.label_name.get(), label.label_id.get());
                                    displayLabelInfos.add(displayLabelInfo);
                                }
                                videoBean.setLabelInfos(displayLabelInfos);
                                videoBeans.add(videoBean);
                            }
                            // The listener receives the beans in the same order as the server's
                            // videos.
                            listener.onSuccess(videoBeans);
                        }
                        // lastTestId is assigned after onSuccess returns, so code inside onSuccess
                        // that calls getLastTestId still sees the previous response's value.
                        lastTestId = rsp.test_id.get();
                    } catch (InvalidProtocolBufferMicroException e) {
                        e.printStackTrace();
                        listener.onError(-1);
                    }
                } else {
                    LogUtils.e(TAG, "ShortVideoFeed bizCode:" + bizCode + ", bizMessage:" + bizMessage);
                    listener.onError(bizCode);
                }
            }
        }, EduFramework.getUiHandler());
    }

    /**
     * Fetches collect status over HttpModel; the callback gets the is_collect flag and collect_num
     * count, defaulting to false and 0 when the fields are absent.
     */
    public static void getCollectStatus(String resId, int resType, OnGetCollectStatussListener listener) {
        HttpModel.getCollectStatus(resId, resType, new JsonDataObserver() {
            @Override
            public void onError(@NotNull String msg) {
                // Only a log line is written here; the listener interface has no error method.
                LogUtils.e(TAG, "getCollectStatus request error," + msg);
            }

            @Override
            public void onSubscribe(@NotNull Disposable d) {
                super.onSubscribe(d);
                LogUtils.i(TAG, "getCollectStatus request start");
            }

            @Override
            public boolean onSuccess(@NotNull JsonObject result) {
                return super.onSuccess(result);
            }

            @Override
            public void onSuccessWithResult(@NotNull JsonObject result) {
                // The superclass handler runs first, then the two fields are read from the result
                // object.
                super.onSuccessWithResult(result);
                boolean isCollect = GsonUtil.getBoolean(result, "is_collect", false);
                int collectNum = GsonUtil.getInt(result, "collect_num", 0);
                listener.onSuccess(isCollect, collectNum);
                LogUtils.i(TAG, "getCollectStatus request success: " + isCollect);
            }
        });
    }

    /**
     * Short form: the sentinels -1, "" and false fail every guard in the full overload, so none of
     * the optional fields are set.
     */
    public static void setCollectStatus(String resId, int resType, int op, UpdateCollectStatusListener listener) {
        setCollectStatus(resId, resType, op, -1, -1, "", -1, "", "", false, listener);
    }

    /**
     * Builds and sends an authenticated ResCollectV2 request; optional ids are sent only when
     * positive or non-empty, and the listener is told only whether the call succeeded.
     */
    public static void setCollectStatus(String resId, int resType, int op, int epId, int seqId, String fileId, int contentType, String moduleUrl, String pageUrl, boolean resIdType, final UpdateCollectStatusListener listener) {
        final PbShortVideoResOperate.ResCollectV2Req req = new PbShortVideoResOperate.ResCollectV2Req();
        req.res_type.set(resType);//资源类型
        req.res_id.set(resId);//资源id
        req.op.set(op);//操作

        // 设备信息结构
        PbShortVideoResOperate.DevicesInfo deviceInfo = new PbShortVideoResOperate.DevicesInfo();
        deviceInfo.device_brand.set(DevicePrivacyInfo.getInstance().getBrand()); //设备品牌
        deviceInfo.terminal.set("Android"); //终端类型
        deviceInfo.os_name.set(System.getProperty("os.name")); //操作系统名称
        deviceInfo.os_ver.set(System.getProperty("os.version")); //操作系统版本
        deviceInfo.user_agent.set(System.getProperty("http.agent")); //用户UA信息
        deviceInfo.app_version.set(VersionUtils.getVersionName()); //app客户端版本号

        req.devices_info.set(deviceInfo);

        // Numeric ids are sent as strings; a value of 0 or below, such as the -1 sentinel, leaves
        // the field unset.
        if (epId > 0) {
            req.ep_id.set(String.valueOf(epId));
        }
        if (seqId > 0) {
            req.seq_id.set(String.valueOf(seqId));
        }
        if (!TextUtils.isEmpty(fileId)) {
            req.file_id.set(fileId);
        }
        if (contentType > 0) {
            req.f_content_type.set(contentType);
        }
        if (!TextUtils.isEmpty(pageUrl)) {
            req.url_page.set(pageUrl);
        }
        if (!TextUtils.isEmpty(moduleUrl)) {
            req.url_module.set(moduleUrl);
        }
        // When resIdType is true, res_id_type is set to 1; otherwise the field is left unset.
        if (resIdType) {
            req.res_id_type.set(1);
        }
        WnsRequest<PbShortVideoResOperate.ResCollectV2Req, PbShortVideoResOperate.ResCollectV2Rsp>
                wnsRequest = new WnsRequest<PbShortVideoResOperate.ResCollectV2Req,
                PbShortVideoResOperate.ResCollectV2Rsp>(AuthType.WithAuth, "ResCollectV2",
                req, PbShortVideoResOperate.ResCollectV2Rsp.class);
        ProtocolManager.getInstance().execute(wnsRequest, new ICSRequestListener<PbShortVideoResOperate.ResCollectV2Rsp>() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                LogUtils.e(TAG, "setCollectStatus onError errorCode:" + errorCode + ", errorMessage:" + errorMessage);
                listener.onError();
            }

            @Override
            public void onReceived(int bizCode, String bizMessage, PbShortVideoResOperate.ResCollectV2Rsp response) {
                // Both a zero business code and a non-null response are needed for onSuccess;
                // transport errors and every other reply go to onError.
                if (bizCode == 0 && response != null) {
                    LogUtils.i(TAG, "setCollectStatus request success");
                    listener.onSuccess();
                } else {
                    LogUtils.e(TAG, "setCollectStatus onReceived bizCode:" + bizCode + ", bizMessage:" + bizMessage);
                    listener.onError();
                }
            }
        }, EduFramework.getUiHandler());
    }

    public interface UpdateCollectStatusListener {
        void onSuccess();
        void onError();
    }

    /**
     * Fetches like status over HttpModel; the callback gets is_like and like_num, defaulting to
     * false and 0 when missing.
     */
    public static void getFavStatus(String resId, int resType, final OnGetFavStatusListener listener) {
        HttpModel.getFavStatus(resId, resType, new JsonDataObserver() {
            @Override
            public void onError(@NotNull String msg) {
                LogUtils.e(TAG, "getFavStatus request error," + msg);
            }

            @Override
            public void onSubscribe(@NotNull Disposable d) {
                super.onSubscribe(d);
                LogUtils.i(TAG, "getFavStatus request start");
            }

            @Override
            public boolean onSuccess(@NotNull JsonObject result) {
                return super.onSuccess(result);
            }

            @Override
            public void onSuccessWithResult(@NotNull JsonObject result) {
                super.onSuccessWithResult(result);
                boolean like = GsonUtil.getBoolean(result, "is_like", false);
                int likeNum = GsonUtil.getInt(result, "like_num", 0);
                listener.onSuccess(like, likeNum);
            }
        });
    }

    /**
     * Short form: the sentinels -1, "" and false fail every guard in the full overload, so only
     * type, id, op and device info are sent.
     */
    public static void setLikeStatus(String resId, int resType, int op, UpdateLiveStatusListener listener) {
        setLikeStatus(resId, resType, op, -1, -1, "", -1, "", "", false, listener);
    }

    /**
     * Same request shape and optional-field rules as the full setCollectStatus, but sends
     * ResLikeV2 and reports through UpdateLiveStatusListener.
     */
    public static void setLikeStatus(String resId, int resType, int op, int epId, int
            seqId, String fileId, int contentType, String moduleUrl, String pageUrl, boolean resIdType, final
    UpdateLiveStatusListener listener) {
        final PbShortVideoResOperate.ResLikeV2Req req = new PbShortVideoResOperate.ResLikeV2Req();
        req.res_type.set(resType);//资源类型
        req.res_id.set(resId);//资源id
        req.op.set(op);//操作
        // 设备信息结构
        PbShortVideoResOperate.DevicesInfo deviceInfo = new PbShortVideoResOperate.DevicesInfo();
        deviceInfo.device_brand.set(DevicePrivacyInfo.getInstance().getBrand()); //设备品牌
        deviceInfo.terminal.set("Android"); //终端类型
        deviceInfo.os_name.set(System.getProperty("os.name")); //操作系统名称
        deviceInfo.os_ver.set(System.getProperty("os.version")); //操作系统版本
        deviceInfo.user_agent.set(System.getProperty("http.agent")); //用户UA信息
        deviceInfo.app_version.set(VersionUtils.getVersionName()); //app客户端版本号

        req.devices_info.set(deviceInfo);

        if (epId > 0) {
            req.ep_id.set(String.valueOf(epId));
        }
        if (seqId > 0) {
            req.seq_id.set(String.valueOf(seqId));
        }
        if (!TextUtils.isEmpty(fileId)) {
            req.file_id.set(fileId);
        }
        if (contentType > 0) {
            req.f_content_type.set(contentType);
        }
        if (!TextUtils.isEmpty(pageUrl)) {
            req.url_page.set(pageUrl);
        }
        if (!TextUtils.isEmpty(moduleUrl)) {
            req.url_module.set(moduleUrl);
        }
        if (resIdType) {
            req.res_id_type.set(1);
        }

        WnsRequest<PbShortVideoResOperate.ResLikeV2Req, PbShortVideoResOperate.ResLikeV2Rsp>
                wnsRequest = new WnsRequest<PbShortVideoResOperate.ResLikeV2Req,
                PbShortVideoResOperate.ResLikeV2Rsp>(AuthType.WithAuth, "ResLikeV2",
                req, PbShortVideoResOperate.ResLikeV2Rsp.class);
        ProtocolManager.getInstance().execute(wnsRequest, new ICSRequestListener<PbShortVideoResOperate.ResLikeV2Rsp>() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                LogUtils.e(TAG, "setFavStatus onError errorCode:" + errorCode + ", errorMessage:" + errorMessage);
                listener.onError();
            }

            @Override
            public void onReceived(int bizCode, String bizMessage, PbShortVideoResOperate.ResLikeV2Rsp response) {
                if (bizCode == 0 && response != null) {
                    LogUtils.i(TAG, "setFavStatus request success");
                    listener.onSuccess();
                } else {
                    LogUtils.e(TAG, "setFavStatus onReceived bizCode:" + bizCode + ", bizMessage:" + bizMessage);
                    listener.onError();
                }
            }
        }, EduFramework.getUiHandler());
    }

    /**
     * Result callback for setLikeStatus; it carries no data beyond success or failure.
     */
    public interface UpdateLiveStatusListener {
        void onSuccess();
        void onError();
    }

    public interface OnGetFavStatusListener {
        void onSuccess(boolean like, int likeNum);
    }

    /**
     * getCollectStatus passes the collect flag and collect count into these two parameters.
     */
    public interface OnGetCollectStatussListener {
        void onSuccess(boolean like, int likeNum);
    }

    /**
     * Asks for the follow relation of one creator and reports whether the current user follows
     * them.
     */
    public static void getCreatorFollowStatus(long creatorId, final OnGetCreatorFollowStatusListener listener) {
        try {
            JsonArray uids = new JsonArray();
            // The id goes in a one-element JSON array whose text becomes the query value; for
            // example creatorId 42 yields creator_id=[42].
            uids.add(creatorId);
            String url = "https://edu.example/cgi-proxy/creator/relation?creator_id=" + uids.toString();
            HttpModel.requestResponse(url, true, new Observer<Response<JsonObject>>() {
                @Override
                public void onSubscribe(Disposable d) {
                    LogUtils.i(TAG, "getCreatorFollowStatus request onSubscribe");
                }

                @Override
                public void onNext(Response<JsonObject> jsonObjectResponse) {
                    LogUtils.i(TAG, "getCreatorFollowStatus request onNext");
                    if (jsonObjectResponse != null) {
                        JsonObject body = jsonObjectResponse.body();
                        if (body != null) {
                            // The callback runs only when the response, its body and its result
                            // object are all present.
                            JsonObject res = body.getAsJsonObject("result");
                            if (res != null) {
                                boolean followStatus = false;
                                JsonArray creatorFollowArr = res.getAsJsonArray("relation");
                                // Scans every relation entry; the last entry whose creator_id
                                // equals the requested id wins, and with no match the status stays
                                // false.
                                for (int i = 0; i < creatorFollowArr.size(); ++i) {
                                    JsonObject item = creatorFollowArr.get(i).getAsJsonObject();
                                    long cid = GsonUtil.getLong(item, "creator_id");
                                    boolean isFollow = GsonUtil.getBoolean(item, "is_focus");
                                    if (cid == creatorId) {
                                        followStatus = isFollow;
                                    }
                                }
                                listener.onSuccess(followStatus);
                            }
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    LogUtils.i(TAG, "getCreatorFollowStatus request onError");
                    // Transport failures are reported with the code -1.
                    listener.onError(-1);
                }

                @Override
                public void onComplete() {
                    LogUtils.i(TAG, "getCreatorFollowStatus request onComplete");
                }
            });
        } catch (JsonIOException e) {
            LogUtils.e(TAG, "getCreatorFollowStatus catch JsonIOException," + e.getMessage());
        }

    }

    /**
     * Follows or unfollows a creator by POST; opt is 1 to follow and 2 to unfollow, so creatorId
     * 42 with isFocus true sends opt=1&creator_id=42&is_fake=1.
     */
    public static void setCreatorFollowStatus(long creatorId, boolean isFocus, final UpdateCreatorFollowStatusListener listener) {
        String url = "https://edu.example/cgi-proxy/creator/focus_on?opt=" + (isFocus ? 1 : 2) + "&creator_id=" + creatorId + "&is_fake=1";
        HttpModel.requestResponsePost(url, true, new Observer<Response<JsonObject>>() {
            @Override
            public void onSubscribe(Disposable d) {
                LogUtils.i(TAG, "getCreatorFollowStatus request onSubscribe");
            }

            @Override
            public void onNext(Response<JsonObject> jsonObjectResponse) {
                LogUtils.i(TAG, "getCreatorFollowStatus request onNext");
                if (jsonObjectResponse != null) {
                    JsonObject body = jsonObjectResponse.body();
                    if (body != null) {
                        // Two reply shapes are handled: a result object whose header carries code
                        // and msg, or, when result is absent, top-level retcode and msg.
                        JsonObject res = body.getAsJsonObject("result");
                        if (res != null) {
                            JsonObject objHead = res.getAsJsonObject("header");
                            if (objHead != null) {
                                long code = GsonUtil.getLong(objHead, "code");
                                String msg = GsonUtil.getString(objHead, "msg");
                                if (code == 0) {
                                    // onSuccess echoes the requested isFocus value, not a state
                                    // read back from the server.
                                    listener.onSuccess(isFocus);
                                } else {
                                    listener.onError(msg);
                                }
                            }
                        } else {
                            long code = GsonUtil.getLong(body, "retcode");
                            String msg = GsonUtil.getString(body, "msg");
                            if (code == 0) {
                                listener.onSuccess(isFocus);
                            } else {
                                listener.onError(msg);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.i(TAG, "getCreatorFollowStatus request onError");
                // Transport failures reach the listener with an empty message.
                listener.onError("");
            }

            @Override
            public void onComplete() {
                LogUtils.i(TAG, "getCreatorFollowStatus request onComplete");
            }
        });
    }

    public interface UpdateCreatorFollowStatusListener {
        void onSuccess(boolean isFollow);
        void onError(String errorMsg);
    }

    public interface OnGetCreatorFollowStatusListener {
        void onSuccess(boolean status);
        void onError(int code);
    }

    /**
     * Sends an authenticated ResOperateV2 report built from the fields of resOperateReq, plus
     * device info and the current new-session id.
     */
    public static void reportResOperate(ResOperateReqModule resOperateReq, final ReportResOperateListener listener) {
        // 设备信息结构
        PbShortVideoResOperate.DevicesInfo deviceInfo = new PbShortVideoResOperate.DevicesInfo();
        deviceInfo.device_brand.set(DevicePrivacyInfo.getInstance().getBrand()); //设备品牌
        deviceInfo.terminal.set("Android"); //终端类型
        deviceInfo.os_name.set(System.getProperty("os.name")); //操作系统名称
        deviceInfo.os_ver.set(System.getProperty("os.version")); //操作系统版本
        deviceInfo.user_agent.set(System.getProperty("http.agent")); //用户UA信息
        deviceInfo.app_version.set(VersionUtils.getVersionName()); //app客户端版本号

        PbShortVideoResOperate.ResOperateV2Req req = new PbShortVideoResOperate.ResOperateV2Req();
        // These fields are copied as they are, with no emptiness checks; only the fields guarded
        // below are optional.
        req.op_type.set(resOperateReq.opType);
        req.action_timestamp.set(resOperateReq.actionTimestamp);
        req.action.set(resOperateReq.action);
        req.page.set(resOperateReq.page);
        req.module.set(resOperateReq.module);
        req.content_id.set(resOperateReq.contentId);
        req.content_type.set(resOperateReq.contentType);
        req.url_page.set(resOperateReq.urlPage);
        req.url_module.set(resOperateReq.urlModule);
        req.url_position.set(resOperateReq.urlPosition);
        req.session_path.set(resOperateReq.sessionPath);
        req.platform.set(resOperateReq.platform);
        req.user_type.set(resOperateReq.userType);
        req.channel_id.set(resOperateReq.channelId);
        req.devices_info.set(deviceInfo);
        if (!TextUtils.isEmpty(resOperateReq.epId)) {
            req.ep_id.set(resOperateReq.epId);
        }
        if (!TextUtils.isEmpty(resOperateReq.seqId)) {
            req.seq_id.set(resOperateReq.seqId);
        }
        if (!TextUtils.isEmpty(resOperateReq.fileId)) {
            req.file_id.set(resOperateReq.fileId);
        }
        // flag marks the content id type, so true sends content_id_type 1 and false leaves it
        // unset.
        if (resOperateReq.flag) {
            req.content_id_type.set(1);
        }

        // The new-session id comes from the shared NewSessionIdGenerator at the moment of sending,
        // not from resOperateReq.
        req.newsessionid.set(NewSessionIdGenerator.instance.get());

        if (!TextUtils.isEmpty(resOperateReq.urlImpressionId)) {
            req.impressionid.set(resOperateReq.urlImpressionId);
        }

        WnsRequest<PbShortVideoResOperate.ResOperateV2Req, PbShortVideoResOperate.ResOperateV2Rsp>
                wnsRequest = new WnsRequest<PbShortVideoResOperate.ResOperateV2Req,
                PbShortVideoResOperate.ResOperateV2Rsp>(AuthType.WithAuth, "ResOperateV2",
                req, PbShortVideoResOperate.ResOperateV2Rsp.class);
        ProtocolManager.getInstance().execute(wnsRequest, new ICSRequestListener<PbShortVideoResOperate.ResOperateV2Rsp>() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                LogUtils.e(TAG, "ResOperateV2 onError errorCode:" + errorCode + ", errorMessage:" + errorMessage);
                listener.onError();
            }

            @Override
            public void onReceived(int bizCode, String bizMessage, PbShortVideoResOperate.ResOperateV2Rsp response) {
                // A zero business code with a non-null response counts as success; the listener
                // never receives the failure code.
                if (bizCode == 0 && response != null) {
                    listener.onSuccess();
                } else {
                    LogUtils.e(TAG, "ResOperateV2 onReceived bizCode:" + bizCode + ", bizMessage:" + bizMessage);
                    listener.onError();
                }
            }
        }, EduFramework.getUiHandler());
    }

    public interface ReportResOperateListener {
        void onSuccess();
        void onError();
    }

    /**
     * Returns the test id of the last parsed feed response, or an empty string before any has
     * arrived.
     */
    public static String getLastTestId() {
        return lastTestId;
    }
}
