/*
 * Shows a floating overlay window, 140 by 110 dp at an offset of 250 by 70 dp, that holds a
 * GLRootView for video and a close button. createSubView first takes down any window this object
 * already added, then inflates the layout and adds it through the application's WindowManager.
 * removeSurfaceView takes it off again. The close button forwards to the listener set by
 * setListener. The key passed to createSubView is kept so that find can match it later, and
 * getView works only after createSubView has inflated the layout, since rootView starts as null.
 */
package com.tencent.edu.module.audiovideo.handsup.video;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.tencent.av.opengl.ui.GLRootView;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.R;

/**
 * 视频控件
 */
public class SubViewWindow {
    private static final String TAG = "Room.FloatWindow";
    private                 GLRootView rootView;
    private View contentView;
    private IClickListener listener;
    private String key;

    public SubViewWindow() {
        rootView = null;
    }

    // 创建view
    public void createSubView(Context context, String key, int partnerID) {
        // The key is recorded before anything can fail, so find matches it even when the window
        // could not be added.
        this.key = key;

        // Remove view
        removeSurfaceView(context);

        // Get WindowManager obj
        WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // If no WindowManager is available, the method logs and stops; any earlier window has
        // already been removed at this point.
        if (wm == null) {
            EduLog.e(TAG, "createSurfaceView fail");
            return;
        }

        WindowManager.LayoutParams winParams = new WindowManager.LayoutParams();
        winParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        winParams.format = PixelFormat.TRANSLUCENT;
        winParams.windowAnimations = 0;

        // Window type by API level: 26 and up use TYPE_APPLICATION_OVERLAY, 25 uses TYPE_PHONE, 19
        // to 24 use TYPE_TOAST, and anything below 19 uses TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                winParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                winParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                winParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            }
        } else {
            winParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        winParams.gravity = Gravity.START;

        winParams.width = PixelUtil.dp2px(140.0f);
        winParams.height = PixelUtil.dp2px(110.0f);
        winParams.x = PixelUtil.dp2px(250.0f);
        winParams.y = PixelUtil.dp2px(70.0f);

        try {
            LayoutInflater inflater = LayoutInflater.from(context);
            contentView = inflater.inflate(com.tencent.edu.R.layout.layout_gl_root_view, null);
            rootView = (GLRootView) contentView.findViewById(R.id.root_view);
            ImageView closeView = (ImageView) contentView.findViewById(com.tencent.edu.R.id.btn_close);
            // A click only reaches the listener that is set when the click happens; with no
            // listener it is ignored.
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!= null){
                        listener.onClick();
                    }
                }
            });
            wm.addView(contentView, winParams);
        } catch (IllegalStateException e) {
            wm.updateViewLayout(contentView, winParams);
        } catch (Exception e) {
            EduLog.e(TAG, "createSurfaceView addView fail: " + e);
            e.printStackTrace();
            // Clearing contentView makes a later removeSurfaceView skip the window manager.
            contentView = null;
        }
    }

    /**
     * Throws if the argument is null; returns false while no key has been recorded.
     */
    public boolean find(String key) {
        return key.equals(this.key);
    }

    public GLRootView getView() {
        rootView.setVisibility(View.VISIBLE);
        return rootView;
    }

    // 删除view
    public void removeSurfaceView(Context context) {
        // Remove view from windows
        if (contentView != null) {
            // contentView is cleared only when removeView succeeds, so after a failure a later
            // call tries again.
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            try {
                wm.removeView(contentView);
                contentView = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public void setListener(IClickListener listener) {
        this.listener = listener;
    }

    public interface IClickListener{
        void onClick();
    }
}
