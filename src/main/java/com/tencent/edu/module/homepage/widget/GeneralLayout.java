/*
 * Shared helpers for home page layouts: string names for the layout types, lazily built image
 * display option sets, and overloads that bind a jump click listener with a report listener to a
 * view. Each option set is static, built on the first call to its getter and then returned to
 * every caller, so changing a builder changes every view that uses that set. Click reporting comes
 * in two forms: a plain listener that reports a click key, and a mapped subclass that sends a
 * key-value map instead. All bind overloads end in the six-argument one.
 */
package com.tencent.edu.module.homepage.widget;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tencent.edu.R;

import java.util.Map;

import com.tencent.edu.kernel.report.Report;
public class GeneralLayout {

    // 布局类型名
    public static final String LANTERN_LAYOUT = "LanternLayout";

	public static final String SMALL_GRID_LAYOUT = "SmallGridLayout";
	
	public static final String HORIZONAL_LAYOUT = "HorizonalLayout";
	
	public static final String RICH_GRID_LAYOUT = "RichGridLayout";
	
	public static final String HORZ_RICH_GRID_LAYOUT = "HorzRichGridLayout";
	
	public static final String LIST_LAYOUT = "ListLayout";
	
	public static final String SINGLE_IMAGE_LAYOUT = "SingleImageLayout";
	
	public static final String COURSE_GRID_VIEW_LAYOUT = "CourseGridViewLayout";
	
    public static final String CLICK_TEXT_VIEW_LAYOUT = "ClickTextViewLayout";

    public static final String IMAGE_ROW_LAYOUT = "ImageRowLayout";

    public static final String DIVIDER_LAYOUT = "DividerLayout";

    public static final String RICH_IMAGE_ROW_LAYOUT = "RichImageRowLayout";

    public static final String SINGLE_LINE_CLICKABLE_TEXT_LAYOUT = "SingleLineClickableTextLayout";

    public static final String TOPIC_RANKING_LIST_LAYOUT = "TopicRankingListLayout";

	/**
	 * Both factories return a new listener on each call; the mapped one stores a reference to the
	 * map it is given.
	 */
	public static GeneralLayout.LayoutViewClickReportListener getClickReportListener(String reportKey) {
		return new GeneralLayout.LayoutViewClickReportListener(reportKey);
	}
	
	public static GeneralLayout.LayoutViewClickReportListener getMappedClickReportListener(String reportKey, Map<String, String> customData) {
		return new GeneralLayout.LayoutViewMappedClickReportListener(reportKey, customData);
	}
	
	private static DisplayImageOptions layoutOptions;
	
	private static DisplayImageOptions layoutOptionsAlt;
	
	private static DisplayImageOptions iconOptions = null;
	
	// banner
	private static DisplayImageOptions bannerOptions = null;
	
		/**
		 * keepRawImageSize picks between two cached sets that differ only in scale type. false
		 * uses IN_SAMPLE_INT, which subsamples large images while decoding, and true uses NONE,
		 * which decodes at the original size. Both show the same default background while loading,
		 * for an empty URI and on failure, cache in memory and on disk, use RGB_565 and wait 1 ms
		 * before loading.
		 */
		public static DisplayImageOptions getLayoutImageOptions(boolean keepRawImageSize) {
			
			if (!keepRawImageSize) {
				
				if(layoutOptions == null) {
					layoutOptions = new DisplayImageOptions.Builder()
							.showImageOnLoading(R.drawable.home_generial_layout_bg_default)
                            .showImageForEmptyUri(R.drawable.home_generial_layout_bg_default)
							.showImageOnFail(R.drawable.home_generial_layout_bg_default)
							.cacheInMemory(true)
							.cacheOnDisk(true)
							.considerExifParams(false)
							.delayBeforeLoading(1)
							.bitmapConfig(Bitmap.Config.RGB_565)
							.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
							.build();
				}
				
				return layoutOptions;
				
			} else {
				if(layoutOptionsAlt == null) {
					layoutOptionsAlt = new DisplayImageOptions.Builder()
											.showImageOnLoading(R.drawable.home_generial_layout_bg_default)
											.showImageForEmptyUri(R.drawable.home_generial_layout_bg_default)
											.showImageOnFail(R.drawable.home_generial_layout_bg_default)
											.cacheInMemory(true)
											.cacheOnDisk(true)
											.considerExifParams(false)
											.delayBeforeLoading(1)
											.bitmapConfig(Bitmap.Config.RGB_565)
                                            .imageScaleType(ImageScaleType.NONE)
											.build();
				}
				
				return layoutOptionsAlt;
			}
		}
		
	/**
	 * The icon and banner sets use the same settings as the downsampled layout set and differ only
	 * in their placeholder drawable.
	 */
	public static DisplayImageOptions getLayoutIconImageOptions() {
		if (iconOptions == null) {
			iconOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.home_general_layout_icon_image_default)
                    .showImageForEmptyUri(R.drawable.home_general_layout_icon_image_default)
					.showImageOnFail(R.drawable.home_general_layout_icon_image_default)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.considerExifParams(false)
					.bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
					.delayBeforeLoading(1)
					.build();
		}
		return iconOptions;
	}
	public static DisplayImageOptions getLayoutBannerImageOptions() {
		if (bannerOptions == null) {
			bannerOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.home_general_layout_banner_image_default)
                    .showImageForEmptyUri(R.drawable.home_general_layout_banner_image_default)
					.showImageOnFail(R.drawable.home_general_layout_banner_image_default)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.considerExifParams(false)
					.bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
					.delayBeforeLoading(1)
					.build();
		}
		return bannerOptions;
	}

    /**
     * Here reportKey comes before clickJumpId, but in the next overload it comes after it. Both
     * overloads pass a null report list, and this one also passes no listener.
     */
    public static void bindLayoutItemClickJump(View view, String uri, String reportKey, int clickJumpId) {
        GeneralLayout.bindLayoutItemClickJump(view, uri, null, clickJumpId, reportKey, null);
    }

    public static void bindLayoutItemClickJump(View view, String uri, int clickJumpId, String reportKey, GeneralLayout.OnLayoutViewClickListener clickReportListener) {
        GeneralLayout.bindLayoutItemClickJump(view, uri, null, clickJumpId, reportKey, clickReportListener);
    }

	/**
	 * This is the only place a listener is attached, and it does nothing for a null view.
	 * setOnClickListener keeps a single listener, so a later bind on the same view replaces the
	 * earlier one.
	 */
	public static void bindLayoutItemClickJump(View view, String clickJumpItem, String reportList,
											   int clickJumpId, String jumpReportKey, GeneralLayout.OnLayoutViewClickListener clickReportListener) {
		if (view != null) {
			view.setOnClickListener(new LayoutJumpClickListener( clickJumpItem, jumpReportKey, clickJumpId, reportList,
					clickReportListener));
		}
	}

    public interface OnLayoutViewClickListener {
    		public void onClicked(View v);
    	}

    public static class LayoutViewMappedClickReportListener extends LayoutViewClickReportListener {

    		protected Map<String, String> customData;
    		public LayoutViewMappedClickReportListener(String reportKey, Map<String, String> customData) {
    			super(reportKey);
    			this.customData = customData;
    		}
		
    		/**
    		 * Replaces the base report rather than adding to it: reportClick is not called, only
    		 * the custom data report with the stored key and map.
    		 */
    		@Override
    		public void onClicked(View v) {
                Report.reportCustomData(this.reportKey, true, -1L, this.customData, false);
    		}
    	}

    public interface LayoutViewDestroy {
    		public void onLayoutDestroy();
    	}

    public static class LayoutViewClickReportListener implements GeneralLayout.OnLayoutViewClickListener {

    		protected String reportKey;
    		public LayoutViewClickReportListener(String reportKey) {
    			this.reportKey = reportKey;
    		}
    		@Override
    		public void onClicked(View v) {
    			Report.reportClick(this.reportKey);
    		}
    	}

    /**
     * Plain data for one node. HorizontalLayoutView reads imageUrl, jumpTo, reportType,
     * reportString and badgeType, and a badgeType of 1 adds a badge there.
     */
    public static class LayoutNodeItem {
        public String title;
        public String desc;
        public String jumpTo;
        public String imageUrl;
        public String reportType;
        public String reportString;
        public int badgeType;
    }
}
