/*
 * Draws the month grid of the calendar: a filled circle for the selected day, a small dot on days
 * with tasks, and day numbers, with "今" shown in place of today's number. A touch-exploration
 * helper exposes the grid's 42 cells (6 rows of 7) as virtual views with ids 1 to 42. It maps
 * touch points to cells, describes each day in Chinese for screen readers, and turns an
 * accessibility click into a real selection by writing click coordinates into the base view and
 * calling onClick. Base-view members are reached by reflection; when that fails the error is
 * logged and the helper falls back to no day list, no click, or "not selected".
 */
package com.tencent.edu.module.coursetaskcalendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.customview.widget.ExploreByTouchHelper;

import com.tencent.edu.calendarview.BaseView;
import com.tencent.edu.calendarview.Calendar;
import com.tencent.edu.calendarview.MonthView;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Locale;

public class CustomMonthView extends MonthView {

    private int dotRadius;
    private static final String TAG = "CustomMonthView";
    private DayAccessibilityHelper accessibilityHelper;

    public CustomMonthView(Context context) {
        super(context);
        setLayerType(View.LAYER_TYPE_SOFTWARE, selectedPaint);
        accessibilityHelper = new DayAccessibilityHelper(this);
        // Installs the helper as the delegate so screen readers query the virtual day cells
        // instead of the plain view.
        ViewCompat.setAccessibilityDelegate(this, accessibilityHelper);
    }

    @Override
    protected boolean dispatchHoverEvent(MotionEvent event) {
        // The non-short-circuit | makes sure both the base view and the helper always get the
        // hover event; the result is true if either one handled it.
        return super.dispatchHoverEvent(event) | accessibilityHelper.dispatchHoverEvent(event);
    }

    /**
     * 初始化Paint
     */
    @Override
    protected void initPaints() {
        // Two fifths of the smaller cell side, in integer math with the division first: a side of
        // 100 gives 40, and a side of 12 gives 4 (12 / 5 = 2, then times 2).
        dotRadius = Math.min(itemWidth, itemHeight) / 5 * 2;
        schemePaint.setStyle(Paint.Style.FILL);
        curDayTextPaint.setColor(Color.parseColor("#2196F3")); //今天的文字颜色
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        // (x, y) is the cell's top-left corner, so this centres the circle in the cell.
        int cx = x + itemWidth / 2;
        int cy = y + itemHeight / 2;
        canvas.drawCircle(cx, cy, dotRadius, selectedPaint);
        return false;
    }

    /**
     * 绘制有任务日期的标记
     */
    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        // A radius-8 dot centred 8 px above the cell bottom, so it touches the bottom edge.
        final int cy = y + itemHeight -8;
        final int cx = x + itemWidth / 2;
        canvas.drawCircle(cx, cy, 8, this.schemePaint); // 显示小圆点
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        final float baselineY = textBaseLine + y;
        final int cx = x + itemWidth / 2;
        String day = calendar.isCurrentDay()? "今" : String.valueOf(calendar.getDay());
        // Paint choice: selected days come first, then today, then current-month and other-month
        // days; days with tasks in the current month use schemeTextPaint.
        if (isSelected) {
            canvas.drawText(day, cx, baselineY, selectTextPaint);
        } else if (hasScheme) {
            canvas.drawText(day, cx, baselineY,
                    calendar.isCurrentDay() ? curDayTextPaint :
                            calendar.isCurrentMonth() ? schemeTextPaint : otherMonthTextPaint);
        } else {
            canvas.drawText(day, cx, baselineY,
                    calendar.isCurrentDay() ? curDayTextPaint :
                            calendar.isCurrentMonth() ? curMonthTextPaint : otherMonthTextPaint);
        }
    }

    @Override
    protected void updateItemSize(int width, int height) {
        // 不执行父类的尺寸计算
    }

    /**
     * calendars is refreshed in getVisibleVirtualViews. The populate and action methods do nothing
     * while it is null or when the id is outside 1 to 42.
     */
    private class DayAccessibilityHelper extends ExploreByTouchHelper {
        // 作为每一项日期View的id，FIRST_VIRTUAL_ID为第一项,依次递增
        private static final int FIRST_VIRTUAL_ID = 1;
        private static final int INVALID_ID = Integer.MIN_VALUE;
        @SuppressWarnings("FieldCanBeLocal")
        CustomMonthView monthView;

        List<Calendar> calendars;

        DayAccessibilityHelper(View view) {
            super(view);
            monthView = (CustomMonthView) view;
        }

        /**
         * Columns start 30 px from the left edge. getVirtualViewAt, the node bounds and
         * performVirtualClick all use this same offset, so they agree on which cell is where.
         */
        private static final int GRID_OFFSET = 30;

        @Override
        protected int getVirtualViewAt(float x, float y) {

            // Example: x = 30 + 2.5 * itemWidth and y = 1.2 * itemHeight give column 2 and row 1,
            // so position 9 and id 10.
            int column = (int) (x - GRID_OFFSET) / itemWidth;
            // Points to the right of the last column are counted as column 6.
            if (column >= 7) {
                column = 6;
            }
            int row = (int) y / itemHeight;
            int position = row * 7 + column;
            // Rows beyond the sixth, or positions that come out negative, give INVALID_ID.
            if (position >= 0 && position < 42) {
                return position + FIRST_VIRTUAL_ID;
            }
            return INVALID_ID;
        }

        private List<Calendar> getCalendarList2() {
            Field calendarListField;
            String listFieldName = "p";
            List<Calendar> calendarList = null;
            try {
                // Reads BaseView's declared field "p" from this view and casts it to a List; the
                // result is null if reflection fails.
                calendarListField = BaseView.class.getDeclaredField(listFieldName);
                calendarListField.setAccessible(true);
                calendarList = (List) calendarListField.get(monthView);
            } catch (NoSuchFieldException e) {
                Log.e(TAG, "NoSuchFieldException caught in getCalendarList() method: "
                        + e.toString());
            } catch (IllegalAccessException e) {
                Log.e(TAG, "IllegalAccessException caught in getCalendarList() method: "
                        + e.toString());
            }
            return calendarList;
        }

        @Override
        protected void getVisibleVirtualViews(List<Integer> list) {
            // All 42 ids are reported every time. The list is fetched again here so that later
            // calls see the days of the month now shown.
            for (int i = 0; i < 42; i++) {
                list.add(i + 1);
            }
            calendars = getCalendarList2();
        }

        @Override
        public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
            super.onPopulateAccessibilityEvent(host, event);
            List<CharSequence> text = event.getText();
            // This usage hint is appended to every event the host itself populates.
            text.add("日历视图，左右滑动切换月份，点击日期项目查看当天直播日程");
        }

        @Override
        protected boolean onPerformActionForVirtualView(int virtualViewId, int action, Bundle arguments) {
            if (calendars == null || virtualViewId < FIRST_VIRTUAL_ID || virtualViewId >= 42 + FIRST_VIRTUAL_ID) {
                return false;
            }
            @SuppressWarnings("unused") // virtualViewId等于position+FIRST_VIRTUAL_ID
            final Calendar calendar = calendars.get(virtualViewId - FIRST_VIRTUAL_ID);
            switch (action) {
                // Only click is handled: an announcement event is sent first, then the cell is
                // selected as if it were tapped.
                case AccessibilityNodeInfoCompat.ACTION_CLICK:
                    sendAccessibilityEvent(monthView, AccessibilityEvent.TYPE_ANNOUNCEMENT);
                    performVirtualClick(virtualViewId);
                    return true;
            }
            return false;
        }

        @Override
        protected void onPopulateEventForVirtualView(int virtualViewId, @NonNull AccessibilityEvent event) {

            if (calendars == null || virtualViewId < FIRST_VIRTUAL_ID
                    || virtualViewId >= 42 + FIRST_VIRTUAL_ID) {
                return;
            }
            final Calendar calendar = calendars.get(virtualViewId - FIRST_VIRTUAL_ID);
            // Compares this cell's position with BaseView's field "w"; this is false whenever
            // reflection fails.
            final boolean isSelected = isCurrentItem2(virtualViewId);
            event.getText().add(describeDay(calendar, isSelected));
        }

        @Override
        protected void onPopulateNodeForVirtualView(int virtualViewId, @NonNull AccessibilityNodeInfoCompat node) {
            if (calendars == null || virtualViewId < FIRST_VIRTUAL_ID
                    || virtualViewId >= 42 + FIRST_VIRTUAL_ID) {
                return;
            }
            Calendar calendar = calendars.get(virtualViewId - FIRST_VIRTUAL_ID);
            boolean isSelected = isCurrentItem2(virtualViewId);
            node.setContentDescription(describeDay(calendar, isSelected));
            node.setFocusable(true);
            node.addAction(AccessibilityNodeInfoCompat.ACTION_CLICK);
            node.setClickable(true);
            // 根据position生成item的位置
            int position = virtualViewId - FIRST_VIRTUAL_ID;

            // Example: id 10 is position 9, which is row 1 with left = 2 * itemWidth + 30 and top
            // = itemHeight.
            int row = position / 7;
            int left = (position % 7) * itemWidth + GRID_OFFSET;
            int top = row * itemHeight;

            node.setBoundsInParent(new Rect(left, top, left + itemWidth, top + itemHeight));
        }

        StringBuilder describeDay(Calendar calendar, boolean isSelected) {
            // Example: a selected cell for today, day 8 of month 3, with tasks reads "已选中 今天 3月8日
            // 有任务".
            StringBuilder content = new StringBuilder();
            if (isSelected) {
                content.append("已选中 ");
            }
            if (calendar.isCurrentDay()) {
                content.append("今天 ");
            }
            content.append(String.format(Locale.CHINA, "%d月%d日",
                            calendar.getMonth(), calendar.getDay()));
            if (calendar.hasScheme()) {
                content.append(" 有任务");
            }
            return content;
        }

        private void performVirtualClick(int virtualId) {
            int position = virtualId - FIRST_VIRTUAL_ID;
            int row = position / 7;
            int column = position % 7;

            // The +1 puts the point just inside the cell's top-left corner, so getVirtualViewAt
            // maps it back to the same position: (col * itemWidth + 1) / itemWidth = col.
            int x = column * itemWidth + GRID_OFFSET + 1;
            int y = row * itemHeight + 1;
            selectDayAt(x, y);
        }

        /**
         * 通过反射设置点击坐标为传入的x和y，随后调用onClick()
         * @param x 点击的x坐标
         * @param y 点击的y坐标
         */
        private void selectDayAt(int x, int y) {
            Field curXField, curYField;
            try {
                curXField =com.tencent.edu.calendarview.BaseView.class.getDeclaredField("t");
                curYField =com.tencent.edu.calendarview.BaseView.class.getDeclaredField("u");
                curXField.setAccessible(true);
                curYField.setAccessible(true);
                // Writes the point into BaseView's declared fields "t" and "u" as floats, then
                // runs this view's onClick with a null view.
                curXField.set(monthView, (float) x);
                curYField.set(monthView, (float) y);
                CustomMonthView.this.onClick(null);

            } catch (NoSuchFieldException e) {
                Log.e(TAG, "NoSuchFieldException caught in callOnCalendarSelect(Calendar, int, int) method: "
                        + e.toString());
            } catch (IllegalAccessException e) {
                Log.e(TAG,"IllegalAccessException caught in callOnCalendarSelect(Calendar, int, int) method: "
                        + e.toString());
            }
        }

        private boolean isCurrentItem2(int virtualId) {
            Field field;
            boolean isCurrentItem = false;
            String fieldName = "w";
            try {
                field =com.tencent.edu.calendarview.BaseView.class.getDeclaredField(fieldName);
                field.setAccessible(true);
                // Field "w" is read as an int and compared with position, which is the id minus 1.
                int mCurrentItem = (int) field.get(monthView);
                isCurrentItem = (virtualId - FIRST_VIRTUAL_ID) == mCurrentItem;
            } catch (NoSuchFieldException e) {
                Log.e(TAG,"NoSuchFieldException caught in isCurrentItem(int) method: " + e.toString());
            } catch (IllegalAccessException e) {
                Log.e(TAG, "IllegalAccessException caught in isCurrentItem(int) method: " + e.toString());
            }
            return isCurrentItem;
        }
    }
}
