/*
 * Builds in code a 44 dp row with a left icon, a name, a right-hand number text, a red badge and
 * an arrow, then updates the number and badge on request. createClickableItemView must run first:
 * it builds the row once and fills numView and redPointView, which the update methods read and
 * skip while null, while setOnClickListener and setParent use rootView directly and need the row
 * to exist. Number and badge share the right side, so showing the badge hides the number and
 * showing the red-envelope mark hides the badge.
 */
package com.tencent.edu.module.homepage.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.module.utils.Utils;

import java.util.Locale;

/**
 *         描述： 带图标、名称、消息数和红点的可点击项目。
 */
public class ClickableItem {
    /**
     * Size in sp for the name and number texts, as the one-argument TextView.setTextSize uses sp.
     */
    private static final int defaultTextSize = 16;
    private final Context context;
    private TextView numView;
    private TextView redPointView;
    private ViewGroup rootView;

    public ClickableItem(Context context) {
        this.context = context;
    }

    /**
     * Returns null until createClickableItemView has built the row.
     */
    public TextView getNumTextView() {
        return numView;
    }

    /**
     * 消息数 提示
     */
    public void updateMsgCount(int num) {
        // Zero still shows "0"; only a negative count hides the number.
        if (num >= 0 && numView != null) {
            numView.setVisibility(View.VISIBLE);
            numView.setText(String.valueOf(num));
        } else if (numView != null) {
            numView.setVisibility(View.GONE);
        }
    }

    /**
     * Null or empty text hides the number; any other text is shown as given.
     */
    public void updateDownloadSize(String newSize) {
            if (numView != null) {
                if (TextUtils.isEmpty(newSize))
                    numView.setVisibility(View.GONE);
                else {
                    numView.setVisibility(View.VISIBLE);
                    numView.setText(newSize);
                }
            }
    }

    /**
     * 用红点显示数量，同时将 消息数 置为 gone.
     */
    public void showRedPoint(int num) {
        if (redPointView != null) {
            if (numView != null) {
                numView.setVisibility(View.GONE);
            }
            // Zero or less hides the badge; counts above 99 show "99+", and counts from 10 up use
            // the wide background, so 10 shows "10" on the big badge and 5 shows "5" on the small
            // one.
            if (num > 0) {
                String numStr;
                if (num > 99) {
                    numStr = "99+";
                } else {
                    numStr = String.valueOf(num);
                }
                if (num > 9) {
                    redPointView.setBackgroundResource(R.drawable.bigred);
                } else {
                    redPointView.setBackgroundResource(R.drawable.smallred);
                }
                redPointView.setText(numStr);
                redPointView.setVisibility(View.VISIBLE);
            } else {
                redPointView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 有新红包时只显示一个“红包”标记，不显示具体数目。
     *
     * @param num 大于0时显示
     */
    public void showNewRedenvelopCount(int num) {
        if (numView != null) {
            if (redPointView != null) {
                redPointView.setVisibility(View.GONE);
            }
            if (num > 0) {
                // Puts the envelope icon to the left of the label with 3 dp between them and sets
                // the label to 14 sp.
                numView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.envelope, 0, 0, 0);
                numView.setCompoundDrawablePadding(Utils.dp2px(3.0f));
                numView.setText("红包");
                numView.setTextSize(14);
                numView.setVisibility(View.VISIBLE);
            } else {
                numView.setVisibility(View.GONE);
            }
        }
    }

    public void updateRedenvelop(int num) {
        if (numView != null) {
            if (num >= 0) {
                numView.setVisibility(View.VISIBLE);
                // The amount is in hundredths: 1234 shows "12.34" and 5 shows "0.05"; Locale.CHINA
                // makes the decimal separator a dot.
                numView.setText(String.format(Locale.CHINA, "%.2f", (float) num / 100.0f));
            } else {
                numView.setVisibility(View.GONE);
            }
        }
    }

    public void setOnClickListener(View.OnClickListener l) {
        rootView.setOnClickListener(l);
    }


    public void setParent(LinearLayout parent) {
        parent.addView(rootView);
    }

    /**
     * Returns true only on the call that builds the row; later calls return false and leave the
     * existing row, icon and name as they are.
     */
    public boolean createClickableItemView(int drawableId, String itemName) {
        boolean isNewCreated = false;
        if (rootView == null) {
            isNewCreated = true;
            // 图标
            FrameLayout rootView = new FrameLayout(context);
            // The drawable resource id doubles as the row's view id.
            rootView.setId(drawableId);

            ImageView imageView = new ImageView(context);
            // The icon is 20 dp square at 14 dp from the left, so it ends at 34 dp and the name,
            // starting at 44 dp, clears it by 10 dp.
            FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(Utils.dp2px(20), Utils.dp2px(20));
            iconParams.setMargins(Utils.dp2px(14.0f), 0, 0, 0);
            iconParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            imageView.setLayoutParams(iconParams);
            imageView.setImageDrawable(context.getResources().getDrawable(drawableId));
            rootView.addView(imageView);

            // 名称
            TextView textView = new TextView(context);
            FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            textParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            textParams.setMargins(Utils.dp2px(44.0f), 0, 0, 0);
            textView.setLayoutParams(textParams);
            textView.setSingleLine();
            textView.setText(itemName);
            textView.setTextSize(defaultTextSize);
            rootView.addView(textView);

            // 动态因子，消息数和红点
            textView = new TextView(context);
            textParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            textParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            // Right margins place the number at 35 dp and the badge at 29 dp from the right edge,
            // both left of the 18 dp arrow, which spans 10 to 28 dp from the right.
            textParams.setMargins(0, 0, Utils.dp2px(35.0f), 0);
            textView.setLayoutParams(textParams);
            textView.setTextColor(0xff777777);
            textView.setTextSize(defaultTextSize);
            rootView.addView(textView);
            textView.setVisibility(View.GONE);
            numView = textView;


            textView = new TextView(context);
            textParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            textParams.setMargins(0, 0, Utils.dp2px(29.0f), 0);
            textParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            textView.setLayoutParams(textParams);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(12);
            textView.setGravity(Gravity.CENTER);
            rootView.addView(textView);
            textView.setVisibility(View.GONE);
            // Added after the number text, so the badge is drawn above it where they overlap.
            redPointView = textView;

            imageView = new ImageView(context);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(Utils.dp2px(18), Utils.dp2px(18));
            layoutParams.setMargins(0, 0, Utils.dp2px(10.0f), 0);
            layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            imageView.setLayoutParams(layoutParams);
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrow1));
            rootView.addView(imageView);

            LinearLayout.LayoutParams rootViewParams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, Utils.dp2px(44.0f));
            // The 1 dp top margin leaves a gap between rows stacked in the parent LinearLayout.
            rootViewParams.setMargins(0, Utils.dp2px(1.0f), 0, 0);
            rootView.setLayoutParams(rootViewParams);
            this.rootView = rootView;
            rootView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.more_item_background));
        }

        return isNewCreated;
    }
}
