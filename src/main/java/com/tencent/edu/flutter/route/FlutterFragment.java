// Stand-in for the maker's copy of the Flutter embedding's fragment (engine not served): shows an engine in a FlutterView and tells subclasses when the user first and later sees it; nothing renders, the first frame is reported once the fragment is resumed.
package com.tencent.edu.flutter.route;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterFragment extends Fragment {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FlutterEngine flutterEngine;
    private FlutterView flutterView;
    private boolean ownsEngine;
    private boolean resumed;
    private boolean uiDisplayed;
    private boolean firstVisibleDispatched;

    /** Whether the page shows itself on resume without waiting for a visible hint; subclasses set it. */
    protected boolean forceVisible;
    /** Whether this fragment's view exists. */
    protected boolean isReady;
    /** The last visible hint (true until a pager says otherwise). */
    protected boolean mIsUserVisible = true;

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
        if (activity != null && shouldAttachEngineToActivity()) {
            flutterEngine.attachToActivity(activity);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        flutterView = new FlutterView(inflater.getContext());
        flutterView.attachToFlutterEngine(flutterEngine);
        return flutterView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isReady = true;
        if (mIsUserVisible) {
            dispatchUserVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsUserVisible = isVisibleToUser;
        if (isVisibleToUser && isReady) {
            dispatchUserVisible();
        }
    }

    private void dispatchUserVisible() {
        if (!firstVisibleDispatched) {
            firstVisibleDispatched = true;
            onFirstUserVisible();
        } else {
            onUserVisible();
        }
    }

    /** The user sees this fragment for the first time since its view was made. */
    protected void onFirstUserVisible() {
    }

    /** The user sees this fragment again. */
    protected void onUserVisible() {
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
    public void onDestroyView() {
        super.onDestroyView();
        isReady = false;
        firstVisibleDispatched = false;
        if (flutterView != null) {
            flutterView.detachFromFlutterEngine();
            flutterView = null;
        }
    }

    @Override
    public void onDetach() {
        Activity activity = getActivity();
        super.onDetach();
        if (flutterEngine != null) {
            flutterEngine.detachFromActivity(activity);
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

    /** Called once the engine is known, before it is shown; subclasses add plugins here. */
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    /** Whether the engine's ActivityAware plugins get the activity that hosts this fragment. */
    public boolean shouldAttachEngineToActivity() {
        return true;
    }

    /** Called when Flutter has drawn its first frame in this fragment. */
    public void onFlutterUiDisplayed() {
    }

    /** Called when Flutter stops drawing in this fragment. */
    public void onFlutterUiNoLongerDisplayed() {
    }
}
