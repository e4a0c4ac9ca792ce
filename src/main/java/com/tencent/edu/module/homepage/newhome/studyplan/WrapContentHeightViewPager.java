/*
 * Makes a ViewPager take the height of its current page instead of filling its parent. onMeasure
 * measures the current page's Fragment view at the pager's width with an unbounded height, raises
 * the result to at least minHeight, and measures the pager again at exactly that height.
 * setMinHeight computes minHeight from the screen height minus fixed chrome, and invalidateWithTab
 * requests a new layout pass.
 */
package com.tencent.edu.module.homepage.newhome.studyplan;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.PixelUtil;

public class WrapContentHeightViewPager extends ViewPager {

    private final String                        logTag = WrapContentHeightViewPager.class.getName();
    private       int                           tab;
    private       int                           minHeight;
    private       Context                       context;

    public WrapContentHeightViewPager(Context context) {
        super(context);
        this.context = context;
        minHeight = 0;
    }

    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        minHeight = 0;
    }

    public void invalidateWithTab(int tab) {
        this.tab = tab;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs the stock measurement first; the second call at the end replaces its height with
        // the computed one.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int height = 0;
        int position = getCurrentItem();
        if (getAdapter() != null) {
            // Every adapter item must be a Fragment or this cast throws. A page whose view does
            // not exist yet leaves height at 0.
            View view = ((Fragment) getAdapter().instantiateItem(this, position)).getView();
            if (view != null) {
                // Despite its name, this is the height spec: UNSPECIFIED lets the page report its
                // full content height.
                int wMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                view.measure(widthMeasureSpec, wMeasureSpec);
                height = view.getMeasuredHeight();
                if (height <= 0) {
                    height = 0;
                }
            }
        }

        LogUtils.i(logTag, "height:%d, mMinHeight:%d ", height, minHeight);
        // The taller of the content height and minHeight wins. A negative minHeight has no effect,
        // because height is never below 0.
        int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height < minHeight ? minHeight : height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
    }

    /**
     * The context must be an Activity. No layout is requested here, so the new value only applies
     * on the next measure. In dp, the base deduction is 111 for the top, 100 for the filter area
     * and 76 for the bottom. A visible category adds 44; otherwise a visible title adds 68. A
     * visible remove option adds a further 259.
     */
    public void setMinHeight(RelativeLayout rlCategory, RelativeLayout rlTitle, LinearLayout llRemoveOption) {
        //页面初始高度
        int pageHeight;
        //屏幕高度
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        //获取屏幕高度
        pageHeight = metrics.heightPixels;
        //1.减去顶部导航TabTitle的高度
        pageHeight -= (
                PixelUtil.dp2px(36)
                        + PixelUtil.dp2px(30)
                        + PixelUtil.dp2px(45));
        //如果存在筛选，减去筛选高度
        if (rlCategory != null && rlCategory.getVisibility() == VISIBLE) {
            pageHeight -= (PixelUtil.dp2px(20) + PixelUtil.dp2px(60) + PixelUtil.dp2px(20) + PixelUtil.dp2px(44));
        } else if (rlTitle != null && rlTitle.getVisibility() == VISIBLE) {
            pageHeight -= (PixelUtil.dp2px(20) + PixelUtil.dp2px(60) + PixelUtil.dp2px(20) + PixelUtil.dp2px(68));
        } else {
            pageHeight -= (PixelUtil.dp2px(20) + PixelUtil.dp2px(60) + PixelUtil.dp2px(20));
        }
        //2.如果存在排除弹窗，减去选项高度
        if (llRemoveOption != null && llRemoveOption.getVisibility() == VISIBLE) {
            pageHeight -= (PixelUtil.dp2px(24) + PixelUtil.dp2px(25) + PixelUtil.dp2px(210));
        }
        //减去底部高度
        pageHeight -= (PixelUtil.dp2px(12) + PixelUtil.dp2px(25) + PixelUtil.dp2px(39));
        minHeight = pageHeight;
        LogUtils.i(logTag, "mMinHeight: %d", minHeight);
    }

}
