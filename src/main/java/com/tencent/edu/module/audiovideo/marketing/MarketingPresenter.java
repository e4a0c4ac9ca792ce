/*
 * Loads the live room's cart data and shows it in a portrait or landscape marketing dialog, and
 * tracks coupon claims and screen switches for those dialogs. requestDialogData records the
 * orientation, creates that orientation's dialog and fetches the cart through MarketingRequester.
 * buildCartMultiInfo turns the reply into a panel list and a coupon list, fills the dialog and
 * shows it, while fetchIsShowLiveCart uses the same fetch but only reports whether any panel item
 * exists. The isLandscape flag is shared state: it picks which dialog receives data, coupon
 * updates and the show call. setRequestInfo has to run before requestDialogData, which reads
 * requestInfo.termId, and unInit undoes the registrations made by the constructor.
 */
package com.tencent.edu.module.audiovideo.marketing;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tencent.edu.common.callback.Callback;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.SimpleBeaconReportUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.module.audiovideo.connect.controller.ShoppingCouponUtils;
import com.tencent.edu.module.audiovideo.marketing.dialog.MarketingLandscapeDialog;
import com.tencent.edu.module.audiovideo.marketing.dialog.MarketingPortraitDialog;
import com.tencent.edu.module.audiovideo.marketing.entity.BaseCartEntity;
import com.tencent.edu.module.audiovideo.marketing.entity.LiveCartEntity;
import com.tencent.edu.module.audiovideo.session.RequestInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间商品营销实现类
 */
public class MarketingPresenter {
    private static final String logTag = MarketingPresenter.class.getName();
    private MarketingPortraitDialog portraitDialog;
    private MarketingLandscapeDialog landscapeDialog;
    /**
     * Supplies the term id for requestDialogData and is attached to the course material entry so
     * the dialog can use it.
     */
    private RequestInfo requestInfo;
    /**
     * Set by requestDialogData and switchScreenOrientation; every later data fill, coupon update
     * and show call goes only to the dialog of this orientation.
     */
    private boolean isLandscape;
    private Context context;
    /**
     * The small entry views are only read for their visibility, to decide whether a screen switch
     * reports an exposure event.
     */
    private View portraitView;
    private View landscapeView;

    // 初始化
    public MarketingPresenter(Context context, View portrait, View landscape) {
        this.context = context;
        this.portraitView = portrait;
        this.landscapeView = landscape;
        LogUtils.i(logTag,  "portrait:" + portraitView + ",landscape:" + landscapeView);
        // Field initializers run before the constructor body, so eventObserver and couponCallback
        // are already built when they are registered here.
        registerObservers();
    }

    /**
     * 根据营销信息查询结果，显示Dialog
     * @param liveCartEntity 营销信息实体类
     * @param callback 回调
     */
    private void buildCartMultiInfo(LiveCartEntity liveCartEntity, Callback<Boolean> callback) {
        // A null callback marks the dialog path from requestDialogData; a non-null one marks the
        // query path from fetchIsShowLiveCart, which only gets a yes or no. A null entity answers
        // false on the query path and does nothing on the dialog path.
        if (liveCartEntity == null) {
            LogUtils.e(logTag, "buildCartMultiInfo liveCartEntity is null");
            if (callback != null) {
                callback.onSucc(false);
            }
            return;
        }

        List<LiveCartEntity.CouponsDTO> couponInfos = new ArrayList<>();
        List<BaseCartEntity> panelInfos = new ArrayList<>();

        /**
         * 优惠信息
         * coupons 1个优惠信息时直接加入，多个则合并为一个MultiCouponDTO
         */
        List<LiveCartEntity.CouponsDTO> coupons = liveCartEntity.coupons;
        // Coupons take at most one panel slot: a single coupon goes in as itself, two or more are
        // wrapped in one MultiCouponDTO. With 8 coupons the panel gets one wrapper holding all 8
        // and couponInfos also gets the 8; with 3 coupons only the wrapper is added and
        // couponInfos stays empty.
        if (coupons != null && !coupons.isEmpty()){
            int couponsSize = coupons.size();
            if (couponsSize == 1) {
                LiveCartEntity.CouponsDTO onlyItem = coupons.get(0);
                panelInfos.add(onlyItem);
            } else {
                // The wrapper and the vertical list share this copy, so later changes to the
                // entity's own list structure do not reach them.
                List<LiveCartEntity.CouponsDTO> copyCoupons = new ArrayList<>(coupons);

                LiveCartEntity.MultiCouponDTO item = new LiveCartEntity.MultiCouponDTO();
                item.coupons = copyCoupons;
                panelInfos.add(item);

                if (couponsSize > 6) {
                    // 超过6个优惠券的，同时放到纵向滚动列表
                    couponInfos.addAll(copyCoupons);
                }
            }
        }
        LiveCartEntity.CourseMaterialDTO courseMaterial = liveCartEntity.courseMaterial;
        if (courseMaterial != null) {
            // 提供给营销使用，添加请求参数
            courseMaterial.requestInfo = requestInfo;

            // Panel order is fixed: the coupon entry first, then course material, then each course
            // in reply order.
            panelInfos.add(courseMaterial);
        }
        List<LiveCartEntity.CoursesInfoDTO> coursesInfo = liveCartEntity.coursesInfo;
        if (coursesInfo != null && !coursesInfo.isEmpty()) {
            panelInfos.addAll(coursesInfo);
        }
        LogUtils.d(logTag,  "buildCartMultiInfo normal size: " + panelInfos.size());
        // The dialog is filled only when it exists for the current orientation; the portrait
        // dialog gets true as its first argument and the landscape one false.
        if (callback == null) {
            if (!isLandscape && portraitDialog != null) {
                portraitDialog.setMultiData(true, requestInfo, couponInfos, panelInfos);
            } else {
                if (isLandscape && landscapeDialog != null) {
                    landscapeDialog.setMultiData(false, requestInfo, couponInfos, panelInfos);
                }
            }
            // 没数据也需要弹出
            if (isLandscape ? landscapeDialog != null : portraitDialog != null) {
                showMarketingDialog();
            }
        } else {
            // True exactly when at least one coupon, course material or course was found.
            callback.onSucc(!panelInfos.isEmpty());
        }
    }

    private void closeLandscapeDialog() {
        if (landscapeDialog != null) {
            landscapeDialog.close();
        }
    }

    private void closePortraitDialog() {
        if (portraitDialog != null) {
            portraitDialog.close();
        }
    }

    /**
     * 注册事件监听
     */
    private void registerObservers() {
        EventMgr.getInstance().addEventObserver("ev_live_close_other_dialog", eventObserver);
        ShoppingCouponUtils.register(couponCallback);
    }

    /**
     * 请求直播间营销信息
     * @param termId 课次Id
     * @param callback 回调
     */
    private void requestLiveCart(String termId, Callback<Boolean> callback) {
        LogUtils.d(logTag, "requestLiveCart termId: " + termId);
        // Network errors reach the callback only when it is non-null; successes go to
        // buildCartMultiInfo, which decides between filling the dialog and answering the query.
        MarketingRequester.getLiveCartInfo(termId, new Callback<LiveCartEntity>() {
            @Override
            public void onError(int errCode, String errMsg) {
                LogUtils.e(logTag, "requestLiveCart failed: " + errCode + " msg: " + errMsg);
                if (callback !=null) callback.onError(errCode, errMsg);
            }

            @Override
            public void onSucc(LiveCartEntity liveCartEntity) {
                LogUtils.d(logTag, "requestLiveCart success");
                buildCartMultiInfo(liveCartEntity, callback);
            }
        });
    }

    /**
     * 解注册
     */
    private void unregisterObservers() {
        EventMgr.getInstance().delEventObserver("ev_live_close_other_dialog",
                eventObserver);
        ShoppingCouponUtils.unRegister(couponCallback);
    }

    /**
     * 更新优惠券状态
     * @param updateCouponId 优惠券Id
     * @param updateCouponState 优惠券状态
     */
    private void updateCouponState(String updateCouponId, int updateCouponState) {
        // Only the dialog of the current orientation is updated; the dialog of the other
        // orientation is left as it is.
        if (!isLandscape && portraitDialog != null) {
            portraitDialog.updateCoupon(updateCouponId, updateCouponState);
        } else {
            if (isLandscape && landscapeDialog != null) {
                landscapeDialog.updateCoupon(updateCouponId, updateCouponState);
            }
        }
    }

    /**
     * 设置当前营销请求的课节数据
     */
    public void setRequestInfo(RequestInfo requestInfo) {
        this.requestInfo = requestInfo;
    }

    /**
     * 请求营销弹窗的数据
     * @param isLandscape 是否为横屏
     */
    public void requestDialogData(boolean isLandscape) {
        // Each call builds a fresh dialog for the chosen orientation and replaces any earlier
        // reference to it; the other orientation's dialog field is untouched.
        this.isLandscape = isLandscape;
        SimpleBeaconReportUtil.reportClickEvent(context, "discount",
                isLandscape ? "livecourse_horizen_play" : "livecourse_vertical_play");
        if (this.isLandscape) {
            landscapeDialog = new MarketingLandscapeDialog(context);
        } else {
            portraitDialog = new MarketingPortraitDialog(context);
        }
        // Passing null selects the dialog path in buildCartMultiInfo. requestInfo must already be
        // set, as its termId is read directly.
        requestLiveCart(requestInfo.termId, null);
    }

    /**
     * 显示营销弹窗
     */
    public void showMarketingDialog() {
        // Expects the dialog for the current orientation to exist; buildCartMultiInfo calls this
        // only after checking that.
        if (isLandscape) {
            landscapeDialog.show();
        } else {
            portraitDialog.show();
        }
    }

    /**
     * 切屏监听
     * @param isLandscape 是否为横屏
     */
    public void switchScreenOrientation(boolean isLandscape) {
        // Setting the flag first sends later coupon updates and shows to the new orientation's
        // dialog, and the dialog of the orientation just left is closed below.
        this.isLandscape = isLandscape;
        if (isLandscape) {
            // 横屏营销小图可见时上报曝光
            if (landscapeView != null && landscapeView.getVisibility() == View.VISIBLE) {
                SimpleBeaconReportUtil.reportExposureEvent(context, "discount",
                        "livecourse_horizen_play");
            }
            // 关闭竖屏弹窗
            closePortraitDialog();
        } else {
            // 竖屏营销小图可见时上报曝光
            if (portraitView != null && portraitView.getVisibility() == View.VISIBLE) {
                SimpleBeaconReportUtil.reportExposureEvent(context, "discount",
                        "livecourse_vertical_play");
            }
            // 关闭横屏弹窗
            closeLandscapeDialog();
        }
    }

    /**
     * 关闭其他弹窗事件的Observer
     */
    private EventObserver eventObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object value) {
            // The event closes only the portrait dialog; a landscape dialog stays open.
            if ("ev_live_close_other_dialog".equals(key)) {
                closePortraitDialog();
            }
        }
    };

    /**
     * 优惠券领取结果回调
     */
    ShoppingCouponUtils.CouponCallback couponCallback = new ShoppingCouponUtils.CouponCallback() {
        @Override
        public void onGetCoupon(String couponId, String rsp) {
            LogUtils.i(logTag,  "CouponCallback json:" + rsp);
            // Reply codes map to a toast: 0 and the known codes 3132 to 3135 also set the coupon
            // to state 6 in the current dialog, while any other code, including the local -1 and
            // -2 from parsing, only shows the retry toast.
            MarketingRequester.parseRecvCouponRsp(rsp,new MarketingRequester.IGetCouponCallback() {
                @Override
                public void result(int retCode, String msg) {
                    String errMsg;
                    switch (retCode) {
                        case 0:
                            errMsg = "领取成功";
                            updateCouponState(couponId, 6);
                            break;
                        case 3132:
                        case 3133:
                            errMsg = "优惠券已失效，敬请关注下轮发放";
                            updateCouponState(couponId, 6);
                            break;
                        case 3134:
                            errMsg = "已经领取过,不能再领啦";
                            updateCouponState(couponId, 6);
                            break;
                        case 3135:
                            errMsg = "优惠券被抢光啦，敬请关注下轮发放";
                            updateCouponState(couponId, 6);
                            break;
                        default:
                            errMsg = "领取失败，请稍候重试";
                            break;
                    }
                    // Every branch assigns a non-empty message, so a toast is shown for each
                    // reply.
                    if (!TextUtils.isEmpty(errMsg)) {
                        Tips.showToast(errMsg);
                    }
                }
            });

        }
    };

    /**
     * 请求 直播间间是否显示该 商品
     */
    public void fetchIsShowLiveCart(String termId, Callback<Boolean> callback) {
        LogUtils.d(logTag, "fetchIsShowLiveCart termId: " + termId);
        // Shares requestLiveCart with the dialog path but passes the caller's callback, so no
        // dialog is filled or shown.
        requestLiveCart(termId, callback);
    }

    /**
     * 反初始化
     */
    public void unInit() {
        // Unregistering stops further close events and coupon replies from reaching this
        // presenter; both dialogs are then closed whatever the orientation.
        unregisterObservers();
        closeLandscapeDialog();
        closePortraitDialog();
    }
}
