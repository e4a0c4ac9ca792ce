/*
 * Hosts a shared CourseWebView that shows one exam question page, selected by qid, inside a
 * LinearLayout inflated in onCreateView. setWebView only reparents and loads the web view once
 * that container exists, so callers wait for the listener's onCreateViewFinish(pos) before handing
 * it over. saveAnswer stores the essay answer for qid through the fetcher and marks the hosting
 * activity as a draft when ExamH5InfoMgr holds user answers. Becoming hidden sends the page a
 * viewWillDisappear JS event.
 */
package com.tencent.edu.module.exam;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.tencent.edu.R;
import com.tencent.edu.module.exam.data.ExamH5InfoMgr;
import com.tencent.edu.module.exam.data.ExamInfoFetcher;
import com.tencent.edu.module.webapi.CourseWebView;

import org.json.JSONObject;

public class H5Fragment extends ExamFragment {
    private static final String EXAM_URL = "http://m.course-site.example/examInAndroid.html?_bid=167";
    private CourseWebView webView;
    private ExamInfoFetcher fetcher;
    private LinearLayout container;
    /**
     * Stays 0 until setWebView runs; it builds the page URL, keys the saved answer and gates
     * refresh.
     */
    private long qid = 0;
    /**
     * Index handed back to the listener so it knows which page's view is ready.
     */
    private int pos;
    private H5Fragment.IFragmentLifeCycleListener lifeCycleListener;

    public H5Fragment() {
        super();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint is read after super, so it reflects the new value; only the visible-to-hidden
        // case with an attached web view notifies the page.
        if (!this.getUserVisibleHint() && webView != null) {
            JSONObject jsParams = new JSONObject();
            JSONObject jsCallback = new JSONObject();
            try {
                webView.dispatchJsEvent("viewWillDisappear", jsParams, jsCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the returned view is attached by the fragment machinery;
        // the cast requires fragment_h5's root to be a LinearLayout.
        this.container = (LinearLayout) inflater.inflate(R.layout.fragment_h5, container, false);
        // Fires only after container is assigned, so the listener can call setWebView at this
        // point.
        if (lifeCycleListener != null) {
            lifeCycleListener.onCreateViewFinish(pos);
        }
        return this.container;
    }

    @Override
    public void onPageSelected() {

    }

    @Override
    public void onPagePassed() {

    }

    @Override
    public void saveAnswer() {
        if (null != fetcher) {
            fetcher.setEssayAnswerByQID(qid);
        }

        if (getActivity() instanceof Activity) {
            ExerciseSlidePagerActivity activity = (ExerciseSlidePagerActivity) getActivity();
            // Draft marking and the card refresh happen only when the singleton reports stored
            // user answers.
            if (!ExamH5InfoMgr.getInstance().isUserAnswersEmpty()) {
                activity.setIsDraft(true);
                activity.refreshCardData(false, qid, 0);
            }
        }
    }

    @Override
    public void setNextClickListener(ExamFragment.INextClickCallback callback) {
    }

    public void setFetcher(ExamInfoFetcher fetcher) {
        this.fetcher = fetcher;
    }

    public void setWebView(long qid, CourseWebView webView) {

        this.qid = qid;
        this.webView = webView;
        // Without a container, qid and webView are still stored, but nothing is shown or loaded.
        if (this.webView != null && container != null) {
            container.removeAllViews();
            // A View may have only one parent, and addView throws IllegalStateException otherwise,
            // so the shared web view is detached from any earlier container first.
            ViewParent vp = webView.getParent();
            if (vp != null) {
                ViewGroup vgp = (ViewGroup) vp;
                vgp.removeView(webView);
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(webView, params);
            if (webView != null) {
                JSONObject jsParams = new JSONObject();
                JSONObject jsCallback = new JSONObject();
                try {
                    // The page currently in the web view is told it is disappearing before it is
                    // cleared and replaced.
                    webView.dispatchJsEvent("viewWillDisappear", jsParams, jsCallback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                webView.clearView();
                // For qid 42 this appends "&qid=42" to EXAM_URL.
                webView.loadUrl(EXAM_URL + String.format("&qid=%d", qid));
            }
        }
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setLifeCycleListener(H5Fragment.IFragmentLifeCycleListener listener) {
        lifeCycleListener = listener;
    }

    public void refresh(long localId, String url) {
        // Reloads only for a different question: with qid 42, refresh(42, url) does nothing.
        if (webView != null && this.qid != localId) {
            webView.loadUrl(url);
        }
    }

    public interface IFragmentLifeCycleListener {

    	void onCreateViewFinish(int pos);
    }
}
