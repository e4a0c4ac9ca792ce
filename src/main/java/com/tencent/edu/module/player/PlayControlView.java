/*
 * Binds a player control bar (play/pause button, seek bar, current and total time labels and an
 * offline-download button) to an IMediaPlayer. User input flows one way: button clicks, seek-bar
 * drags and download clicks become player or OfflineCacheMgr calls. Player state flows back
 * through EventCenter callbacks, which switch the button icon, size the seek bar and start a 500
 * ms polling runnable that moves the bar. Call init (the attribute constructor does this) and then
 * setMediaPlayer before any interaction, and call uninit to drop the event subscriptions and the
 * pending poll.
 */
package com.tencent.edu.module.player;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.edu.R;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.common.MiscUtils;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.module.offlinedownload.OfflineCacheMgr;
import com.tencent.edu.module.offlinedownload.data.OfflineDownloadCourseInfo;
import com.tencent.edu.module.player.playevent.EventCenter;

public class PlayControlView extends LinearLayout {
    Context mContext=null;
    IMediaPlayer mMediaPlayer = null;
    ImageButton mPlayBtn = null;
    private ImageButton mDownloadBtn=null;
    SeekBar mSeekBar = null;
    TextView mCurPos = null;
    private TextView mDuration = null;
    /**
     * True from the moment a drag starts until the player's seeked event arrives, so the poller
     * does not overwrite the thumb while a seek is pending.
     */
    boolean mIsOnSeeking = false;
    int mPlayBtnRes = 0;
    int mPauseBtnRes = 0;
    private int mLayoutRes = 0;
    /**
     * Non-null only after setDownloadInfo, which also decides whether the download button is shown
     * and whether play goes through the network check.
     */
    OfflineDownloadCourseInfo.RecordInfo mDownloadRecord = null;
    /**
     * Declared before the two observers so the host already exists when the field initializers
     * below construct them.
     */
    private EventObserverHost mEventObserverHost = new EventObserverHost();
    private EventObserver mScreenOffEventObserver = new ScreenOffObserver(this, mEventObserverHost);
    private EventObserver mScreenPresentObserver = new ScreenPresentObserver(this, mEventObserverHost);

    /**
     * Maps the cache manager's result code to a short toast; codes other than the four compared
     * show nothing.
     */
    final void addDownload() {
        int r = OfflineCacheMgr.getInstance().addDownload(mDownloadRecord);
        if (r == OfflineCacheMgr.ReturnValue.a) {
            Toast.makeText(getContext(), "已成功添加到下载队列", Toast.LENGTH_SHORT).show();
        } else if (r == OfflineCacheMgr.ReturnValue.b) {
            Toast.makeText(getContext(), "该任务已经存在", Toast.LENGTH_SHORT).show();
        } else if (r == OfflineCacheMgr.ReturnValue.c) {
            Toast.makeText(getContext(), "您的网络连接已断开！", Toast.LENGTH_SHORT).show();
        } else if (r == OfflineCacheMgr.ReturnValue.e) {
            Toast.makeText(getContext(), "请插入SD卡", Toast.LENGTH_SHORT).show();
        }
    }

    public PlayControlView(Context context) {
        super(context);
        mContext = context;
    }

    public PlayControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Indices 0, 1 and 2 read the play icon, pause icon and layout from the PlayControlView
        // styleable, each falling back to a bundled default when the attribute is absent.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PlayControlView);
        mPlayBtnRes = a.getResourceId(0, R.drawable.player_states_play);
        mPauseBtnRes = a.getResourceId(1, R.drawable.player_states_pause);
        mLayoutRes = a.getResourceId(2, R.layout.view_player_control);
        a.recycle();
        init(mLayoutRes);
    }

    /**
     * Inflates the given layout into this view, wires the controls and subscribes to player and
     * screen events. The seek bar starts disabled and is enabled only once a running state
     * arrives. The single-argument constructor does not call this, so callers using it must.
     */
    public void init(int layoutRes) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View myView = inflater.inflate(layoutRes, this, true);
        mCurPos = (TextView) myView.findViewById(R.id.player_seek_current_duration_text);
        mDuration = (TextView) myView.findViewById(R.id.player_seek_duration_text);
        mPlayBtn = (ImageButton) myView.findViewById(R.id.player_play_button);
        mPlayBtn.setBackgroundResource(mPlayBtnRes);
        mDownloadBtn = (ImageButton)myView.findViewById(R.id.player_download_button);
        initDownload();
        mSeekBar = (SeekBar) myView.findViewById(R.id.seek_bar);
        mSeekBar.setEnabled(false);
        initPlayControlListerner();
        //事件订阅代码
        EventCenter.getInstance().addObserver(this);
        // These two registrations and the EventCenter one are undone in uninit; skipping it leaves
        // this view subscribed.
        EventMgr.getInstance().addEventObserver("ev_ScreenOff", mScreenOffEventObserver);
        EventMgr.getInstance().addEventObserver("ev_ScreenPresent", mScreenPresentObserver);
    }

    public boolean isLocalPlay() {
        // Needs mMediaPlayer set; a null player here throws.
        return (mMediaPlayer.getPlayMode() == IMediaPlayer.PlayMode.Mode_Vod && mDownloadRecord == null);
    }

    private void initPlayControlListerner() {
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mCurPos.setText(MiscUtils.StringOfTime(Long.valueOf(progress)));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mIsOnSeeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The bar counts in units 1000 times coarser than the player, e.g. progress 45
                // seeks to 45000.
                mMediaPlayer.seek(seekBar.getProgress() * 1000);
            }

        });
        mPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles by current state: running pauses and shows the play icon, stopped calls
                // play and waits for the state event to swap the icon, any other state resumes and
                // shows the pause icon. Returns early if the player has been cleared.
                final Runnable playRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (mMediaPlayer == null) {
                            return;
                        }
                        if (mMediaPlayer.getPlayState() == IMediaPlayer.PlayerState.State_Running) {
                            mMediaPlayer.pause();
                            mPlayBtn.setBackgroundResource(mPlayBtnRes);
                        } else if (mMediaPlayer.getPlayState() == IMediaPlayer.PlayerState.State_Stopped) {
                            mMediaPlayer.play();
                        } else {
                            mMediaPlayer.resume();
                            mPlayBtn.setBackgroundResource(mPauseBtnRes);
                        }
                    }
                };
                // 判断，如果不是，回播，网络判断通过，可播
                if (mMediaPlayer != null &&
                        mMediaPlayer.getPlayState() != IMediaPlayer.PlayerState.State_Running) {
                    // 如果是回播的话，要走网络类型判断
                    if (mDownloadRecord == null) {
                        // With no download record the play goes ahead without a network prompt.
                        ThreadMgr.getInstance().getUIThreadHandler().post(playRunnable);
                    } else if (!isLocalPlay()) {
                        String mPlayType = "";
                        if (mMediaPlayer.getPlayMode() == IMediaPlayer.PlayMode.Mode_Live){
                            mPlayType = "上课";
                        } else {
                            mPlayType = "播放";
                        }
                        // When the check returns true the runnable is posted at once; otherwise it
                        // runs only if the prompt's confirm callback fires, and cancel does
                        // nothing.
                        boolean isconnect = UtilPrompt.checkNetWork(mContext, mPlayType, new UtilPrompt.OnBtnClick() {
                            @Override
                            public void onConfirm() {
                                ThreadMgr.getInstance().getUIThreadHandler().post(playRunnable);
                            }

                            @Override
                            public void onCancel() {

                            }

                        });
                        if (isconnect) {
                            ThreadMgr.getInstance().getUIThreadHandler().post(playRunnable);
                        }
                    }
                } else {
                    // Covers a running player (the runnable pauses it) and a null player (the
                    // runnable returns).
                    ThreadMgr.getInstance().getUIThreadHandler().post(playRunnable);
                }
            }

        });

        mDownloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mDownloadRecord !=null) {
                    // A state of -1 means the video id is not yet known to the cache manager, so
                    // only then is a new download queued.
                    if(OfflineCacheMgr.getInstance().getDownloadState(mDownloadRecord.mLessonInfo.mVid)==-1) {
                        addDownload();
                    } else {
                        Toast.makeText(getContext(), "该任务已经存在", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private void initDownload(){
        if(mDownloadRecord==null){
            mDownloadBtn.setVisibility(View.GONE);
        }else{
            mDownloadBtn.setVisibility(View.VISIBLE);
        }
    }

    private void refreshSeekBar() {
        MiscUtils.setTimeOut(mTimer, 500);

    }

    /**
     * Polls every 500 ms. While not seeking it copies the play position into the bar and
     * reschedules only while the state is running, so pausing or stopping ends the loop until the
     * next running event. While seeking it skips the update but keeps polling.
     */
    private Runnable mTimer = new Runnable() {
        @Override
        public void run() {
            if (mMediaPlayer == null)
                return;
            if (!mIsOnSeeking) {
                long pos = 0;
                long playPos = mMediaPlayer.getPlayPos();
                // With a zero duration the bar is held at 0 rather than showing the raw position.
                if (0 != mMediaPlayer.getDuation())
                    pos = playPos;
                mSeekBar.setProgress((int) pos / 1000);
                if (mMediaPlayer.getPlayState() == IMediaPlayer.PlayerState.State_Running) {
                    MiscUtils.setTimeOut(this, 500);
                }
            } else {
                MiscUtils.setTimeOut(this, 500);
            }
        }
    };

    @com.tencent.edu.module.player.playevent.EventObserver(event = PlayEvent.EVENT_PLAY_STATE_CHANGED)
    public void onPlayStateChanged(IMediaPlayer.PlayerState playState) {
        if (playState == IMediaPlayer.PlayerState.State_Preparing) {
        }
        if (playState == IMediaPlayer.PlayerState.State_Prepared) {
            // A prepared player is resumed at once, so playback starts without another click.
            mMediaPlayer.resume();
        } else if (playState == IMediaPlayer.PlayerState.State_Running) {
            mPlayBtn.setBackgroundResource(mPauseBtnRes);
            mSeekBar.setEnabled(true);
            long duation = mMediaPlayer.getDuation();
            mDuration.setText(MiscUtils.StringOfTime(duation / 1000));
            // Max and progress share the same divide-by-1000 scale, e.g. a 90000 duration gives
            // max 90 and shows its time label from 90.
            mSeekBar.setMax((int) duation / 1000);
            long pos = mMediaPlayer.getPlayPos();
            mSeekBar.setProgress((int) pos / 1000);
            // Each running event restarts the poller, which stopped when the previous run left the
            // running state.
            refreshSeekBar();
        } else if (playState == IMediaPlayer.PlayerState.State_Stopped) {
            // A stopped player disables the bar so drags cannot issue seeks.
            mPlayBtn.setBackgroundResource(mPlayBtnRes);
            mSeekBar.setEnabled(false);
        } else {
            mPlayBtn.setBackgroundResource(mPlayBtnRes);
        }
    }

    /**
     * Ends the seeking window opened by onStartTrackingTouch, letting the poller update the bar
     * again.
     */
    @com.tencent.edu.module.player.playevent.EventObserver(event = PlayEvent.EVENT_PLAY_SEEKED)
    public void onSeeked() {
        mIsOnSeeking = false;
    }

    public void setDownloadInfo(OfflineDownloadCourseInfo.RecordInfo info) {
        mDownloadRecord = info;
        initDownload();
    }

    /**
     * Must be set before the user or a screen event touches the controls, since those paths
     * dereference the player.
     */
    public void setMediaPlayer(IMediaPlayer videoPlayer) {
        mMediaPlayer = videoPlayer;
    }

    public void uninit() {
        EventCenter.getInstance().delObserver(this);
        mMediaPlayer = null;
        EventMgr.getInstance().delEventObserver("ev_ScreenOff", mScreenOffEventObserver);
        EventMgr.getInstance().delEventObserver("ev_ScreenPresent", mScreenPresentObserver);
        // Clearing mMediaPlayer first makes any poll already running return without touching the
        // bar.
        ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(mTimer);
    }

}
