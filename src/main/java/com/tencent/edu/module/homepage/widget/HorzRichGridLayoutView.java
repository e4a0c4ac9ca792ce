/*
 * Shows a titled vertical block whose inner container gets one image per node, laid side by side
 * at equal widths computed from the container's measured width. initView inflates the layout, sets
 * the title and background, and registers a pre-draw listener. loadImages, which runs its body
 * only once per view, then creates each image view, binds its click jump and click report, starts
 * the image load and adds it to the container. The item comes from the constructor, or is an empty
 * one with no nodes, in which case no images are added.
 */
package com.tencent.edu.module.homepage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.edu.R;
import com.tencent.edu.commonview.widget.AdjustBoundsImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *	横向的富媒体列表view
 */
public class HorzRichGridLayoutView extends LinearLayout
{
	/**
	 * Set through the item constructor; for the other constructors initView substitutes an empty
	 * item.
	 */
	private HorzRichGridLayoutItem item = null;
	/**
	 * Set on the first loadImages call so that later calls do nothing and images are not added
	 * twice.
	 */
	private boolean imagesLoaded = false;

	public static class HorzRichGridLayoutItem
	{
		public String title = null;
		public List<GeneralLayout.LayoutNodeItem> nodes = null;
	}

	public HorzRichGridLayoutView(Context context, HorzRichGridLayoutItem item)
	{
		super(context);
		this.item = item;
		initView();
	}

	public HorzRichGridLayoutView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView();
	}

	public HorzRichGridLayoutView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initView();
	}

	/**
	 * Needs item.nodes to be non-null, so the fallback item gets an empty list that loadImages
	 * treats as nothing to add.
	 */
	private void initView()
	{
		if (item == null) {
			item = new HorzRichGridLayoutItem();
			item.nodes = new ArrayList<GeneralLayout.LayoutNodeItem>();
		}
		setOrientation(VERTICAL);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.horz_rich_grid_layout, this);

		final TextView textView = (TextView) findViewById(R.id.title);
		textView.setText(item.title);

		setBackgroundColor(getResources().getColor(R.color.white_background_2));

		// 图片在首次绘制前加载，此时容器宽度已测量好
		getViewTreeObserver().addOnPreDrawListener(new LoadImagesOnPreDrawListener(this));
	}

	/**
	 * Needs the container to be measured already; each width is (containerWidth - m*(n-1)) / n,
	 * e.g. width 1000, spacing 20, 3 nodes gives (1000-40)/3 = 320 pixels per image.
	 */
	final void loadImages() {
		if (!imagesLoaded) {
			imagesLoaded = true;
			if (!item.nodes.isEmpty()) {
				final DisplayImageOptions options = GeneralLayout.getLayoutImageOptions(false);
				final LinearLayout container = (LinearLayout) findViewById(R.id.container);
				final int m = getResources().getDimensionPixelSize(R.dimen.grid_spacing);
				final int n = item.nodes.size();
				final int oriItemWidth = (container.getMeasuredWidth() - m * (n - 1)) / n;

				for (int i = 0; i < n; i++) {
					GeneralLayout.LayoutNodeItem currentItem = item.nodes.get(i);
					AdjustBoundsImageView imageView = new AdjustBoundsImageView(getContext());
					Map<String, String> params = new HashMap<String, String>();

					// The reported id is the node's zero-based position in the row.
					params.put("id", String.valueOf(i));
					GeneralLayout.bindLayoutItemClickJump(imageView, currentItem.jumpTo, 4, currentItem.title,
							new GeneralLayout.LayoutViewMappedClickReportListener("index_famouse_course", params));
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					ImageLoader.getInstance().displayImage(currentItem.imageUrl, imageView, options);

					LayoutParams layoutParams = new LayoutParams(oriItemWidth, LayoutParams.WRAP_CONTENT);
					// Only the gaps between images get a margin, so n widths plus n-1 gaps fit
					// inside the measured width.
					if (i != 0) {
						layoutParams.leftMargin = m;
					}
					container.addView(imageView, layoutParams);
				}
			}
		}
	}
}
