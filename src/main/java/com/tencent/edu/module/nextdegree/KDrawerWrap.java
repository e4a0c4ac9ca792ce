/*
 * Runs the chapter drawer of the sub-task screen: it finds the drawer layout and the expandable
 * lesson list in the given window, fills them from a Part, and handles lesson taps.
 * notifyDataSetChanged and openDrawer both rebind the header and adapter and expand the chapter
 * that matches the manager's last chapter id, and a drawer opened by gesture runs openDrawer again
 * with the stored part. A lesson tap records the learning task and a cache bean in
 * NextDegreeCourseMgr, passes the lesson to the click listener and closes the drawer.
 */
package com.tencent.edu.module.nextdegree;

import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.tencent.edu.R;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.nextdegree.adapt.DrawerListViewAdapter;
import com.tencent.edu.module.nextdegree.base.BaseExpandableListView;
import com.tencent.edu.module.nextdegree.bean.Chapter;
import com.tencent.edu.module.nextdegree.bean.Lesson;
import com.tencent.edu.module.nextdegree.bean.Part;
import com.tencent.edu.module.nextdegree.bean.WebCacheBean;
import com.tencent.edu.module.nextdegree.listener.IDrawerClickListener;
import com.tencent.edu.module.nextdegree.model.NextDegreeCourseMgr;
import com.tencent.edu.module.nextdegree.report.NextDegreeReport;

public class KDrawerWrap implements ExpandableListView.OnChildClickListener {

    private KDrawerLayout drawerLayout;
    private NextDegreeDrawerHead drawerHead;
    private DrawerListViewAdapter adapter;
    private BaseExpandableListView listView;
    private INextDegreeContract.ISubTaskView subTaskView;
    private IDrawerClickListener clickListener;

    /**
     * Starts as an empty Part so the adapter can be built before any data arrives; only non-null
     * parts replace it.
     */
    private Part part = new Part();

    /**
     * A null window throws NullPointerException; the window must hold the sub_task_root_view and
     * left_drawer views.
     */
    public KDrawerWrap(Window rootView) {
        initViews(rootView);
    }

    private void setupDrawerListener() {
        // A swipe-open refreshes the drawer from the stored part, just as a call to openDrawer
        // would.
        drawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                openDrawer(part);
            }
        });
    }

    private void initViews(Window rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView is null");
        }
        drawerLayout = (KDrawerLayout) rootView.findViewById(R.id.sub_task_root_view);
        listView = (BaseExpandableListView) rootView.findViewById(R.id.left_drawer);
        setupDrawerListener();
        setupListView();
    }

    private void setupListView() {
        adapter = new DrawerListViewAdapter(part.classList, AppRunTime.getApplicationContext());

        // The header is added before setAdapter, which older ListView versions require.
        drawerHead = (NextDegreeDrawerHead) View.inflate(AppRunTime.getApplicationContext(), R.layout.task_drawer_head, null);
        listView.addHeaderView(drawerHead);
        listView.setGroupIndicator(null);
        listView.setDivider(null);
        listView.setSelector(R.color.transparent);
        listView.setAdapter(adapter);
        listView.setVerticalScrollBarEnabled(false);
        listView.setOnChildClickListener(this);
    }

    public void closeDrawers() {
        drawerLayout.closeDrawers();
    }


    /**
     * A null part is ignored; unlike openDrawer this never opens the drawer but does notify the
     * adapter.
     */
    public void notifyDataSetChanged(Part part) {
        if (part == null) {
            return;
        }
        this.part = part;

        // 刷新顶部信息
        drawerHead.notifyData(part);

        adapter.setData(part);
        // Expands each chapter whose id equals the last chapter id: with last id 7 and chapters 5,
        // 7, 9, group 1 opens and the others keep their state.
        for (int i = 0; i < part.classList.size(); i++) {
            Chapter chapter = part.classList.get(i);
            if (chapter.id == NextDegreeCourseMgr.get().getLastChapterId()) {
                listView.expandGroup(i);
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void notifyListView() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        if (adapter == null) {
            return false;
        }
        Lesson lesson = (Lesson) adapter.getChild(groupPosition, childPosition);
        if (lesson == null) {
            return false;
        }
        // Only a non-live lesson or one that is live now is marked learning and recorded; any
        // other live lesson still reaches the listener with its state unchanged.
        if (!lesson.isLiveTask() || lesson.isLivingTask()) {
            lesson.mLearning = true;
            adapter.setLearningStatus(lesson.getTaskId());

            NextDegreeCourseMgr.get().setLastLearningTaskId(lesson.getTaskId());

            Object o = adapter.getGroup(groupPosition);
            if (o instanceof Chapter) {
                Chapter chapter = (Chapter) o;
                // Pairs the tapped lesson's chapter with the current part id as the cache entry.
                WebCacheBean webCacheBean = new WebCacheBean(chapter, part.id);
                NextDegreeCourseMgr.get().setCurrentCacheBean(webCacheBean);
            }
        }

        // setListener must have been called before any tap, since the listener is used without a
        // null check.
        clickListener.onTaskClick(lesson, groupPosition);
        closeDrawers();
        NextDegreeReport.report("click_chapter", "", "", "");
        // Returning false leaves the click unconsumed by this listener.
        return false;
    }

    /**
     * Same refresh as notifyDataSetChanged, then the drawer slides in from the start edge.
     */
    public void openDrawer(Part part) {
        if (part == null) {
            return;
        }
        this.part = part;

        // 刷新顶部信息
        drawerHead.notifyData(part);
        adapter.setData(part);
        for (int i = 0; i < part.classList.size(); i++) {
            Chapter chapter = part.classList.get(i);
            if (chapter.id == NextDegreeCourseMgr.get().getLastChapterId()) {
                listView.expandGroup(i);
            }
        }

        drawerLayout.openDrawer(Gravity.START);
    }

    public void setListener(IDrawerClickListener listener) {
        this.clickListener = listener;
    }
}
