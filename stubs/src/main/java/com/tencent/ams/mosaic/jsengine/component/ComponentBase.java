// Stand-in for the mosaic script engine's component base (a script engine and renderer, not rebuilt): size, margins,
// alignment and z-order that scripts set; styles do nothing unless a component overrides them.
package com.tencent.ams.mosaic.jsengine.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class ComponentBase implements Component {
    protected final Context context;
    protected final String name;
    protected final int rootId;
    protected final int dataRef;

    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int leftMargin;
    private int rightMargin;
    private int topMargin;
    private int bottomMargin;
    private int zIndex;
    private String alignParent;

    public ComponentBase(Context context, String name, int rootId, int dataRef) {
        this.context = context;
        this.name = name;
        this.rootId = rootId;
        this.dataRef = dataRef;
    }

    @Override
    public abstract View getView();

    protected abstract String tag();

    public Context getContext() {
        return context;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getLeftMargin() {
        return leftMargin;
    }

    public int getRightMargin() {
        return rightMargin;
    }

    public int getTopMargin() {
        return topMargin;
    }

    public int getBottomMargin() {
        return bottomMargin;
    }

    public void setMargin(int left, int top, int right, int bottom) {
        this.leftMargin = left;
        this.topMargin = top;
        this.rightMargin = right;
        this.bottomMargin = bottom;
    }

    public int getZIndex() {
        return zIndex;
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    public String getAlignParent() {
        return alignParent;
    }

    public void setAlignParent(String alignParent) {
        this.alignParent = alignParent;
    }

    @Override
    public void setBackgroundColor(String backgroundColor) {
    }

    @Override
    public void setBackgroundGradient(String backgroundGradient) {
    }

    @Override
    public void setBorder(int width, String color) {
    }

    @Override
    public void setCornerRadii(int[] cornerRadii) {
    }

    @Override
    public void setCornerRadius(int cornerRadius) {
    }
}
