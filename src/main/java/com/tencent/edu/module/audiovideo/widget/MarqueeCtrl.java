/*
 * Overlays a scrolling watermark that shows the signed-in account on top of a parent view.
 * showMarqueeView first checks a remote config flag and the parent view, then creates and attaches
 * the text view only once, builds the message and sets a two-space placeholder. textUpdater puts
 * the real text in place 1 s later on the UI thread. unInit cancels that pending update and
 * destroys the view, so a later showMarqueeView creates and attaches a new one.
 */
package com.tencent.edu.module.audiovideo.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.tencent.edu.R;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.csc.CSCMgr;
import com.tencent.edu.kernel.login.mgr.LoginMgr;

public class MarqueeCtrl {
    private static final String TAG = "Marquee";
    private MarqueeTextView marqueeTextView;

    private String message;
    /**
     * -1 means not yet queried; the config value is then read once and kept for the life of this
     * object, and only the value 1 hides the marquee.
     */
    private int cachedCloseFlag = -1;

    /**
     * Returns null when nobody is logged in, and showMarqueeView then shows no text. When
     * KernelUtil.isWXAsset() is true, the nickname is placed before the account id.
     */
    private String buildMessage() {
        if (!LoginMgr.getInstance().isLogin()) {
            return null;
        }

        boolean isWeixin = KernelUtil.isWXAsset();
        String nickName = KernelUtil.getAssetAccountId();
        if (isWeixin) {
            nickName =  KernelUtil.getNickname() + nickName;
        }

        String marqueeMsg = nickName + "正在观看";
        LogUtils.i(TAG, "marquee.msg:" + marqueeMsg);
        return marqueeMsg;
    }

    private void createMarqueeView(Context context) {
        marqueeTextView = new MarqueeTextView(context);
        int color = context.getResources().getColor(R.color.water_mask_color);
        marqueeTextView.setTextColor(color);
        marqueeTextView.setTextSize(16);
        marqueeTextView.setScrollMode(0);
        marqueeTextView.setScrollDirection(0);
    }

    private boolean isMarqueeClosed() {
        if (cachedCloseFlag == -1) {
            cachedCloseFlag = CSCMgr.getInstance().queryInt("misc", "marquee_is_close");
        }

        return (cachedCloseFlag == 1);
    }

    public void restart() {
        if (marqueeTextView != null) {
            marqueeTextView.restart();
        }
    }

    private Runnable textUpdater = new Runnable() {
        @Override
        public void run() {
            // Also checks for a null view, because unInit may have run before the delayed update
            // fires.
            if (TextUtils.isEmpty(message)) {
                return;
            }

            if (marqueeTextView != null) {
                marqueeTextView.setText(message);
            }
        }
    };

    public void showMarqueeView(ViewGroup parentView) {
        if (isMarqueeClosed()) {
            LogUtils.i(TAG, "marquee csc close");
            return;
        }

        if (parentView == null) {
            LogUtils.w(TAG, "parentView is null");
            return;
        }

        // The view is added to a parent only when it is created, so later calls keep it in its
        // first parent even if a different one is passed.
        if (marqueeTextView == null) {
            createMarqueeView(parentView.getContext());
            parentView.addView(marqueeTextView);
        }

        message = buildMessage();
        if (TextUtils.isEmpty(message)) {
            return;
        }
        marqueeTextView.setText("  ");
        ThreadMgr.postToUIThread(textUpdater, 1000);
    }

    public void unInit() {
        ThreadMgr.removeUIRunnable(textUpdater);
        if (marqueeTextView != null) {
            marqueeTextView.destroy();

        }
        marqueeTextView = null;
    }
}
