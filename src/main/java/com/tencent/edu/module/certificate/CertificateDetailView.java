/*
 * Lazily inflates a certificate status panel from a ViewStub inside the given parent view and
 * fills it according to a numeric certificate status. updateDisplay is the entry point: it shows
 * or hides the panel, inflates it on first display, then calls showStatus, which sets the icon,
 * status text, button label and the button's click target. The inflated child views are cached in
 * fields, so showStatus can only run after updateDisplay has inflated them. Button clicks open
 * mobile web pages through LocalUri, most of them keyed by project and phase ids joined with a
 * hyphen.
 */
package com.tencent.edu.module.certificate;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.utils.DateUtil;

import java.util.Locale;

public class CertificateDetailView {

    /**
     * Child views of the inflated panel; they stay null until the first updateDisplay call that
     * shows it.
     */
    private ImageView              statusImage;
    private TextView               statusText;
    private TextView               detailButton;
    /**
     * Root view that holds the ViewStub; the stub and, after inflation, the panel are looked up
     * from here.
     */
    private View                   parentView;
    /**
     * Inflated panel root; its null state doubles as the "not yet inflated" flag.
     */
    private View                   certificateLayout;

    public CertificateDetailView(View view) {
        parentView = view;
    }

    /**
     * Each case replaces the icon, text, label and click listener together, so a later call fully
     * overrides an earlier one. Status values outside 1 to 12, such as 13, match no case and leave
     * whatever the panel showed before.
     */
    private void showStatus(int status, long endTime, String projectId, String phaseId) {
        switch (status){
            case 1:
                statusImage.setImageResource(R.drawable.icon_warning_tip);
                statusText.setText(R.string.cert_status_not_allow_auth);
                detailButton.setText(R.string.cert_btn_detail);
                detailButton.setOnClickListener(view -> {
                    // Both ids form one query value, e.g. projectId "12" and phaseId "3" give
                    // id=12-3.
                    String url = String.format(Locale.getDefault(),"https://m.ke.qq.com/m-core/certDetail.html?id=%s-%s",projectId,phaseId);
                    LocalUri.jumpToEduUri(url);
                });
                break;
            case 2:
                statusImage.setImageResource(R.drawable.icon_confirm_tip);
                statusText.setText(R.string.cert_status_allow_auth);
                detailButton.setText(R.string.cert_btn_apply);
                detailButton.setOnClickListener(view -> {
                    String url = String.format(Locale.getDefault(),"https://m.ke.qq.com/m-core/certApply.html?id=%s-%s",projectId,phaseId);
                    LocalUri.jumpToEduUri(url);
                });
                break;
            // These status codes share one presentation whose button links to the general
            // certificate list rather than a project-specific page.
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
                statusImage.setImageResource(R.drawable.icon_confirm_tip);
                statusText.setText(R.string.cert_status_apply_auth);
                detailButton.setText(R.string.cert_btn_progress);
                detailButton.setOnClickListener(view -> LocalUri.jumpToEduUri("https://m.ke.qq.com/m-core/certList.html"));
                break;
            case 4:// 实名认证不通过
                statusImage.setImageResource(R.drawable.icon_warning_tip);
                statusText.setText(R.string.cert_status_not_pass_real_name_auth);
                detailButton.setText(R.string.cert_btn_apply_again);
                detailButton.setOnClickListener(view -> {
                    String url = String.format(Locale.getDefault(),"https://m.ke.qq.com/m-core/certApply.html?id=%s-%s",projectId,phaseId);
                    LocalUri.jumpToEduUri(url);
                });
                break;
            case 6:
            case 9: // 认证不通过
                statusImage.setImageResource(R.drawable.icon_warning_tip);
                statusText.setText(R.string.cert_status_not_pass_auth);
                detailButton.setText(R.string.cert_btn_auth_again);
                detailButton.setOnClickListener(view -> {
                    String url = String.format(Locale.getDefault(),"https://m.ke.qq.com/m-core/certApply.html?id=%s-%s",projectId,phaseId);
                    LocalUri.jumpToEduUri(url);
                });
                break;
            case 11:
                statusImage.setImageResource(R.drawable.icon_confirm_tip);
                statusText.setText(R.string.cert_status_auth_completed);
                detailButton.setText(R.string.cert_btn_cert);
                detailButton.setOnClickListener(view -> LocalUri.jumpToEduUri("https://m.ke.qq.com/m-core/certList.html"));
                break;
            case 12: // 认证失效
                // A positive end time is formatted with the date pattern and passed into the
                // status string; zero or a negative value passes an empty string, so the string
                // still receives its argument.
                String endTimeStr = endTime > 0 ? DateUtil.formatTime(endTime,"于yyyy-MM-dd"):"";
                statusImage.setImageResource(R.drawable.icon_warning_tip);
                statusText.setText(statusText.getResources().getString(R.string.cert_status_cert_invalid,endTimeStr));
                detailButton.setText(R.string.cert_btn_auth_again);
                detailButton.setOnClickListener(view -> {
                    String url = String.format(Locale.getDefault(),"https://m.ke.qq.com/m-core/certApply.html?id=%s-%s",projectId,phaseId);
                    LocalUri.jumpToEduUri(url);
                });
                break;
        }
    }

    /**
     * True only once the panel has been inflated and is currently visible; before inflation it
     * returns false without touching the stub.
     */
    public boolean isDisplay() {
        return certificateLayout != null && certificateLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * The panel is shown only for a certificate course with a non-zero status; otherwise it is
     * hidden if it exists, and it is never inflated just to be hidden.
     */
    public void updateDisplay(boolean isCertCourse, int status, long endTime, int projectId, int phaseId) {
        if (isCertCourse && status != 0) {
            if (certificateLayout == null) {
                // A ViewStub can be inflated only once and is then replaced in the hierarchy, so
                // this branch must run only while certificateLayout is null; the panel is then
                // found by its own id.
                ViewStub certificateViewStub = parentView.findViewById(R.id.certificate_viewStub);
                certificateViewStub.inflate();
                certificateLayout = parentView.findViewById(R.id.layout_certificate);
                statusImage = certificateLayout.findViewById(R.id.img_status);
                statusText = certificateLayout.findViewById(R.id.txt_certificate_status);
                detailButton = certificateLayout.findViewById(R.id.btn_certificate_detail);
            }
            certificateLayout.setVisibility(View.VISIBLE);
            // The int ids become strings here because showStatus builds URLs from them.
            showStatus(status, endTime, String.valueOf(projectId), String.valueOf(phaseId));
        } else {
            if (certificateLayout != null) {
                certificateLayout.setVisibility(View.GONE);
            }
        }
    }
}
