/*
 * Builds the action bar for the file preview screens. It has a back button, a hidden search button
 * and left title, and a right-hand more button that pops up a menu with share and
 * open-in-another-app items. Callers attach their own handlers through the two item setters. Each
 * setter first dismisses the menu and reports a click event, then forwards the tap.
 */
package com.tencent.edu.module.course.task.courseware;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.SimpleBeaconReportUtil;
import com.tencent.edu.commonview.activity.LeftTitleActionBar;
import com.tencent.edu.commonview.widget.MoreMenuLayout;

public class FilePreviewActionBar extends LeftTitleActionBar {
    private MoreMenuLayout menuLayout;
    private View menuView = null;

    public FilePreviewActionBar(Context context) {
        super(context);
        initActionBar();
    }

    public FilePreviewActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initActionBar();
    }

    public FilePreviewActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initActionBar();
    }

    /**
     * Called from every constructor. setDarkMode(true) runs before initMoreMenu, so the more
     * button already has its dark icon when the menu is bound to it.
     */
    private void initActionBar() {
        showBack(true);
        setBackButtonStyle(1);
        showSerachBtn(false);
        setLeftTitleVisibility(false);
        showRightLayout(true);
        setDarkMode(true);
        initMoreMenu();
    }

    private void initMoreMenu() {
        menuLayout = new MoreMenuLayout();
        // The menu view is inflated without a parent. The item setters below look up their rows in
        // this view, so it must exist before they are called; the constructors make sure it does.
        menuView = inflate(getContext(), R.layout.layout_file_preview_menu, null);
        menuLayout.init(getContext(), menuView, getMoreButton());
        getMoreButton().setOnClickListener(v -> {
            menuLayout.popup();
        });
    }

    @Override
    public View inflateContentView(ViewGroup container) {
        // Passes the bar itself, not the given container, as the parent for the content view.
        return super.inflateContentView(this);
    }

    /**
     * Dark mode pairs the black more icon with back style 1; light mode pairs the white icon with
     * style 0.
     */
    public void setDarkMode(boolean bDark) {
        if (bDark) {
            getMoreButton().setImageResource(R.drawable.icon_more_black);
            setBackButtonStyle(1);
        } else {
            getMoreButton().setImageResource(R.drawable.icon_more_white);
            setBackButtonStyle(0);
        }
    }

    @Override
    public void setTitleCenterText(String title) {
        super.setTitleCenterText(title);
        // Setting a centre title also forces a white background and makes the centre title
        // visible.
        setBackgroundColor(Color.WHITE);
        setCenterTitleVisibility(true);
    }

    public void setOnOpenThirdPartyClickListener(OnClickListener listener) {
        View thirdPartyLayout = menuView.findViewById(R.id.third_party_item);
        thirdPartyLayout.setOnClickListener(v -> {
            menuLayout.dismissMenu();
            SimpleBeaconReportUtil.reportClickEvent(getContext(), "otheropen_file", "app_fileview");
            listener.onClick(v);
        });
    }

    public void setOnShareClickListener(OnClickListener listener) {
        View shareLayout = menuView.findViewById(R.id.share_item);
        shareLayout.setOnClickListener(v -> {
            menuLayout.dismissMenu();
            SimpleBeaconReportUtil.reportClickEvent(getContext(), "share_file", "app_fileview");
            listener.onClick(v);
        });
    }

    public void showMoreMenu() {
        // Guarded so that a call made before the menu is built does nothing.
        if (menuLayout != null) {
            menuLayout.popup();
        }
    }
}
