/*
 * Builds one white course card from a protobuf course item, with all content set once in the
 * constructor. The image is loaded with the shared downsampling layout options, and the title and
 * agency are copied in. The price becomes a free label, a yuan amount or blank text. A click
 * binding jumps to the item's target while reporting "index_cate_course_clk_16" with the click
 * type and the jump URI. Each measure pass sets the image to adjust vertically, and each layout
 * pass stretches the overlay across the whole card.
 */
package com.tencent.edu.module.homepage.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.edu.R;
import com.tencent.edu.commonview.widget.AdjustBoundsImageView;
import com.tencent.pbcoursehomepage.PbCourseHomePage;

import java.util.HashMap;
import java.util.Map;

public class CourseViewLayoutItemView extends RelativeLayout {

    private DisplayImageOptions displayOptions;

    private String category = null;

    /**
     * Item supplied at construction. When it is null, the card is inflated with no content and no
     * click handler.
     */
    private PbCourseHomePage.ViewLayout.CourseViewLayoutItem item = null;

    private AdjustBoundsImageView image = null;
    private TextView titleView = null;
    private TextView priceView = null;
    private TextView agencyView = null;
    private TextView subtitleView = null;
    private ImageView overlayView = null;   // 覆盖整个卡片的 View

    public CourseViewLayoutItemView(Context context, PbCourseHomePage.ViewLayout.CourseViewLayoutItem item, String category) {

        super(context);

        this.item = item;
        this.category = category;

        initView();
    }

    private void initView() {

        // false selects the shared IN_SAMPLE_INT option set, which scales large images down while
        // decoding.
        displayOptions = GeneralLayout.getLayoutImageOptions(false);
        LayoutInflater.from(getContext()).inflate(R.layout.course_grid_view_layout_item, this);

        image = (AdjustBoundsImageView) findViewById(R.id.left_image);
        titleView = (TextView) findViewById(R.id.title_view);
        priceView = (TextView) findViewById(R.id.price_view);
        agencyView = (TextView) findViewById(R.id.agency_view);
        subtitleView = (TextView) findViewById(R.id.subtitle_view);
        overlayView = (ImageView) findViewById(R.id.overlay_view);

        if (item != null) {

            String leftImageUrl = item.string_image_url.get();
            String title = item.string_text.get();
            String price = item.string_price.get();
            String subtitle = "";
            item.uint32_type.get();

            ImageLoader.getInstance().displayImage(leftImageUrl, image, displayOptions);
            titleView.setText(title);
            agencyView.setText(item.string_agency_name.get());

            // A price that does not parse as a float leaves the price text empty. It is in cents: "1990"
            // shows 19.9 through the common_yuan format.
            boolean priceValid = true;
            float priceFloat = 0;
            try {
                priceFloat = Float.valueOf(price);
            } catch (NumberFormatException e) {
                priceValid = false;
            }
            if (!priceValid) {
                priceView.setText("");
            } else if (priceFloat == 0) {
                priceView.setTextColor(0xFF5FB41B);
                priceView.setText(getContext().getResources().getString(R.string.common_free));
            } else {
                priceView.setTextColor(getResources().getColor(R.color.home_lesson_price));
                String priceStr = String.format(getContext().getResources().getString(R.string.common_yuan), priceFloat / 100);
                priceView.setText(priceStr);
            }

            if (subtitle == null || subtitle.isEmpty()) {
                subtitleView.setVisibility(View.GONE);
            } else {
                subtitleView.setText(subtitle);
            }
        }

        if (item != null) {
            String uri = item.string_jumpto.get();

            Map<String, String> clickKeyValue = new HashMap<String, String>();
            clickKeyValue.put("clicktype", "CourseViewLayoutItemView");
            clickKeyValue.put("jumpto", uri);

            // This is the five-argument overload, which passes a null report list. The map goes to
            // the listener, which sends it as custom report data on click.
            GeneralLayout.bindLayoutItemClickJump(this, item.string_jumpto.get(),
                    2, item.string_report_type.get(),
                    new GeneralLayout.LayoutViewMappedClickReportListener("index_cate_course_clk_16", clickKeyValue));

        }

        setBackgroundColor(0xFFFFFFFF);
    }

    /**
     * Called from onMeasure after every measure pass; it can also be called directly.
     */
    public void layoutImageView() {
        if (image != null) {
            image.setAdjustType(AdjustBoundsImageView.AdjustType.Vertical);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        layoutImageView();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        super.onLayout(changed, l, t, r, b);

        // Runs after super.onLayout, so the overlay ends up covering the card's full measured size
        // from its top-left corner, wherever the inflated layout placed it.
        if (overlayView != null) {
            overlayView.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
        }
    }
}
