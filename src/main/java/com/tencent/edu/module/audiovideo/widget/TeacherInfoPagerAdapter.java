/*
 * Pages through a fixed list of prebuilt views. Each page object is the view itself, so
 * isViewFromObject compares by identity.
 */
package com.tencent.edu.module.audiovideo.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class TeacherInfoPagerAdapter extends PagerAdapter {


    private List<View> views;
    private Context context;

    public TeacherInfoPagerAdapter(Context context, List<View> views) {
        this.context = context;
        this.views = views;
    }


    @Override
    public int getCount() {
        // The count equals the list size, so positions run from 0 to size-1 and the modulo below
        // leaves them unchanged.
        return views.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        position %= views.size();
        View v = views.get(position);
        container.removeView(v);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        position %= views.size();
        if (views.size() > 0) {
            View v = views.get(position);
            // Detaches the view only when this container already holds it, so addView does not
            // reject a child that already has this parent.
            if (container.equals(v.getParent())) {
                container.removeView(v);
            }
            container.addView(v);
            return v;
        } else {
            return super.instantiateItem(container, position);
        }

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


}
