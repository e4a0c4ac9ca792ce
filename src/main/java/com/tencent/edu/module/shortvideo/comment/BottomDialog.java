/*
 * Shows a comment layout in a bottom-gravity dialog whose window is stretched to fill the screen.
 * Only the theme constructor calls initView. initView inflates the layout and hides the dialog
 * when the transparent view is tapped. It also feeds touches on the panel to a gesture detector,
 * so a downward drag of more than 50 pixels from the touch-down point calls the DownListener set
 * through setDownListener. With the other two constructors no content, views or detector are set
 * up, so the getters return null.
 */
package com.tencent.edu.module.shortvideo.comment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.LogUtils;

public class BottomDialog extends Dialog {
    private View         rootView;
    private View         transparentView;
    private GestureDetector gestureDetector;
    /**
     * Optional; while it is null, scrolls are never consumed and nothing is notified.
     */
    private DownListener downListener;

    public interface DownListener {
        void onDownScroll();
    }

    private View viewPanel;

    public BottomDialog(Context context){
        super(context);
    }

    public BottomDialog(Context context, int theme) {
        super(context, theme);
        initView(context);
    }

    public BottomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void initView(Context context) {
        rootView = View.inflate(context, R.layout.layout_shortvideo_comment_view, null);
        setContentView(rootView);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Setting both dimensions to MATCH_PARENT makes the window cover the full screen instead
        // of wrapping the inflated panel.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        transparentView = rootView.findViewById(R.id.transparent_view);
        transparentView.setVisibility(View.VISIBLE);
        transparentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hide() only makes the window invisible and keeps the dialog, so the same
                // instance can be shown again; dismiss() would tear it down.
                hide();
            }
        });

        viewPanel = rootView.findViewById(R.id.view_panel);
        gestureDetector = new GestureDetector(context, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent motionEvent) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent motionEvent) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
                LogUtils.i("TAGDDDD", "onScroll");
                // The first event is the touch-down, so dis is the total downward travel of the
                // drag. Down at y=300 and now at y=360 gives 60, which passes; y=340 gives 40 and
                // returns false. Each later move measures again from the same down point, so the
                // listener can be called more than once in one drag.
                float dis = motionEvent1.getY() - motionEvent.getY();
                if (dis > 50 && downListener != null) {
                    downListener.onDownScroll();
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public void onLongPress(MotionEvent motionEvent) {

            }

            @Override
            public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
                return false;
            }
        });
        viewPanel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LogUtils.i("TAGDDDD", "onTouch");
                // The detector's result becomes this listener's return value, which tells the view
                // whether the event was consumed.
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    public View getRootView() {
        return rootView;
    }

    public View getTransparentView() {
        return transparentView;
    }

    public void setDownListener(DownListener downListener) {
        this.downListener = downListener;
    }
}
