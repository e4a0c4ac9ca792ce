/*
 * A FrameLayout that inflates its player layout into itself and exposes the inner container as the
 * frame the player renders into. All three constructors go through initView, so the container is
 * ready however the view is created.
 */
package com.tencent.edu.video.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.tencent.edu.R;
import com.tencent.edu.video.player.IVideoPlayer;

public class PlayerView extends FrameLayout {

    private static final String LOG_TAG = "edu_PlayerView";

    private Context context;
    private IVideoPlayer player;

    private FrameLayout surfaceFrameLayout;

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PlayerView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated views as children of this layout, which
        // is what lets findViewById on the next line find the container.
        inflater.inflate(R.layout.layout_video_player, this);
        surfaceFrameLayout = findViewById(R.id.video_player_container);
    }

    /**
     * VideoPlayerFragment hands this frame to IVideoPlayer.attachView, so the video is drawn there
     * rather than in PlayerView itself.
     */
    public FrameLayout getSurfaceFrameLayout() {
        return surfaceFrameLayout;
    }

    /**
     * Only stores the reference; drawing is set up separately through the surface frame.
     */
    public void attachPlayer(IVideoPlayer videoPlayer) {
        player = videoPlayer;
    }
}
