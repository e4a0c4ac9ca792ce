/*
 * Hosts an emoticon pager and its radio-group indicator inside the inflated emoticon_panel layout.
 * initView looks both up by id, gives the pager an EmoticonPagerAdapter built around the CallBack
 * and a list of system emoticons, links the indicator to the pager and syncs one dot per adapter
 * page. Subclasses override initView to change the list and the indicator mode. Touch interception
 * keeps ancestors from taking gestures that start on the panel.
 */
package com.tencent.edu.module.emotionpanel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.edu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager of system emoticons with a radio-group page indicator. The CallBack constructor, or a
 * later setCallBack call, inflates the layout and builds the views.
 */
public class SystemEmoticonPanel extends RelativeLayout
{
    protected View rootView;
    protected Context context;
    protected EmoticonViewPager viewPager;
    protected EmoticonPagerRadioGroup radioGroup;
    protected EmoticonPagerAdapter adapter;

    public SystemEmoticonPanel(Context context)
    {
        super(context);
        this.context = context;
    }

    /**
     * this(context) stores the context first; rootView must be inflated before initView, which
     * looks up the children through it.
     */
    public SystemEmoticonPanel(Context context, CallBack cb)
    {
        this(context);

        rootView = LayoutInflater.from(context).inflate(R.layout.emoticon_panel, this);
        initView(context, cb);
    }

    /**
     * The layout must hold an EmoticonPagerRadioGroup with id radioButton and an EmoticonViewPager
     * with id viewPager, or the casts fail; each call makes a new adapter.
     */
    protected void initView(Context context, CallBack cb)
    {
        radioGroup = (EmoticonPagerRadioGroup) rootView.findViewById(R.id.radioButton);
        viewPager = (EmoticonViewPager) rootView.findViewById(R.id.viewPager);
        adapter = new EmoticonPagerAdapter(context, cb);
        radioGroup.setViewPager(viewPager);

        // SystemEmoticonInfo.getEmoticonList takes a panel description; here a new one of type
        // system with an empty list is passed, and the result becomes the adapter's list.
        EmoticonPanelInfo info = new EmoticonPanelInfo();
        info.setList(new ArrayList<EmoticonInfo>());
        info.setType(EmoticonPanelInfo.TYPE_SYSTEM);
        List<EmoticonInfo> systemEmoticonList = SystemEmoticonInfo.getEmoticonList(info);

        adapter.setList(systemEmoticonList);
        adapter.setColumnRow(3, 7);
        adapter.setHasDeleteBtn(true);
        viewPager.setAdapter(adapter);
        // synButton, called after the adapter is set, checks the first dot itself rather than
        // relying on this selection.
        viewPager.setCurrentItem(0);
        radioGroup.synButton(adapter.getCount(), false);
        this.setBackgroundColor(Color.WHITE);
    }

    public void setCallBack(CallBack cb)
    {
        // Inflates only once, so repeated calls rerun initView on the same views with a new
        // adapter and CallBack.
        if (rootView == null)
        {
            rootView = LayoutInflater.from(context).inflate(R.layout.emoticon_panel, this);
        }
        initView(context, cb);
    }

    public SystemEmoticonPanel(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Constructors used from XML store the context, which setCallBack later needs for inflation.
     */
    public SystemEmoticonPanel(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        // The action is masked so that multi-touch events, whose pointer index sits in the upper
        // bits, still match the cases.
        final int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK)
        {
        // On touch down the parent is told not to intercept, and this is released on up or cancel,
        // so an enclosing scroll container cannot take over the pager's swipes mid-gesture.
        case MotionEvent.ACTION_DOWN:
            getParent().requestDisallowInterceptTouchEvent(true);
            break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            getParent().requestDisallowInterceptTouchEvent(false);
            break;
        default:
            break;
        }
        // Interception itself is left to RelativeLayout's default.
        return super.onInterceptTouchEvent(event);
    }

    /**
     * Passed to EmoticonPagerAdapter by initView; nothing in this class calls these methods.
     */
    public interface CallBack
    {
        public void delete();

        public boolean onLongClick(EmoticonInfo info);

        public void onShowPopup(EmoticonInfo info, EmoticonInfo parentInfo, Drawable smileIconDrawable);

        public void onHidePopup(EmoticonInfo info);

        public void send();

        public void send(EmoticonInfo info);
    }

}
