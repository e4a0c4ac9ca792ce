/*
 * ViewHolder that caches child views by id and offers chainable setters for common view
 * properties. Each setter finds its view through getView, which searches the item view once per id
 * and then serves the cached view. Text and image setters cast the view, so an id of the wrong
 * widget type throws ClassCastException.
 */
package com.tencent.edu.common.base.recycler;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BaseRecyclerHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public BaseRecyclerHolder(View view) {
        super(view);
    }

    public <T extends View> T getView(int id) {
        // A missing id is stored as null, so it is searched again on each call, and the setters
        // then throw NullPointerException.
        View v = this.views.get(id);
        if (v == null) {
            T t = (T) this.itemView.findViewById(id);
            this.views.put(id, t);
            return t;
        }
        return (T) v;
    }

    public SparseArray<View> getViews() {
        // Returns the live cache, not a copy.
        return this.views;
    }

    public BaseRecyclerHolder setBackgroundColor(int id, int color) {
        getView(id).setBackgroundColor(color);
        return this;
    }

    public BaseRecyclerHolder setBackgroundResource(int id, int resId) {
        getView(id).setBackgroundResource(resId);
        return this;
    }

    public BaseRecyclerHolder setImageBitmap(int id, Bitmap bmp) {
        ((ImageView) getView(id)).setImageBitmap(bmp);
        return this;
    }

    public BaseRecyclerHolder setImageDrawable(int id, Drawable drawable) {
        ((ImageView) getView(id)).setImageDrawable(drawable);
        return this;
    }

    public BaseRecyclerHolder setImageResource(int id, int resId) {
        ((ImageView) getView(id)).setImageResource(resId);
        return this;
    }

    public BaseRecyclerHolder setOnClickListener(int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
        return this;
    }

    public BaseRecyclerHolder setTag(int id, Object tag) {
        getView(id).setTag(tag);
        return this;
    }

    public BaseRecyclerHolder setText(int id, String text) {
        ((TextView) getView(id)).setText(text);
        return this;
    }

    public BaseRecyclerHolder setTextColor(int id, int color) {
        ((TextView) getView(id)).setTextColor(color);
        return this;
    }

    public BaseRecyclerHolder setTextColorRes(int id, int color) {
        TextView tv = (TextView) getView(id);
        // color is a color resource id resolved through the view's resources, unlike setTextColor,
        // which takes a color value.
        tv.setTextColor(tv.getResources().getColor(color));
        return this;
    }

    public BaseRecyclerHolder setVisibility(int id, boolean visible) {
        // Hidden views use GONE, so they take no space in the layout.
        getView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
}
