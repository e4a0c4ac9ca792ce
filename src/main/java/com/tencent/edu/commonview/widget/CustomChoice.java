package com.tencent.edu.commonview.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.edu.commonview.widget.MixedTextView.RichMixedView;
import com.tencent.edu.module.exam.SimpleRichMixedCtrlAdapter;
import com.tencent.edu.module.exam.data.ExamInfoFetcher;

import java.util.List;

/**
 * One option of an exam question: a check mark (round for single choice, square for multiple
 * choice) and the option's rich content. Tapping toggles the check and tells the listener;
 * setRight/setWrong/setGreen colour it when answers are shown.
 */
public class CustomChoice extends LinearLayout {
    public static final int TYPE_SINGLE = 1;
    public static final int TYPE_MULTI = 2;
    private static final int COLOR_NORMAL = Color.parseColor("#333333");
    private static final int COLOR_CHECKED = Color.parseColor("#188eee");
    private static final int COLOR_RIGHT = Color.parseColor("#1fbf67");
    private static final int COLOR_WRONG = Color.parseColor("#ff5555");

    public interface IItemCheckedListener {
        void onItemChecked(int choiceId, boolean isChecked, int selectType);
    }

    private final int selectType;
    private final TextView markView;
    private final RichMixedView contentView;
    private int choiceId;
    private String content = "";
    private boolean checked = false;
    private boolean clickEffect = true;
    private IItemCheckedListener listener;

    public CustomChoice(Context context, int selectType) {
        super(context);
        this.selectType = selectType;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        markView = new TextView(context);
        markView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        markView.setGravity(Gravity.CENTER);
        addView(markView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        contentView = new RichMixedView(context, null);
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        params.leftMargin = (int) (8 * getResources().getDisplayMetrics().density);
        addView(contentView, params);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!clickEffect) {
                    return;
                }
                boolean newState = selectType == TYPE_SINGLE || !checked;
                setChecked(newState);
                if (listener != null) {
                    listener.onItemChecked(choiceId, checked, selectType);
                }
            }
        });
        refreshMark(COLOR_NORMAL);
    }

    public void setChoiceId(int choiceId) {
        this.choiceId = choiceId;
    }

    public int getChoiceId() {
        return choiceId;
    }

    public void setContent(String content) {
        this.content = content == null ? "" : content;
    }

    public String getContent() {
        return content;
    }

    /**
     * Shows the content (set with setContent) with its embedded resources.
     */
    public void setData(long questionId, Context context, List<ExamInfoFetcher.RESOURCES> resources) {
        SimpleRichMixedCtrlAdapter adapter = new SimpleRichMixedCtrlAdapter(questionId, context);
        adapter.setData(content, resources);
        contentView.setAdapter(adapter);
    }

    /**
     * Changes the check without telling the listener.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        refreshMark(checked ? COLOR_CHECKED : COLOR_NORMAL);
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Whether a tap toggles the option.
     */
    public void setClickEffect(boolean clickEffect) {
        this.clickEffect = clickEffect;
    }

    public void setIItemCheckedListener(IItemCheckedListener listener) {
        this.listener = listener;
    }

    /**
     * Marks a right answer the user chose.
     */
    public void setRight() {
        refreshMark(COLOR_RIGHT);
    }

    /**
     * Marks a wrong answer the user chose.
     */
    public void setWrong() {
        refreshMark(COLOR_WRONG);
    }

    /**
     * Marks the right answer the user missed.
     */
    public void setGreen() {
        refreshMark(COLOR_RIGHT);
    }

    private void refreshMark(int color) {
        String mark;
        if (selectType == TYPE_MULTI) {
            mark = checked ? "\u25A0" : "\u25A1";
        } else {
            mark = checked ? "\u25CF" : "\u25CB";
        }
        markView.setText(mark);
        markView.setTextColor(color);
    }
}
