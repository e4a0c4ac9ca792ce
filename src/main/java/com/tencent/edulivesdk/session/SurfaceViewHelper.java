/*
 * Adds a 1x1 SurfaceView to a container the caller supplies and keeps its SurfaceHolder once the
 * system creates the surface. The holder callback stores the holder on creation and fixes the
 * buffer to the reported size on change.
 */
package com.tencent.edulivesdk.session;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tencent.edu.utils.EduLog;

public class SurfaceViewHelper {
    private final static String TAG = "EduLive.SurfaceViewHelper";
    private SurfaceView surfaceView = null;
    private SurfaceHolder holder;
    private ViewGroup container;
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
            surfaceHolder.setFixedSize(i1, i2);
        }


        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            EduLog.e(TAG, "surfaceDestroyed  " + surfaceHolder);
        }
    };

    public void createSurfaceView(Context context, ViewGroup rootView) {
        // A RelativeLayout is refused: nothing is added, container is unchanged, and getHolder
        // keeps returning its earlier value.
        if (rootView instanceof RelativeLayout) {
            EduLog.d(TAG,"rootView is RelativeLayout");
            return;
        }
        container = rootView;

        try {
            surfaceView =  new SurfaceView(context);
            // One pixel square in the layout; surfaceChanged later fixes the buffer size through
            // setFixedSize.
            ViewGroup.LayoutParams layoutParams = new   ViewGroup.LayoutParams(1, 1);
            surfaceView.setLayoutParams( layoutParams);
            SurfaceHolder mHolder = surfaceView.getHolder();
            mHolder.addCallback(callback);
            mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            surfaceView.setZOrderMediaOverlay(true);
            // Exceptions are logged and swallowed, so callers can detect failure only by getHolder
            // staying null.
            container.addView(surfaceView);
        } catch (IllegalStateException ex ){
            EduLog.e(TAG,"IllegalStateException:" + ex.toString());
        }catch (Exception e){
            EduLog.e(TAG,e.toString());
        }

    }

    /**
     * Null until surfaceCreated fires after the view is attached.
     */
    public SurfaceHolder getHolder() {
        return holder;
    }
}
