// Stand-in for the TVK video player SDK (not served): only the members the app calls; no decoder or play server here.
package com.tencent.qqlive.mediaplayer.renderview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;

/** The view a player draws into; a black frame, since no decoder draws here. */
public class TVK_PlayerVideoView extends FrameLayout implements IVideoViewBase {

    public TVK_PlayerVideoView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public TVK_PlayerVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }
}
