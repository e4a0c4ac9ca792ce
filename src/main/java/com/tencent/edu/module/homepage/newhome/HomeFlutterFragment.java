/*
 * A base fragment that hosts a Flutter page as a home tab. It gets hostCtrl from the context in
 * onAttach when that context implements IHostCtrl, and routes red-point calls and status-bar
 * checks through it. HomeFragmentReport, named after the concrete subclass, receives the resume
 * and pause events as well as changes in user visibility. Dark status bar mode is applied once, on
 * the first Flutter UI display, if the host's status bar is translucent. The key handlers all
 * return false, so key events are never consumed here.
 */
package com.tencent.edu.module.homepage.newhome;

import android.content.Context;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.tencent.edu.common.compat.WindowCompat;
import com.tencent.edu.flutter.route.EduFlutterFragment;
import com.tencent.edu.module.homepage.widget.TagItemView;

/**
 * Home 的 Fragment 承载 Flutter Engine
 */
public abstract class HomeFlutterFragment extends EduFlutterFragment implements IHomeFragment {
    private HomeFragmentReport fragmentReport;

    /**
     * This stays null when the attached context does not implement IHostCtrl. Every use checks for
     * that, so the red-point calls quietly do nothing in that case.
     */
    private IHostCtrl hostCtrl;
    private boolean statusBarDarkApplied;

    public HomeFlutterFragment() {
        // getClass() returns the runtime subclass, so each tab's reports carry its own class name.
        fragmentReport = new HomeFragmentReport(getClass().getSimpleName());
    }

    @Override
    public TagItemView getTabView(Context context) {
        return new TagItemView(context);
    }

    protected IHostCtrl getHostCtrl() {
        return hostCtrl;
    }

    protected boolean isHostStatusBarTranslucent() {
        return hostCtrl != null && hostCtrl.isStatusBarTranslucent();
    }

    protected void reportPagePause() {
        fragmentReport.reportPagePauseEvent(getActivity());
    }

    protected void showTabRedPoint(int pos, boolean isShow) {
        if (hostCtrl != null) {
            hostCtrl.showRedPoint(pos, isShow);
        }
    }

    protected void showTabRedPointNum(int pos, int num, boolean isShowNum) {
        if (hostCtrl != null) {
            hostCtrl.showRedPointNum(pos, num, isShowNum);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof IHostCtrl) {
            hostCtrl = (IHostCtrl) context;
        }
    }

    @Override
    public void onFlutterUiDisplayed() {
        super.onFlutterUiDisplayed();

        // statusBarDarkApplied is never reset, so each fragment instance applies dark mode at most
        // once, even if the Flutter UI is displayed again.
        if (!statusBarDarkApplied && isHostStatusBarTranslucent()) {
            setStatusBarDarkMode();
            statusBarDarkApplied = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        fragmentReport.onPause(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        fragmentReport.onResume(getActivity());
    }

    public void setStatusBarDarkMode() {
        WindowCompat.setStatusBarDarkMode(getActivity(), true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible triggers the auto report and then the onUserVisible hook. Becoming
        // hidden reports a page pause.
        if (isVisibleToUser) {
            fragmentReport.autoReport(getActivity());
            onUserVisible();
        } else {
            reportPagePause();
        }
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public void onLayoutViewSelected() {
        // 默认不做处理
    }

    protected void onUserVisible() {
        // 默认不做处理
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false from this and the other key handlers leaves every key event for the host
        // to handle.
        return false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }
}
