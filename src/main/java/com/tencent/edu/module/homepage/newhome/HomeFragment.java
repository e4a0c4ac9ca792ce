/*
 * Base class for the home tab fragments. It links each fragment to a HomeFragmentReport named
 * after the concrete subclass, and to the hosting activity when that activity implements
 * IHostCtrl. Resume, pause and visibility changes go to the report, which logs page views and
 * durations. Red-point requests go to the host.
 */
package com.tencent.edu.module.homepage.newhome;

import android.content.Context;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.tencent.edu.module.homepage.widget.TagItemView;

import java.util.Map;

public abstract class HomeFragment extends Fragment implements IHomeFragment {
    private HomeFragmentReport report;
    private IHostCtrl hostCtrl;

    /**
     * getClass() gives the runtime subclass, so each tab reports under its own simple class name.
     * HomeFragmentReport compares that name with its shared current page.
     */
    public HomeFragment() {
        report = new HomeFragmentReport(getClass().getSimpleName());
    }

    protected IHostCtrl getHostCtrl() {
        return hostCtrl;
    }

    protected boolean isStatusBarTranslucent() {
        // Before onAttach, or when the activity does not implement IHostCtrl, this returns false
        // and the red-point helpers below do nothing.
        if (hostCtrl != null) {
            return hostCtrl.isStatusBarTranslucent();
        }
        return false;
    }

    protected void reportPagePause() {
        report.reportPagePauseEvent(getActivity());
    }

    protected void showRedPoint(int index, boolean showRocket) {
        if (hostCtrl != null) {
            hostCtrl.showRedPoint(index, showRocket);
        }
    }

    protected void showRedPointNum(int index, int num, boolean show) {
        if (hostCtrl != null) {
            hostCtrl.showRedPointNum(index, num, show);
        }
    }

    @Override
    public TagItemView getTabView(Context context) {
        return new TagItemView(context);
    }

    @Override
    public void onLayoutViewSelected() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof IHostCtrl) {
            hostCtrl = (IHostCtrl) context;
        }

        if (report != null) {
            // Custom data is read once per attach, so a subclass's getCustomReportData must be
            // ready by then.
            report.setCustomReportData(getCustomReportData());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        report.onPause(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        report.onResume(getActivity());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible sends the page view (the report retries if the activity is not ready)
        // and then calls the subclass hook. Becoming hidden closes the duration that the earlier
        // report opened.
        if (isVisibleToUser) {
            report.autoReport(getActivity());
            onVisibleToUser();
        } else {
            reportPagePause();
        }
    }

    /**
     * 页面对用户可见时调用
     * 子类可以实现这时可能需要做的事情
     */
    protected void onVisibleToUser() {

    }

    protected Map<String, String> getCustomReportData() {
        return null;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return false;
    }
}
