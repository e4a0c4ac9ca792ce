/*
 * SystemEmoticonPanel variant whose pager shows SystemAndEmojiEmoticonInfo's combined list and
 * whose radio group runs in extended mode.
 */
package com.tencent.edu.module.emotionpanel;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.tencent.edu.R;

public class SystemAndEmojiEmoticonPanel extends SystemEmoticonPanel
{

    public SystemAndEmojiEmoticonPanel(Context context)
    {
        super(context);
    }

    public SystemAndEmojiEmoticonPanel(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public SystemAndEmojiEmoticonPanel(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SystemAndEmojiEmoticonPanel(Context context, CallBack cb)
    {
        super(context, cb);
    }

    @Override
    protected void initView(Context context, CallBack cb)
    {
        radioGroup = (EmoticonPagerRadioGroup) rootView.findViewById(R.id.radioButton);
        viewPager = (EmoticonViewPager) rootView.findViewById(R.id.viewPager);
        adapter = new EmoticonPagerAdapter(context, cb);
        adapter.setList(SystemAndEmojiEmoticonInfo.getEmoticonList());
        adapter.setColumnRow(3, 7);
        adapter.setHasDeleteBtn(true);
        viewPager.setAdapter(adapter);
        radioGroup.setViewPager(viewPager);
        // Extended mode ignores the page count and builds tab buttons and dots from
        // SystemAndEmojiEmoticonInfo's page counts. This runs before setCurrentItem so the
        // selection below has children to check.
        radioGroup.synButton(adapter.getCount(), true);
        // Unlike in the base panel, the listener and buttons are ready before the first page
        // change, so this selection reaches onPageSelected through the listener set above.
        viewPager.setCurrentItem(9);
        this.setBackgroundColor(Color.WHITE);
    }
}
