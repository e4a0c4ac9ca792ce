/*
 * An activity that hosts one React Native module, named by the intent's "modulename" extra, in an
 * EduReactView under a title bar whose title and visibility can be changed through its
 * @ForWebMethod methods. onCreate registers the activity with WeakLocalModuleMgr, builds and
 * starts the view, then sets up the title bar; without a module name it finishes at once. Pause,
 * resume, activity results and key-ups are forwarded to the view, and onDestroy tears the view
 * down and unregisters the module. The title methods post their work to the UI thread, so they can
 * be called from any thread.
 */
package com.tencent.edu.module.reactnative;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.edu.R;
import com.tencent.edu.common.compat.WindowCompat;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.commonview.activity.CommonActionBarActivity;
import com.tencent.edu.commonview.activity.LeftTitleActionBar;
import com.tencent.edu.module.homepage.widget.HomeTitleBar;
import com.tencent.edu.module.utils.Utils;
import com.tencent.edu.web.bridge.ForWebMethod;
import com.tencent.edu.web.bridge.LocalMethodFactory;
import com.tencent.edu.web.bridge.LocalModule;
import com.tencent.edu.web.bridge.WeakLocalModuleMgr;

import java.util.HashMap;

public class ReactBrowserActivity extends CommonActionBarActivity implements LocalModule {
    public static final String TAG = "ReactBrowserActivity";

    private EduReactView mEduReactView;
    HomeTitleBar mHomeTitleBar;
    LeftTitleActionBar mLeftTitleActionBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result decides in initTitleBar whether the title bar keeps its status-bar
        // placeholder.
        boolean isSetedTranslucent = WindowCompat.setStatusBarTranslucent(this);
        String moduleName = getTarget(getIntent());
        if (!TextUtils.isEmpty(moduleName)) {
            // Registered only on the path that builds the view; onDestroy removes it on both
            // paths.
            WeakLocalModuleMgr.get().addModule(this);
            setContentView(R.layout.act_rn_home);
            initReactView(moduleName);
            initTitleBar(isSetedTranslucent);
        } else {
            finish();
        }
    }

    /**
     * Returns null when the intent is null or fails Utils.isSafeUnparcelBundle, which makes
     * onCreate finish the activity.
     */
    private String getTarget(Intent intent) {
        String target = null;
        if (intent != null && Utils.isSafeUnparcelBundle(intent)) {
            target = intent.getStringExtra("modulename");
        }
        return target;
    }


    private void initReactView(final String moduleName) {
        // The React app is started before the view is added to the R.id.content container, which
        // it fills in both directions.
        mEduReactView = new EduReactView(this);
        mEduReactView.startReactApplication(moduleName, null);
        ViewGroup container = (ViewGroup)findViewById(R.id.content);
        container.addView(mEduReactView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void initTitleBar(boolean isSetedTranslucent) {
        mHomeTitleBar = (HomeTitleBar) findViewById(R.id.title_bar);
        // Without a translucent status bar the placeholder is hidden.
        if (!isSetedTranslucent) {
            mHomeTitleBar.hideStatusBarPlaceHolderView();
        }

        // This action bar supplies the back button and the default title with its right side
        // hidden; its content view is what hideTitleBar and showTitleBar toggle.
        mLeftTitleActionBar = new LeftTitleActionBar(this);
        mLeftTitleActionBar.showBack(true);
        mLeftTitleActionBar.setTitle(R.string.Page);
        mLeftTitleActionBar.showRightLayout(false);

        mHomeTitleBar.setContentView(mLeftTitleActionBar.getContentView());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // the view is not created when the activity finishes early in onCreate
        if (mEduReactView != null) {
            mEduReactView.onDestroy();
        }
        WeakLocalModuleMgr.get().removeModule(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mEduReactView.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onPause() {
        super.onPause();
        mEduReactView.onHostPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mEduReactView.onHostResume(this);
    }

    @Override
    public boolean onKeyUp(final int keyCode, KeyEvent event) {
        // The view sees the key first; the superclass runs only when the view did not consume it,
        // which is every key except menu.
        return mEduReactView.onHostKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }

    @Override
    public String getName() {
        // Name this activity reports through the LocalModule interface.
        return "ReactPage";
    }

    @Override
    @ForWebMethod
    public void setTitle(final String title) {
        // Posted to the UI thread; the null check covers an activity that finished in onCreate and
        // never looked up its title bar.
        ThreadMgr.postToUIThread(new Runnable() {
            @Override
            public void run() {
                if (mHomeTitleBar != null) {
                    mHomeTitleBar.setTitle(title);
                }
            }
        });
    }

    @ForWebMethod
    public void hideTitleBar() {
        ThreadMgr.postToUIThread(new Runnable() {
            @Override
            public void run() {
                if (mLeftTitleActionBar != null) {
                    mLeftTitleActionBar.getContentView().setVisibility(View.GONE);
                }
            }
        });
    }

    @ForWebMethod
    public void showTitleBar() {
        ThreadMgr.postToUIThread(new Runnable() {
            @Override
            public void run() {
                if (mLeftTitleActionBar != null) {
                    mLeftTitleActionBar.getContentView().setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Built on the first getLocalMethods call by LocalMethodFactory and reused afterwards.
     */
    private HashMap<String, LocalMethod> mLocalMethods;

    @Override
    public HashMap<String, LocalMethod> getLocalMethods() {
        if (mLocalMethods == null) {
            mLocalMethods = LocalMethodFactory.getLocalMethods(this);
        }

        return mLocalMethods;
    }
}
