/*
 * Lays out one horizontal row of images described by a server layout message and sizes each image
 * to keep its aspect ratio. buildRow creates one weighted image view per item, starts its image
 * load, binds the click jump and click report, and keeps the views in imageViews. After each
 * standard measure pass, onMeasure resizes every image view whose drawable is present so that its
 * height follows the drawable's proportions at the measured width. The context-only constructor
 * leaves all fields null, so no row is built and onMeasure resizes nothing.
 */
package com.tencent.edu.module.homepage.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.pbcoursehomepage.PbCourseHomePage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 一行图片的view。
 */
public class ImageRowLayoutView extends LinearLayout {
    /**
     * Null when the context-only constructor is used; buildRow then returns without adding
     * anything.
     */
    private PbCourseHomePage.ViewLayout.ImageRowLayout rowLayout = null;
    private DisplayImageOptions imageOptions = null;
    /**
     * Filled by buildRow in item order and read by onMeasure; null for the context-only
     * constructor, which onMeasure checks for.
     */
    private ArrayList<ImageView> imageViews = null;

    public ImageRowLayoutView(Context context) {
        super(context);
    }

    public ImageRowLayoutView(Context context, PbCourseHomePage.ViewLayout.ImageRowLayout imageRowLayout) {
        super(context);
        this.rowLayout = imageRowLayout;
        imageViews = new ArrayList<ImageView>();
        buildRow();
    }

    private void buildRow() {
        if (rowLayout == null)
            return;

        imageOptions = GeneralLayout.getLayoutImageOptions(false);
        this.setOrientation(LinearLayout.HORIZONTAL);

        int n = rowLayout.rpt_msg_imageitems.size();
        for (int i = 0; i < n; i++) {
            String image_url = rowLayout.rpt_msg_imageitems.get(i).string_image_url.get();
            String jumpto = rowLayout.rpt_msg_imageitems.get(i).string_jumpto.get();

            ImageView imageView = new ImageView(this.getContext());
            ImageLoader.getInstance().displayImage(image_url, imageView, imageOptions);
            Map<String, String> map = new HashMap<String, String>();
            String title = rowLayout.rpt_msg_imageitems.get(i).string_text.get();
            String reportString = rowLayout.rpt_msg_imageitems.get(i).string_report.get();
            // With no report string from the server, the query parameters of the item's jump URI
            // are reported instead.
            if ((reportString == null) || reportString.isEmpty()) {
                reportString = LocalUri.getUriParamsString(rowLayout.rpt_msg_imageitems.get(i).string_jumpto.get());
            }
            // A null title becomes "" so the report map always holds a string under "title".
            if ((title == null) || title.isEmpty()) {
                title = "";
            }
            map.put("reportstring", reportString);
            map.put("title", title);
            GeneralLayout.bindLayoutItemClickJump(imageView, jumpto, 2,
                    title, new GeneralLayout.LayoutViewMappedClickReportListener("index_operate_report", map));
            imageViews.add(imageView);

            // Every image gets the same width rule and weight 1, so the row splits its width
            // evenly among the images.
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1.0f;
            this.addView(imageView, layoutParams);
        } /* end for */
    }

    /**
     * The resized params take effect on a later layout pass; images whose drawable is not set yet
     * keep their weighted size until then.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        this.getLayoutParams();
        if (imageViews == null || imageViews.isEmpty())
            return;

        for (ImageView imageView : imageViews) {
            if (imageView != null)
                remeasureImageView(imageView);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }

    private void remeasureImageView(ImageView imageView) {
        // The drawable is null until the image loader sets one, so there is no ratio to apply yet.
        if (imageView == null || imageView.getDrawable() == null)
            return;

        LogUtils.v("imageRowLayoutView", "reMeasureImageView" + imageView.toString());
        Drawable drawable = imageView.getDrawable();
        int original_width = drawable.getIntrinsicWidth();
        int original_height = drawable.getIntrinsicHeight();

        //根据原始的比例重新处理imageView的大小
        LayoutParams lp = (LayoutParams) imageView.getLayoutParams();
        int targetWidth = imageView.getMeasuredWidth();
        // Integer math keeps the drawable's ratio, e.g. a 750x300 drawable in a 360-pixel-wide
        // view gets 360*300/750 = 144 pixels of height.
        int targetHeight = targetWidth * original_height / original_width;
        lp.height = targetHeight;
        lp.width = targetWidth;
        imageView.setLayoutParams(lp);
    }
}
