/*
 * Manages a watermark showing the logged-in account's uin over a player container, either as a
 * full-view marquee or as a scrolling text marquee. showMarqueeView stores the parent, fetches the
 * content and adds the view for the current type; in text mode the real text is set by
 * updateRunnable 1000 ms later. setMarqueeType saves the previous type, and restart compares the
 * two to either tear down the old view and show the new one, or only relayout or restart the
 * existing one. unInit removes both views, cancels the pending text update and resets the types.
 */
package com.tencent.edu.module.audiovideo.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.edu.R;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.login.mgr.LoginMgr;

/**
 * 播放页面水印管理
 */
public class WaterMaskCtrl {
    private static final String logTag = "WaterMaskCtrl";

    public static final int TYPE_TEXT = 1;
    public static final int TYPE_FULL_VIEW = 2;

    private MarqueeTextView marqueeTextView;
    private FullMarqueeView fullMarqueeView;

    private String content;
    private ViewGroup parentView;

    /**
     * Defaults to the full-view style until setMarqueeType is called.
     */
    private int marqueeType = TYPE_FULL_VIEW;

    // 上一个水印循环的样式
    private int lastMarqueeType = TYPE_FULL_VIEW;

    /**
     * Runs after the delay posted by showMarqueeView and writes the fetched content into whichever
     * text view exists at that moment; it does nothing if the content is empty.
     */
    private Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            if (TextUtils.isEmpty(content)) {
                return;
            }

            if (marqueeTextView != null) {
                marqueeTextView.setText(content);
            }
        }
    };

    /**
     * Returns null when no one is logged in, which makes showMarqueeView stop before adding any
     * view.
     */
    private String fetchLoginUin() {
        if (!LoginMgr.getInstance().isLogin()) {
            return null;
        }

        String marquee = EduFramework.getAccountManager().getUin();
        LogUtils.i(logTag, "marquee.msg:" + marquee);
        return marquee;
    }

    /**
     * Creates a view only when none of that type exists; the text view gets the watermark color,
     * 16 text size, scroll mode 2 and direction 0.
     */
    private void createMarqueeView(Context context) {
        if (marqueeType == TYPE_FULL_VIEW) {
            if (fullMarqueeView == null) {
                fullMarqueeView = new FullMarqueeView(context);
            }

        } else {
            if (marqueeTextView == null) {
                marqueeTextView = new MarqueeTextView(context);
                int color = context.getResources().getColor(R.color.water_mask_color);
                marqueeTextView.setTextColor(color);
                marqueeTextView.setTextSize(16);
                marqueeTextView.setScrollMode(2);
                marqueeTextView.setScrollDirection(0);
            }
        }
    }

    public int getWaterMaskType() {
        return marqueeType;
    }

    /**
     * 再次显示水印
     */
    public void restart() {
        // The type changed since the last setMarqueeType call, so the old style's view is removed
        // from the stored parent before the new one is shown.
        if (lastMarqueeType != marqueeType) {
            if (lastMarqueeType == TYPE_TEXT) {
                // The pending text update is cancelled before the text view is destroyed, so the
                // delayed runnable cannot write to it.
                ThreadMgr.removeUIRunnable(updateRunnable);

                if (marqueeTextView != null) {
                    parentView.removeView(marqueeTextView);
                    marqueeTextView.destroy();
                }
                marqueeTextView = null;
            } else {
                if (fullMarqueeView != null) {
                    parentView.removeView(fullMarqueeView);
                }

                fullMarqueeView = null;
            }

            // Reuses the parent stored by the last showMarqueeView call, which adds the view for
            // the new type.
            showMarqueeView(parentView);

        } else {
            if (marqueeType == TYPE_FULL_VIEW) {
                View fullView = fullMarqueeView;
                if (fullView != null) {
                    fullView.requestLayout();
                }
            } else {
                if (marqueeTextView != null) {
                    marqueeTextView.restart();
                }
            }
        }
    }

    public void setMarqueeType(int type) {
        // Only the previous type is saved here; nothing changes on screen until restart or
        // showMarqueeView runs.
        lastMarqueeType = marqueeType;
        this.marqueeType = type;
    }

    public void showMarqueeView(ViewGroup parent) {
        if (parent == null) {
            LogUtils.w(logTag, "parentView is null");
            return;
        }

        this.parentView = parent;

        content = fetchLoginUin();

        // Without content no view is added or updated, so the watermark stays as it was.
        if (TextUtils.isEmpty(content)) {
            return;
        }

        if (marqueeType == TYPE_FULL_VIEW) {
            if (fullMarqueeView == null) {
                fullMarqueeView = new FullMarqueeView(parent.getContext());
                parent.addView(fullMarqueeView);
            }

            fullMarqueeView.setContent(content);

        } else {
            if (marqueeTextView == null) {
                createMarqueeView(parent.getContext());
                parent.addView(marqueeTextView);
            }

            // 先设置占位文本，延迟后再显示真实内容
            marqueeTextView.setText("  ");
            ThreadMgr.postToUIThread(updateRunnable, 1000);

        }
    }

    public void unInit() {
        ThreadMgr.removeUIRunnable(updateRunnable);

        if (marqueeTextView != null) {
            parentView.removeView(marqueeTextView);
            marqueeTextView.destroy();
        }

        if (fullMarqueeView != null) {
            parentView.removeView(fullMarqueeView);
        }

        // After this, marqueeType 0 is not TYPE_FULL_VIEW, so a later showMarqueeView takes the
        // text branch until setMarqueeType is called again.
        lastMarqueeType = -1;
        marqueeType = 0;
        marqueeTextView = null;
        fullMarqueeView = null;
    }
}
