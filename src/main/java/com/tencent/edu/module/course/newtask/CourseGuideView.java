/*
 * A Flutter platform view that shows one animated APNG guide in a GifImageViewExt. Each instance
 * listens on its own method channel, named with the view id. A "startAnimating" call picks a
 * drawable based on the "type" creation parameter and puts it on the view. dispose detaches the
 * channel handler and clears the drawable.
 */
package com.tencent.edu.module.course.newtask;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.github.penfeizhou.animation.FrameAnimationDrawable;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.tencent.edu.R;
import com.tencent.edu.module.vodplayer.widget.GifImageViewExt;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.util.Map;

public class CourseGuideView implements PlatformView, MethodChannel.MethodCallHandler {

    private GifImageViewExt gifView;

    private ImageView placeholderView;

    private MethodChannel channel;

    private Context context;

    /**
     * The creation parameters from Flutter, kept so that showGuideAnimation can read "type" later.
     */
    private Map<String, Object> params;

    public CourseGuideView(Context context, BinaryMessenger messenger, int viewId, Map<String, Object> params) {
        gifView = new GifImageViewExt(context);
        placeholderView = new ImageView(context);
        // The viewId suffix keeps the channels of several guide views on one messenger apart; the
        // Dart side must use the same name.
        channel = new MethodChannel(messenger, "EduFlutterAPNGView-"+viewId);
        channel.setMethodCallHandler(this);
        this.context = context;
        this.params = params;
    }

    /**
     * All six APNG resources are loaded on every call before the type check, and then the one
     * matching "type" is set, replacing any earlier drawable.
     */
    private void showGuideAnimation() {
        FrameAnimationDrawable drawable = APNGDrawable.fromResource(context, R.raw.apng_vod_pause_click_guide);
        FrameAnimationDrawable processSlideDrawable = APNGDrawable.fromResource(context, R.raw.apng_vod_process_slide_guide);
        FrameAnimationDrawable brightnessSlideDrawable = APNGDrawable.fromResource(context, R.raw.apng_vod_brightness_slide_guide);
        FrameAnimationDrawable volumeSlideDrawable = APNGDrawable.fromResource(context, R.raw.apng_vod_volume_slide_guide);
        FrameAnimationDrawable frDrawable = APNGDrawable.fromResource(context, R.raw.apng_vod_fr_focus);
        FrameAnimationDrawable ffDrawable = APNGDrawable.fromResource(context, R.raw.apng_vod_ff_focus);

        // Only the two focus animations get a loop limit of 1000; the other four keep the
        // APNGDrawable default.
        frDrawable.setLoopLimit(1000);
        ffDrawable.setLoopLimit(1000);

        // If "type" is missing, or its value matches no case below, the view keeps its current
        // drawable.
        if (!params.containsKey("type")){
            return;
        }
        String type = (String) params.get("type");
        // Switching on a String throws NullPointerException if "type" is present but null.
        switch (type) {
            case "pause":
                gifView.setImageDrawable(drawable);
                break;
            case "fast":
                gifView.setImageDrawable(processSlideDrawable);
                break;
            case "brightness":
                gifView.setImageDrawable(brightnessSlideDrawable);
                break;
            case "volume":
                gifView.setImageDrawable(volumeSlideDrawable);
                break;
            case "backward":
                gifView.setImageDrawable(frDrawable);
                break;
            case "forward":
                gifView.setImageDrawable(ffDrawable);
                break;
        }
    }

    @Override
    public View getView() {
        return gifView;
    }

    @Override
    public void dispose() {
        // Removing the handler stops channel calls from reaching a disposed view; clearing the
        // drawable detaches the animation from the view.
        channel.setMethodCallHandler(null);
        gifView.setImageDrawable(null);
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        // Unknown method names are answered as not implemented.
        switch (call.method)
        {
            case "startAnimating":
                showGuideAnimation();
                // Success is reported even when no case matched and nothing was shown.
                result.success(null);
                break;
            default:
                result.notImplemented();
                break;
        }
        return;
    }
}
