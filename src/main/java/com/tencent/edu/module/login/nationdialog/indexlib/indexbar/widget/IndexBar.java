package com.tencent.edu.module.login.nationdialog.indexlib.indexbar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.tencent.edu.module.login.nationdialog.indexlib.indexbar.bean.BaseIndexPinyinBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical index of group tags beside a list. Touching a tag shows it in the hint view and
 * scrolls the list to the first item of that group.
 */
public class IndexBar extends View {
    private static final String[] DEFAULT_INDEXES = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final List<String> indexes = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect bounds = new Rect();
    private List<? extends BaseIndexPinyinBean> sourceData;
    private LinearLayoutManager layoutManager;
    private TextView pressedShowTextView;
    private boolean needRealIndex = false;
    private int headerViewCount = 0;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
        paint.setColor(0xFF666666);
        for (String index : DEFAULT_INDEXES) {
            indexes.add(index);
        }
    }

    public IndexBar setPressedShowTextView(TextView textView) {
        this.pressedShowTextView = textView;
        return this;
    }

    /**
     * True lists only the tags the source data has, in its order, instead of A-Z and #.
     */
    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        this.needRealIndex = needRealIndex;
        updateIndexes();
        return this;
    }

    public IndexBar setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        return this;
    }

    public IndexBar setHeaderViewCount(int headerViewCount) {
        this.headerViewCount = headerViewCount;
        return this;
    }

    public IndexBar setSourceData(List<? extends BaseIndexPinyinBean> sourceData) {
        this.sourceData = sourceData;
        updateIndexes();
        return this;
    }

    private void updateIndexes() {
        if (!needRealIndex || sourceData == null) {
            return;
        }
        indexes.clear();
        for (BaseIndexPinyinBean bean : sourceData) {
            String tag = bean.getBaseIndexTag();
            if (tag != null && !indexes.contains(tag)) {
                indexes.add(tag);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (indexes.isEmpty()) {
            return;
        }
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float cell = height / (float) indexes.size();
        for (int i = 0; i < indexes.size(); i++) {
            String index = indexes.get(i);
            paint.getTextBounds(index, 0, index.length(), bounds);
            float x = (getWidth() - bounds.width()) / 2f;
            float y = getPaddingTop() + cell * i + (cell + bounds.height()) / 2f;
            canvas.drawText(index, x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (indexes.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int height = getHeight() - getPaddingTop() - getPaddingBottom();
                int i = (int) ((event.getY() - getPaddingTop()) / (height / (float) indexes.size()));
                i = Math.max(0, Math.min(indexes.size() - 1, i));
                String index = indexes.get(i);
                if (pressedShowTextView != null) {
                    pressedShowTextView.setVisibility(VISIBLE);
                    pressedShowTextView.setText(index);
                }
                scrollToIndex(index);
                return true;
            default:
                if (pressedShowTextView != null) {
                    pressedShowTextView.setVisibility(GONE);
                }
                return true;
        }
    }

    private void scrollToIndex(String index) {
        if (layoutManager == null || sourceData == null) {
            return;
        }
        for (int i = 0; i < sourceData.size(); i++) {
            if (index.equals(sourceData.get(i).getBaseIndexTag())) {
                layoutManager.scrollToPositionWithOffset(i + headerViewCount, 0);
                return;
            }
        }
    }
}
