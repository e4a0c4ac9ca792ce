package com.tencent.edu.commonview.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * An expandable list that keeps the header of the group at the top pinned while its children
 * scroll past; the next group's header pushes it up. Tapping the pinned header acts as a tap on
 * the group.
 */
public class PinnedGroupExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    /**
     * Adapter of a pinned-group list: it names the layout of the pinned header and fills it for
     * a group; group clicks go to onGroupClick.
     */
    public static abstract class PinnedGroupAdapter extends BaseExpandableListAdapter
            implements ExpandableListView.OnGroupClickListener {

        public abstract int getGroupViewResId();

        public abstract void refreshPinnedGroupView(View pinnedGroupView, int groupPosition);

        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            return false;
        }
    }

    private View pinnedView;
    private int pinnedGroup = -1;
    private int pinnedOffset = 0;
    private OnScrollListener outerScrollListener;
    private boolean pinnedTap;
    private float pinnedDownX;
    private float pinnedDownY;

    public PinnedGroupExpandableListView(Context context) {
        super(context);
        super.setOnScrollListener(this);
    }

    public PinnedGroupExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public PinnedGroupExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        pinnedView = null;
        pinnedGroup = -1;
        if (adapter instanceof PinnedGroupAdapter) {
            PinnedGroupAdapter pinned = (PinnedGroupAdapter) adapter;
            setOnGroupClickListener(pinned);
            pinnedView = LayoutInflater.from(getContext()).inflate(pinned.getGroupViewResId(), this, false);
        }
        requestLayout();
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        outerScrollListener = l;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (pinnedView != null) {
            measureChild(pinnedView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updatePinned();
    }

    private void updatePinned() {
        if (pinnedView == null || getExpandableListAdapter() == null || getChildCount() == 0) {
            pinnedGroup = -1;
            return;
        }
        long packed = getExpandableListPosition(getFirstVisiblePosition());
        int group = getPackedPositionGroup(packed);
        if (group < 0 || !isGroupExpanded(group)) {
            pinnedGroup = -1;
            return;
        }
        if (group != pinnedGroup) {
            pinnedGroup = group;
            ((PinnedGroupAdapter) getExpandableListAdapter()).refreshPinnedGroupView(pinnedView, group);
            pinnedView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        pinnedView.layout(0, 0, getWidth(), pinnedView.getMeasuredHeight());
        pinnedOffset = 0;
        int nextGroupFlat = getFlatListPosition(getPackedPositionForGroup(group + 1));
        int nextIndex = nextGroupFlat - getFirstVisiblePosition();
        if (nextIndex >= 0 && nextIndex < getChildCount()) {
            int nextTop = getChildAt(nextIndex).getTop();
            if (nextTop < pinnedView.getMeasuredHeight()) {
                pinnedOffset = nextTop - pinnedView.getMeasuredHeight();
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pinnedView != null && pinnedGroup >= 0) {
            int save = canvas.save();
            canvas.translate(0, pinnedOffset);
            canvas.clipRect(0, 0, getWidth(), pinnedView.getMeasuredHeight());
            drawChild(canvas, pinnedView, getDrawingTime());
            canvas.restoreToCount(save);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean inPinned = pinnedView != null && pinnedGroup >= 0
                && ev.getY() < pinnedView.getMeasuredHeight() + pinnedOffset;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            pinnedTap = inPinned;
            pinnedDownX = ev.getX();
            pinnedDownY = ev.getY();
        } else if (pinnedTap && ev.getAction() == MotionEvent.ACTION_MOVE) {
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (Math.abs(ev.getX() - pinnedDownX) > slop || Math.abs(ev.getY() - pinnedDownY) > slop) {
                pinnedTap = false;
            }
        }
        if (pinnedTap && inPinned && ev.getAction() == MotionEvent.ACTION_UP) {
            pinnedTap = false;
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
            long id = getExpandableListAdapter().getGroupId(pinnedGroup);
            ExpandableListAdapter adapter = getExpandableListAdapter();
            if (!(adapter instanceof PinnedGroupAdapter)
                    || !((PinnedGroupAdapter) adapter).onGroupClick(this, pinnedView, pinnedGroup, id)) {
                collapseGroup(pinnedGroup);
                setSelectedGroup(pinnedGroup);
            }
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (outerScrollListener != null) {
            outerScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        updatePinned();
        invalidate();
        if (outerScrollListener != null) {
            outerScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
