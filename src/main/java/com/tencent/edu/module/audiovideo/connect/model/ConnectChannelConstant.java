/*
 * Holds the shared names for the Flutter "Connect" module: the method names, the keys of the
 * argument maps, and integer codes for connect mode, member type, apply and connect results, and
 * scenes. As interface fields they are all implicitly static and final.
 */
package com.tencent.edu.module.audiovideo.connect.model;

public interface ConnectChannelConstant {

    public static final String  moduleName = "Connect";

    /**
     * Passed as the method name to EduFlutterChannel.callDartWithModule. QuickCommentMgr uses
     * getQuickCommentMethod and ShoppingCouponUtils uses getShoppingCouponMethod.
     */
    public static final String requestContactMethod = "requestContact";
    public static final String getShoppingCouponMethod = "getShoppingCoupon";
    public static final String getContactCouponMethod = "getContactCoupon";
    public static final String getQuickCommentMethod = "getQuickComment";
    public static final String canExitLiveMethod = "canExitLive";
    public static final String initExitContactInfoMethod = "initExitContactInfo";

    /**
     * Connect mode codes run from 0 to 4, and member type codes from 1 to 3.
     */
    public static final int connectModeDefault = 0;
    public static final int connectModeTeacherStart = 1;
    public static final int connectModeClosed = 2;
    public static final int connectModeAssistantApply = 3;
    public static final int connectModeAllApply = 4;
    public static final int memberTypeTeacher = 1;
    public static final int memberTypeAssistant = 2;
    public static final int memberTypeStudent = 3;
    /**
     * Some numbers repeat across groups. For example, applyResultMicLimit and applyResultError100
     * are both 5, and applyResultRefused and connectFailed are both 2. A code therefore means
     * something only inside its own group, so compare it with constants from that group.
     */
    public static final int applyResultApplying = 1;
    public static final int applyResultRefused = 2;
    public static final int applyResultMicLimit = 5;
    public static final int applyResultGroupBusy = 6;
    public static final int connectSuccess = 1;
    public static final int connectFailed = 2;
    public static final int applyResultTimeout = 3;
    public static final int applyResultError200 = 4;
    public static final int applyResultError100 = 5;
    public static final int applyResultError500 = 6;
    public static final int applyResultAssistantConnected = 7;
    public static final int applyResultOtherConnected = 8;
    /**
     * Scene ids are not contiguous: 21–26, then 29, then 31–34.
     */
    public static final int sceneBookTeacher = 21;
    public static final int sceneBookAssistant = 22;
    public static final int sceneAskTeacher = 23;
    public static final int sceneAskAssistant = 24;
    public static final int sceneNonTeacherConnecting = 25;
    public static final int sceneAskTeacherAfterClass = 26;
    public static final int sceneTeacherClickInvite = 31;
    public static final int sceneTeacherScanInvite = 32;
    public static final int sceneConnectEnd = 29;
    public static final int sceneGuideCodeInvite = 33;
    public static final int sceneBackendInvite = 34;

    /**
     * Keys of the argument maps sent over the channel. getShoppingCoupon writes couponIdKey and
     * showTipsKey, and notifyGetCouponResult reads couponIdKey and jsonResultKey back.
     */
    public static final String workIdKey = "key_work_id";
    public static final String contentTypeKey = "key_content_type";
    public static final String epIdKey = "key_ep_id";
    public static final String seqIdKey = "key_seq_id";
    public static final String cidKey = "key_cid";
    public static final String aidKey = "key_aid";
    public static final String sceneIdKey = "key_scene_id";
    public static final String contactIdKey = "key_contact_id";
    public static final String jumpUriKey = "key_jump_uri";
    public static final String  boolApplyKey = "key_bool_apply";
    public static final String  boolPortraitKey = "key_bool_portrait";
    public static final String  termIdKey = "key_term_id";      // 快捷弹幕接口参数termId
    public static final String  couponIdKey = "key_coupon_id";
    public static final String  couponSceneKey = "key_coupon_scene";
    public static final String  showTipsKey = "key_show_tips";
    public static final String  couponPriceKey = "key_coupon_price";
    public static final String  useRestrictionKey = "key_use_restriction";
    public static final String  jsonResultKey = "key_json_result";
}
