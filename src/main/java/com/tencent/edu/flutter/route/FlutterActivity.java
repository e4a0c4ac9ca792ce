// Stand-in for the maker's copy of the Flutter embedding's activity (engine not served): shows an engine in a FlutterView; nothing renders, the first frame is reported once the activity is resumed.
package com.tencent.edu.flutter.route;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterActivity extends Activity implements LifecycleOwner {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
    private FlutterEngine flutterEngine;
    private FlutterView flutterView;
    private boolean ownsEngine;
    private boolean resumed;
    private boolean uiDisplayed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = provideFlutterEngine(this);
        if (flutterEngine == null) {
            flutterEngine = new FlutterEngine(this);
            ownsEngine = true;
            flutterEngine.getDartExecutor().executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault());
        }
        flutterEngine.attachToActivity(this);
        configureFlutterEngine(flutterEngine);
        flutterView = new FlutterView(this);
        flutterView.attachToFlutterEngine(flutterEngine);
        setContentView(flutterView);
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        resumed = true;
        if (!uiDisplayed) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (resumed && !uiDisplayed && flutterEngine != null) {
                        uiDisplayed = true;
                        onFlutterUiDisplayed();
                    }
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        resumed = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        if (uiDisplayed) {
            uiDisplayed = false;
            onFlutterUiNoLongerDisplayed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        if (flutterEngine != null) {
            flutterView.detachFromFlutterEngine();
            flutterEngine.detachFromActivity(this);
            if (ownsEngine) {
                flutterEngine.destroy();
            }
            flutterEngine = null;
        }
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    /** The engine to show; null makes this activity create and own one. */
    public FlutterEngine provideFlutterEngine(Context context) {
        return null;
    }

    /** Called once the engine is known, before it is shown; subclasses add plugins here. */
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    /** The engine this activity shows. */
    public FlutterEngine getEngine() {
        return flutterEngine;
    }

    public Activity getActivity() {
        return this;
    }

    public Context getContext() {
        return this;
    }

    /** Called when Flutter has drawn its first frame in this activity. */
    public void onFlutterUiDisplayed() {
    }

    /** Called when Flutter stops drawing in this activity. */
    public void onFlutterUiNoLongerDisplayed() {
    }
}
