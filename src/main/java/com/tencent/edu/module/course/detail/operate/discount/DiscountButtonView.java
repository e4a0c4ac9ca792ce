/*
 * An abstract horizontal bar of one or two equal-width text buttons, generic over a button type T.
 * updateView() rebuilds the children from a list of types and uses at most the first two. For each
 * button it calls initButtonListener(), which styles it through getters that subclasses override
 * for text size, text, text color and background. Subclasses can ask for a divider through
 * isNeedAddLine(), and can build two-line labels with buildButtonText().
 */
package com.tencent.edu.module.course.detail.operate.discount;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.edu.common.utils.PixelUtil;

import java.util.List;

abstract public class DiscountButtonView<T> extends LinearLayout {
    private TextView firstBtn;
    private TextView secondBtn;
    private Context context;
    private static final int BUTTON_HEIGHT_DP = 40;

    public DiscountButtonView(Context context) {
        this(context, null);
    }

    public DiscountButtonView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscountButtonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setOrientation(HORIZONTAL);
    }

    /**
     * Width MATCH_PARENT with weight 1 makes each button share the row equally with its sibling,
     * at a fixed 40dp height.
     */
    private TextView getTextBtn() {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                PixelUtil.dp2px(BUTTON_HEIGHT_DP), 1);
        textView.setLayoutParams(layoutParams);
        textView.setTextSize(14);
        return textView;
    }

    /**
     * Joins the two parts with a newline and scales only the first part to 85% size. For example,
     * ("¥99", "Group") gives "¥99\nGroup" with just "¥99" shrunk. If the first part is empty, the
     * second part is returned alone with no span.
     */
    protected CharSequence buildButtonText(CharSequence biggerStr, String smallerStr){

        if (TextUtils.isEmpty(biggerStr)) {
            return smallerStr;
        }
        String blankSpace = "\n";
        String btnText = biggerStr + blankSpace + smallerStr;

        SpannableString spannableString = new SpannableString(btnText);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.85f);
        spannableString.setSpan(sizeSpan, 0, biggerStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Returns empty text until updateView() has created the first button.
     */
    public CharSequence getFirstBtnText(){
        if (firstBtn == null) {
            return "";
        }
        return firstBtn.getText();
    }

    public CharSequence getSecondBtnText(){
        if (secondBtn == null) {
            return "";
        }
        return secondBtn.getText();
    }

    /**
     * Styles one button from its type. getButtonTextColor must return a color resource id, because
     * the value is resolved through getResources().getColor(). getButtonBgColor's value is passed
     * to setBackgroundResource. Null text is shown as empty text.
     */
    public void initButtonListener(final TextView textView, T type, int index, int count){

        textView.setTextSize(getButtonTextSize(type));

        CharSequence text = getButtonText(type);
        textView.setText(text == null ? "" : text);

        textView.setTextColor(getResources().getColor(getButtonTextColor(type)));
        textView.setBackgroundResource(getButtonBgColor(type));
    }

    /**
     * The base defaults are 14sp text, empty text and resource id 0; subclasses are expected to
     * override them.
     */
    public int getButtonTextSize(T type) {
        return 14;
    }

    public CharSequence getButtonText(T type) {
        return "";
    }

    public int getButtonTextColor(T type) {
        return 0;
    }

    public int getButtonBgColor(T type) {
        return 0;
    }

    public boolean isNeedAddLine(List<T> types) {
        return false;
    }

    public List<T> getButtonTypes() {
        return null;
    }

    /**
     * A null or empty list leaves the current buttons untouched. Only a list of size 1, or size 2
     * and up, clears the children and rebuilds them.
     */
    public  void updateView(List<T> types){
        if (types == null) {
            return;
        }
        int btnNum = types.size();
        if (btnNum == 1) {//展示一个按钮
            removeAllViews();

            firstBtn = getTextBtn();
            addView(firstBtn);
            initButtonListener(firstBtn, types.get(0), 0, 1);

        } else if (btnNum >= 2) {//展示两个按钮
            removeAllViews();
            if (isNeedAddLine(types)) {//中间加分割线
                View line = new View(context);
                // The divider is a fixed 0.5dp by 24dp bar with a 9dp top margin, inside the
                // 40dp-tall row.
                LayoutParams layoutParams = new LayoutParams(PixelUtil.dp2px(0.5f), PixelUtil.dp2px(24));
                layoutParams.topMargin = PixelUtil.dp2px(9);
                line.setLayoutParams(layoutParams);
                line.setBackgroundColor(Color.parseColor("#4d82919E"));

                addView(line);
            }
            firstBtn = getTextBtn();
            addView(firstBtn);
            // The count passed is capped at 2, because entries after the second are ignored; for
            // example, three types give two buttons, each with count 2.
            initButtonListener(firstBtn, types.get(0), 0, btnNum <= 2 ? btnNum : 2);

            secondBtn = getTextBtn();
            addView(secondBtn);
            initButtonListener(secondBtn, types.get(1), 1, btnNum <= 2 ? btnNum : 2);
        }
    }
}
