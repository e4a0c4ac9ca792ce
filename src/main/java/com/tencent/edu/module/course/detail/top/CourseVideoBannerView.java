/*
 * Shows a campaign banner image with a close button, built from a HookItemBean whose material JSON
 * holds a "video_banner" entry. When built with an item, the view gets an impression id and starts
 * loading; the image arrives later through CacheImageManager's listener, which loads the cached
 * file into the GIF-capable view. A tap on the image sends a click report, then opens the banner's
 * app jump URL with pass-through params added and acks the click. A tap on close hides the view,
 * sends a close report and acks the close to the server. Callers choose portrait or landscape
 * sizing and call reportExposureEvent when the banner is shown.
 */
package com.tencent.edu.module.course.detail.top;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.edu.R;
import com.tencent.edu.common.imageloader.ImageLoaderProxy;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.misc.RouteUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.campaign.bean.CommonImageBean;
import com.tencent.edu.module.campaign.bean.HookItemBean;
import com.tencent.edu.module.campaign.common.CacheImageManager;
import com.tencent.edu.module.campaign.common.ResourceParseUtil;
import com.tencent.edu.module.campaign.common.ResourceRequester;
import com.tencent.edu.module.report.AutoReportMgr;
import com.tencent.edu.module.vodplayer.widget.GifImageViewExt;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * banner view
 */

public class CourseVideoBannerView extends FrameLayout implements View.OnClickListener {

    private static final String TAG = "CourseVideoBannerView";
    private static final String MODULE_NAME = "banner";

    private GifImageViewExt videoBannerView;
    private ImageView closeButton;
    private RelativeLayout rlContainer;
    private HookItemBean hookItem;
    private String hookId;
    private String materialId;
    private Context context;
    /**
     * Generated only in initView and only when an item is present. setHookItem never creates one,
     * so a view built from XML sends a null impression id.
     */
    private String impressionId;
    /**
     * Sent as a string in every ack and as "cd_position" in every report.
     */
    private int position = 1040;
    private String page;
    private CommonImageBean bannerBean;
    private CacheImageManager cacheImageManager;

    /**
     * Parses the material content, takes the "video_banner" string (optString gives "" when the
     * key is absent) and maps it to a CommonImageBean. On a JSONException it logs and returns
     * before any download starts.
     */
    private void loadBanner() {
        try {
            JSONObject materialJsonObj = new JSONObject(hookItem.getMaterialContentString());
            String bannerJson = materialJsonObj.optString("video_banner");
            bannerBean = ResourceParseUtil.fromJson(bannerJson, CommonImageBean.class);
        } catch (JSONException e) {
            LogUtils.e(TAG, e.getMessage());
            e.printStackTrace();
            return;
        }
        // The listener is registered before the download is requested, so the downloaded file can
        // reach the image view; it is loaded at the width the manager reports.
        cacheImageManager.setCacheImageListener(new CacheImageManager.CacheImageListener() {
            @Override
            public void onLoadCachedImage(File file, int imageWidth) {
                ImageLoaderProxy.loadImageFile(videoBannerView, file, imageWidth, null);
            }
        });
        cacheImageManager.downloadImage(bannerBean.imgUrl, bannerBean.imgType);
    }


    /**
     * The fields are set before initView, because initView reads hookItem to choose between hiding
     * the container and loading the banner.
     */
    public CourseVideoBannerView(@NonNull Context context, HookItemBean item) {
        super(context);
        this.context = context;
        hookItem = item;
        if (item != null) {
            hookId = String.valueOf(hookItem.getHook_id());
            materialId = String.valueOf(hookItem.getMaterial_id());
        }
        // Must exist before initView, since loadBanner uses it.
        cacheImageManager = new CacheImageManager(context);
        initView();
    }

    /**
     * The XML constructors leave hookItem, hookId and materialId null, so initView hides the
     * container until setHookItem supplies an item.
     */
    public CourseVideoBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        cacheImageManager = new CacheImageManager(context);
        initView();
    }

    public CourseVideoBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        cacheImageManager = new CacheImageManager(context);
        initView();
    }

    private void initView() {
        // Inflates the portrait layout directly into this FrameLayout, so the findViewById calls
        // below search this view's own children.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_video_banner_portrait, this);
        this.setBackgroundColor(getResources().getColor(R.color.transparent));
        rlContainer = findViewById(R.id.rl_container);
        videoBannerView = findViewById(R.id.iv_video_banner);
        closeButton = findViewById(R.id.iv_close_banner);
        videoBannerView.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        if (hookItem == null) {
            rlContainer.setVisibility(GONE);
        } else {
            impressionId = UUID.randomUUID().toString();
            loadBanner();
        }
    }

    private void onBannerClick() {
        // This guard trips for views built from XML, because hookId and materialId are only set by
        // the item constructor.
        if (TextUtils.isEmpty(hookId) || TextUtils.isEmpty(materialId)) {
            return;
        }
        String jumpUrl = bannerBean.getJumpUrl().getApp();
        // parseInt expects decimal integer ids; any other text throws NumberFormatException.
        jumpUrl = RouteUtil.appendZygPassThroughParams(jumpUrl, Integer.parseInt(hookId), Integer.parseInt(materialId), impressionId);

        LogUtils.d(TAG, "banner jump uri:" + jumpUrl);
        LocalUri.jumpToEduUri(jumpUrl);

        // The click ack is sent after navigation has been requested.
        ResourceRequester.ackClick(String.valueOf(position), hookId, materialId, MODULE_NAME);
    }

    /**
     * Returns silently when no ReportExtraInfo is available for the context. Unlike the close
     * report, it sets the page.
     */
    private void reportClick() {
        ReportExtraInfo reportExtra = AutoReportMgr.getReportExtraInfo(context);
        if (reportExtra == null) {
            return;
        }
        reportExtra.setEventCode("click");
        reportExtra.setPage(page);
        reportExtra.setModule(MODULE_NAME);

        Map<String, String> customized = new HashMap<>();
        reportExtra.setCustomDatas(customized);
        if (hookItem != null) {
            customized.put("courseid", hookItem.getCourseId());
        }
        // String.valueOf on a null String yields the text "null", so a view without ids reports
        // hookid "null".
        customized.put("hookid", String.valueOf(hookId));
        customized.put("materialid", String.valueOf(materialId));
        customized.put("impressionid", impressionId);
        Map<String, String> jsonMap = new HashMap<>();
        jsonMap.put("cd_position", String.valueOf(position));
        // With position 1040 the field holds {"cd_position":"1040"}.
        customized.put("json", new JSONObject(jsonMap).toString());
        Report.autoReportData(reportExtra);
    }

    /**
     * Same payload as reportClick except the event code is "close" and no page is set.
     */
    private void reportClose() {
        ReportExtraInfo reportExtra = AutoReportMgr.getReportExtraInfo(context);
        if (reportExtra == null) {
            return;
        }
        reportExtra.setEventCode("close");
        reportExtra.setModule(MODULE_NAME);

        Map<String, String> customized = new HashMap<>();
        reportExtra.setCustomDatas(customized);
        if (hookItem != null) {
            customized.put("courseid", hookItem.getCourseId());
        }
        customized.put("hookid", String.valueOf(hookId));
        customized.put("materialid", String.valueOf(materialId));
        customized.put("impressionid", impressionId);
        Map<String, String> jsonMap = new HashMap<>();
        jsonMap.put("cd_position", String.valueOf(position));
        customized.put("json", new JSONObject(jsonMap).toString());
        Report.autoReportData(reportExtra);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close_banner:
                // The view is hidden before the report and the ack go out. Both ack callbacks
                // clear hookItem, so any later report leaves out courseid.
                setVisibility(View.GONE);
                reportClose();
                ResourceRequester.ackCloseResource(String.valueOf(position), hookId,
                        materialId, MODULE_NAME, new ResourceRequester.OnAckResponseListener() {
                            @Override
                            public void onSuccess() {
                                hookItem = null;
                            }

                            @Override
                            public void onError(int errCode, String errMsg) {
                                hookItem = null;
                            }
                        });
                break;
            case R.id.iv_video_banner:
                reportClick();
                onBannerClick();
                break;
            default:
        }
    }

    /**
     * The show ack is sent first, even when no ReportExtraInfo is available and the report is
     * skipped.
     */
    public void reportExposureEvent() {
        ResourceRequester.ackShow(String.valueOf(position), hookId, materialId, MODULE_NAME);
        ReportExtraInfo reportExtra = AutoReportMgr.getReportExtraInfo(context);
        if (reportExtra == null) {
            return;
        }
        reportExtra.setEventCode("exposure");
        reportExtra.setPage(page);
        reportExtra.setModule(MODULE_NAME);

        Map<String, String> customized = new HashMap<>();
        reportExtra.setCustomDatas(customized);
        if (hookItem != null) {
            customized.put("courseid", hookItem.getCourseId());
        }
        customized.put("hookid", String.valueOf(hookId));
        customized.put("materialid", String.valueOf(materialId));
        customized.put("impressionid", impressionId);
        Map<String, String> jsonMap = new HashMap<>();
        jsonMap.put("cd_position", String.valueOf(position));
        customized.put("json", new JSONObject(jsonMap).toString());
        Report.autoReportData(reportExtra);
        // Clears the module on the same ReportExtraInfo object after the exposure report has been
        // sent.
        reportExtra.setModule("");
    }

    /**
     * Null hides the whole view. Non-null reloads the image but does not make the view visible
     * again, refresh hookId and materialId, or create an impression id.
     */
    public void setHookItem(HookItemBean hookItem) {
        this.hookItem = hookItem;
        if (hookItem == null) {
            setVisibility(GONE);
        } else {
            LogUtils.d(TAG, "show paused banner");
            loadBanner();
        }
    }

    public void setImageDrawable(Drawable drawable) {
        videoBannerView.setImageDrawable(drawable);
    }

    public void setLandscape() {
        // Landscape sizes: a 300x165dp container centred in this frame, holding a 240x132dp image.
        // The image fills 80% of the container on both axes and keeps a 20:11 aspect ratio.
        int bannerWidth = PixelUtil.dp2px(240);
        int bannerHeight = PixelUtil.dp2px(132);

        FrameLayout.LayoutParams RlLP = new FrameLayout.LayoutParams(PixelUtil.dp2px(300),
                PixelUtil.dp2px(165));
        RlLP.gravity = Gravity.CENTER;
        rlContainer.setLayoutParams(RlLP);

        RelativeLayout.LayoutParams videoBannerParam = new RelativeLayout.LayoutParams(bannerWidth, bannerHeight);
        videoBannerParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        videoBannerView.setLayoutParams(videoBannerParam);

        // 设置关闭按钮的位置
        RelativeLayout.LayoutParams closeParam = new RelativeLayout.LayoutParams(PixelUtil.dp2px(36), PixelUtil.dp2px(36));
        closeParam.rightMargin = PixelUtil.dp2px(9);
        closeParam.bottomMargin = PixelUtil.dp2px(9);
        closeParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeButton.setLayoutParams(closeParam);
    }

    /**
     * Used by the click and exposure reports only.
     */
    public void setPage(String page) {
        this.page = page;
    }

    public void setPortrait() {
        // Portrait uses the same 20:11 ratio at a smaller size: a 160x88dp image centred in a
        // 220x121dp container.
        int bannerWidth = PixelUtil.dp2px(160);
        int bannerHeight = PixelUtil.dp2px(88);

        FrameLayout.LayoutParams RlLP = new FrameLayout.LayoutParams(PixelUtil.dp2px(220),
                PixelUtil.dp2px(121));
        RlLP.gravity = Gravity.CENTER;
        rlContainer.setLayoutParams(RlLP);

        RelativeLayout.LayoutParams videoBannerParam = new RelativeLayout.LayoutParams(bannerWidth, bannerHeight);
        videoBannerParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        videoBannerView.setLayoutParams(videoBannerParam);

        // 设置关闭按钮的位置
        RelativeLayout.LayoutParams closeParam = new RelativeLayout.LayoutParams(PixelUtil.dp2px(36), PixelUtil.dp2px(36));
        closeParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeParam.rightMargin = PixelUtil.dp2px(9);
        closeParam.bottomMargin = PixelUtil.dp2px(9);
        closeButton.setLayoutParams(closeParam);
    }
}
