/*
 * Keeps an inflated root view and caches findViewById results by id in a SparseArray. init must
 * run before getView, because the cache and the root view stay null until then.
 */
package com.tencent.edu.module.nextdegree.viewHolder;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

public abstract class BaseViewHolder {
    private Context context;
    private View rootView;
    private SparseArray<View> viewCache;
    public View getRootView(){
        return rootView ;
    }


    /**
     * The cast is unchecked, so a wrong T fails with ClassCastException at the caller's
     * assignment.
     */
    public <T extends View> T getView(int resId) {
        View childView = viewCache.get(resId);
        if (childView == null) {
            childView = rootView.findViewById(resId);
            viewCache.put(resId, childView);
        }
        return (T) childView;
    }

    public void init(Context context, View view) {
        this.context = context;
        this.rootView = view;
        viewCache = new SparseArray<View>();

    }
}
