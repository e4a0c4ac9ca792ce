/*
 * Adds a 5x5 translucent, non-focusable SurfaceView as an overlay window and exposes its
 * SurfaceHolder once the surface exists. createSurfaceView removes any previous overlay, builds
 * window parameters with a type chosen by API level, then adds the view. The holder callback
 * stores the holder when the surface is created and fixes the buffer to the reported size when it
 * changes.
 */
package com.tencent.edulivesdk.session;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import com.tencent.edu.utils.EduLog;

public class FloatWindow {
    private final static String TAG = "Room.EFloatWindow";
    /**
     * Set only after addView succeeds; while non-null, removeSurfaceView will try to remove it.
     */
    private View floatView; //悬浮窗view
    private SurfaceView surfaceView = null;
    /**
     * Stays null until surfaceCreated fires after the view is attached.
     */
    private SurfaceHolder holder;
    private SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            EduLog.e(TAG, "surfaceCreated  " + surfaceHolder);
            holder = surfaceHolder;
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
            EduLog.e(TAG, "surfaceChanged  " + surfaceHolder + i1 + " " + i2);
            if (surfaceHolder.getSurface() == null) {
                return;
            }
            // Fixes the buffer to the size the window reports, for example 5x5 with the layout set
            // in createSurfaceView.
            surfaceHolder.setFixedSize(i1, i2);
        }


        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

        }
    };

    /**
     * 创建悬浮窗
     */
    public void createSurfaceView(Context context) {

        // Removing first stops repeated calls from stacking overlays, since floatView tracks only
        // the newest one.
        removeSurfaceView(context);

        WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

        layoutParams.width = 5;
        layoutParams.height = 5;

        //设置Window flag
        layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.format = PixelFormat.TRANSLUCENT;

        layoutParams.windowAnimations = 0;

        //设置window type
        int version = android.os.Build.VERSION.SDK_INT;
        // Window type by API level: 26 and above gets 2038, 25 gets 2002, 19 to 24 use TYPE_TOAST,
        // and below 19 gets 2002.
        if (version >= 19) {
            if  ( version  >=  Build.VERSION_CODES.O) {
                layoutParams.type = 2038;
            } else if(version>24){
                layoutParams.type = 2002;
            }else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            }
        } else {
            layoutParams.type = 2002;
        }

        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;


        //将浮动窗口添加到WindowsManager
        try {
            surfaceView =  new SurfaceView(context);
            SurfaceHolder mHolder = surfaceView.getHolder();
            mHolder.addCallback(callback);
            mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            surfaceView.setZOrderMediaOverlay(true);
            windowManager.addView( surfaceView, layoutParams);
            floatView = surfaceView;
        } catch (IllegalStateException ex ){
            // If addView throws IllegalStateException, the same view is updated in place. Any
            // other exception is logged.
            windowManager.updateViewLayout( surfaceView, layoutParams);
        }catch (Exception e){
            EduLog.e(TAG, "addView failed  " + e);
        }
    }

    /**
     * Returns null until surfaceCreated has fired.
     */
    public SurfaceHolder getmHolder(){
        return holder;
    }

    /**
     * 移除悬浮窗
     */
    public void removeSurfaceView(Context context) {
        if (floatView != null) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            try {
                windowManager.removeView(floatView);//移除悬浮窗
                // Cleared only on success; if removeView throws, floatView keeps the reference and
                // the next call tries again.
                floatView = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
