/*
 * Builds a coupon notice popup from a hook item, picks one of two layouts and fills it for one or
 * several coupons, then turns a button tap into a claim request or a navigation. The hook-item
 * constructor runs initView, which parses the material JSON into the notice bean, coupon list and
 * style type before it inflates anything, so those fields must be set before any binding step
 * reads them. After the texts are bound, updateButtonState sets the button from the receive type
 * and the usage guide. onClick reads the same two flags to choose between handleUseCoupon, the
 * in-account icon, or batchReceiveCoupons, whose success may call handleUseCoupon in turn. Touches
 * feed a GestureDetector whose fling handler forwards left, right and up swipes to an
 * OnFlingCallback.
 */
package com.tencent.edu.module.campaign.coupon;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.edu.R;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.imageloader.ImageLoaderProxy;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.misc.RouteUtil;
import com.tencent.edu.common.utils.AntiShake;
import com.tencent.edu.common.utils.DateUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.common.utils.ToastUtil;
import com.tencent.edu.kernel.http.HttpModel;
import com.tencent.edu.kernel.http.data.JsonDataObserver;
import com.tencent.edu.module.campaign.bean.CouponInfoBean;
import com.tencent.edu.module.campaign.bean.CouponNoticeBean;
import com.tencent.edu.module.campaign.bean.HookItemBean;
import com.tencent.edu.module.campaign.bean.JumpUrlBean;
import com.tencent.edu.module.campaign.common.ResourceParseUtil;
import com.tencent.edu.module.campaign.common.ResourceRequester;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

/**
 * The view acts as the listener for its own gesture detector and as the click listener for its
 * use-coupon button.
 */
public class CouponToastView extends RelativeLayout implements GestureDetector.OnGestureListener, View.OnClickListener {

    private static final String TAG = CouponToastView.class.getSimpleName();

    /**
     * Set only by the hook-item constructor and used for the claim toasts; the AttributeSet
     * constructors leave it null.
     */
    private Context context;
    private CouponNoticeBean noticeBean;
    private List<CouponInfoBean> couponInfos;

    private RelativeLayout noticeLayout;
    private ImageView couponIcon;
    private TextView titleView;
    private TextView firstLineDescView;
    private TextView secondLineDescView;
    private Button useCouponButton;
    private TextView pricePrefixView;
    private TextView priceView;
    private HookItemBean hookItem;
    private String page;
    /**
     * A random UUID made once per hook-item construction. It goes into the click report and is
     * appended to every jump URL, so one impression shares one id.
     */
    private String impressionId;

    // 手势
    private GestureDetector gestureDetector;
    private OnFlingCallback flingCallback;
    /**
     * Compared with raw MotionEvent coordinates, so this is 20 pixels. A velocity threshold of 0
     * means any nonzero speed along the axis passes.
     */
    private int flingDistanceThreshold = 20;
    private int flingVelocityThreshold = 0;

    private ImageView haveToAccountIcon;

    // 1-券包样式 2-文字样式
    private int styleType = 1;

    /**
     * hookItem must be assigned before initView, because initView returns early without it.
     * impressionId is set afterwards, which is fine because initView reads no impressionId.
     */
    public CouponToastView(Context context, HookItemBean hookItem) {
        super(context);
        this.context = context;
        this.hookItem = hookItem;
        initView(context);
        impressionId = UUID.randomUUID().toString();
    }

    /**
     * When inflated from XML, hookItem is null, so initView only creates the gesture detector. No
     * children are inflated and the button fields stay null.
     */
    public CouponToastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CouponToastView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * Covers the four combinations of receive type (1 auto, 2 manual) and usage guide (1 yes, 2
     * no). Any other value leaves the button as the layout defines it. Integer.parseInt throws
     * NumberFormatException on a null or non-numeric string.
     */
    private void updateButtonState() {
        // 自动领取 - 使用须知
        if (isAutoReceive() && isUsageGuideYes()) {
            //去使用
            useCouponButton.setText("去使用");
            // This runs after initView has applied the primary color to the button, so the light
            // fill replaces that background.
            setButtonStyle("#FFEBEE");
            useCouponButton.setTextColor(Color.parseColor("#FF0042"));
            haveToAccountIcon.setVisibility(GONE);
            // 自动领取 - 无使用须知
        } else if (isAutoReceive() && isNoUsageGuide()) {
            // An auto-received coupon with no usage guide is already in the account, so the button
            // is swapped for the in-account icon.
            showAccountIcon();
            // 手动领取 - 使用须知
        } else if (isManualReceive() && isUsageGuideYes()) {
            //立即抢用
            useCouponButton.setText("立即抢用");
            haveToAccountIcon.setVisibility(GONE);
            // 手动领取 - 无使用须知
        } else if (isManualReceive() && isNoUsageGuide()) {
            //立即领取
            useCouponButton.setText("立即领取");
            haveToAccountIcon.setVisibility(GONE);
        }
    }


    private void bindMultiCoupon() {
        // Prices are in hundredths and are divided by 100 only when shown. For example, 500 + 1000
        // gives 1500, which displays as 15.
        int totalPrice = 0;
        for (int i = 0; i < couponInfos.size(); i++) {
            // 总面额 = 整个列表所有优惠券面额相加
            totalPrice += couponInfos.get(i).getCoupon_rule().getPrice();
        }

        if (isPkgStyle()) {
            setMultiCouponPkgStyleDesc(totalPrice);
        } else {
            setMultiCouponTextStyleDesc(totalPrice);
        }

        updateButtonState();

    }

    private void bindSingleCoupon() {
        // initView returns before binding when the list is empty, so index 0 exists here.
        CouponInfoBean couponInfo = couponInfos.get(0);
        int couponType = couponInfo.getType();
        int ruleType = couponInfo.getCoupon_rule().getType_rule();
        if (isPkgStyle()) {
            setSingleCouponPkgDesc(couponInfo, couponType);
        } else {
            setSingleCouponTextStyleDesc(couponInfo);
        }
        updateButtonState();
    }

    /**
     * Agency coupons show the agency name on the first line. Other coupons show their own
     * description, or a default string when that description is empty.
     */
    private void setSingleCouponPkgDesc(CouponInfoBean couponInfo, int couponType) {
        if (isAgencyType(couponType)) {
            firstLineDescView.setText(couponInfo.getAgency_name());
        } else {
            if (TextUtils.isEmpty(couponInfo.getCoupon_desc())) {
                firstLineDescView.setText(R.string.coupon_notice_default_desc);
            } else {
                firstLineDescView.setText(couponInfo.getCoupon_desc());
            }
        }
        if (priceView != null) {
            // Integer division drops fractions: a price of 1999 shows as 19.
            priceView.setText(String.valueOf((int) (couponInfo.getCoupon_rule().getPrice() / 100)));
        }
        //固定有效期
        if (couponInfo.getValid_type() == 1) {
            // valid_end_time is a string of epoch seconds. It is multiplied by 1000 for
            // milliseconds and formatted as month and day. parseLong throws on an empty or
            // non-numeric value.
            String time = DateUtil.formatTime(Long.parseLong(couponInfo.getValid_end_time()) * 1000, "MM月dd日");
            String finalTime = "有效期至" + time;
            if (secondLineDescView != null) {
                secondLineDescView.setText(finalTime);
            }
        } else {
            // valid_period counts days and is converted to seconds. "1" or "0" gives at most one
            // day and shows the 24-hour text. "7" gives 604800 seconds, and dividing back yields
            // "7天内可用".
            long duration = Long.parseLong(couponInfo.getValid_period()) * 24 * 60 * 60;
            String finalTime;
            if (duration <= 1 * 24 * 60 * 60) {
                finalTime = "24小时内";
            } else {
                finalTime = String.format("%d天内可用", duration / (24 * 60 * 60));
            }
            if (secondLineDescView != null) {
                secondLineDescView.setText(finalTime);
            }
        }

    }


    // 隐藏按钮，展示已到账图标
    private void showAccountIcon() {
        // Both views come from the inflated layout, so this needs initView to have run with a hook
        // item.
        useCouponButton.setVisibility(GONE);
        haveToAccountIcon.setVisibility(VISIBLE);
    }

    /**
     * Routing for a single coupon: an agency cash coupon with a threshold goes to the agency home,
     * and one without a threshold goes to course detail. An agency discount coupon goes to the
     * agency home. Everything else goes to its main page, or to the coupon list when the main page
     * is empty. Several coupons go to the notice's own jump URL.
     */
    private void handleUseCoupon() {
            if (couponInfos.isEmpty()) {
                return;
            }
            if (!isMultiCoupon()) {
                CouponInfoBean couponInfo = couponInfos.get(0);
                int couponType = couponInfo.getType();
                int ruleType = couponInfo.getCoupon_rule().getType_rule();
                String mainPage = couponInfo.getMain_page();
                // 领取到账户之后的行为
                if (isAgencyType(couponType) && isCashRule(ruleType)) {
                    // 有使用门槛，跳转机构主页
                    if (couponInfo.getCoupon_rule().getCondition() > 0) {
                        jumpToAgency(couponInfo);
                    } else {
                        // 无使用门槛，跳转课程详情
                        jumpToCourseDetail(couponInfo);
                    }
                } else if (isAgencyType(couponType) && isDiscountRule(ruleType)) {
                    jumpToAgency(couponInfo);
                } else {
                    jumpToMainPage(couponInfo, mainPage);
                }
            } else {
                jumpToNoticeUrl();
        }
    }


    /**
     * An empty main page falls back to a course list filtered by this coupon's id.
     */
    private void jumpToMainPage(CouponInfoBean couponInfoBean, String mainPage) {
        if (TextUtils.isEmpty(mainPage)) {
            jumpToCouponList(couponInfoBean);
        } else {
            LocalUri.jumpToEduUri(mainPage);
        }
    }


    /**
     * Must run before inflation, because the layout choice depends on styleType. The coupon list
     * is the hook item's own list, not one parsed from the material JSON.
     */
    private void parseNoticeData() {

        String materialContent = hookItem.getMaterialContentString();

        CouponNoticeBean noticeBean = ResourceParseUtil.fromJson(materialContent,
                CouponNoticeBean.class);
        setNoticeBean(noticeBean);
        setCouponInfos(hookItem.couponInfoBeans);

        // An empty style type keeps the default 1 (coupon-pack style). For example, "2" selects
        // the text layout.
        if (!TextUtils.isEmpty(noticeBean.getStyleType())) {
            styleType = Integer.parseInt(noticeBean.getStyleType());
        }
    }

    private void initView(Context context) {
        // A view inflated from a layout has no hook item yet, so it only gets its gesture detector.
        if (hookItem == null) {
            this.gestureDetector = new GestureDetector(context, this);
            return;
        }
        parseNoticeData();
        // Both layouts are searched for the same ids below. The binding code null-checks priceView
        // and secondLineDescView before using them.
        if (isPkgStyle()) {
            LayoutInflater.from(getContext()).inflate(R.layout.view_coupon_notice_dialog, this);
        } else if (isTextStyle()) {
            LayoutInflater.from(getContext()).inflate(R.layout.view_coupon_notice_text_dialog, this);
        }
            this.gestureDetector = new GestureDetector(context, this);
        noticeLayout = findViewById(R.id.rl_coupon_notice_dialog);
        couponIcon = findViewById(R.id.iv_coupon_icon);
        titleView = findViewById(R.id.tv_coupon_title);
        firstLineDescView = findViewById(R.id.tv_first_line_desc);
        secondLineDescView = findViewById(R.id.tv_second_line_desc);
        useCouponButton = findViewById(R.id.btn_use_coupon);

        // The button's click goes to onClick in this class, which routes by receive type and usage
        // guide.
        useCouponButton.setOnClickListener(this);
        haveToAccountIcon = findViewById(R.id.iv_coupon_have_to_account);
        priceView = findViewById(R.id.tv_price);
        pricePrefixView = findViewById(R.id.tv_price_prefix);


        // Only the pack style is recolored. The primary color tints the texts, price prefix and
        // button, and the secondary color becomes the rounded background, but only when a primary
        // color is given. Color.parseColor throws IllegalArgumentException on an unrecognized
        // color string.
        if (isPkgStyle()) {
            //设置金额颜色
            String primaryColor = noticeBean.getPrimaryColor();
            String secondaryColor = noticeBean.getSecondaryColor();
            if (!TextUtils.isEmpty(primaryColor)) {
                priceView.setTextColor(Color.parseColor(primaryColor));
                titleView.setTextColor(Color.parseColor(primaryColor));
                firstLineDescView.setTextColor(Color.parseColor(primaryColor));
                secondLineDescView.setTextColor(Color.parseColor(primaryColor));
                setBackgroundStyle(secondaryColor);
                pricePrefixView.setTextColor(Color.parseColor(primaryColor));
                setButtonStyle(primaryColor);
            }
        }


        // With no icon URL, a bundled drawable is used, and that drawable differs by style.
        if (TextUtils.isEmpty(noticeBean.getNoticeIcon())) {
            couponIcon.setImageResource(isPkgStyle() ? R.drawable.ic_coupon_icon : R.drawable.ic_coupon_icon_2);
        } else {
            ImageLoaderProxy.displayImage(noticeBean.getNoticeIcon(), couponIcon);
        }

        if (TextUtils.isEmpty(noticeBean.getNoticeTitle())) {
            titleView.setText(R.string.coupon_notice_default_title);
        } else {
            titleView.setText(noticeBean.getNoticeTitle());
        }

        // With no coupons, binding stops after the icon and title. The description lines and
        // button keep their layout defaults.
        if (couponInfos.isEmpty()) {
            return;
        }

        // 多券
        if (isMultiCoupon()) {
            bindMultiCoupon();
        } else {
            // 单券
            bindSingleCoupon();
        }

    }

    private boolean isAgencyType(int couponType) {
        return couponType == CouponType.AGENCY.getValue();
    }

    private boolean isAutoReceive() {
        // The receive type is stored as a string and parsed again on every check.
        return Integer.parseInt(noticeBean.getReceiveType()) == ReceiveType.AUTO_RECEIVE.getValue();
    }

    private boolean isCashRule(int ruleType) {
        return ruleType == CouponRule.CASH.getValue();
    }

    private boolean isMultiCoupon() {
        // One coupon counts as single and zero counts as not multi. The empty case is filtered out
        // before binding and before use.
        return couponInfos.size() > 1;
    }

    private boolean isPkgStyle() {
        return styleType == 1;
    }

    private boolean isTextStyle() {
        return styleType == 2;
    }

    private boolean isDiscountRule(int ruleType) {
        return ruleType == CouponRule.DISCOUNT.getValue();
    }

    private boolean isManualReceive() {
        return Integer.parseInt(noticeBean.getReceiveType()) == ReceiveType.MANUAL.getValue();
    }

    private boolean isNoUsageGuide() {
        return Integer.parseInt(noticeBean.getUsageGuide()) == UsageGuide.NO.getValue();
    }


    /**
     * Builds an 8dp rounded fill from a color string and replaces the notice layout's background.
     */
    private void setBackgroundStyle(String color) {
        int backgroundColor = Color.parseColor(color);
        GradientDrawable background = new GradientDrawable();
        background.setColor(backgroundColor);
        background.setCornerRadius(PixelUtil.dp2px(8));
        noticeLayout.setBackground(background);
    }

    /**
     * Builds a 14dp rounded fill, so the button's shape is set by code rather than by the layout
     * drawable.
     */
    private void setButtonStyle(String color) {
        int buttonColor = Color.parseColor(color);
        GradientDrawable background = new GradientDrawable();
        background.setColor(buttonColor);
        background.setCornerRadius(PixelUtil.dp2px(14));
        useCouponButton.setBackground(background);
    }

    private void setMultiCouponPkgStyleDesc(int totalPrice) {

        // A total of 0 leaves the price view showing its layout text.
        if (totalPrice > 0) {
            if (priceView != null) {
                priceView.setText(String.valueOf((int) (totalPrice / 100)));
            }
        }

        if (TextUtils.isEmpty(noticeBean.getCouponPkgTitle())) {
            firstLineDescView.setText(R.string.coupon_multi_pkg_default_desc);
        } else {
            firstLineDescView.setText(noticeBean.getCouponPkgTitle());
        }

        if (TextUtils.isEmpty(noticeBean.getCouponPkgDesc())) {
            setSecondText(MiscUtils.getString(R.string.coupon_limit_time_to_use));
        } else {
            setSecondText(noticeBean.getCouponPkgDesc());
        }

    }


    private void setMultiCouponTextStyleDesc(int totalPrice) {
        // For example, a total of 3000 shows as "30元".
        firstLineDescView.setText(String.format("%s元", (int) (totalPrice / 100)));
        setSecondText(MiscUtils.getString(R.string.coupon_limit_time_to_use));
    }

    private void setSecondText(String secondText) {
        if (secondLineDescView != null) {
            secondLineDescView.setText(secondText);
        }
    }


    /**
     * A threshold of 10000 with a price of 2000 gives "满100减20". A threshold of 0 gives "立减20".
     * Both values are in hundredths and truncated on division.
     */
    private void setSingleCouponTextStyleDesc(CouponInfoBean couponInfo) {
        int price = couponInfo.getCoupon_rule().getPrice();
        int discount = couponInfo.getCoupon_rule().getDiscount();
        int condition = couponInfo.getCoupon_rule().getCondition();
        if (condition > 0) {
            firstLineDescView.setText(String.format("满%s减%s", (int) (condition / 100), (int) (price / 100)));
        } else {
            firstLineDescView.setText(String.format("立减%s", (int) (price / 100)));
        }
        secondLineDescView.setText("限时可用");
    }

    private boolean isUsageGuideYes() {
        return Integer.parseInt(noticeBean.getUsageGuide()) == UsageGuide.YES.getValue();
    }


    // 跳转到机构主页
    private void jumpToAgency(CouponInfoBean couponInfo) {
        // The agency id is appended to a fixed agency-home address. The pass-through params then
        // add hook id, material id and impression id for attribution.
        String url = "https://m.edu.example/agencyHome.html?aid="
                + couponInfo.getAgency_id();
        url = RouteUtil.appendZygPassThroughParams(url, hookItem.getHook_id(), hookItem.getMaterial_id(), impressionId);
        LocalUri.jumpToEduUri(url);
    }

    private void jumpToCourseDetail(CouponInfoBean couponInfo) {
        // The toast is hidden through the manager first, and then the navigation is posted to the
        // UI thread 300 ms later. A use rule of type "pkg" opens the course package page with fid;
        // any other type opens course detail. Without a first use rule that carries a pid, no
        // navigation happens and only the user-tapped flag is set.
        CouponToastManager.getInstance().hide(this);

        if (couponInfo.getCoupon_rule().getUse_rule_list() != null &&
                couponInfo.getCoupon_rule().getUse_rule_list().size() > 0 &&
                couponInfo.getCoupon_rule().getUse_rule_list().get(0).getPid() != null) {
            ThreadMgr.postToUIThread(new Runnable() {
                        @Override
                        public void run() {
                            String type = couponInfo.getCoupon_rule().getUse_rule_list().get(0).getPid().getType();
                            String fid = couponInfo.getCoupon_rule().getUse_rule_list().get(0).getPid().getFid();
                            String url;
                            if (!TextUtils.isEmpty(type) && type.equals("pkg")) {
                                url = "tencentedu://openpage/coursepackage?coursepkgid=" + fid;
                            } else {
                                url = "tencentedu://openpage/coursedetail?CourseId=" + fid;
                            }
                            url = RouteUtil.appendZygPassThroughParams(url, hookItem.getHook_id(), hookItem.getMaterial_id(), impressionId);
                            LocalUri.jumpToEduUri(url);
                        }
                    }
                    // 延迟跳转
                    , 300
            );
        } else {
            CouponToastManager.setUserTaped(true);
        }
    }

    private void jumpToCouponList(CouponInfoBean couponInfo) {
        // The id is wrapped in brackets and URI-encoded, so "abc" becomes "%5Babc%5D" in the
        // coupon_filter parameter.
        String parseParams = "[" + couponInfo.getCoupon_id() + "]";
        parseParams = Uri.encode(parseParams);
        // 按优惠券过滤的课程列表
        String url = "tencentedu://openpage/categorydetail?_bid=167&_wv=2147487745&coupon_filter=" + parseParams
                + "&price_min=1&from=myCoupon#";
        url = RouteUtil.appendZygPassThroughParams(url, hookItem.getHook_id(), hookItem.getMaterial_id(), impressionId);
        LocalUri.jumpToEduUri(url);
    }


    private void jumpToNoticeUrl() {
        // jumpUrl is itself a JSON string. Its "app" field supplies the in-app URL that gets the
        // pass-through params.
        String jsonUrl = noticeBean.getJumpUrl();
        JumpUrlBean jumpUrlBean = ResourceParseUtil.fromJson(jsonUrl, JumpUrlBean.class);
        String url = jumpUrlBean.getApp();
        url = RouteUtil.appendZygPassThroughParams(url, hookItem.getHook_id(), hookItem.getMaterial_id(), impressionId);
        LocalUri.jumpToEduUri(url);
    }


    /**
     * All coupon ids are sent as one JSON array string. A failed request shows the sold-out toast.
     * On success, a first result whose ret is 3134 shows the already-received toast, but the
     * follow-up still runs: with a usage guide it continues into handleUseCoupon, otherwise it
     * sets the user-tapped flag and shows the in-account tip.
     */
    private void batchReceiveCoupons() {
        JsonArray cids = new JsonArray();
        for (CouponInfoBean couponInfoBean : couponInfos) {
            cids.add(couponInfoBean.getCoupon_id());
        }
        HttpModel.batchRecvCoupon(cids.toString(), 1, new JsonDataObserver() {

            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onError(int errorCode, @NotNull String errorMsg) {
                super.onError(errorCode, errorMsg);
                ToastUtil.shortToast(context, "手慢啦，已抢光");
            }

            @Override
            public void onSuccessWithResult(@NotNull JsonObject jsonObject) {
                super.onSuccessWithResult(jsonObject);
                JsonArray jsonArray = jsonObject.getAsJsonArray("batch_recv_coupon");

                if (jsonArray.size() > 0) {
                    JsonObject object = jsonArray.get(0).getAsJsonObject();
                    if (object.get("ret").getAsInt() == 3134) {
                        ToastUtil.shortToast(context, "优惠券已经被领取过");
                    }
                }
                if (isUsageGuideYes()) {
                    handleUseCoupon();
                } else {
                    CouponToastManager.setUserTaped(true);
                    ToastUtil.shortToast(context, MiscUtils.getString(R.string.coupon_in_account_tips));
                }
            }
        });
    }

    /**
     * Claims one coupon by id and source. Success hides the button behind the in-account icon and
     * shows a success toast. Errors only reach the base observer.
     */
    private void receiveCoupon(String couponId, int couponSource) {
        Map<String, Object> map = new HashMap<>();
        map.put("cou_id", couponId);
        map.put("cou_source", couponSource);
        HttpModel.recvCoupon(map, new JsonDataObserver() {

            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onError(int errorCode, @NotNull String errorMsg) {
                super.onError(errorCode, errorMsg);
            }

            @Override
            public void onSuccessWithResult(@NotNull JsonObject jsonObject) {
                super.onSuccessWithResult(jsonObject);
                showAccountIcon();
                ToastUtil.shortToast(getContext(), "领券成功");

            }
        });

    }

    public List<CouponInfoBean> getCouponInfos() {
        return couponInfos;
    }

    /**
     * Joins ids with underscores and then trims at the last underscore, so ["a","b","c"] gives
     * "a_b_c". isMultiCoupon reads couponInfos while the loop reads hookItem.couponInfoBeans;
     * parseNoticeData sets them to the same list. An empty single list yields "".
     */
    public String getFormatReportCouponIds() {
        String ids = "";
        if (isMultiCoupon()) {
            StringBuilder idsBuilder = new StringBuilder();
            for (CouponInfoBean c : hookItem.couponInfoBeans) {
                idsBuilder.append(c.getCoupon_id()).append("_");
            }
            String couponIds = idsBuilder.toString();
            ids = couponIds.substring(0, couponIds.lastIndexOf("_"));
        } else {
            if (hookItem.couponInfoBeans.isEmpty()) {
                return ids;
            }
            ids = hookItem.couponInfoBeans.get(0).getCoupon_id();
        }
        return ids;
    }

    public HookItemBean getHookItem() {
        return hookItem;
    }

    public String getImpressionId() {
        return impressionId;
    }

    public CouponNoticeBean getNoticeBean() {
        return noticeBean;
    }

    public String getPage() {
        return page;
    }

    public int getStyleType() {
        return styleType;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_use_coupon) {
            if (AntiShake.check(v.getId())) {
                return;
            }
            String ids = getFormatReportCouponIds();

            CouponReport.reportClickEvent(getContext(), page, hookItem.getCourseId(), hookItem.getHook_id(),
                    hookItem.getMaterial_id(), styleType, ids, hookItem.getContentType(), impressionId);
            ResourceRequester.readPopMsg(String.valueOf(hookItem.getMsg_id()));
            // 自动领取 - 使用须知
            if (isAutoReceive() && isUsageGuideYes()) {
                //去使用
                handleUseCoupon();
                // 自动领取 - 无使用须知
            } else if (isAutoReceive() && isNoUsageGuide()) {
                showAccountIcon();
            } else if (isManualReceive()) {
                batchReceiveCoupons();
            }
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1.getX() - e2.getX() > flingDistanceThreshold && Math.abs(velocityX) > flingVelocityThreshold) {
            LogUtils.d(TAG, "向左手势");
            if (flingCallback != null) {
                flingCallback.onFling();
            }
            return true;
        } else if (e2.getX() - e1.getX() > flingDistanceThreshold && Math.abs(velocityX) > flingVelocityThreshold) {
            LogUtils.d(TAG, "向右手势");
            if (flingCallback != null) {
                flingCallback.onFling();
            }
            return true;
        } else if (e1.getY() - e2.getY() > flingDistanceThreshold && Math.abs(velocityY) > flingVelocityThreshold) {
            LogUtils.d(TAG, "向上手势");
            if (flingCallback != null) {
                flingCallback.onFling();
            }
            return true;
        } else if (e2.getY() - e1.getY() > flingDistanceThreshold && Math.abs(velocityY) > flingVelocityThreshold) {
            LogUtils.d(TAG, "向下手势");
            return true;
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        this.gestureDetector.onTouchEvent(ev);
        return true;
    }

    /**
     * The callback is optional: onFling checks for null before calling it.
     */
    public void setCallBack(OnFlingCallback callBack) {
        this.flingCallback = callBack;
    }

    /**
     * The setters only replace fields. They do not rebind views that initView has already filled.
     */
    public void setCouponInfos(List<CouponInfoBean> couponInfos) {
        this.couponInfos = couponInfos;
    }

    public void setHookItem(HookItemBean hookItem) {
        this.hookItem = hookItem;
    }

    public void setNoticeBean(CouponNoticeBean noticeBean) {
        this.noticeBean = noticeBean;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setStyleType(int styleType) {
        this.styleType = styleType;
    }

    /**
     * Invoked on left, right and up flings that pass both thresholds.
     */
    public interface OnFlingCallback {
        /**
         * 滑动手势回调
         */
        void onFling();
    }

    // 优惠券类型
    public enum CouponType {
        /**
         * Compared with CouponInfoBean.getType(); only AGENCY is tested in this class.
         */
        AGENCY(1),
        PLATFORM_ACTIVITY(10),
        PLATFORM(100);
        private int value;

        CouponType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    // 优惠券面额规则
    public enum CouponRule {
        /**
         * Compared with the coupon rule's type_rule to choose between the agency home and course
         * detail.
         */
        CASH(1),
        DISCOUNT(2);

        private int value;

        CouponRule(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    // 是否需要使用须知
    public enum UsageGuide {
        /**
         * Matched against the notice bean's usage guide string after Integer.parseInt.
         */
        YES(1),
        NO(2);

        private int value;

        UsageGuide(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    // 领取方式
    public enum ReceiveType {
        /**
         * Matched against the notice bean's receive type string after Integer.parseInt.
         */
        AUTO_RECEIVE(1),
        MANUAL(2);
        private int value;

        ReceiveType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

}
