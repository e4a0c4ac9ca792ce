/*
 * Page indicator for a ViewPager: setViewPager registers the group as the pager's page-change
 * listener, and each onPageSelected checks one child button. synButton builds the children first.
 * In plain mode there is one dot per page, and page N checks child N. In extended mode there is an
 * emoji tab button, max(systemPageCount, emojiPageCount) dots, a classic tab button and hidden
 * spares. There, onPageSelected watches for moves between positions systemPageCount - 1 and
 * systemPageCount, swaps which tab button and trailing dots show, and stores in mode how later
 * positions map to a child.
 */
package com.tencent.edu.module.emotionpanel;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import com.tencent.edu.R;

public class EmoticonPagerRadioGroup extends RadioGroup implements ViewPager.OnPageChangeListener
{
    private static final int TYPE_DEFAULT = 1;
    private static final int TYPE_CLASSIC = 2;
    private static final int TYPE_EMOJI = 3;
    ViewPager viewPager;
    boolean recent;
    /**
     * Last position seen in extended mode, or -1 when unknown; compared with systemPageCount to
     * detect a move across the range boundary.
     */
    private int currentPage = -1;
    /**
     * Field initializers run after the RadioGroup constructor returns, so getContext is already
     * set; both tab buttons are built once per group and re-added by each extended rebuild.
     */
    RadioButton classicButton = createButton(TYPE_CLASSIC);
    RadioButton emojiButton = createButton(TYPE_EMOJI);
    private boolean extended;
    /**
     * Set only on a boundary move; it starts at 0, which onPageSelected treats like MODE_OFFSET
     * because it tests only for MODE_DIRECT.
     */
    private int mode;
    private static int MODE_OFFSET = 1;
    private static int MODE_DIRECT = 2;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
    }

    public EmoticonPagerRadioGroup(Context context)
    {
        super(context);
    }

    public EmoticonPagerRadioGroup(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    private RadioButton createButton(int type)
    {
        // performClick returns true without calling super, so a tap skips the toggle that the
        // default performClick does; checked state follows setChecked calls from this class.
        RadioButton btn = new RadioButton(getContext())
        {
            @Override
            public boolean performClick()
            {
                return true;
            }
        };
        if (type == TYPE_CLASSIC)
        {
            btn.setButtonDrawable(R.drawable.qvip_emoji_tab_classic_icon);
        } else if (type == TYPE_EMOJI)
        {
            btn.setButtonDrawable(R.drawable.qvip_emoji_tab_emoji_icon);
        } else
        {
            btn.setButtonDrawable(R.drawable.emo_radio_btn);
        }
        btn.setGravity(Gravity.CENTER);

        Resources res = getContext().getResources();
        // Sizes in dp: 10x10 for a dot, 15x15 for classic, 24x10 for emoji, each turned into
        // pixels with the display density and cast down; at density 2.0 the emoji button is 48x20
        // px with 6 px margins on each side.
        float w = 10;
        float h = 10;
        if (type == TYPE_CLASSIC)
        {
            w = 15;
            h = 15;
        } else if (type == TYPE_EMOJI)
        {
            w = 24;
            h = 10;
        }
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, w, res.getDisplayMetrics()),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, h, res.getDisplayMetrics()));
        params.gravity = Gravity.CENTER;
        params.rightMargin = params.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                res.getDisplayMetrics());

        btn.setLayoutParams(params);
        // Kept clickable so the button still takes touches, which the overridden performClick then
        // swallows.
        btn.setClickable(true);
        return btn;
    }

    public ViewPager getViewPager()
    {
        return viewPager;
    }

    public boolean isRecent()
    {
        return recent;
    }

    @Override
    public void onPageSelected(int position)
    {
        // The position is checked against the total child count even in extended mode, where
        // synButton makes that count equal systemPageCount + emojiPageCount whenever both are at
        // least 2.
        if (getChildCount() > position)
        {
            int newPos;

            if (extended)
            {
                int systemPages = SystemAndEmojiEmoticonInfo.systemPageCount;
                int emojiPages = SystemAndEmojiEmoticonInfo.emojiPageCount;

                // Moving back from systemPages to systemPages - 1 shows the classic tab and
                // exactly dots 1..systemPages, then maps directly; e.g. with systemPages 4 and
                // emojiPages 6, dots 5 and 6 are hidden and position 3 checks child 4.
                if (currentPage == systemPages && position == systemPages - 1)
                {
                    emojiButton.setVisibility(GONE);
                    classicButton.setVisibility(VISIBLE);
                    if (systemPages > emojiPages)
                    {
                        for (int i = emojiPages + 1; i <= systemPages; i++)
                        {
                            RadioButton v = (RadioButton) getChildAt(i);
                            if (v != null)
                            {
                                v.setVisibility(VISIBLE);
                            }
                        }
                    } else if (systemPages < emojiPages)
                    {
                        for (int i = systemPages + 1; i <= emojiPages; i++)
                        {
                            RadioButton v = (RadioButton) getChildAt(i);
                            if (v != null)
                            {
                                v.setVisibility(GONE);
                            }
                        }
                    }
                    mode = MODE_DIRECT;
                } else if ((currentPage == systemPages - 1 || currentPage == -1) && position == systemPages)
                {
                    emojiButton.setVisibility(VISIBLE);
                    classicButton.setVisibility(GONE);
                    if (systemPages > emojiPages)
                    {
                        for (int i = emojiPages + 1; i <= systemPages; i++)
                        {
                            RadioButton v = (RadioButton) getChildAt(i);
                            if (v != null)
                            {
                                v.setVisibility(GONE);
                            }
                        }
                    } else if (systemPages < emojiPages)
                    {
                        for (int i = systemPages + 1; i <= emojiPages; i++)
                        {
                            RadioButton v = (RadioButton) getChildAt(i);
                            if (v != null)
                            {
                                v.setVisibility(VISIBLE);
                            }
                        }
                    }
                    mode = MODE_OFFSET;
                }
                // With systemPages 4, MODE_DIRECT sends positions 0..3 to children 1..4, and
                // MODE_OFFSET sends position 4 to child 1 and 7 to child 4; positions reached
                // without crossing the boundary reuse the last mode.
                if (mode == MODE_DIRECT)
                {
                    newPos = position + 1;
                } else
                {
                    newPos = position - (systemPages - 1);
                }
                currentPage = position;
            } else
            {
                // Plain mode maps position to child index one to one and clears currentPage, so a
                // later extended layout starts from the unknown case.
                newPos = position;
                currentPage = -1;
            }
            // In plain mode newPos is already below the child count, so this clamp only matters
            // for the +1 of MODE_DIRECT.
            if (newPos >= getChildCount())
            {
                newPos = getChildCount() - 1;
            }
            RadioButton btn = (RadioButton) getChildAt(newPos);
            if (btn != null)
            {
                btn.setChecked(true);
            }
        }
    }

    /**
     * The next selection of position systemPageCount then takes the entry branch, as on first use.
     */
    public void reset()
    {
        currentPage = -1;
    }

    public void setRecent(boolean recent)
    {
        this.recent = recent;
    }

    /**
     * Uses the single-listener setter, so it replaces any listener set earlier the same way; a
     * null pager is stored without registering.
     */
    public void setViewPager(ViewPager viewPager)
    {
        this.viewPager = viewPager;
        if (viewPager != null)
        {
            viewPager.setOnPageChangeListener(this);
        }
    }

    /**
     * Extended mode rebuilds only when switching from plain, including the first call since
     * extended starts false, and ignores pageNum. Plain mode drops both tab buttons, then adds new
     * dots or removes from the end until exactly pageNum children remain.
     */
    public void synButton(int pageNum, boolean extended)
    {
        if (extended)
        {
            if (!this.extended)
            {
                removeAllViews();
                int sum = SystemAndEmojiEmoticonInfo.systemPageCount + SystemAndEmojiEmoticonInfo.emojiPageCount;
                int max = Math.max(SystemAndEmojiEmoticonInfo.systemPageCount, SystemAndEmojiEmoticonInfo.emojiPageCount);
                addView(emojiButton);
                for (int i = 0; i < max; i++)
                {
                    addView(createButton(TYPE_DEFAULT));
                }
                addView(classicButton);

                // Hidden spares bring the child count up to systemPageCount + emojiPageCount, and
                // the loop does not run if that sum is below max + 2; e.g. counts 4 and 6 give 1 +
                // 6 + 1 + 2 = 10 children.
                for (int i = 0; i < sum - max - 2; i++)
                {
                    RadioButton v = createButton(TYPE_DEFAULT);
                    v.setVisibility(GONE);
                    addView(v);
                }
            }
        } else
        {
            removeView(classicButton);
            removeView(emojiButton);
            currentPage = -1;
            int childCount = getChildCount();
            if (pageNum > childCount)
            {
                for (int i = 0; i < pageNum - childCount; i++)
                {
                    addView(createButton(TYPE_DEFAULT));
                }
            } else if (pageNum < childCount)
            {
                for (int i = childCount - 1; i >= pageNum; i--)
                {
                    removeViewAt(i);
                }
            }

            // After the resize exactly pageNum children remain, so pageNum > 0 means child 0
            // exists. It shows the recent icon when recent is set and is checked without waiting
            // for a page selection.
            if (pageNum > 0 && viewPager != null)
            {
                RadioButton first = (RadioButton) getChildAt(0);
                if (recent)
                {
                    first.setButtonDrawable(R.drawable.emo_radio_recent_btn);
                } else
                {
                    first.setButtonDrawable(R.drawable.emo_radio_btn);
                }
                first.setChecked(true);
            }
            // Spares hidden by an extended layout stay as children after a switch to plain, so all
            // are made visible again.
            for (int i = 0; i < getChildCount(); i++)
            {
                ((RadioButton) getChildAt(i)).setVisibility(VISIBLE);
            }
        }
        // Stored last so that the next extended call can tell whether a rebuild is needed.
        this.extended = extended;
    }
}
