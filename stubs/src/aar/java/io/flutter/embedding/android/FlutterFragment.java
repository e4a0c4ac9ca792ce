// Stand-in for the Flutter embedding (not served): a fragment that shows a Flutter engine; nothing renders, the first frame is reported once the fragment is resumed.
// Needs androidx.fragment on the class path (an AAR), hence this source folder.
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterFragment extends Fragment {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FlutterEngine flutterEngine;
    private boolean ownsEngine;
    private boolean resumed;
    private boolean uiDisplayed;

    /** Whether the page shows itself on resume without waiting for a visible hint; subclasses set it. */
    protected boolean forceVisible;
    /** Whether Flutter has drawn this fragment's first frame. */
    protected boolean isReady;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (flutterEngine == null) {
            flutterEngine = provideFlutterEngine(context);
            if (flutterEngine == null) {
                flutterEngine = new FlutterEngine(context);
                ownsEngine = true;
                flutterEngine.getDartExecutor().executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault());
            }
            configureFlutterEngine(flutterEngine);
        }
        Activity activity = getActivity();
        if (activity != null) {
            flutterEngine.attachToActivity(activity);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view Flutter would draw into; with no renderer it stays empty.
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        if (!uiDisplayed) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (resumed && !uiDisplayed && flutterEngine != null) {
                        uiDisplayed = true;
                        isReady = true;
                        onFlutterUiDisplayed();
                    }
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (uiDisplayed) {
            uiDisplayed = false;
            onFlutterUiNoLongerDisplayed();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (flutterEngine != null) {
            flutterEngine.detachFromActivity();
            if (ownsEngine) {
                flutterEngine.destroy();
                flutterEngine = null;
            }
        }
    }

    /** The engine to show; null makes this fragment create and own one. */
    public FlutterEngine provideFlutterEngine(Context context) {
        return null;
    }

    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    /** Called when Flutter has drawn its first frame in this fragment. */
    public void onFlutterUiDisplayed() {
    }

    /** Called when Flutter stops drawing in this fragment. */
    public void onFlutterUiNoLongerDisplayed() {
    }
}
