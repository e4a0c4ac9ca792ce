/*
 * A frame layout that shows one child at a time, chosen by priority. addView(int, View) records
 * each child's priority in a map keyed by the hex identity hash of the view. updateVisibility runs
 * after every add and every remove and on each draw; it makes the highest-priority child VISIBLE
 * and every other child GONE.
 */
package com.tencent.edu.module.campaign;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.edu.common.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class FloatViewWrapper extends FrameLayout {
    private static final String TAG = "FloatViewWrapper";

    /**
     * Keyed by Integer.toHexString(System.identityHashCode(view)), built the same way both when
     * adding and when looking up.
     */
    private Map<String, Integer> priorityMap;
    private int maxPriority;

    public FloatViewWrapper(Context context) {
        this(context, null);
    }

    public FloatViewWrapper(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatViewWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPriorityMap();
    }

    private void initPriorityMap() {
        priorityMap = new HashMap<String, Integer>();
    }

    private void updateVisibility() {
        int childCount = getChildCount();

        View showView = null;
        int temp = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);

            String key = Integer.toHexString(System.identityHashCode(child));

            int priority = priorityMap.get(key);

            // Ties go to the later child because of >=; for example, priorities 2, 5, 5 show the
            // third child. temp starts at 0, so a child with a negative priority is hidden unless
            // nothing later reaches 0.
            if (priority >= temp) {
                temp = priority;

                if (showView != null) {
                    showView.setVisibility(GONE);
                }
                showView = child;
            } else {
                child.setVisibility(GONE);
            }
        }

        if (showView != null) {
            showView.setVisibility(VISIBLE);
        }

    }

    public void addView(int priority, View view) {
        if (view == null) {
            LogUtils.d(TAG, "add view is null");

            return;
        }

        // Refused because FrameLayout would throw if asked to add a view that already has a
        // parent.
        if (view.getParent() != null) {
            LogUtils.d(TAG, "view already has parent");
            return;
        }

        String key = Integer.toHexString(System.identityHashCode(view));

        LogUtils.d(TAG, "add view priority=" + priority + " id=" + key);

        // Stored before the view is added, so updateVisibility can find the new child's priority.
        priorityMap.put(key, priority);

        if (priority > maxPriority) {
            maxPriority = priority;
        }

        addView(view);

        updateVisibility();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Recomputing on draw puts the one-visible-child rule back in force if some child's
        // visibility was changed from outside.
        LogUtils.d(TAG, "onDraw");
        updateVisibility();

        super.onDraw(canvas);
    }

    @Override
    public void removeView(View view) {
        // The removed view's map entry stays; only the choice of visible child is recomputed.
        super.removeView(view);

        updateVisibility();
    }
}
