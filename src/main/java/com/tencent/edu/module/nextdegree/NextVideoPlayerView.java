/*
 * Wraps the shared VOD player view with an overlay that offers to continue to the next lesson
 * after a countdown, and resizes both between a windowed strip and full screen. The player and the
 * overlay are built together on the first setVodPlayerVisibility call. Methods that touch
 * vodPlayerView or continueMaskView directly, such as play, showContinueMaskView and
 * playOnFullScreen, need that call first. The overlay's countdown and buttons report back through
 * the two nested listener interfaces, which the owner sets. playOnFullScreen also depends on this
 * view being placed inside a LinearLayout.
 */
package com.tencent.edu.module.nextdegree;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.DeviceInfo;
import com.tencent.edu.media.MediaInfo;
import com.tencent.edu.media.MediaInfoPacket;
import com.tencent.edu.module.nextdegree.listener.ISimplePlayActionListener;
import com.tencent.edu.module.vodplayer.player.PlayTimeRecorder;
import com.tencent.edu.module.vodplayer.widget.IOrientationChangeListener;
import com.tencent.edu.module.vodplayer.widget.VodPlayerCommonView;
import com.tencent.edu.utils.EduLog;

public class NextVideoPlayerView extends FrameLayout {
    private Context context;
    private LayoutInflater layoutInflater;
    private VodPlayerCommonView vodPlayerView;
    private View continueMaskView;
    private ImageView continuePlayView;
    private TextView cancelView;
    private NextCountDownProgress countDownProgress;
    private TextView courseNameView;
    private CountDownFinishedListener countDownListener;
    private ClickToNextLessonListener nextLessonListener;

    private boolean fullScreen;
    /**
     * Windowed height, cached on the first return from full screen and reused on later returns.
     */
    private int fullScreenHeight;

    public NextVideoPlayerView(Context context) {
        super(context);
        initContext(context);
    }

    public NextVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContext(context);
    }

    public NextVideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContext(context);
    }

    private void initContext(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * The mask is added after the player, so it draws above it in this FrameLayout, and it starts
     * hidden.
     */
    private void initMaskView(Context context) {
        continueMaskView = layoutInflater.inflate(R.layout.coding_video_continue_mask_portrait, null);

        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        param.height = (int) (DeviceInfo.getScreenWidth(context) / 1.7777777777f);
        continueMaskView.setLayoutParams(param);

        continuePlayView = (ImageView) continueMaskView.findViewById(R.id.ivContinuePlay);
        cancelView = (TextView) continueMaskView.findViewById(R.id.tvCancel);
        // Play stops the countdown and moves to the next lesson at once; cancel stops it and hides
        // the mask without calling any listener.
        continuePlayView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                countDownProgress.stop();
                nextLessonListener.onNextLesson();
            }
        });

        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                countDownProgress.stop();
                hideContinueMaskView();
            }
        });

        countDownProgress = (NextCountDownProgress) continueMaskView.findViewById(R.id.nextCountDownProgress);
        countDownProgress.setProgressType(NextCountDownProgress.ProgressType.COUNT);
        // Progress counts up; at exactly 100 the finish listener runs, and then the countdown is
        // stopped and the mask hidden.
        countDownProgress.setProgressListener(new NextCountDownProgress.OnProgressListener() {
            @Override
            public void onProgress(int progress) {
                EduLog.d("onProgress", String.valueOf(progress));
                if (progress == 100) {
                    countDownListener.countDownFinished();
                    countDownProgress.stop();
                    hideContinueMaskView();
                }
            }
        });

        courseNameView = (TextView)continueMaskView.findViewById(R.id.tvCourseName);

        addView(continueMaskView);

        hideContinueMaskView();
    }

    /**
     * The body runs only once; the pending intent lets the player return to the task list
     * activity.
     */
    private void initVodPlayer(Context context) {
        if (vodPlayerView == null) {
            vodPlayerView = new VodPlayerCommonView(context);
            vodPlayerView.setPendingIntent(getBackToCoursePendingIntent());
            vodPlayerView.setNextDegreeClass(true);
            LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            param.height = (int)(DeviceInfo.getScreenWidth(this.context) / 1.7777777777f);
            vodPlayerView.setLayoutParams(param);
            addView(vodPlayerView);

            initMaskView(context);
        }
    }

    public void hideContinueMaskView() {
        continueMaskView.setVisibility(GONE);
    }

    public void onDestroy() {
        if (vodPlayerView != null) {
            vodPlayerView.stop();
        }
    }

    public void onPause() {
        if (vodPlayerView != null) {
            vodPlayerView.onActivityPause();
        }
    }

    public void onResume() {
        if (vodPlayerView != null) {
            vodPlayerView.onActivityResume();
        }
    }

    /**
     * Each media entry gets its recorded position from PlayTimeRecorder, with packet.lastWatchPos
     * passed in as well. Only the last entry's position decides whether the resume tip shows:
     * entries at 0 and 30000 show it, while entries at 30000 and 0 do not.
     */
    public void play(MediaInfoPacket packet) {

        PlayTimeRecorder playTimeRecorder = new PlayTimeRecorder();
        long pos = 0;
        for (MediaInfo info : packet.getMediaInfoArray()) {
            pos = playTimeRecorder.getRecord(packet.taskId, info.getMediaId(), packet.lastWatchPos);
            info.setPlayPosition(pos);
        }

        if (pos > 0) {
            vodPlayerView.showLastPlayTipsView();
        }

        vodPlayerView.play(packet);
    }

    /**
     * Full screen makes this view, the player and the mask fill their parents. Returning uses the
     * cached windowed height, or screen width divided by 1.7777777777 on first use, and stores
     * that height. Casting this view's params to LinearLayout params holds only while the parent
     * is a LinearLayout.
     */
    public void playOnFullScreen(boolean isFullScreen) {
        fullScreen = isFullScreen;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)getLayoutParams();
        FrameLayout.LayoutParams playerParams = (LayoutParams)vodPlayerView.getLayoutParams();
        FrameLayout.LayoutParams maskParams = (LayoutParams)continueMaskView.getLayoutParams();

        if (!fullScreen) {
            int height = (fullScreenHeight > 0) ? fullScreenHeight : (int)(DeviceInfo.getScreenWidth(context) / 1.7777777777f);
            fullScreenHeight = height;

            playerParams.height = height;
            params.height = height;
            maskParams.height = height;

        } else {
            params.width = FrameLayout.LayoutParams.MATCH_PARENT;
            params.height = FrameLayout.LayoutParams.MATCH_PARENT;

            maskParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            maskParams.height = FrameLayout.LayoutParams.MATCH_PARENT;

            playerParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            playerParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        }
        setLayoutParams(params);
        vodPlayerView.setLayoutParams(playerParams);
        vodPlayerView.switchScreenOrientation(isFullScreen);
    }

    public void setClickToNextLessonListener(ClickToNextLessonListener nextLessonListener) {
        this.nextLessonListener = nextLessonListener;
    }

    public void setCountDownFinishedListener(CountDownFinishedListener countDownListener) {
        this.countDownListener = countDownListener;
    }

    /**
     * Names longer than 10 characters are cut to their first 10 characters plus "...", so a
     * 14-character name loses its last 4. Nothing happens before the mask exists.
     */
    public void setNextCourseName(String courseName) {
        if (courseNameView != null) {
            if (courseName.length() > 10) {
                courseName = courseName.substring(0, 10) + "...";
            }
            courseNameView.setText("即将播放：" + courseName);
        }
    }

    /**
     * A listener given before the player exists is dropped, so callers set listeners after
     * setVodPlayerVisibility.
     */
    public void setOrientationChangeListener(IOrientationChangeListener orientationChangeListener) {
        if (vodPlayerView != null) {
            vodPlayerView.setOrientationChangeListener(orientationChangeListener);
        }
    }

    public void setPlayerActionListener(ISimplePlayActionListener simpleActionListener) {
        if (vodPlayerView != null) {
            vodPlayerView.setPlayerActionListener(simpleActionListener);
        }
    }

    /**
     * Builds the player and mask if needed, then hides the mask on every call, so a pending
     * continue prompt disappears on any show or hide.
     */
    public void setVodPlayerVisibility(boolean show) {
        initVodPlayer(context);

        setVisibility(show ? VISIBLE : GONE);

        hideContinueMaskView();
    }

    /**
     * Shows the mask, sets its label and starts the countdown; the listeners need to be set by the
     * time progress reaches 100.
     */
    public void showContinueMaskView(String courseName) {
        continueMaskView.setVisibility(VISIBLE);
        setNextCourseName(courseName);
        startCountDown();
    }

    public void showFullScreenBtn(boolean visible) {
        vodPlayerView.showFullScreenBtn(visible);
    }

    public void startCountDown() {
        if (countDownProgress != null) {
            countDownProgress.start();
        }
    }

    public void stop() {
        if (vodPlayerView != null) {
            vodPlayerView.stop();
        }
    }
    /**
     * Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier matching PendingIntent.
     * CLEAR_TOP brings an existing task list activity to the front instead of stacking a new one.
     */
    private PendingIntent getBackToCoursePendingIntent() {
        Intent backIntent = new Intent(context, NextDegreeSubTaskListActivity.class);
        backIntent.putExtra("is_bcak_to_class", true);
        backIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, backIntent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return pendingIntent;
    }

    /**
     * Package-private callbacks that the owning wrapper sets for the next-lesson tap and the
     * finished countdown.
     */
    interface ClickToNextLessonListener {
        void onNextLesson();
    }
    interface CountDownFinishedListener {
        void countDownFinished();
    }
}
