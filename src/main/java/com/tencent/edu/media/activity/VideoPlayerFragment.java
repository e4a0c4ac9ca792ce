/*
 * Hosts a PlayerView and plays one set video-on-demand item each time the fragment resumes, then
 * stops it when the fragment pauses. playVideo gets the player from EduMediaPlayerEntry and sizes
 * the view to the screen width at 16:9. It then binds the player to the view's MediaView and
 * starts playback at position zero, passing JSON business info built by getBizInfo. onPause gets
 * the player from the same entry point, detaches it from the view and stops it, so each pause and
 * resume starts the video from the beginning.
 */
package com.tencent.edu.media.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tencent.edu.eduvodsdk.EduVodDataSourceType;
import com.tencent.edu.media.DefinitionInfo;
import com.tencent.edu.media.EduMediaPlayerEntry;
import com.tencent.edu.media.IMediaPlayer;
import com.tencent.edu.media.MediaInfo;
import com.tencent.edu.media.MediaType;
import com.tencent.edu.video.R;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoPlayerFragment extends Fragment {
    /**
     * The width-to-height ratio used to derive the player height. As a float it is about 1.7778.
     */
    public static final float ASPECT_RATIO = 16f / 9;
    private PlayerView playerView;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_player, container, false);
        // Kept for playVideo, which runs from onResume after this view has been created.
        playerView = view.findViewById(R.id.video_player_view);
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        playVideo(EduVodDataSourceType.EduVodDataSourceTypeTVK, "j1410zd63hd", "shd", "129723", "100144366");
    }

    private void playVideo(EduVodDataSourceType dataSourceType, String vid, String bitrate, String classId, String uin) {
        // 开始播放
        IMediaPlayer videoPlayer = EduMediaPlayerEntry.getVideoPlayer();
        playerView.attachPlayer(videoPlayer);

        // Example: a display 1080 pixels wide gives 1080 / 1.7778 ≈ 607.5, which the int cast
        // truncates to a height of 607 pixels.
        int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(screenWidth, (int) (screenWidth / ASPECT_RATIO));
        playerView.setLayoutParams(llp);


        playerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity(), "mPlayerView OnClickListener", Toast.LENGTH_SHORT).show();
            }
        });

        // Binds the player to the MediaView that PlayerView inflated, before playback is
        // requested.
        videoPlayer.attachView(playerView.getMediaView());
        // The bitrate string is passed as both DefinitionInfo arguments. Playback starts at
        // position 0 at normal speed.
        videoPlayer.play(new MediaInfo.Builder(dataSourceType, vid)
                .setBizInfo(getBizInfo(vid, classId, uin))
                .setDefinitionInfo(new DefinitionInfo(bitrate, bitrate))
                .setMediaType(MediaType.VOD)
                .setIsLocalVideo(false)
                .setPlayPosition(0L)
                .setPlaySpeedRatio(1f)
                .build());
    }


    @Override
    public void onPause() {
        super.onPause();

        IMediaPlayer videoPlayer = EduMediaPlayerEntry.getVideoPlayer();
        videoPlayer.detachView();
        videoPlayer.stop();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

/**
 * Builds a JSON string whose only key is eduext. It holds course_id and term_id, parsed from
 * classId and uin as longs, plus vid and constant source and action values.
 */
public String getBizInfo(String vid, String classId, String uin) {

    JSONObject bizInfJsonObject = new JSONObject();
    // If either id is not a valid long, the stack trace is printed and eduext is never added to
    // the outer object, so the method returns "{}".
    try {
        JSONObject eduext = new JSONObject();
        eduext.put("course_id", Long.parseLong(classId));
        eduext.put("term_id", Long.parseLong(uin));
        eduext.put("vid", vid);
        eduext.put("source", 2);
        eduext.put("action", 0);

        bizInfJsonObject.put("eduext", eduext);
    } catch (JSONException | NumberFormatException e) {
        e.printStackTrace();
    }
    return bizInfJsonObject.toString();
}
}
