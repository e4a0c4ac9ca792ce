/*
 * A LinearLayout that inflates video_hands_up_layout into itself, with a single button that
 * toggles the camera. Each click flips cameraOn, relabels the button, and reports the requested
 * state to the HandsUpListener. Most hand-up state methods only log. teacherCancelHandsUp and
 * cancelAllHandsup show a toast when one flag is set, and the icon methods do nothing.
 */
package com.tencent.edu.module.audiovideo.handsup.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.module.audiovideo.session.EduAVSession;

public class VideoHandsUpLayout extends LinearLayout implements View.OnClickListener {
    private static final String TAG = "VideoHandsUpLayout";

    private TextView     videoButton;
    public  EduAVSession eduSession;
    private HandsUpListener      listener;
    private LinearLayout         container;
    private LinearLayout         contentLayout;
    private TextView             titleView;
    /**
     * Starts false, so the first click asks to open the camera.
     */
    private boolean              cameraOn;


    public VideoHandsUpLayout(Context context) {
        super(context);
        // Every constructor inflates the layout and attaches the click handler, whether the view
        // is built in code or from XML.
        init();
    }

    public VideoHandsUpLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoHandsUpLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Looks up the button again once XML inflation finishes; the click handler was already
        // attached in init.
        findViews();
    }

    private void findViews() {
        videoButton = (TextView) findViewById(R.id.handsup_video);
    }

    private void init() {
        View.inflate(getContext(), R.layout.video_hands_up_layout, this);
        videoButton = (TextView) findViewById(R.id.handsup_video);
        videoButton.setOnClickListener(this);
    }

    public void setEduSession(EduAVSession eduSession) {
        this.eduSession = eduSession;
    }

    public void unInit() {

    }

    public void handsUpWaitToTalk() {
        LogUtils.d(TAG, "handsUpWaitToTalk");
    }

    public void handsUpLineToWait() {
        LogUtils.d(TAG, "handsUpLineToWait");
    }

    public void handsUpAppearToLine() {
        LogUtils.d(TAG, "handsUpAppearToLine");
    }

    public void teacherCancelHandsUp(boolean mIsAutoAccepting, boolean isTeacherClose,
                                     boolean mIsAl) {

        LogUtils.d(TAG, "teacherCancelHandsUp");
        // Only isTeacherClose matters here; the other two flags are ignored.
        if (isTeacherClose) {
            Tips.showToast(R.string.handsup_cancel_all_state);

        }
    }

    public void cancelAllHandsup(boolean roomClosed, boolean forceCancel, boolean updateUI) {
        LogUtils.d(TAG, "cancelAllHandsup");
        // Only updateUI decides whether a toast appears.
        if (updateUI) {
            Tips.showToast(R.string.handsup_cancel_all_state);
        }
    }

    public void showHandUpIcon(boolean
                                       connected, boolean teacherOpen, boolean HasHandUp) {

    }

    public void hideHandUpIcon(boolean roomClosed, boolean forceCancel, boolean updateUI) {

    }

    public void showHandsUp() {
        videoButton.setVisibility(View.VISIBLE);
    }

    public void setListener(HandsUpListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.handsup_video) {
            // Example: from the start state, a click sets the label to the close text, calls
            // onClick(true), then sets cameraOn to true; the next click clears cameraOn before
            // calling onClick(false).
            if (cameraOn) {
                this.setText("打开摄像头");
                cameraOn = false;
                if (listener != null) {
                    listener.onClick(false);
                }
            } else {
                this.setText("关闭摄像头");
                if (listener != null) {
                    listener.onClick(true);
                }
               cameraOn = true;
            }
        }
    }

    public void setText(String text) {
        videoButton.setText(text);
    }

    public interface HandsUpListener {
        void onClick(boolean open);
    }
}
