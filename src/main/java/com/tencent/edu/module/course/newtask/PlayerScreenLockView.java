/*
 * A Flutter platform view that plays a lock or unlock frame animation on an ImageView. The
 * constructor opens a method channel named with the view id and builds both one-shot
 * AnimationDrawables up front. It then shows the last lock or unlock frame based on the "isLocked"
 * creation parameter. "lockAnimating" and "unlockAnimating" swap in the matching animation, start
 * it and reply success; any other method replies not implemented.
 */
package com.tencent.edu.module.course.newtask;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.tencent.edu.R;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.util.Map;

public class PlayerScreenLockView implements PlatformView, MethodChannel.MethodCallHandler{

    private AnimationDrawable lockAnimation;

    private AnimationDrawable unlockAnimation;

    private MethodChannel  channel;

    private ImageView imageView;

    private Context context;

    private Map<String, Object> params;

    /**
     * Needs API 21 because the animation frames are loaded with Context.getDrawable.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PlayerScreenLockView(Context context, BinaryMessenger messenger, int viewId, Map<String, Object> params) {
        channel = new MethodChannel(messenger, "EduFlutterKeyframeAnimationView-"+viewId);
        channel.setMethodCallHandler(this);
        imageView = new ImageView(context);
        // context must be set before the two build calls below, because they read it.
        this.context = context;
        buildLockAnimation();
        buildUnlockAnimation();
        this.params = params;
        // params must contain "isLocked" as a Boolean; a missing key unboxes null and throws
        // NullPointerException.
        boolean isLocked = (boolean)params.get("isLocked");
        if (isLocked) {
            // lock15 and unlock15 are the last frames of their animations, so the static icon
            // matches the state an animation ends in.
            imageView.setImageResource(R.drawable.lock15);
        } else {
            imageView.setImageResource(R.drawable.unlock15);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void buildLockAnimation() {
        if (lockAnimation != null) {
            return;
        }
        lockAnimation = new AnimationDrawable();

        lockAnimation.addFrame(context.getDrawable(R.drawable.lock1), 40);
        lockAnimation.addFrame(context.getDrawable(R.drawable.lock2), 40);
        lockAnimation.addFrame(context.getDrawable(R.drawable.lock3), 40);
        lockAnimation.addFrame(context.getDrawable(R.drawable.lock4), 40);
        lockAnimation.addFrame(context.getDrawable(R.drawable.lock5), 40);
        lockAnimation.addFrame(context.getDrawable(R.drawable.lock6), 40);
        lockAnimation.addFrame(context.getDrawable(R.drawable.lock7), 40);
        lockAnimation.addFrame(context.getDrawable(R.drawable.lock8), 40);
        lockAnimation.addFrame(context.getDrawable(R.drawable.lock9), 40);
        lockAnimation.addFrame(context.getDrawable(R.drawable.lock10), 40);
        lockAnimation.addFrame(context.getDrawable(R.drawable.lock11), 40);
        lockAnimation.addFrame(context.getDrawable(R.drawable.lock12), 40);
        lockAnimation.addFrame(context.getDrawable(R.drawable.lock13), 40);
        lockAnimation.addFrame(context.getDrawable(R.drawable.lock14), 40);
        lockAnimation.addFrame(context.getDrawable(R.drawable.lock15), 40);
        // Being one-shot, the animation stops on its last frame instead of looping.
        lockAnimation.setOneShot(true);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void buildUnlockAnimation() {
        if (unlockAnimation != null) {
            return;
        }
        unlockAnimation = new AnimationDrawable();
        unlockAnimation.addFrame(context.getDrawable(R.drawable.unlock1), 40);
        unlockAnimation.addFrame(context.getDrawable(R.drawable.unlock2), 40);
        unlockAnimation.addFrame(context.getDrawable(R.drawable.unlock3), 40);
        unlockAnimation.addFrame(context.getDrawable(R.drawable.unlock4), 40);
        unlockAnimation.addFrame(context.getDrawable(R.drawable.unlock5), 40);
        unlockAnimation.addFrame(context.getDrawable(R.drawable.unlock6), 40);
        unlockAnimation.addFrame(context.getDrawable(R.drawable.unlock7), 40);
        unlockAnimation.addFrame(context.getDrawable(R.drawable.unlock8), 40);
        unlockAnimation.addFrame(context.getDrawable(R.drawable.unlock9), 40);
        unlockAnimation.addFrame(context.getDrawable(R.drawable.unlock10), 40);
        unlockAnimation.addFrame(context.getDrawable(R.drawable.unlock11), 40);
        unlockAnimation.addFrame(context.getDrawable(R.drawable.unlock12), 40);
        unlockAnimation.addFrame(context.getDrawable(R.drawable.unlock13), 40);
        unlockAnimation.addFrame(context.getDrawable(R.drawable.unlock14), 40);
        unlockAnimation.addFrame(context.getDrawable(R.drawable.unlock15), 40);
        unlockAnimation.setOneShot(true);
    }
    @Override
    public View getView() {
        return imageView;
    }

    @Override
    public void dispose() {
        // Clearing the handler stops channel calls from reaching a disposed view.
        channel.setMethodCallHandler(null);
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        switch (call.method)
        {
            case "lockAnimating":
                imageView.setImageDrawable(lockAnimation);
                // A finished one-shot animation is no longer running, so start() replays it from
                // its first frame on every call.
                lockAnimation.start();
                break;
            case "unlockAnimating":
                imageView.setImageDrawable(unlockAnimation);
                unlockAnimation.start();
                break;
            default:
                // This returns early so that the success reply below is never sent after
                // notImplemented.
                result.notImplemented();
                return;
        }
        result.success(null);
        return;
    }
}
