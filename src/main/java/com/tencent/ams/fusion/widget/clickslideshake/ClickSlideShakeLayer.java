package com.tencent.ams.fusion.widget.clickslideshake;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;

import com.tencent.ams.fusion.widget.animatorview.layer.AnimatorLayer;
import com.tencent.ams.fusion.widget.animatorview.layer.BitmapLayer;
import com.tencent.ams.fusion.widget.animatorview.layer.GroupLayer;
import com.tencent.ams.fusion.widget.animatorview.layer.RoundRectLayer;
import com.tencent.ams.fusion.widget.animatorview.layer.TextLayer;

/**
 * The card of the click-slide-shake widget, drawn in the area of its layout info: a rounded translucent background,
 * the icon on the left, title and subtitle beside it, and the button text on the right.
 */
public class ClickSlideShakeLayer extends GroupLayer {

    /** Where the card goes and what it shows (sizes in px). */
    public static class LayoutInfo {
        public int left;
        public int top;
        public int width;
        public int height;
        public String title;
        public String subtitle;
        public String buttonText;
        public Bitmap icon;
    }

    private final LayoutInfo info;

    public ClickSlideShakeLayer(LayoutInfo info) {
        this.info = info;
        setLeft(info.left);
        setTop(info.top);
        setWidth(info.width);
        setHeight(info.height);

        RoundRectLayer background = new RoundRectLayer(info.width, info.height, Color.argb(153, 0, 0, 0));
        background.setRadius(info.height / 2f);
        background.setLeft(info.left);
        background.setTop(info.top);
        addLayers(background);

        int padding = info.height / 4;
        float textLeft = info.left + padding;
        if (info.icon != null) {
            int iconSize = info.height - 2 * padding;
            BitmapLayer icon = new BitmapLayer(info.icon);
            icon.setWidth(iconSize);
            icon.setHeight(iconSize);
            icon.setLeft(info.left + padding);
            icon.setTop(info.top + padding);
            icon.getMatrix().setTranslate(info.left + padding, info.top + padding);
            addLayers(icon);
            textLeft += iconSize + padding;
        }
        float titleSize = info.height / 4f;
        float subtitleSize = info.height / 5f;
        int buttonWidth = info.width / 4;
        int textWidth = (int) (info.left + info.width - buttonWidth - padding - textLeft);
        if (!TextUtils.isEmpty(info.title)) {
            TextLayer title = new TextLayer(info.title, Color.WHITE, titleSize);
            title.setBold(true);
            title.setEllipsize(true);
            title.setWidth(textWidth);
            title.setLeft(textLeft);
            title.setTop(info.top + info.height / 2f - subtitleSize / 2f);
            addLayers(title);
        }
        if (!TextUtils.isEmpty(info.subtitle)) {
            TextLayer subtitle = new TextLayer(info.subtitle, Color.argb(204, 255, 255, 255), subtitleSize);
            subtitle.setEllipsize(true);
            subtitle.setWidth(textWidth);
            subtitle.setLeft(textLeft);
            subtitle.setTop(info.top + info.height / 2f + subtitleSize * 1.2f);
            addLayers(subtitle);
        }
        if (!TextUtils.isEmpty(info.buttonText)) {
            TextLayer button = new TextLayer(info.buttonText, Color.WHITE, titleSize);
            button.setWidth(buttonWidth);
            button.setLeft(info.left + info.width - buttonWidth - padding);
            button.setTop(info.top + info.height / 2f + titleSize / 3f);
            addLayers(button);
        }
    }

    public LayoutInfo getLayoutInfo() {
        return info;
    }

    /** Drawn without an animator: each part as it is placed. */
    @Override
    public void draw(Canvas canvas) {
        for (AnimatorLayer layer : getLayers()) {
            layer.draw(canvas);
        }
    }
}
