package com.tencent.edu.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * A month calendar: the weekday bar above a pager of month grids limited to a date range. A tap
 * selects a day (onCalendarSelect with isClick true); paging to another month selects the same
 * day of that month, or its last day, and reports onMonthChange and, across a year boundary,
 * onYearChange.
 *
 * <p>The month cells are drawn by a MonthView subclass: the class named by the layout attribute
 * {@code app:month_view}, the one given to setMonthViewClass, or DefaultMonthView. Days with
 * content are marked through setSchemeDate.
 *
 * <p>The weekday bar is kept in the field {@code g}; callers reach it by reflection under that
 * name.
 */
public class CalendarView extends LinearLayout implements CalendarHost {
    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";

    public interface OnCalendarSelectListener {
        /** A day outside the range set with setRange was tapped. */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnViewChangeListener {
        void onViewChange(boolean isMonthView);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    /** The weekday bar. */
    WeekBar g;
    private final ViewPager pager;
    private final MonthAdapter adapter = new MonthAdapter();
    private Class<? extends MonthView> monthViewClass = DefaultMonthView.class;

    private Calendar minDate;
    private Calendar maxDate;
    private Calendar selected;
    private final Map<String, Calendar> schemes = new HashMap<>();
    private int itemHeight;
    private int lastYear = -1;

    private OnCalendarSelectListener selectListener;
    private OnYearChangeListener yearChangeListener;
    private OnViewChangeListener viewChangeListener;
    private OnMonthChangeListener monthChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        itemHeight = (int) (52 * context.getResources().getDisplayMetrics().density);
        if (attrs != null) {
            String name = attrs.getAttributeValue(APP_NS, "month_view");
            Class<? extends MonthView> cls = loadMonthViewClass(context, name);
            if (cls != null) {
                monthViewClass = cls;
            }
        }

        g = new WeekBar(context);
        addView(g, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        pager = new ViewPager(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Six rows of cells; a ViewPager does not measure to its pages by itself.
                super.onMeasure(widthMeasureSpec,
                        MeasureSpec.makeMeasureSpec(itemHeight * 6, MeasureSpec.EXACTLY));
            }
        };
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        Calendar today = CalendarUtil.today();
        minDate = CalendarUtil.of(today.getYear() - 1, 1, 1);
        maxDate = CalendarUtil.of(today.getYear() + 1, 12, 31);
        selected = CalendarUtil.of(today.getYear(), today.getMonth(), today.getDay());
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onMonthPageSelected(position);
            }
        });
        pager.setCurrentItem(pageOf(selected), false);
        lastYear = selected.getYear();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends MonthView> loadMonthViewClass(Context context, String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        if (name.startsWith(".")) {
            name = context.getPackageName() + name;
        }
        try {
            Class<?> cls = Class.forName(name);
            return MonthView.class.isAssignableFrom(cls) ? (Class<? extends MonthView>) cls : null;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- configuration

    /**
     * The MonthView subclass that draws the months; it needs a (Context) constructor.
     */
    public void setMonthViewClass(Class<? extends MonthView> cls) {
        if (cls == null) {
            return;
        }
        monthViewClass = cls;
        adapter.notifyDataSetChanged();
    }

    /**
     * Height of one row of day cells, in px.
     */
    public void setCalendarItemHeight(int px) {
        if (px > 0) {
            itemHeight = px;
            adapter.notifyDataSetChanged();
            requestLayout();
        }
    }

    /**
     * Limits the calendar to the days from minYear-minMonth-minDay to maxYear-maxMonth-maxDay
     * (months 1-12). A selected day outside the new range moves to its nearest end.
     */
    public void setRange(int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {
        Calendar min = CalendarUtil.of(minYear, minMonth, minDay);
        Calendar max = CalendarUtil.of(maxYear, maxMonth, maxDay);
        if (min.compareTo(max) > 0) {
            return;
        }
        minDate = min;
        maxDate = max;
        if (selected.compareTo(minDate) < 0) {
            selected = copy(minDate);
        } else if (selected.compareTo(maxDate) > 0) {
            selected = copy(maxDate);
        }
        adapter.notifyDataSetChanged();
        pager.setCurrentItem(pageOf(selected), false);
        lastYear = selected.getYear();
    }

    /**
     * The marked days, keyed by Calendar.toString(); replaces the earlier ones.
     */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        schemes.clear();
        if (schemeDates != null) {
            for (Calendar c : schemeDates.values()) {
                if (c != null) {
                    schemes.put(c.toString(), c);
                }
            }
        }
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child instanceof BaseView) {
                ((BaseView) child).updateSchemes();
            }
        }
    }

    public void clearSchemeDate() {
        setSchemeDate(null);
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        yearChangeListener = listener;
    }

    /**
     * Only the month view exists here, so the listener is told once that it is shown.
     */
    public void setOnViewChangeListener(OnViewChangeListener listener) {
        viewChangeListener = listener;
        if (listener != null) {
            listener.onViewChange(true);
        }
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    // ---------------------------------------------------------------- state

    public int getCurYear() {
        return CalendarUtil.today().getYear();
    }

    public int getCurMonth() {
        return CalendarUtil.today().getMonth();
    }

    public int getCurDay() {
        return CalendarUtil.today().getDay();
    }

    /**
     * A copy of the selected day.
     */
    public Calendar getSelectedCalendar() {
        return copy(selected);
    }

    public Calendar getMinRangeCalendar() {
        return copy(minDate);
    }

    public Calendar getMaxRangeCalendar() {
        return copy(maxDate);
    }

    /**
     * Selects today (or the nearest end of the range) and shows its month.
     */
    public void scrollToCurrent() {
        scrollToCalendar(getCurYear(), getCurMonth(), getCurDay());
    }

    /**
     * Selects the day and shows its month; onCalendarSelect is called with isClick false.
     */
    public void scrollToCalendar(int year, int month, int day) {
        Calendar target = CalendarUtil.of(year, month, day);
        if (target.compareTo(minDate) < 0) {
            target = copy(minDate);
        } else if (target.compareTo(maxDate) > 0) {
            target = copy(maxDate);
        }
        select(target, false);
    }

    public void scrollToNext() {
        if (pager.getCurrentItem() + 1 < adapter.getCount()) {
            pager.setCurrentItem(pager.getCurrentItem() + 1, true);
        }
    }

    public void scrollToPre() {
        if (pager.getCurrentItem() > 0) {
            pager.setCurrentItem(pager.getCurrentItem() - 1, true);
        }
    }

    // ---------------------------------------------------------------- CalendarHost

    @Override
    public Calendar getSelected() {
        return selected;
    }

    @Override
    public Calendar getScheme(Calendar day) {
        return schemes.get(day.toString());
    }

    @Override
    public void onDayClicked(Calendar day) {
        if (day.compareTo(minDate) < 0 || day.compareTo(maxDate) > 0) {
            if (selectListener != null) {
                selectListener.onCalendarOutOfRange(copy(day));
            }
            return;
        }
        select(copy(day), true);
    }

    @Override
    public int getItemHeight() {
        return itemHeight;
    }

    // ---------------------------------------------------------------- internals

    private void select(Calendar day, boolean isClick) {
        Calendar today = CalendarUtil.today();
        day.setCurrentDay(day.equals(today));
        day.setCurrentMonth(true);
        Calendar scheme = schemes.get(day.toString());
        if (scheme != null) {
            day.mergeScheme(scheme);
        }
        selected = day;
        int page = pageOf(day);
        if (pager.getCurrentItem() != page) {
            // onMonthPageSelected keeps this selection, as it lies in the new month.
            pager.setCurrentItem(page, false);
        }
        refreshSelection();
        if (selectListener != null) {
            selectListener.onCalendarSelect(copy(selected), isClick);
        }
    }

    private void onMonthPageSelected(int position) {
        int[] ym = monthOf(position);
        if (selected.getYear() != ym[0] || selected.getMonth() != ym[1]) {
            // Keep the day of the month where possible, inside the range.
            int day = Math.min(selected.getDay(), CalendarUtil.getMonthDaysCount(ym[0], ym[1]));
            Calendar next = CalendarUtil.of(ym[0], ym[1], day);
            if (next.compareTo(minDate) < 0) {
                next = copy(minDate);
            } else if (next.compareTo(maxDate) > 0) {
                next = copy(maxDate);
            }
            next.setCurrentDay(next.equals(CalendarUtil.today()));
            next.setCurrentMonth(true);
            Calendar scheme = schemes.get(next.toString());
            if (scheme != null) {
                next.mergeScheme(scheme);
            }
            selected = next;
            refreshSelection();
            if (selectListener != null) {
                selectListener.onCalendarSelect(copy(selected), false);
            }
        }
        if (monthChangeListener != null) {
            monthChangeListener.onMonthChange(ym[0], ym[1]);
        }
        if (ym[0] != lastYear) {
            lastYear = ym[0];
            if (yearChangeListener != null) {
                yearChangeListener.onYearChange(ym[0]);
            }
        }
    }

    private void refreshSelection() {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child instanceof BaseView) {
                ((BaseView) child).updateSelection();
            }
        }
    }

    private int pageOf(Calendar day) {
        int page = CalendarUtil.monthDiff(minDate.getYear(), minDate.getMonth(), day.getYear(), day.getMonth());
        return Math.max(0, Math.min(adapter.getCount() - 1, page));
    }

    private int[] monthOf(int position) {
        int index = minDate.getYear() * 12 + (minDate.getMonth() - 1) + position;
        return new int[]{index / 12, index % 12 + 1};
    }

    private static Calendar copy(Calendar c) {
        if (c == null) {
            return null;
        }
        Calendar r = CalendarUtil.of(c.getYear(), c.getMonth(), c.getDay());
        r.setCurrentDay(c.isCurrentDay());
        r.setCurrentMonth(c.isCurrentMonth());
        r.mergeScheme(c);
        return r;
    }

    private MonthView newMonthView() {
        try {
            Constructor<? extends MonthView> ctor = monthViewClass.getConstructor(Context.class);
            return ctor.newInstance(getContext());
        } catch (Exception e) {
            return new DefaultMonthView(getContext());
        }
    }

    private final class MonthAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            if (minDate == null || maxDate == null) {
                return 0;
            }
            return CalendarUtil.monthDiff(minDate.getYear(), minDate.getMonth(),
                    maxDate.getYear(), maxDate.getMonth()) + 1;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            MonthView view = newMonthView();
            view.setHost(CalendarView.this);
            int[] ym = monthOf(position);
            view.setup(ym[0], ym[1]);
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
    }
}
