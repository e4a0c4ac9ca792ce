/*
 * Shows a horizontally scrolled row of tabs and keeps the selected tab centred. It scrolls in
 * whole multiples of titleWidth from currentIndex. setTitles and setTitleWidth each call initTabs,
 * which builds nothing until both are set, and the tabs stay invisible until showTitles.
 * selectTitle recolours the tabs and scrolls after a short delay; a fling picks a tab count from
 * the fling distance, scrolls, recolours and notifies the callback. The current tab's text is
 * black and every other tab uses interest_tab_default.
 */
package com.tencent.edu.module.userinterest.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.DeviceInfo;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.module.userinterest.util.AnimationUtils;

/**
 * 可水平滚动的切换页签控件
 * 选中的页签居中显示
 */
public class ScrollTabControl extends HorizontalScrollView {

    private String[] titles;
    private int screenWidth;
    /**
     * The pixel width of every tab, used both for layout and as the scroll step.
     */
    private int titleWidth;
    /**
     * Index of the highlighted tab; scroll offsets are computed relative to it, so it must match
     * the real scroll position.
     */
    private int currentIndex;
    /**
     * Each entry is a vertical layout whose child 0 is the title TextView and child 1 the
     * indicator image; other methods cast and index on that order.
     */
    private LinearLayout tabLayouts[];
    private OnSelectTabCallback tabCallback;
    private GestureDetector gestureDetector;

    public ScrollTabControl(Context context) {
        super(context);
        this.currentIndex = 0;
    }

    public ScrollTabControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.currentIndex = 0;
    }

    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tabs are matched by identity; a click only notifies the callback, leaving
            // currentIndex and the colours unchanged.
            for (int i = 0; i < tabLayouts.length; ++i) { // 搜索对应的页签，通知父窗口处理
                if (v == tabLayouts[i]) {
                    if (null != tabCallback) tabCallback.onSelectTab(i);
                    break;
                }
            }
        }
    };

    private void initTabs() {

        // Whichever of setTitles and setTitleWidth is called second performs the actual build.
        if (null == titles || titles.length == 0 || titleWidth <= 0) return;

        // The array is reused when its length still matches; otherwise it is replaced.
        if (null == tabLayouts || tabLayouts.length != titles.length) tabLayouts = new LinearLayout[titles.length];

        screenWidth = DeviceInfo.getScreenWidth(getContext());
        gestureDetector = new GestureDetector(getContext(), gestureListener);
        // Removing old children stops a rebuild from stacking a second row.
        removeAllViews();

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);

        addView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        for (int i = 0; i < titles.length; ++i) { // 生成每个页签

            LinearLayout tabLayout = new LinearLayout(getContext());
            tabLayout.setOrientation(LinearLayout.VERTICAL);
            tabLayout.setGravity(Gravity.CENTER_VERTICAL);

            TextView titleView = new TextView(getContext());
            titleView.setText(titles[i]);
            titleView.setGravity(Gravity.CENTER_HORIZONTAL);
            titleView.setSingleLine(true);
            // Scaled by computeSize, which needs an Activity context, e.g. a 1080px screen at
            // density 3 is 360 wide, so 22 * 360 / 480 = 16.5, truncated to 16.
            titleView.setTextSize(AnimationUtils.computeSize((Activity) getContext(), 22));
            titleView.setTextColor(getResources().getColor(R.color.interest_tab_default));
            tabLayout.addView(titleView);

            ImageView tabBottomView = new ImageView(getContext());
            tabBottomView.setImageResource(R.drawable.view_tab_bottom);
            tabBottomView.setVisibility(View.INVISIBLE); // 初始化时默认不显示图标

            // 居中显示图标，并适配分辨率
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            params.width = PixelUtil.dp2px(8f);
            params.height = PixelUtil.dp2px(8f);
            params.topMargin = PixelUtil.dp2px(2f);

            tabBottomView.setLayoutParams(params);
            tabLayout.addView(tabBottomView);

            // 设置页签的左右侧距离，实现第一个页签与最后一个页签居中显示
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            titleParams.width = titleWidth;
            titleParams.gravity = Gravity.CENTER_VERTICAL;
            // Half-screen margins let an end tab reach the centre, e.g. screen 1080 and width 200
            // give 440, so tab 0 spans 440 to 640 at scroll 0.
            if (i == 0) titleParams.leftMargin = screenWidth / 2 - titleParams.width / 2;
            if (i == titles.length - 1) titleParams.rightMargin = screenWidth / 2 - titleWidth / 2;
            tabLayout.setLayoutParams(titleParams);
            tabLayout.setOnClickListener(tabClickListener);
            // Tabs stay hidden until showTitles is called.
            tabLayout.setVisibility(View.INVISIBLE); // 初始化时不显示页签

            layout.addView(tabLayout);
            tabLayouts[i] = tabLayout;
        }
    }

    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent event) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent event) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent event) {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if(e1==null || e2==null) {
                return false;
            }

            // A fling counts only if it covers more than 50px horizontally and is faster than 200
            // px/s.
            int moveDegree = 50;
            int minSpeed = 200;
            if (e1.getX() - e2.getX() > moveDegree && Math.abs(velocityX) > minSpeed) { // 手指向左滑动

                // The finger distance is rounded to the nearest whole tab, with ties going down;
                // with width 200, 330px gives 2 tabs (70 off versus 130) and 250px gives 1.
                int length = (int) Math.ceil((e1.getX() - e2.getX()) / titleWidth);
                int smallerLength = length - 1;
                float differ1 = Math.abs(titleWidth * smallerLength - (e1.getX() - (e2.getX())));
                float differ2 = Math.abs(titleWidth * length - (e1.getX() - (e2.getX())));
                if (differ1 <= differ2) length = smallerLength;
                // A target past the last tab rejects the fling without changing anything.
                if (currentIndex + length >= tabLayouts.length) return false;

                tabCallback.onSelectTab(currentIndex + length);
                // Scrolls only the gap between the rounded distance and the finger distance, e.g.
                // 400 - 330 = 70px.
                smoothScrollBy(titleWidth * length - (int) (e1.getX() - (e2.getX())), 0);

                ((TextView) (tabLayouts[currentIndex].getChildAt(0)))
                        .setTextColor(getResources().getColor(R.color.interest_tab_default));
                ((TextView) (tabLayouts[currentIndex + length].getChildAt(0)))
                        .setTextColor(getResources().getColor(R.color.black));
                currentIndex += length;
            } else if (e2.getX() - e1.getX() > moveDegree && Math.abs(velocityX) > minSpeed) { // 手指向右滑动

                int length = (int) Math.ceil((e2.getX() - e1.getX()) / titleWidth);
                int smallerLength = length - 1;
                float differ1 = Math.abs(titleWidth * smallerLength - (e2.getX() - (e1.getX())));
                float differ2 = Math.abs(titleWidth * length - (e2.getX() - (e1.getX())));
                if (differ1 <= differ2) length = smallerLength;
                // A target before the first tab rejects the fling.
                if (currentIndex - length < 0) return false;

                ((TextView) (tabLayouts[currentIndex].getChildAt(0)))
                        .setTextColor(getResources().getColor(R.color.interest_tab_default));
                ((TextView) (tabLayouts[currentIndex - length].getChildAt(0)))
                        .setTextColor(getResources().getColor(R.color.black));

                smoothScrollBy(-titleWidth * length + (int) (e2.getX() - (e1.getX())), 0);

                tabCallback.onSelectTab(currentIndex - length);
                currentIndex -= length;
            }
            // Returns true for flings below the thresholds too, whenever both events exist.
            return true;
        }
    };

    /**
     * Returning false consumes no touch, so the position changes only through the smoothScrollBy
     * calls in this class.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // 不处理触摸滑动
        return false;
    }

    public int getLastIndex() {
        return currentIndex;
    }

    public int getTitleNum() {
        return null == titles ? 0 : titles.length;
    }

    public void selectTitle(int titleIndex) {
        // Out-of-range indexes are ignored; tabLayouts must already be built.
        if (null == titles || titles.length == 0 || titleIndex < 0 || titleIndex >= titles.length) return;

        if (titleIndex != currentIndex) {
            ((TextView) (tabLayouts[currentIndex].getChildAt(0)))
                    .setTextColor(getResources().getColor(R.color.interest_tab_default));
            ((TextView) (tabLayouts[titleIndex].getChildAt(0)))
                    .setTextColor(getResources().getColor(R.color.black));
        } else ((TextView) (tabLayouts[titleIndex].getChildAt(0)))
                .setTextColor(getResources().getColor(R.color.black));


        // The offset is relative and computed before currentIndex changes, e.g. moving from 1 to 4
        // at width 200 scrolls 600px right.
        final int offset = titleWidth * (titleIndex - currentIndex);
        // 延迟移动
        ThreadMgr.getInstance().getUIThreadHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                smoothScrollBy(offset, 0);
            }
        }, 50);

        currentIndex = titleIndex;
    }

    public void setOnSelectTabCallback(OnSelectTabCallback callback) {
        tabCallback = callback;
    }

    /**
     * 必须设置title宽度否则视图会异常
     *
     * @param width 页签宽度
     */
    public void setTitleWidth(int width) {
        titleWidth = width;
        initTabs();
    }

    public void setTitles(String[] titles) {
        if (null == titles || titles.length == 0) return;
        this.titles = titles;
        initTabs();
    }

    public void showIcon(int index, boolean show) {

        // Only the upper bound is checked here.
        if (null == tabLayouts || index >= tabLayouts.length) return;

        if (show) tabLayouts[index].getChildAt(1).setVisibility(View.VISIBLE);
        else tabLayouts[index].getChildAt(1).setVisibility(View.INVISIBLE);
    }

    public void showTitles() {
        if (null == tabLayouts || tabLayouts.length == 0) return;
        for (LinearLayout tabLayout : tabLayouts) {
            // Only tabs that are still invisible are made visible.
            if (null != tabLayout && tabLayout.getVisibility() == View.INVISIBLE)
                tabLayout.setVisibility(View.VISIBLE);
        }
    }

    public interface OnSelectTabCallback {
        void onSelectTab(int index);
    }
}
