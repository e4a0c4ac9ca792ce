/*
 * A compound button that inflates its own layout holding a label, an up/down state arrow, a hidden
 * selected marker and a count label, and switches between an idle look, a selected look and a
 * count-shown look. setSelected swaps the label color between two fixed ARGB values and the arrow
 * between the up and down drawables, which default to the category select-list arrows and can be
 * replaced through the setters. setSelectedCountText hides the arrow in favor of the count, and
 * hideSelectedCountText brings the arrow back with the down drawable. The child views are looked
 * up once in initView, so every other method relies on construction having finished.
 */
package com.tencent.edu.module.categorydetail.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.MiscUtils;

public class CategorySelectButton extends RelativeLayout {

    public TextView buttonText;
    public ImageView stateImage;
    public TextView  selectedCountText;
    public ImageView selectedImage;

    /**
     * These drawable ids are only stored, not applied, so a new id from a setter shows up at the
     * next setSelected or hideSelectedCountText call.
     */
    private int downImageResource;
    private int upImageResource;

    public CategorySelectButton(Context context) {

        super(context);

        downImageResource = R.drawable.category_selectlist_down;
        upImageResource = R.drawable.category_selectlist_up;

        initView();
    }

    public CategorySelectButton(Context context, AttributeSet attrs) {

        super(context, attrs);

        downImageResource = R.drawable.category_selectlist_down;
        upImageResource = R.drawable.category_selectlist_up;

        initView();
    }

    private void initView() {

        // Inflating with this as the root attaches the layout's children directly to this
        // RelativeLayout, which is why the findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_category_select_btn, this);
        buttonText = (TextView) findViewById(R.id.btnText);
        selectedImage = (ImageView) findViewById(R.id.selectedImg);
        stateImage = (ImageView) findViewById(R.id.stateImg);
        // The selected marker starts hidden, and only setSelectedImageVisible or setSelected(true)
        // shows it.
        selectedImage.setVisibility(GONE);

        selectedCountText = (TextView) findViewById(R.id.selectedCountTxt);
    }

    public void setDownImageResource(int imageResourceId) {

        downImageResource = imageResourceId;
    }

    public void setTextColor(int color) {

        buttonText.setTextColor(color);
    }

    public String getText() {

        return buttonText.getText().toString();
    }

    public void hideSelectedCountText() {

        // This restores the idle opaque dark grey (0x40 on each channel), the same color
        // setSelected(false) uses.
        setTextColor(0xFF, 0x40, 0x40, 0x40);
        stateImage.setVisibility(VISIBLE);

        selectedCountText.setVisibility(GONE);
        setStateImage(downImageResource);
    }

    public void setOnBtnClickListener(OnClickListener onBtnClickListener) {

        // A null listener is ignored, so any listener set earlier stays in place.
        if (onBtnClickListener == null) {
            return;
        }
        setOnClickListener(onBtnClickListener);
    }

    @Override
    public void setSelected(boolean selected) {

        if (selected) {
            // The selected look is an opaque blue label (0x23B8FF) together with the up arrow.
            setTextColor(0xFF, 0x23, 0xB8, 0xFF);
            setStateImage(upImageResource);
            setSelectedImageVisible(true);
        } else {
            setTextColor(0xFF, 0x40, 0x40, 0x40);
            setStateImage(downImageResource);
            setSelectedImageVisible(false);
        }
    }

    public void setSelectedCountText(String selectedCountText_) {

        // Showing a count reuses the selected blue and replaces the arrow with the count text, and
        // the selected marker's visibility is left as it was.
        setTextColor(0xFF, 0x23, 0xB8, 0xFF);
        stateImage.setVisibility(GONE);

        selectedCountText.setVisibility(VISIBLE);
        selectedCountText.setText(selectedCountText_);
    }

    public void setSelectedImage(int imageResourceId) {

        selectedImage.setImageResource(imageResourceId);
    }

    public void setSelectedImageVisible(boolean visible) {

        selectedImage.setVisibility(visible == true ? View.VISIBLE : View.GONE);
    }

    public void setStateImage(int imageResourceId) {

        stateImage.setImageResource(imageResourceId);
    }

    public void setText(int stringResId) {

        // The resource id is resolved by MiscUtils.getString and then goes through
        // setText(String).
        String text = MiscUtils.getString(stringResId);
        setText(text);
    }

    public void setText(String text) {

        buttonText.setText(text);
    }

    public void setTextColor(int a, int r, int g, int b) {

        // Color.argb packs components in the range 0–255 into one int, so (0xFF, 0x23, 0xB8, 0xFF)
        // becomes 0xFF23B8FF.
        buttonText.setTextColor(Color.argb(a, r, g, b));
    }

    public void setUpImageResource(int imageResourceId) {

        upImageResource = imageResourceId;
    }

}
