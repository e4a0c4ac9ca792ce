/*
 * Declares the app's Retrofit HTTP endpoints as one interface: Retrofit builds the implementation,
 * and each method turns its arguments into a GET or POST request to an absolute URL, a
 * caller-supplied URL, or a caller-supplied host. Most methods return an Observable that performs
 * the call when subscribed, while the two report methods that return Call are run explicitly by
 * the caller. Nearly every method carries the Cookie and Referer marker annotations from the
 * kernel's own annotation package, and the request-building code that reads them is outside this
 * interface. Methods declared without one of them, such as the splash, bottom-tab and settings
 * fetches, are never handled by whatever acts on that marker.
 */
package com.tencent.edu.kernel.http;

import com.google.gson.JsonObject;
import com.tencent.edu.kernel.http.anotation.Cookie;
import com.tencent.edu.kernel.http.anotation.Referer;
import com.tencent.edu.kernel.http.data.HttpResponse;
import com.tencent.edu.module.audiovideo.entity.ContractTeacherInfo;
import com.tencent.edu.module.homepage.model.EnjoyStudyCardDetail;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface HttpApi {
    @GET
    @Cookie
    @Referer
    Observable<JsonObject> flutterGet(@Url String url);

    /**
     * Same GET as flutterGet, but without the Cookie marker, so it is for URLs that do not need
     * the session marker.
     */
    @GET
    @Referer
    Observable<JsonObject> request(@Url String url);

    /**
     * Wrapping the body in Response lets the caller read the status code and headers; with the
     * usual RxJava adapter, a non-2xx reply is then emitted as a value rather than raised as an
     * HTTP error.
     */
    @Referer
    @POST
    Observable<Response<JsonObject>> requestResponsePost(@Url String url);

    @POST
    @Cookie
    @Referer
    Observable<Response<JsonObject>> requestResponseWithCookiePost(@Url String url);

    /**
     * GET counterpart of requestResponseWithCookiePost, for callers that need the headers or
     * status of a cookie-marked request.
     */
    @Cookie
    @Referer
    @GET
    Observable<Response<JsonObject>> requestResponseWithCookie(@Url String url);

    /**
     * Body-only version of requestResponseWithCookie; on a non-2xx reply the Observable errors
     * instead of emitting.
     */
    @GET
    @Cookie
    @Referer
    Observable<JsonObject> requestWithCookie(@Url String url);

    /**
     * 直接返回Response
     */
    @GET
    @Referer
    Observable<Response<JsonObject>>
    requestResponse(@Url String url);

    /**
     * Takes no parameters and has no Cookie or Referer marker, so the request is identical for
     * every user.
     */
    @GET("https://sas.qq.com/cgi-bin/ke_deeplinkAct_1111")
    Observable<JsonObject> requestDoubleElevenActLink();

    /**
     * Same pattern as the fixed activity link above: a parameterless GET to one fixed URL with no
     * marker annotations.
     */
    @GET("https://sas.qq.com/cgi-bin/ke_deeplinkAct_flexible")
    Observable<JsonObject> requestFlexibleActLink();

    /**
     * 运营位请求
     */
    @GET("https://sas.qq.com/cgi-bin/ke_operation_lnh")
    @Cookie
    @Referer
    Observable<JsonObject> requestOperation();

    /**
     * 直发口令的运营位接口
     */
    @GET("https://sas.qq.com/cgi-bin/ke_operation_koulingDirect")
    @Cookie
    @Referer
    Observable<JsonObject> requestOperationDirect();

    /**
     * The id=2 query is fixed in the URL string, so every call asks for that one entry and callers
     * cannot pick another.
     */
    @GET("https://sas.qq.com/cgi-bin/db/ke_operationpos_courselistrecommendcdb?id=2")
    @Referer
    @Cookie
    Observable<JsonObject> searchOperationalPosition();
    /**
     * 启动页数据接口，Cookie由调用方通过请求头传入
     */
    @GET("https://ke.qq.com/cgi-proxy/activity_info/get_app_splash")
    @Referer
    Observable<JsonObject> getAppSplash(@Query("platform") int platform, @Header("Cookie") String appSplashGrpCookie);

    /**
     * term_id is passed as a String, so the caller's formatting goes out unchanged; with Retrofit,
     * a null value drops the query parameter entirely.
     */
    @GET("https://ke.qq.com/cgi-proxy/open_platform/check_smart_campus_class_relation")
    @Referer
    @Cookie
    Observable<JsonObject> checkSmartCampus(@Query("term_id") String term_id);

    /**
     * 请求智慧校园 SSO 相关信息
     */
    @GET
    @Referer
    Observable<JsonObject> requestSmartCampusLoginKey(@Url String url);

    /**
     * 请求智慧校园 SSO 认证
     */
    @GET
    @Referer
    Observable<JsonObject> requestSSOAuth(@Url String url);

    /**
     * 获取资源列表数据
     */
    @POST("https://ke.qq.com/cgi-proxy/octopus/get_resource")
    @FormUrlEncoded
    @Referer
    @Cookie
    Observable<JsonObject> getCommonResource(@FieldMap Map<String, Object> map);

    /**
     * 获取推荐数据
     */
    @GET("https://ke.qq.com//cgi-proxy/personalize_content/content_recommend")
    @Cookie
    @Referer
    Observable<JsonObject> getContentRecommend(@Query("page") int page,
                                               @Query("count") int count,
                                               @Query("platform") int platform,
                                               @Query("mt") String mt,
                                               @Query("st") String st,
                                               @Query("tt") String tt,
                                               @Query("label") String label,
                                               @Query("scene_id") int sceneId);

    /**
     * 获取弹窗资源
     */
    @POST("https://ke.qq.com/cgi-proxy/octopus/get_pop_resource")
    @FormUrlEncoded
    @Referer
    @Cookie
    Observable<JsonObject> getPopResource(@FieldMap Map<String, Object> map);

    /**
     * 确认资源
     */
    @POST("https://ke.qq.com/cgi-proxy/octopus/ack_resource")
    @FormUrlEncoded
    @Referer
    @Cookie
    Observable<JsonObject> ackResource(@FieldMap Map<String, Object> map);

    /***
     * 已读弹窗消息
     */
    @POST("https://ke.qq.com/cgi-proxy/octopus/read_pop_msg")
    @FormUrlEncoded
    @Referer
    @Cookie
    Observable<JsonObject> readPopMsg(@FieldMap Map<String, Object> map);

    /***
     * 上报激活event事件
     */
    @POST("https://ke.qq.com/cgi-proxy/advertisement/app_user_report")
    @Referer
    @Cookie
    Observable<JsonObject> reportActivationEvent(@Query("im_id") String im_id,
                                                 @Query("oaid") String oaid,
                                                 @Query("uin") String uin,
                                                 @Query("platform") String platform,
                                                 @Query("event_type") String eventType,
                                                 @Body JsonObject body);

    /**
     * 获取课程联系信息
     */
    @GET("https://ke.qq.com/cgi-proxy/basic_info/get_course_connect_info")
    @Referer
    @Cookie
    Observable<JsonObject> fetchCourseConnectInfo(@Query("course_id") String cid,
                                                  @Query("aid") String aid,
                                                  @Query("connect_scene_id") int connectScene,
                                                  @Query("connect_contact_id") String connectContactId);

    /**
     * Parameterless, so the user is identified only by what the Cookie-marked request carries.
     */
    @GET("https://ke.qq.com/cgi-proxy/account_info/get_user_wx_open_id")
    @Referer
    @Cookie
    Observable<JsonObject> requestUserWxOpenId();

    /**
     * 查询证书信息
     */
    @POST("https://ke.qq.com/cgi-proxy/cert/query_end_course_certs_Info")
    @Cookie
    @Referer
    Observable<JsonObject> queryCertInfo(@Body Map map);

    /**
     * 获取证书状态
     */
    @POST("https://ke.qq.com/cgi-proxy/cert/get_cert_status")
    @Cookie
    @Referer
    Observable<JsonObject> getCertStatus(@Body Map map);

    // 获取分享所需要的用户标识
    @POST("https://m.ke.qq.com/cgi-proxy/partner/user_initiate_partner")
    @FormUrlEncoded
    @Cookie
    @Referer
    Observable<JsonObject> fetchPartnerShareKey(@Field("act_id") String act_id,@Query("platform") String platform);

    /**
     * 获取课程信息
     */
    @POST("https://ke.qq.com/cgi-proxy/basic_info/get_course_detail")
    @FormUrlEncoded
    @Cookie
    @Referer
    Observable<JsonObject> getCourseDetail(@FieldMap Map<String, Object> map);

    /**
     * 查询付费广告信息
     */
    @GET("https://ke.qq.com/cgi-proxy/flow_data/get_phone_paid_advertisement_info")
    @Cookie
    @Referer
    Observable<JsonObject> getCourses(@Query("present_flag") int registerDevicePresentFlag,
                                      @Query("is_full_info") int registerDeviceFullInfoFlag);
    /**
     * 拉取直播课购物车
     */
    @GET("https://ke.qq.com/cgi-proxy/live/get_shoppingtrolley_info")
    @Cookie
    @Referer
    Observable<JsonObject> getLiveCartInfo(@Query("term_id") String termId);

    /**
     * 取消接收营销信息
     */
    @GET("https://ke.qq.com/cgi-proxy/ke_live/cancel_receive_marketing_info")
    @Cookie
    @Referer
    Observable<JsonObject> setNoMoreNotify(@Query("tid") String tid);

    /**
     * 拉取底部导航图标配置
     */
    @GET("https://sas.qq.com/cgi-bin/ke_operationpos_bottomNavIconNew")
    Observable<JsonObject> requestBottomTabIcon();

    /**
     * 获取课程简介信息
     */
    @GET("https://sas.qq.com/cgi-bin/db/ke_live_introduce")
    @Cookie
    @Referer
    Observable<JsonObject> checkWithinWhiteList(@Query(encoded = true, value = "q") String path);

    /**
     * Uses GET even though the name describes granting; the term is the only argument the server
     * receives apart from the marked headers.
     */
    @GET("https://ke.qq.com/cgi-proxy/growth_activity/grant_study_card_course")
    @Cookie
    @Referer
    Observable<JsonObject> syncCanGrantStudyCard(@Query("term_id") String termId);

    /**
     * Parameterless read, so the user must be identified by the marked headers.
     */
    @GET("https://ke.qq.com/cgi-proxy/activity_study_card/get_study_card_grant_info")
    @Referer
    @Cookie
    Observable<JsonObject> getStudyCardGrantInfo();

    /**
     * enter_page_index is sent as a plain int, for example 3 becomes page index "3" in the query.
     */
    @GET("https://ke.qq.com/cgi-proxy/growth_activity/grant_or_get_study_card")
    @Referer
    @Cookie
    Observable<JsonObject> grantOrGetStudyCard(@Query("enter_page_index") int pageIndex);

    /**
     * tid is sent as a String query value, matching setNoMoreNotify, which names the same
     * parameter tid.
     */
    @GET("https://ke.qq.com/cgi-proxy/jisu/get_term_can_apply")
    @Cookie
    @Referer
    Observable<JsonObject> getTermCanApply(@Query("tid") String tid);

    /**
     * Despite the parameter name, the string is used as the request URL, so the caller must build
     * the whole address (or a path relative to the base URL) that includes the coupon.
     */
    @POST
    @Cookie
    @Referer
    Observable<JsonObject> getCouponMarketing(@Url String couponID);

    /**
     * The body is an untyped Object, so its JSON shape depends entirely on what the caller passes
     * and on the converter installed in the Retrofit instance.
     */
    @POST
    @Cookie
    @Referer
    Observable<JsonObject> fetchPushMsgWithReqType(@Url String url, @Body Object object);

    /**
     * Form-encoded POST; Retrofit rejects a null key or null value in the field map with an
     * exception before any request is sent.
     */
    @FormUrlEncoded
    @POST("https://ke.qq.com/cgi-proxy/coupon/recv_coupon")
    @Cookie
    @Referer
    Observable<JsonObject> recvCoupon(@FieldMap Map<String, Object> map);
    /**
     * 批量领取优惠券
     */
    @FormUrlEncoded
    @POST("https://ke.qq.com/cgi-proxy/coupon/batch_recv_coupon")
    @Cookie
    @Referer
    Observable<JsonObject> batchRecvCoupon(@Field("cou_ids") String cou_ids);

    /**
     * Like the other fixed sas configuration fetches, it has no Cookie or Referer marker and no
     * parameters.
     */
    @GET("https://sas.qq.com/cgi-bin/ke_operation_AppPushNotificationSetting")
    Observable<JsonObject> requestAppPushNotificationSetting();

    /**
     * 获取用户wind值
     */
    @GET("https://ke.qq.com/cgi-proxy/act/wind/get_user_wind_value")
    @Cookie
    @Referer
    Observable<JsonObject> getUserWindInfo(@Query("activity_code") String activity_code);

    /**
     * 对创作者投票/解除投票
     */
    @GET("https://ke.qq.com/cgi-proxy/act/wind/vote_for_creator")
    @Cookie
    @Referer
    Observable<JsonObject> voteForCreator(@Query("activity_code") String activity_code, @Query("author_id") long author_id);

    /**
     * 判断用户是否参与活动
     */
    @GET("https://ke.qq.com/cgi-proxy/act/wind/has_join_activity")
    @Cookie
    @Referer
    Observable<JsonObject> getUpperHasJoinActivity(@Query("activity_code") String activity_code, @Query("author_id")  long author_id);

    /**
     * 获取用户手机号
     */
    @POST("https://ke.qq.com/cgi-bin/user/get_user_info")
    @Cookie
    @Referer
    Observable<JsonObject> getMobile(@Query("bkn") String bkn);

    /**
     * Same endpoint and parameters as getMobile; the two methods differ only in name, so callers
     * read different fields from the same reply.
     */
    @POST("https://ke.qq.com/cgi-bin/user/get_user_info")
    @Cookie
    @Referer
    Observable<JsonObject> getNickName(@Query("bkn") String bkn);

    /**
     * 获取字符串encode后的结果
     * @param group 需要被加密的字符串
     */
    @POST("https://mobileapp.ke.qq.com/cgi-bin/encoder")
    @FormUrlEncoded
    @Referer
    @Cookie
    Observable<JsonObject> getGroupEncode(@Field("group") String group);

    /**
     * bkn is a long here while getMobile and getNickName take it as a String, so callers must
     * convert it to match each method.
     */
    @GET("https://m.ke.qq.com/cgi-bin/user/check_user_set_phone")
    @Cookie
    @Referer
    Observable<JsonObject> checkUserSetPhone(@Query("bkn") long bkn,
                                             @Query("cid") String cid,
                                             @Query("term_id") String termId);

    /**
     * Same path as getCourseDetail, but sent as GET with query parameters, and the reply is parsed
     * into the typed HttpResponse wrapper around ContractTeacherInfo rather than a raw JsonObject.
     */
    @GET("https://ke.qq.com/cgi-proxy/basic_info/get_course_detail")
    @Cookie
    @Referer
    Observable<HttpResponse<ContractTeacherInfo>> fetchContractTeacherInfo(@Query("course_id") String courseId,
                                                                           @Query("scene_id") int sceneId,
                                                                           @Query("new_session_id") String newSessionId,
                                                                           @Query("impression_id") String impressionId);

    /**
     * Paging is by cursor: page_size limits the count, and last_msg_id is the id of the last
     * message already held, so the next call continues after it.
     */
    @GET("https://m.ke.qq.com/cgi-proxy/web-ke/get-explain-msg")
    @Cookie
    @Referer
    Observable<JsonObject> fetchExplainList(@Query("term_id") String termId,
                                            @Query("page_size") int pageSize,
                                            @Query("last_msg_id") String lastMsgId,
                                            @Query("platform") int platform);

    /**
     * Parameterless GET that still carries both marker annotations, unlike the other sas
     * configuration fetches.
     */
    @GET("https://sas.qq.com/cgi-bin/eduApp_channel_adPhoneBinding")
    @Cookie
    @Referer
    Observable<JsonObject> getAdBindPhoneChannel();

    /**
     * The same im_id, platform and oaid fields also appear as query parameters in
     * reportActivationEvent, so both calls can describe the same device.
     */
    @GET("https://ke.qq.com/cgi-proxy/advertisement/get_resource_info")
    @Cookie
    @Referer
    Observable<JsonObject> getAdResourceInfo(@Query("im_id") String imId,
                                             @Query("platform") String platform,
                                             @Query("oaid") String oaid);

    /**
     * Overload of getCollectStatus told apart by its parameter list (String, int) and served by
     * the uniformcontent path, while the three-argument form below hits the knowledge path.
     */
    @GET("https://ke.qq.com/cgi-node/ke/uniformcontent/get_collect_status")
    @Cookie
    @Referer
    Observable<JsonObject> getCollectStatus(@Query("res_id") String resId, @Query("res_type") int resType);

    /**
     * Three-argument overload for knowledge content; the pairing of contentId with seriesId and
     * externalFlag matches getContentInfo, so the same triple identifies one item in both calls.
     */
    @GET("https://ke.qq.com/cgi-node/ke/knowledge/get_collect_status")
    @Cookie
    @Referer
    Observable<JsonObject> getCollectStatus(@Query("contentId") String contentId,
                                            @Query("externalFlag") int externalFlag,
                                            @Query("seriesId") String seriesId);

    /**
     * preview and externalFlag are ints sent as their decimal text, for example 1 becomes "1";
     * this method takes the same contentId, externalFlag and seriesId as the knowledge
     * collect-status overload.
     */
    @GET("https://ke.qq.com/cgi-node/ke/knowledge/get_content_info")
    @Cookie
    @Referer
    Observable<JsonObject> getContentInfo(@Query("preview") int preview,
                                          @Query("contentId") String contentId,
                                          @Query("externalFlag") int externalFlag,
                                          @Query("seriesId") String seriesId,
                                          @Query("platform") int platform);

    /**
     * The platform parameter here is named plat and is a String, unlike the int platform used by
     * most other methods.
     */
    @GET("https://ke.qq.com/cgi-proxy/activity_info/get_content_pendent_info")
    @Cookie
    @Referer
    Observable<JsonObject> getContentPendentInfo(@Query("file_id") String fileId, @Query("plat") String plat);

    /**
     * Both ids are longs, so values beyond the int range, such as 3000000000, are sent in full.
     */
    @GET("https://ke.qq.com/cgi-proxy/creator/getcreatorbaseinfo")
    @Cookie
    @Referer
    Observable<JsonObject> getCreatorUserBaseInfo(@Query("creator_id") long creatorId, @Query("creator_uid") long creatorUid);

    /**
     * Shares the (res_id, res_type) pair with the first getCollectStatus overload; the
     * uniformcontent like path is the counterpart of updateFavStatus.
     */
    @GET("https://ke.qq.com/cgi-node/ke/uniformcontent/get_like_status")
    @Cookie
    @Referer
    Observable<JsonObject> getFavStatus(@Query("res_id") String resId, @Query("res_type") int resType);

    /**
     * Typed reply: the converter must map the body into HttpResponse wrapping
     * EnjoyStudyCardDetail, so a shape mismatch surfaces as an error on the Observable.
     */
    @GET("https://ke.qq.com/cgi-proxy/growth_activity/get_study_course_detail")
    @Cookie
    @Referer
    Observable<HttpResponse<EnjoyStudyCardDetail>> getStudyCourseDetail(@Query("term_id") String termId);

    /**
     * Parameterless; the reply is expected to hold the signature a later upload needs.
     */
    @GET("https://ke.qq.com/cgi-proxy/creator/GetUploadSign")
    @Cookie
    @Referer
    Observable<JsonObject> getUgcUploadSign();

    /**
     * sensitive is passed as an int flag chosen by the caller.
     */
    @GET("https://ke.qq.com/cgi-proxy/accbind/get_phone_number")
    @Cookie
    @Referer
    Observable<JsonObject> getUserPhoneInfo(@Query("tiny_id") String tinyId, @Query("sensitive") int sensitive);

    /**
     * Returns a signature for the biz_id group, fetched with the session markers.
     */
    @GET("https://ke.qq.com/cgi-proxy/tim_group/get_usersig")
    @Cookie
    @Referer
    Observable<JsonObject> getUserSigInfo(@Query("biz_id") String bizId);

    /**
     * Seven query values are sent in the order listed; int flags such as is_pkg go as their
     * decimal text.
     */
    @GET("https://ke.qq.com/cgi-proxy/basic_info/get_wx_account_component_info")
    @Cookie
    @Referer
    Observable<JsonObject> getWxAccountComponentInfo(@Query("course_id") String courseId,
                                                     @Query("term_id") String termId,
                                                     @Query("aid") String aid,
                                                     @Query("is_pkg") int isPkg,
                                                     @Query("login_uin") String loginUin,
                                                     @Query("entrance_id") int entranceId,
                                                     @Query("robot_scene_id") int robotSceneId);

    /**
     * Mixes query parameters with a JSON body: type and level go in the URL while the event
     * payload goes in the body.
     */
    @POST("https://report.edu.qq.com/cdr/v1/avm")
    @Cookie
    @Referer
    Observable<JsonObject> reportAvServerEvent(@Query("type") String type,
                                               @Query("level") int level,
                                               @Body JsonObject body);

    /**
     * 全链路日志上报，host由调用方传入
     */
    @POST("{host}/data_report/fulllink_report/client_ke")
    Observable<JsonObject> reportDcLog(@Path(value = "host", encoded = true) String host, @Body Object body);

    /**
     * Returns a Call instead of an Observable, so the caller chooses execute() to block the
     * current thread or enqueue() for a callback; blocking on Android's main thread is not allowed
     * for network work.
     */
    @POST("{host}/data_report/fulllink_report/client_ke")
    Call<JsonObject> reportDcLogSync(@Path(value = "host", encoded = true) String host, @Body Object body);

    @POST("{host}/data_report/fulllink_report/client_ke")
    @Cookie
    Call<JsonObject> reportDcLogSyncWithTde(@Path(value = "host", encoded = true) String host, @Body Object body);

    /**
     * Observable counterpart of reportDcLogSyncWithTde; it differs from reportDcLog only by the
     * Cookie marker, and none of the four report methods carries the Referer marker.
     */
    @POST("{host}/data_report/fulllink_report/client_ke")
    @Cookie
    Observable<JsonObject> reportDcLogWithTde(@Path(value = "host", encoded = true) String host, @Body Object body);

    /**
     * The v1 report endpoint; reportVideoActionV2 sends the same kind of field map to the _v2
     * path, so callers pick the version by method.
     */
    @POST("https://ke.qq.com/cgi-proxy/short_video/action_report")
    @FormUrlEncoded
    @Cookie
    @Referer
    Observable<JsonObject> reportVideoAction(@FieldMap Map<String, Object> map);

    /**
     * Same form-encoded field map as reportVideoAction, sent to the v2 path.
     */
    @POST("https://ke.qq.com/cgi-proxy/short_video/action_report_v2")
    @FormUrlEncoded
    @Cookie
    @Referer
    Observable<JsonObject> reportVideoActionV2(@FieldMap Map<String, Object> map);

    /**
     * Fixed configuration fetch with no parameters and no marker annotations.
     */
    @GET("https://sas.qq.com/cgi-bin/ke_platform_AppScholarshipOfflineSetting")
    Observable<JsonObject> requestAppScholarshipOfflineSetting();

    /**
     * id and term_id are longs, while user_scene, platform and type are ints sent as decimal text.
     */
    @GET("https://ke.qq.com/cgi-node/ke/employment/data")
    @Cookie
    @Referer
    Observable<JsonObject> requestEmploymentData(@Query("id") long id,
                                                 @Query("user_scene") int userScene,
                                                 @Query("platform") int platform,
                                                 @Query("type") int type,
                                                 @Query("term_id") long termId);

    /**
     * Coordinates are doubles written with Java's default text form, for example 113.25 becomes
     * "113.25"; all six values go in the URL query even though the request is a POST.
     */
    @POST("https://ke.qq.com/cgi-proxy/cert_gdhrss/sign_in")
    @Cookie
    @Referer
    Observable<JsonObject> signInOffline(@Query("order_id") long orderId,
                                         @Query("exam_id") long examId,
                                         @Query("longitude") double longitude,
                                         @Query("latitude") double latitude,
                                         @Query("uuid") String uuid,
                                         @Query("busid") String busId);

    /**
     * Every map entry becomes a query parameter using the value's string form; a null key or null
     * value makes Retrofit throw when the request is built.
     */
    @GET("https://tmapp.qq.com/cgi-bin/activity_platform/tdw/report")
    @Cookie
    @Referer
    Observable<JsonObject> tdwReport(@QueryMap Map<String, Object> map);

    /**
     * The body object decides whether an item is collected or uncollected; getCollectStatus reads
     * the resulting state back.
     */
    @POST("https://ke.qq.com/cgi-node/ke/uniformcontent/collect")
    @Cookie
    @Referer
    Observable<JsonObject> updateCollectStatus(@Body Object body);

    /**
     * Write side of getFavStatus, sending a caller-built body to the uniformcontent like path.
     */
    @POST("https://ke.qq.com/cgi-node/ke/uniformcontent/like")
    @Cookie
    @Referer
    Observable<JsonObject> updateFavStatus(@Body Object body);

    /**
     * Sends only type and filename as form fields, so whatever content is uploaded must be inside
     * those strings.
     */
    @POST("https://ke.qq.com/cgi-bin/teacher/upload_pic_base64")
    @FormUrlEncoded
    @Cookie
    @Referer
    Observable<JsonObject> uploadPicture(@Field("type") String type, @Field("filename") String fileName);

}
