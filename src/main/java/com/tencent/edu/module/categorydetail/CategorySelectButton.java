/*
 * A compound button that inflates its own layout of a label, a selection image and a state image,
 * and exposes setters for each. Both constructors run the same inflation, so the child fields are
 * set whenever an instance exists.
 */
package com.tencent.edu.module.categorydetail;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.common.utils.MiscUtils;

public class CategorySelectButton extends RelativeLayout {
    public TextView textView;
    public ImageView selectedImage;
    public ImageView stateImage;


    public CategorySelectButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CategorySelectButton(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.category_head_selectbutton, this);
        textView = (TextView) findViewById(R.id.category_select_button_textview);
        selectedImage = (ImageView) findViewById(R.id.category_select_button_imagevew);
        stateImage = (ImageView) findViewById(R.id.category_select_button_state_image);
        // The selection image starts hidden until setSelectedImageVisible(true) is called.
        selectedImage.setVisibility(View.GONE);
    }


    public void setText(int id) {
        // Resolves the string resource id through MiscUtils before setting the text.
        textView.setText(MiscUtils.getString(id));
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public String getText() {
        return textView.getText().toString();
    }

    public void setTextColor(int a, int r, int g, int b) {
        // Each component is passed to Color.argb and should lie in 0 to 255.
        textView.setTextColor(Color.argb(a, r, g, b));
    }

    public void setStateImage(int resId) {
        stateImage.setImageResource(resId);
    }

    public void setSelectedImageVisible(boolean isvisible) {
        selectedImage.setVisibility(isvisible ? VISIBLE : GONE);
    }

    public void setSelectedImage(int resId) {
        selectedImage.setImageResource(resId);
    }

    public void setOnBtnClickListener(OnClickListener listener) {
        // A null listener is ignored, so this method cannot clear a click listener that is already
        // set.
        if (listener != null) {
            setOnClickListener(listener);
        }
    }
}
