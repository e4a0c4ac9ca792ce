/*
 * Drives the course-name suggestion list under the search box. start looks up the edit text and
 * the list in the given view, attaches the adapter, and registers a text watcher alongside a
 * search task and callback, each of which is given this object to call back into. start must run
 * before the other methods; stop hides the list and unregisters the watcher.
 */
package com.tencent.edu.module.categorydetail;

import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.pbcoursegeneral.PbCourseGeneral;

import java.util.List;

public class CourseNameTips {
    private Runnable hideTask = new NameTipsHideTask(this);
    NameTipsAdapter adapter;
    List<PbCourseGeneral.MixCourseSimpleInfo> items;
    NameTipsSearchTask searchTask;
    String keyword;
    private TextView searchEditText;
    private ListView nameTipsList;
    private TextWatcher textWatcher;

    public void start(View view) {
        searchEditText = (EditText) view.findViewById(R.id.category_head_search_edittext);
        nameTipsList = (ListView) view.findViewById(R.id.category_detail_search_container);
        adapter = new NameTipsAdapter(this, view.getContext());
        nameTipsList.setAdapter(adapter);
        searchTask = new NameTipsSearchTask(this, new NameTipsCallback(this));
        textWatcher = new NameTipsTextWatcher(this);
        searchEditText.addTextChangedListener(textWatcher);
    }

    public void stop() {
        hideNameTips();
        if (searchEditText != null) {
            searchEditText.removeTextChangedListener(textWatcher);
        }
    }

    final void showNameTips() {
        if (nameTipsList != null && !nameTipsList.isShown()) {
            LogUtils.d("search", "show nametips container");
            nameTipsList.setVisibility(View.VISIBLE);
        }
    }

    final void hideNameTips() {
        // isShown is also false when an ancestor is hidden; INVISIBLE keeps the list's layout
        // space.
        if (nameTipsList != null && nameTipsList.isShown()) {
            LogUtils.d("search", "hide nametips container");
            nameTipsList.setVisibility(View.INVISIBLE);
        }
    }

    final void postNameTipsTask() {
        // Debounces hideTask: each call cancels any pending run and reposts it 200 ms later. Calls
        // made 100 ms apart therefore run it only once, 200 ms after the last call.
        ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(hideTask);
        ThreadMgr.getInstance().getUIThreadHandler().postDelayed(hideTask, 200);
    }
}
