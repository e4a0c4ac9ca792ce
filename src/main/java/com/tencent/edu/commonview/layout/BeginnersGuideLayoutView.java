/*
 * A ViewPager that shows four full-screen guide images over a wide background bitmap, which pans
 * more slowly than the pages as the user swipes. The background is decoded once, on the first
 * dispatchDraw, at the view's measured size, and onDestroy releases it. Each frame maps the
 * current scroll offset to a slice of the bitmap, draws that slice behind the pages, and then lets
 * the pager draw the pages on top. Tapping the last page calls the listener's onFinishGuide. The
 * static helpers record the app version code in shared preferences once the guide has been shown.
 */
package com.tencent.edu.commonview.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.ImageUtils;
import com.tencent.edu.common.utils.SharedPrefsUtil;
import com.tencent.edu.module.setting.SettingUtil;

import java.util.HashMap;
import java.util.Map;

public class BeginnersGuideLayoutView extends ViewPager {
    private Bitmap mBkgBitmap;
    private Paint mBkgPaint;
    private boolean mBkgAlreadyLoaded = false;
    /**
     * Receives onFinishGuide when the last page is tapped; it may stay null, and then the tap does
     * nothing.
     */
    private OnBeginnersGuideListener mListener;

    private GuidePagerAdapter mAdapter;


    private static final String BEGINNERS_GUIDE_SETTINGS = "BeginnersGuideKey";
    private static final String BEGINNERS_GUIDE_DISPLAY_VERSION_CODE = "BeginnersGuide.AlreadyDisplayed";


    private ImageView mGuideBackgroundView;

    public BeginnersGuideLayoutView(Context context) {
        super(context);
        init(context);
    }

    public BeginnersGuideLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BeginnersGuideLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mAdapter = new GuidePagerAdapter();
        setAdapter(mAdapter);


        mBkgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBkgPaint.setFilterBitmap(true);
    }

    /**
     * Decodes the background downsampled to the current measured size, so it must run after
     * measurement; any failure leaves mBkgBitmap null and drawing falls back to plain pages.
     */
    private void loadBkgBitmap() {
        try {

            mBkgBitmap = ImageUtils.decodeSampledBitmapFromResource(getContext().getResources(), R.drawable.beginners_guide_bkg, getMeasuredWidth(),
                    getMeasuredHeight());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false for every context, whatever version code is stored.
     */
    public static boolean isNeedDisplayBeginnersGuide(Context context) {
        return false;
    }

    public static void setBeginnersGuideDisplayed(Context context) {
        SharedPrefsUtil.putInt(BEGINNERS_GUIDE_SETTINGS, BEGINNERS_GUIDE_DISPLAY_VERSION_CODE, SettingUtil.getAppVersionCode(context));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Loads only once: the flag is set even when decoding fails, so there is no retry, and a
        // bitmap recycled by onDestroy is never reloaded.
        if (!mBkgAlreadyLoaded) {
            loadBkgBitmap();
            mBkgAlreadyLoaded = true;
        }


        if (mBkgBitmap == null || mBkgBitmap.isRecycled()) {
            super.dispatchDraw(canvas);
            return;
        }


        int bitmapWidth = mBkgBitmap.getWidth();
        int bitmapHeight = mBkgBitmap.getHeight();
        int surfaceWidth = getWidth();
        int surfaceHeight = getHeight();

        // Width of the bitmap slice with the same aspect ratio as the view; e.g. a 1080x1920 view
        // over a 2000x1920 bitmap gives 1080*1920/1920 = 1080.
        int scaleBitmapWidth = surfaceWidth * bitmapHeight / surfaceHeight;


        // If the bitmap is no wider than that slice there is nothing to pan, so the pages are
        // drawn without the background.
        if (bitmapWidth <= scaleBitmapWidth) {
            super.dispatchDraw(canvas);
            return;
        }

        int pageCount = mAdapter.getCount();
        int scrollX = getScrollX();

        // Spreads the extra bitmap width over the page transitions; with the numbers above,
        // (2000-1080)/3 = 306 per page with integer division, so scrollX 1080 (page 2) starts at
        // 306 and scrollX 3240 (page 4) starts at 918.
        int scaleXStart = scrollX * ((bitmapWidth - scaleBitmapWidth) / (pageCount - 1)) / surfaceWidth;
        Rect srcRect = new Rect(scaleXStart, 0, scaleXStart + scaleBitmapWidth, bitmapHeight);
        // The pager's canvas is in scrolled content coordinates, so offsetting by scrollX keeps
        // the background filling the visible area.
        Rect dstRect = new Rect(scrollX, 0, scrollX + surfaceWidth, surfaceHeight);


        canvas.drawBitmap(mBkgBitmap, srcRect, dstRect, mBkgPaint);
        // Drawn after the background so the page images appear on top of it.
        super.dispatchDraw(canvas);
    }

    public void onDestroy() {
        if (mBkgBitmap != null && !mBkgBitmap.isRecycled()) {
            mBkgBitmap.recycle();
            mBkgBitmap = null;
        }
    }

    public void setGuideListener(OnBeginnersGuideListener listener) {
        mListener = listener;
    }

    private class GuidePagerAdapter extends PagerAdapter {
        /**
         * Caches each page view by position; instantiateItem re-adds a cached view instead of
         * building a new one.
         */
        private Map<Integer, View> mSubPagers = new HashMap<Integer, View>();

        private int[] mGuideImgList = { R.drawable.beginners_guide_1, R.drawable.beginners_guide_2, R.drawable.beginners_guide_3,
                R.drawable.beginners_guide_4, };

        @Override
        public int getCount() {
            return mGuideImgList.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mSubPagers.get(position);
            if (view != null) {
                container.addView(view);
                return view;
            }
            ImageView imgView = new ImageView(container.getContext());
            imgView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imgView.setImageResource(mGuideImgList[position]);
            mSubPagers.put(position, imgView);

            // Only the final page is clickable, and it ends the guide.
            if (position == getCount() - 1) {
                imgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onFinishGuide();
                        }
                    }
                });
            }

            container.addView(imgView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imgView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page when the data changes; the rebuilt
            // pages come from mSubPagers.
            return POSITION_NONE;
        }
    }

    public interface OnBeginnersGuideListener {
        void onFinishGuide();
    }
}
