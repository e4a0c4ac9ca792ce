/*
 * Two text fields hold a minimum and a maximum price, read back as a sorted pair of whole numbers
 * scaled by 100. A shared TextWatcher calls onFillPrice whenever either field ends with non-empty
 * text, so the owner can drop any other price choice. clearPrice empties both fields without
 * triggering that call.
 */
package com.tencent.edu.module.categorydetail.coursefilter.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tencent.edu.R;

public class CourseFilterPriceIntervalView extends LinearLayout {
    private Context context;
    private EditText minPriceEdit;
    private EditText maxPriceEdit;
    private IPriceIntevalViewListener listener;

    private TextWatcher priceTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty text is skipped, so clearPrice does not notify the listener.
            if (listener != null && !TextUtils.isEmpty(s.toString())) {
                listener.onFillPrice();
            }
        }
    };

    public CourseFilterPriceIntervalView(Context context) {
        this(context, null);
    }

    public CourseFilterPriceIntervalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_course_filter_price_intervalview, this);
        minPriceEdit = (EditText) findViewById(R.id.price_min);
        maxPriceEdit = (EditText) findViewById(R.id.price_max);
        minPriceEdit.addTextChangedListener(priceTextWatcher);
        maxPriceEdit.addTextChangedListener(priceTextWatcher);
    }

    public void clearPrice() {
        minPriceEdit.setText("");
        maxPriceEdit.setText("");
    }

    // 金额大小比较
    public int[] getPriceInterval() {
        // Returns null when both fields are empty. An empty min counts as 0 and an empty max as
        // 1000000.
        String min = minPriceEdit.getEditableText().toString();
        String max = maxPriceEdit.getEditableText().toString();
        if (TextUtils.isEmpty(min) && TextUtils.isEmpty(max)) {
            return null;
        }
        try {
            int minInt = 0;
            int maxInt = 1000000;
            if (!TextUtils.isEmpty(min)) {
                minInt = Integer.valueOf(min.trim());
                // min is clamped to 0..1000000, while max is only capped at 1000000.
                minInt = Math.min(Math.max(minInt, 0), 1000000);
            }
            if (!TextUtils.isEmpty(max)) {
                maxInt = Integer.valueOf(max.trim());
                maxInt = Math.min(maxInt, 1000000);
            }

            int[] price = new int[2];

            price[0] = minInt * 100;
            price[1] = maxInt * 100;
            // Both bounds are multiplied by 100, then swapped if needed. For example, min "50" and
            // max "20" give [2000, 5000], and only max "30" gives [0, 3000].
            int t = Math.max(price[0], price[1]);
            price[0] = Math.min(price[0], price[1]);
            price[1] = t;
            return price;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean isInput() {
        return (!TextUtils.isEmpty(minPriceEdit.getText()) || !TextUtils.isEmpty(maxPriceEdit.getText()));
    }

    /**
     * Returns true when either field has any text, without checking that it parses.
     */
    public boolean isPriceLegal() {
        return (!TextUtils.isEmpty(minPriceEdit.getEditableText().toString()) || !TextUtils.isEmpty(maxPriceEdit.getEditableText().toString()));
    }

    public void setIPriceIntervalViewListener(IPriceIntevalViewListener listener) {
        this.listener = listener;
    }

    public interface IPriceIntevalViewListener {
        void onFillPrice();
    }

}
