// Stand-in for the maker's copy of the Flutter embedding's view (engine not served): the view an engine would draw into; nothing is drawn here.
package com.tencent.edu.flutter.route;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterView extends FrameLayout {
    public FlutterView(Context context) {
        super(context);
    }

    public FlutterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The engine draws nothing here, so the view does not hold on to it. */
    public void attachToFlutterEngine(FlutterEngine flutterEngine) {
    }

    public void detachFromFlutterEngine() {
    }
}
