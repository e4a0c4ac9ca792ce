package com.tencent.edu.commonview.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A PagerAdapter that pages endlessly: with more than one item the pages are
 * [last, item0 .. itemN-1, first], and landing on one of the two edge copies jumps (without
 * animation) to the real page it shows. The constructor installs the adapter on the pager and
 * starts on the first real item.
 *
 * @param <T> item type
 */
public abstract class ViewPagerLoopAdapter<T> extends PagerAdapter {

    /**
     * Called with the index of the item now shown (0..size-1).
     */
    public interface ScrollPageListener {
        void onPageSelected(int position);
    }

    protected final Context mContext;
    protected final List<T> mData;
    protected final ViewPager mViewPager;
    private ScrollPageListener scrollPageListener;

    public ViewPagerLoopAdapter(Context context, List<T> data, ViewPager viewPager) {
        mContext = context;
        mData = data != null ? new ArrayList<>(data) : new ArrayList<T>();
        mViewPager = viewPager;
        if (viewPager != null) {
            viewPager.setAdapter(this);
            viewPager.addOnPageChangeListener(new LoopPageChangeListener());
            if (isLooping()) {
                viewPager.setCurrentItem(1, false);
            }
        }
    }

    /**
     * The view of one item; a new view for every page, as the edge copies need their own.
     */
    protected abstract View getItemView(T item);

    public void setScrollPageListener(ScrollPageListener listener) {
        scrollPageListener = listener;
    }

    public int getRealCount() {
        return mData.size();
    }

    public T getItem(int realPosition) {
        return realPosition >= 0 && realPosition < mData.size() ? mData.get(realPosition) : null;
    }

    private boolean isLooping() {
        return mData.size() > 1;
    }

    /**
     * Maps a pager position to the item index.
     */
    public int toRealPosition(int position) {
        int n = mData.size();
        if (n == 0) {
            return 0;
        }
        if (!isLooping()) {
            return position;
        }
        if (position == 0) {
            return n - 1;
        }
        if (position == n + 1) {
            return 0;
        }
        return position - 1;
    }

    @Override
    public int getCount() {
        return isLooping() ? mData.size() + 2 : mData.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = getItemView(mData.get(toRealPosition(position)));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    private final class LoopPageChangeListener implements ViewPager.OnPageChangeListener {
        private int current = -1;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            current = position;
            int real = toRealPosition(position);
            if (scrollPageListener != null) {
                scrollPageListener.onPageSelected(real);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Jump from an edge copy once the scroll has settled, so the swap is not visible.
            if (state != ViewPager.SCROLL_STATE_IDLE || !isLooping() || mViewPager == null) {
                return;
            }
            int n = mData.size();
            if (current == 0) {
                mViewPager.setCurrentItem(n, false);
            } else if (current == n + 1) {
                mViewPager.setCurrentItem(1, false);
            }
        }
    }
}
