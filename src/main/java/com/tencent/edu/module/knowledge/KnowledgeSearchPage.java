/*
 * Flutter-hosted search page that attaches an EntrancePresenter to the window's content root and,
 * two seconds after creation, feeds it the intent's args JSON. It also listens for a finish event
 * keyed by VideoSearchFlutterActivity's simple name and closes itself on that event unless it is
 * the current or last activity. onDestroy tears down the presenter first, then the observer.
 */
package com.tencent.edu.module.knowledge;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.flutter.route.EduFlutterActivity;
import com.tencent.edu.flutter.route.VideoSearchFlutterActivity;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.knowledge.logic.EntrancePresenter;

public class KnowledgeSearchPage extends EduFlutterActivity {
    private EntrancePresenter presenter;

    private EventObserver finishObserver;

    private void initPresenter() {
        presenter = new EntrancePresenter(this);
        presenter.setRootView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content));
        // The null check matters because onDestroy clears presenter, and the activity may be
        // destroyed before the two-second post runs.
        ThreadMgr.postToUIThread(() -> {
            if (presenter != null) {
                String args = getIntent().getStringExtra("args");
                presenter.loadFromJson(args);
            }
        }, 2000L);
    }

    private void registerFinishObserver() {
        if (finishObserver == null) {
            finishObserver = new EventObserver(null) {
                @Override
                public void onEvent(String pubID, Object data) {
                    // Only an instance that is neither the current nor the last activity finishes,
                    // so the page the user sees stays open.
                    if (KnowledgeSearchPage.this != AppRunTime.getInstance().getAppLife().getCurActivity()
                            && KnowledgeSearchPage.this != AppRunTime.getInstance().getAppLife().getLastActivity()) {
                        KnowledgeSearchPage.this.finish();
                    }
                }
            };
            // The same key string is rebuilt in unregisterFinishObserver; both must match for
            // removal to work.
            EventMgr.getInstance().addEventObserver("ev_finish_page_" + VideoSearchFlutterActivity.class.getSimpleName(), finishObserver);
        }
    }

    private void unregisterFinishObserver() {
        if (finishObserver != null) {
            EventMgr.getInstance().delEventObserver("ev_finish_page_" + VideoSearchFlutterActivity.class.getSimpleName(), finishObserver);
            // Clearing the field lets registerFinishObserver add a fresh observer if it is called
            // again.
            finishObserver = null;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenter();
        registerFinishObserver();
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
        unregisterFinishObserver();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
