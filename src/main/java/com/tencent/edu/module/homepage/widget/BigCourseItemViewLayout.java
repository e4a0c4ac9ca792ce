/*
 * Builds one large-image course card from a course layout item: the constructor stores the item
 * and then inflates the card, finds its child views and fills image, title, agency name, price and
 * click-jump binding from the item's fields. The price string is read as a number in hundredths
 * and shown as empty text, as a green free hint, or through a price template. On every measure
 * pass the card sets its image to adjust vertically and sizes the background view to the card's
 * own measured size, so the background follows whatever size the parent assigns.
 */
package com.tencent.edu.module.homepage.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.edu.R;
import com.tencent.edu.commonview.widget.AdjustBoundsImageView;
import com.tencent.pbcoursehomepage.PbCourseHomePage;

import java.util.HashMap;
import java.util.Map;

/**
 * 封装实现大图的课程列表项
 */
public class BigCourseItemViewLayout  extends RelativeLayout {

    /**
     * Source data for the card; when null the card shows only the inflated layout on a white
     * background, with no content and no click binding.
     */
    private PbCourseHomePage.ViewLayout.CourseViewLayoutItem courseItem = null;

    private DisplayImageOptions imageOptions;

    private AdjustBoundsImageView imageView = null;
    private TextView priceView = null;
    private TextView agencyView = null;
    private TextView placeholderView = null;
    private TextView titleView = null;
    private View backgroundView = null;

    /**
     * The item must be assigned before initView runs, because initView reads it to fill the views.
     */
    public BigCourseItemViewLayout(Context context, PbCourseHomePage.ViewLayout.CourseViewLayoutItem courseItem) {
        super(context);
        this.courseItem = courseItem;
        initView();
    }

    private void initView(){
        // Image options come from the shared layout helper, so this card loads images with the
        // same options that helper supplies.
        imageOptions = GeneralLayout.getLayoutImageOptions(false);

        //填充主体布局
        LayoutInflater.from(getContext()).inflate(R.layout.big_item_layout, this);

        //课程视频缩略图
        imageView = (AdjustBoundsImageView)findViewById(R.id.item_image);

        //培训机构
        agencyView = (TextView)findViewById(R.id.agency_name);
        //课程标题
        titleView = (TextView)findViewById(R.id.item_title);
        //课程价格
        priceView = (TextView)findViewById(R.id.item_price);
        //第一次购买
        placeholderView = (TextView)findViewById(R.id.first_tag);
        //背景
        backgroundView = findViewById(R.id.adaption_background);

        if(courseItem != null) {
            String imgUrl = courseItem.string_image_url.get();
            String title = courseItem.string_text.get();
            String price = courseItem.string_price.get();
            String agencyName = courseItem.string_agency_name.get();

            //显示缩略图
            ImageLoader.getInstance().displayImage(imgUrl, imageView, imageOptions);
            //显示标题
            titleView.setText(title);
            //显示机构名
            agencyView.setText(agencyName);
            //显示价格
            boolean noPrice = price == null || price.trim().isEmpty();
            // A null, empty or blank price string skips parsing and clears the text; any other
            // string is parsed as a float.
            float value = noPrice ? 0.0f : Float.valueOf(price);
            if (noPrice) {
                priceView.setText("");
            } else if (value == 0.0f) {
                priceView.setTextColor(0xFF5FB41B);
                priceView.setText(getContext().getResources().getString(R.string.layout_free_price_hint));

            } else {
                priceView.setTextColor(getResources().getColor(R.color.pinkcolor));
                String hint = getContext().getResources().getString(R.string.layout_price_hint);
                // The price is held in hundredths: a price string of "1990" gives 1990 / 100 =
                // 19.9, which is put into the price template; a value of exactly zero took the
                // free branch above instead.
                price = String.format(hint, value / 100);
                priceView.setText(price);
            }
            //显示“第一次”标签
            String tag = "";
            if(tag != null && !tag.isEmpty()){
                placeholderView.setText("");
            }
            else{
                placeholderView.setVisibility(View.GONE);
            }

            String jumpto = courseItem.string_jumpto.get();
            String reportType = courseItem.string_report_type.get();
            // The click type and jump target go into the report map handed to the click report
            // listener together with the event key.
            Map<String, String> reportHeader = new HashMap<String, String>();
            reportHeader.put("clicktype", "CourseViewLayoutItemView");
            reportHeader.put("jumpto", jumpto);

            //为控件绑定跳转URL
            GeneralLayout.bindLayoutItemClickJump(this, jumpto, 2, reportType,
                    new GeneralLayout.LayoutViewMappedClickReportListener("index_cate_course_clk_16", reportHeader));
        }

        //白色背景
        setBackgroundColor(0xFFFFFFFF);
    }

    /**
     * Sets vertical bound adjustment on the thumbnail on every measure; it is skipped when the
     * view lookup found nothing.
     */
    private void applyImageAdjustType(){
        if(imageView != null){
            imageView.setAdjustType(AdjustBoundsImageView.AdjustType.Vertical);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure must run first so getMeasuredWidth and getMeasuredHeight below hold the
        // size from this pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.applyImageAdjustType();

        if (backgroundView != null) {
            // The cast assumes the background view's parent is a RelativeLayout, whose layout
            // params type is LayoutParams here.
            LayoutParams layoutParams = (LayoutParams) backgroundView.getLayoutParams();
            layoutParams.width = getMeasuredWidth();
            layoutParams.height = getMeasuredHeight();

            // Reassigning the params requests a new layout of the background at the card's
            // measured size; the drawable is set again on each measure pass.
            backgroundView.setLayoutParams(layoutParams);
            backgroundView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.big_item_adaption_background));
        }
    }
}
