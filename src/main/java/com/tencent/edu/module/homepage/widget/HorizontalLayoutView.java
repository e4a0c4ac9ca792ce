/*
 * Shows an optional title above a horizontal row of image items built from a HorizontalLayoutItem.
 * Items need the measured width, so initView only inflates the frame and registers a pre-draw
 * listener. addItems, which reads that width, builds the children and runs its body at most once
 * because of the filled flag. Each item's width comes from the parent width and its height from
 * the aspect ratio of the drawable its ImageView holds. onMeasure redoes that height on every
 * pass, so the row follows images that finish loading after the items were added.
 */
package com.tencent.edu.module.homepage.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.edu.R;
import com.tencent.edu.common.misc.LocalUri;

import java.util.HashMap;
import java.util.Map;

import java.util.List;
/**
 * 标题加一排横向排列的图片项
 */
public class HorizontalLayoutView extends LinearLayout {

    private static final float ASPECT_RATIO = 1.775F;

    public int position = 0;
    private HorizontalLayoutView.HorizontalLayoutItem layoutItem;

    private LinearLayout itemContainer;

    /**
     * Set on the first addItems call that has an item, before any child is added. Later calls
     * return at once, even when that first call found no nodes.
     */
    private boolean filled = false;

    /**
     * Item width computed in addItems and reused by onMeasure. It is 0 until then, and the
     * container has no items until then either.
     */
    private int imageWidth = 0;

    /**
     * This constructor and the next leave layoutItem unset, so the title row is hidden and no
     * items are added.
     */
    public HorizontalLayoutView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);

        initView();
    }

    public HorizontalLayoutView(Context context, AttributeSet attrs) {

        super(context, attrs);

        initView();
    }

    public HorizontalLayoutView(Context context, HorizontalLayoutView.HorizontalLayoutItem item) {

        super(context);

        this.layoutItem = item;

        initView();
    }

    private void initView() {

        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(
                R.layout.home_horizontal_layout, this);

        TextView titleView = (TextView) findViewById(R.id.title_view);
        itemContainer = (LinearLayout) findViewById(R.id.item_container);

        // A null layoutItem gives a null title, so the title row is hidden.
        String title = layoutItem == null ? null : layoutItem.title;
        titleView.setText(title);

        if (title == null || title.isEmpty()) {
            titleView.setVisibility(GONE);
        }

        setBackgroundColor(getResources().getColor(R.color.home_general_layout_background));

        getViewTreeObserver().addOnPreDrawListener(new ItemsPreDrawListener(this));
    }

    final void addItems() {

        if (filled || layoutItem == null) {
            return;
        }

        filled = true;

        // nodes is dereferenced here, so it must be non-null by the time addItems does its work.
        int nodeCount = layoutItem.nodes.size();
        if (nodeCount == 0) {
            return;
        }

        int parentWidth = getMeasuredWidth();
        int itemWidth = 0;

        DisplayImageOptions displayOptions = GeneralLayout.getLayoutImageOptions(false);

        int paddingSmall = getResources().getDimensionPixelSize(R.dimen.padding_small);
        int paddingMiddle = getResources().getDimensionPixelSize(R.dimen.padding_middle);
        // The width left after one small and two middle paddings is split into 2.25 item widths.
        // Example: a parent of 1080 px with paddingSmall 10 and paddingMiddle 20 gives (1080 - 10
        // - 40) / 2.25 = 457.8, truncated to 457.
        float itemWidthF = (parentWidth - paddingSmall - paddingMiddle * 2) / 2.25f;
        itemWidth = (int)itemWidthF;

        imageWidth = itemWidth;

        for (int i = 0; i < nodeCount; i++) {

            final GeneralLayout.LayoutNodeItem item = layoutItem.nodes.get(i);
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.FIT_XY);

            ImageLoader.getInstance().displayImage(item.imageUrl, image, displayOptions);
            // Reads the drawable the view holds right after displayImage, which is the loading
            // placeholder or an image already cached in memory. The height keeps its aspect ratio:
            // a 400 x 225 drawable at width 457 gives 457 * 225 / 400 = 257 with integer division.
            // Multiplying first keeps that precision.
            Drawable drawable = image.getDrawable();
            int currentItemWidth = itemWidth;
            int itemHeight = currentItemWidth * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
            ClickEffectView itemView = new ClickEffectView(getContext());
            itemView.init(image);


            Map<String, String> clickKeyValue = new HashMap<String, String>();

            // 标题
            String title = this.layoutItem.title;

            // 如果没有 reportstring 就取 参数
            String reportString = (item.reportString == null || item.reportString.isEmpty()) ?
                    LocalUri.getUriParamsString(item.jumpTo) : item.reportString;

            clickKeyValue.put("reportstring", reportString);
            clickKeyValue.put("title", title);

            GeneralLayout.bindLayoutItemClickJump(itemView, item.jumpTo, 2,
                    item.reportType, new GeneralLayout.LayoutViewMappedClickReportListener("index_operate_report", clickKeyValue));

            // The first item gets the small left margin, later items get the middle margin as a
            // gap, and the last item also gets a middle right margin. A single item gets
            // paddingSmall on the left and paddingMiddle on the right.
            LayoutParams params = new LayoutParams(currentItemWidth, itemHeight);
            if (i != 0) {
                params.leftMargin = paddingMiddle;
            } else {
                params.leftMargin = paddingSmall;
            }

            if (i == nodeCount - 1) {
                params.rightMargin = paddingMiddle;
            }

            // 角标
            if (item.badgeType == 1) {

                ImageView overlayView = new ImageView(itemView.getContext());
                overlayView.setImageResource(R.drawable.new_course_badge);

                FrameLayout.LayoutParams overlayParaams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                overlayParaams.gravity = Gravity.BOTTOM | Gravity.LEFT;
                overlayParaams.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
                overlayParaams.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
                itemView.addView(overlayView, overlayParaams);
            }

            itemContainer.addView(itemView, params);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs before super.onMeasure so the sizes set here apply in this same pass. Children that
        // are not a ClickEffectView wrapping an ImageView are skipped. Each image and its wrapper
        // get width imageWidth and a height scaled by the current drawable, so when a loaded image
        // replaces the placeholder, the height follows the new image's ratio.
        int count = itemContainer.getChildCount();
        for(int i = 0; i < count; i++) {
            View view = itemContainer.getChildAt(i);
            if (!(view instanceof ClickEffectView)) {
                continue;
            }

            ClickEffectView clickEffectView = (ClickEffectView) view;
            View itemView = clickEffectView.getInternalView();
            if (!(itemView instanceof ImageView)) {
                continue;
            }

            ImageView imageView = (ImageView) itemView;
            Drawable drawable = imageView.getDrawable();

            int currentItemWidth = imageWidth;
            int itemHeight = currentItemWidth * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();

            FrameLayout.LayoutParams innerParams = (FrameLayout.LayoutParams)imageView.getLayoutParams();
            innerParams.width = currentItemWidth;
            innerParams.height = itemHeight;
            imageView.setLayoutParams(innerParams);

            LayoutParams params = (LayoutParams)clickEffectView.getLayoutParams();
            params.width = currentItemWidth;
            params.height = itemHeight;
            clickEffectView.setLayoutParams(params);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Input for the view: the title row text, hidden when null or empty, and the nodes, which must
     * be non-null when addItems runs.
     */
    public static class HorizontalLayoutItem {
            public String title;
            public List<GeneralLayout.LayoutNodeItem> nodes;
        }
}
