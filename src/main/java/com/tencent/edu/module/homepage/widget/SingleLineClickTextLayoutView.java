/*
 * Shows one line of black, single-line text at the left and a grey subtitle limited to ten ems at
 * the right, both vertically centred and cut off with an ellipsis. Tapping the title or the whole
 * view opens the same jump URL, with the report title and no report listener.
 */
package com.tencent.edu.module.homepage.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 包含一行文本的view。点击能跳转。
 */
public class SingleLineClickTextLayoutView extends RelativeLayout {
    private String jumpUrl = null;
    private String text = null;
    private TextView titleView = null;
    private TextView subtitleView = null;
    private String subtitle = null;

    private String reportTitle = null;

    /**
     * All values are stored before initView reads them to build the children.
     */
    public SingleLineClickTextLayoutView(Context context, String text, String jumpUrl, String subtitle, String reportTitle) {
        super(context);
        this.jumpUrl = jumpUrl;
        this.text = text;
        this.subtitle = subtitle;
        this.reportTitle = reportTitle;
        initView();
    }

    private void initView() {
        if (titleView == null) {
            titleView = new TextView(this.getContext());
            titleView.setTextColor(Color.BLACK);
            titleView.setSingleLine(true);
            titleView.setTextSize(16);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setText(text);
        }

        if (subtitleView == null) {
            subtitleView = new TextView(this.getContext());
            subtitleView.setTextColor(Color.parseColor("#cccccc"));
            subtitleView.setSingleLine(true);
            subtitleView.setTextSize(14);
            subtitleView.setEllipsize(TextUtils.TruncateAt.END);
            // The subtitle is capped at ten ems; the title has no rule keeping it clear of the
            // subtitle.
            subtitleView.setMaxEms(10);
            subtitleView.setText(subtitle);

        }

        LayoutParams lp = null;
        // The title fills the view's height and is centred vertically along the left edge.
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        lp.addRule(CENTER_VERTICAL, RelativeLayout.TRUE);
        addView(titleView, lp);

        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        lp.addRule(CENTER_VERTICAL, RelativeLayout.TRUE);
        addView(subtitleView, lp);

        // The title gets its own click binding as well as the parent, so taps on the text also
        // jump.
        GeneralLayout.bindLayoutItemClickJump(titleView, jumpUrl, 2, reportTitle, null);
        GeneralLayout.bindLayoutItemClickJump(this, jumpUrl, 2, reportTitle, null);
    }
}
