// Stand-in for the Flutter embedding (not served): an activity that shows a Flutter engine; nothing renders, the first frame is reported once the activity is resumed.
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterActivity extends Activity {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FlutterEngine flutterEngine;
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
        // The view Flutter would draw into; with no renderer it stays empty.
        setContentView(new FrameLayout(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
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
        resumed = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (uiDisplayed) {
            uiDisplayed = false;
            onFlutterUiNoLongerDisplayed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (flutterEngine != null) {
            flutterEngine.detachFromActivity();
            if (ownsEngine) {
                flutterEngine.destroy();
            }
            flutterEngine = null;
        }
    }

    /** The engine to show; null makes this activity create and own one. */
    public FlutterEngine provideFlutterEngine(Context context) {
        return null;
    }

    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    /** The app's name for getFlutterEngine. */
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
