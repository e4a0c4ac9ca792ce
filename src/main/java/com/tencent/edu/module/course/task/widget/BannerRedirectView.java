/*
 * Shows a banner image whose height is derived from the screen width, and opens a redirect link
 * when the banner is tapped. setRedirectInfo loads the picture and records the ids into
 * customData. It then installs the tap handler and reports an exposure straight away. The close
 * button hides the view, tells the presenter and reports a close. Each report first sends an
 * acknowledgement through ResourceRequester, then fills customData and sends it through Report if
 * the context has report info. setPresenter must be called before the close button can be tapped.
 */
package com.tencent.edu.module.course.task.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.edu.R;
import com.tencent.edu.common.imageloader.ImageLoaderProxy;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.misc.RouteUtil;
import com.tencent.edu.common.utils.DeviceInfo;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.campaign.common.ResourceRequester;
import com.tencent.edu.module.course.task.BannerRedirectPresenter;
import com.tencent.edu.module.report.AutoReportMgr;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 横幅广告
 */
public class BannerRedirectView extends FrameLayout {
    private ImageView posterView;
    private String cdPosition;
    private final static String MODULE_NAME = "banner";
    private String hookId;
    private Context context;
    private String pageName;
    /**
     * Shared by every report: the ids stored by setRedirectInfo are read back for the
     * acknowledgements, while the json and impressionid entries are overwritten on each report.
     */
    private Map<String, String> customData = new HashMap<>();
    private BannerRedirectPresenter presenter;
    /**
     * Made once per view, so the exposure, click and close reports and the click URL all carry the
     * same value.
     */
    private String impressionId;

    public BannerRedirectView(Context context, String pageName) {
        super(context);
        this.context = context;
        this.pageName = pageName;
        initView();

        impressionId = UUID.randomUUID().toString();
    }

    /**
     * Dereferences presenter directly, so setPresenter must have run before the close button is
     * tapped.
     */
    private void hideAndReportClose() {
        setVisibility(GONE);
        presenter.closeBanner(hookId);
        reportClose();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_fudao_redirect, this);
        int screenWidth = DeviceInfo.getScreenWidth(context);
        int wid = 1125;
        int high = 144;
        // Keeps a 1125:144 ratio; for example, a 1080 px wide screen gives 1080*144/1125 = 138 px
        // after integer division. Multiplying first avoids truncating the ratio to 0.
        FrameLayout.LayoutParams fllp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenWidth * high / wid);
        setLayoutParams(fllp);
        posterView = (ImageView) findViewById(R.id.img_poster);
        // The poster reuses the same params object, so it has the same computed height.
        posterView.setLayoutParams(fllp);

        final View closeBtn = findViewById(R.id.btn_close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAndReportClose();
            }
        });
    }

    private void reportClick() {
        // The acknowledgement is sent before the null check, so it goes out even when no report
        // info is available.
        ResourceRequester.ackClick(cdPosition, customData.get("hookid"), customData.get("materialid"), MODULE_NAME);
        ReportExtraInfo reportInfo = AutoReportMgr.getReportExtraInfo(context);
        if (reportInfo == null) {
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("cd_position", String.valueOf(cdPosition));
        JSONObject jsonObject = new JSONObject(map);
        customData.put("json", jsonObject.toString());
        customData.put("impressionid", impressionId);
        reportInfo.setEventCode("click");
        reportInfo.setPage(pageName);
        reportInfo.setModule(MODULE_NAME);
        reportInfo.setCustomDatas(customData);
        Report.autoReportData(reportInfo);
        // Replaces the custom data on the report info after sending, so this view's map does not
        // stay attached to it.
        reportInfo.setCustomDatas(new HashMap<>());
    }

    private void reportClose() {
        ResourceRequester.ackClose(cdPosition, customData.get("hookid"), customData.get("materialid"), MODULE_NAME);
        ReportExtraInfo reportInfo = AutoReportMgr.getReportExtraInfo(context);
        if (reportInfo == null) {
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("cd_position", String.valueOf(cdPosition));
        JSONObject jsonObject = new JSONObject(map);
        customData.put("json", jsonObject.toString());
        customData.put("impressionid", impressionId);
        reportInfo.setEventCode("close");
        reportInfo.setPage(pageName);
        reportInfo.setModule(MODULE_NAME);
        reportInfo.setCustomDatas(customData);
        Report.autoReportData(reportInfo);
        reportInfo.setCustomDatas(new HashMap<>());
    }

    private void reportExposure() {
        ResourceRequester.ackShow(cdPosition, customData.get("hookid"), customData.get("materialid"), MODULE_NAME);
        ReportExtraInfo reportInfo = AutoReportMgr.getReportExtraInfo(context);
        if (reportInfo == null) {
            return;
        }

        reportInfo.setEventCode("exposure");
        reportInfo.setPage(pageName);
        reportInfo.setModule(MODULE_NAME);
        Map<String, String> map = new HashMap<>();
        map.put("cd_position", String.valueOf(cdPosition));
        JSONObject jsonObject = new JSONObject(map);
        customData.put("json", jsonObject.toString());
        customData.put("impressionid", impressionId);
        reportInfo.setCustomDatas(customData);
        Report.autoReportData(reportInfo);
        reportInfo.setCustomDatas(new HashMap<>());
    }

    public void setPresenter(BannerRedirectPresenter presenter) {
        this.presenter = presenter;
    }

    public void setRedirectInfo(String pic_url, final String title, final String redirect_url, final String courseId, final String cdPosition, final String hookId, final String materialid) {
        // An empty or null URL leaves everything unset: no ids, no tap handler and no exposure
        // report.
        if (TextUtils.isEmpty(redirect_url)) {
            return;
        }
        this.hookId = hookId;
        this.cdPosition = cdPosition;

        ImageLoaderProxy.displayImage(pic_url, posterView);

        customData.put("courseid", courseId);
        // hookId is stored under both the ver3 and the hookid keys.
        customData.put("ver3", hookId);
        customData.put("hookid", hookId);
        customData.put("materialid", materialid);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ids are parsed only at tap time; a non-numeric hookId or materialid throws
                // NumberFormatException here, before the jump and the click report.
                String url = RouteUtil.appendZygPassThroughParams(redirect_url, Integer.parseInt(hookId), Integer.parseInt(materialid), impressionId);
                LocalUri.jumpToEduUri(url);
                reportClick();
            }
        });
        // Runs on every call with a non-empty URL, so calling this method again reports another
        // exposure.
        reportExposure();
    }
}
