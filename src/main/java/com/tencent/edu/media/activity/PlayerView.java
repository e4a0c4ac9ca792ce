/*
 * A frame layout that inflates the video player layout into itself and exposes the MediaView found
 * there, so that a caller can bind a media player to it. attachPlayer only stores the player
 * reference.
 */
package com.tencent.edu.media.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.tencent.edu.media.IMediaPlayer;
import com.tencent.edu.media.MediaView;
import com.tencent.edu.video.R;

public class PlayerView extends FrameLayout {
    private static final String TAG = "edu_PlayerView";

    private Context       mContext;
    private IMediaPlayer mMediaPlayer;
    private MediaView mMediaView;

    public PlayerView(Context context,  AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public PlayerView(Context context,  AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PlayerView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * All three constructors call this. Inflating with this as the root adds the layout's children
     * directly to this frame layout, and only after that can the container id be found.
     */
    private void initView(Context context) {
        mContext = context;
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.layout_video_player, this);

        // If the inflated layout has no view with this id, findViewById returns null and
        // getMediaView will hand out null.
        MediaView view = findViewById(R.id.video_player_container);
        mMediaView = view;
    }

    public MediaView getMediaView() {
        return mMediaView;
    }

    public void attachPlayer(IMediaPlayer player) {
        mMediaPlayer = player;
    }

}
