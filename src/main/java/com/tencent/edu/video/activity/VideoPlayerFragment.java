/*
 * Shows one video at the top of the screen while the fragment is resumed. onCreateView finds the
 * PlayerView, onResume builds a VideoInfo and starts playback on the shared player, and onPause
 * detaches the view and stops it. The player comes from EduTXVideoEntry, so init there must have
 * run before the first resume.
 */
package com.tencent.edu.video.activity;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.edu.video.EduTXVideoEntry;
import com.tencent.edu.R;
import com.tencent.edu.video.player.DefinitionInfo;
import com.tencent.edu.video.player.IVideoPlayer;
import com.tencent.edu.video.player.VideoInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoPlayerFragment extends Fragment {

    /**
     * The float divisor makes this 1.777…; with the integer 16 / 9 it would be 1.
     */
    public static final float ASPECT_RATIO = 16 / 9f;

    private PlayerView playerView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_video_player, container, false);
        playerView = contentView.findViewById(R.id.video_player_view);

        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same fixed vid, definition and ids are played on every resume.
        String videoVid = "j1410zd63hd";
        String definition = "shd";
        String courseId = "129723";
        String termId = "100144366";

        playVideo(videoVid, definition, courseId, termId);
    }

    private void playVideo(String videoVid, String definition, String courseId, String termId) {
        IVideoPlayer videoPlayer = EduTXVideoEntry.getVideoPlayer();
        playerView.attachPlayer(videoPlayer);
        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        // The height keeps 16:9 at full screen width: a width of 1080 gives (int) (1080 / 1.777…)
        // = 607, the fraction being cut off by the cast.
        playerView.setLayoutParams(new LinearLayout.LayoutParams(width, (int) (width/ASPECT_RATIO)));
        playerView.setOnClickListener(new PlayerClickListener(this));

        videoPlayer.attachView(playerView.getSurfaceFrameLayout());
        // A new VideoInfo with position 0 is built on every call, so after a pause playback starts
        // again from the beginning.
        VideoInfo videoInfo = new VideoInfo.Builder()
                .setVid(videoVid)
                .setBizInfo(getBizInfo(videoVid, courseId, termId))
                .setDefinitionInfo(new DefinitionInfo(definition, definition))
                .setPlayType(VideoInfo.PlayType.VOD)
                .setIsLocalVideo(false).setPlayPosition(0)
                .setPlaySpeedRatio(1.0f).build();
        videoPlayer.play(videoInfo);
    }

    /**
     * The player is shared, so the view is detached and playback stopped here; nothing keeps
     * playing once the fragment leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        IVideoPlayer videoPlayer = EduTXVideoEntry.getVideoPlayer();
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
     * Returns JSON of the form
     * {"eduext":{"course_id":…,"term_id":…,"vid":…,"source":2,"action":0}}, with both ids stored
     * as numbers.
     */
    public String getBizInfo(String vid, String courseId, String termId) {
        JSONObject bizInfo = new JSONObject();
        try {
            JSONObject eduextInfo = new JSONObject();
            eduextInfo.put("course_id", Long.parseLong(courseId));
            eduextInfo.put("term_id", Long.parseLong(termId));
            eduextInfo.put("vid", vid);
            eduextInfo.put("source", 2);
            eduextInfo.put("action", 0);
            bizInfo.put("eduext", eduextInfo);
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }

        return bizInfo.toString();
    }
}
