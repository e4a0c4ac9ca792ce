/*
 * Adds gesture-driven scaling and touch forwarding to the base video zone view. Each touch on the
 * view goes to a VideoGestureHandler, which reports back through gestureListener. Raw events reach
 * the touch listener set on the base class, and scale updates reach videoView only while
 * supportScale is true.
 */
package com.tencent.edulivesdk.video;

import android.content.Context;
import android.view.MotionEvent;

import com.tencent.av.opengl.GraphicRendererMgr;
import com.tencent.av.opengl.ui.GLRootView;
import com.tencent.av.opengl.ui.GLView;
import com.tencent.edu.utils.EduLog;

public class VideoZoneLayoutView extends BaseVideoZoneLayoutView
{
static final String TAG = "VideoZoneLayoutView";

private VideoGestureHandler gestureHandler;

private boolean supportScale;

public
VideoZoneLayoutView(Context context, GLRootView view, GraphicRendererMgr rendererMgr)
{
    super(context, view, rendererMgr);

    // Runs after the field initializers, so gestureListener already exists when initGlView hands
    // it to the gesture handler.
    initGlView();
}

@Override
public void initGlView()
{
    super.initGlView();
    gestureHandler = new VideoGestureHandler(gestureListener);
    setOnTouchListener(new OnTouchListener()
    {
        @Override
        public boolean onTouch(GLView glView, MotionEvent event)
        {
            return gestureHandler.onTouch(glRootView, event);
        }
    });
}

private VideoGestureHandler.VideoZoneGestureListener gestureListener = new VideoGestureHandler.VideoZoneGestureListener()
{
    @Override
    public int getWidth()
    {
        return glRootView.getMeasuredWidth();
    }

    @Override
    public int getHeight()
    {
        return glRootView.getMeasuredHeight();
    }

    @Override
    public void onTouchEvent(MotionEvent event)
    {
        // Events are dropped when no outside touch listener has been set.
        if (videoZoneTouchListener != null)
        {
            videoZoneTouchListener.onTouch(glRootView, event);
        }
    }

    @Override
    public void updateScale(int startX, int startY, float scale)
    {
        if (supportScale)
        {
            // The y offset is passed with its sign flipped.
            videoView.setScale(startX, -startY, scale);
        }
    }
};

@Override
protected void onLayout(boolean changed, int left, int top, int right, int bottom)
{
    super.onLayout(changed, left, top, right, bottom);
    EduLog.d(TAG, "onLayout.bottom:" + bottom + ">right:" + right);
}

/* 恢复缩放为初始状态 */
public void resetScale()
{
    if (videoView != null)
    {
        // Offset (0, 0) with scale 1 is the unscaled state; the gesture handler is reset too, so
        // the next gesture starts from it.
        videoView.setScale(0, 0, 1);
    }
    if (gestureHandler != null)
    {
        gestureHandler.resetScale();
    }
}

public void setSupportScale(boolean supportScale)
{
    this.supportScale = supportScale;
    // Turning scaling off resets only videoView; unlike resetScale, the gesture handler keeps its
    // state.
    if (!supportScale && videoView != null)
    {
        videoView.setScale(0, 0, 1);
    }
}
}
