/*
 * Shows the user's favourite courses in a pull-to-refresh list with loading, empty and failed page
 * states, and offers a select mode for batch removal. The inner loader requests pages of
 * favourites and keeps them as checkable items. It calls back into this view through OnUpdated or
 * OnFailed, which rebind the adapter, set the allowed pull directions and choose the page state.
 * One isRequesting flag on the view lets only one request run at a time. Select mode disables
 * pulling and keeps the previous pull mode in savedRefreshMode so it can be restored on exit.
 */
package com.tencent.edu.module.personalcenter.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.edu.R;
import com.tencent.edu.commonview.widget.CourseItemView;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.module.categorydetail.courselist.ICourseListDataEvt;
import com.tencent.edu.module.course.detail.operate.CourseFavRequester;
import com.tencent.edu.module.personalcenter.IListViewController;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.IEduListener;
import com.tencent.pbcoursegeneral.PbCourseGeneral;
import com.tencent.pbfavcourselist.pbfavcourselist;

import java.util.ArrayList;
import java.util.List;

/*
 * 收藏列表的课程列表界面
 */
public class FavCourseListView extends RelativeLayout implements ICourseListDataEvt, IListViewController {
    /**
     * Number of rows per request, and also the divisor that turns a row offset into a page number
     * in buildRequest.
     */
    private static final int PAGE_SIZE = 16;
    private PullToRefreshListView listView;
    private FavCourseListAdapter adapter;
    private LoadingPageLayoutView loadingView;
    private CourseListLoader dataLoader;

    /**
     * Shared with the loader: it is set when a request is sent and cleared in either callback, so
     * overlapping pulls are ignored instead of queued.
     */
    private boolean isRequesting = false;
    /**
     * Pull mode to restore when select mode ends; OnUpdated and showSelectCheckBox keep it current
     * while the list itself is DISABLED.
     */
    private PullToRefreshBase.Mode savedRefreshMode;
    private boolean selectMode;
    private IListViewController.OnSelectChangeListener selectChangeListener;

    public FavCourseListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    public FavCourseListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public FavCourseListView(Context context) {
        super(context);

        initView(context);
    }

    // //////////////////////////////////////////////////////////////////////////////////////
    // ////////////////////////////     ICourseListDataEvt
    // //////////////////////////////////////////////////////////////////

    @Override
    public void OnFailed(int errorCode) {
        // The pull spinner is always stopped, but the failed page appears only when there are no
        // rows, so a failed load-more keeps the rows already on screen.
        listView.onRefreshComplete();
        if (adapter == null || adapter.getCount() == 0) {
            loadingView.setPageState(LoadingPageLayoutView.PageState.LoadingFailed);
        }
    }

    @Override
    public void OnUpdated(boolean isEnd) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        listView.onRefreshComplete();
        // When the server reports the end, only pull-down refresh is offered; otherwise pulling up
        // also loads the next page.
        if (isEnd) {
            savedRefreshMode = PullToRefreshBase.Mode.PULL_FROM_START;
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            savedRefreshMode = PullToRefreshBase.Mode.BOTH;
            listView.setMode(PullToRefreshBase.Mode.BOTH);
        }
        // A reply that lands during select mode must not re-enable pulling, so the mode just
        // chosen is saved for showSelectCheckBox(false) and the list stays DISABLED.
        if (selectMode) {
            savedRefreshMode = listView.getMode();
            listView.setMode(PullToRefreshBase.Mode.DISABLED);
        }

        // Loaded rows hide the loading page, and zero rows after a successful reply show the empty
        // page.
        LoadingPageLayoutView.PageState pageState = (adapter != null && adapter.getCount() > 0)
                ? LoadingPageLayoutView.PageState.Invisible : LoadingPageLayoutView.PageState.Empty;
        loadingView.setPageState(pageState);
        // Lets the owner update its selection counts after rows were added or removed.
        if (selectChangeListener != null) {
            selectChangeListener.onDataSetChange();
        }
    }

    @Override
    public void empty() {
    }

    // ////////////////////////////////////////////////////////////////////////////////////////////////

    // //////////////////////////////////////////////////////////////////////////////////////
    // ////////////////////////////     IListViewController
    // //////////////////////////////////////////////////////////////////

    @Override
    public int getSelectItemCount() {
        // Counts checked items by scanning all loaded rows; rows on pages not yet fetched never
        // count.
        int selectNum = 0;
        for (CourseItem item : dataLoader.items) {
            if (item.checked) {
                selectNum += 1;
            }
        }
        return selectNum;
    }

    @Override
    public void showSelectCheckBox(boolean bShow) {
        // Entering select mode stores the current pull mode before disabling pulls, and leaving it
        // puts that stored mode back.
        if (bShow) {
            savedRefreshMode = listView.getMode();
            listView.setMode(PullToRefreshBase.Mode.DISABLED);
        } else {
            listView.setMode(savedRefreshMode);
        }
        this.selectMode = bShow;
        // Rebinding the rows makes each one show or hide its check box.
        notifyDataChange();
    }

    @Override
    public void deleteSelectedItem() {
        // An array copy is taken so the callback walks the rows that existed when the request was
        // sent, even if the list changes meanwhile; the checked flags are read again inside the
        // callback.
        final CourseItem[] items = dataLoader.getCourseItemInfoEntry();
        final List<String> cols = new ArrayList<String>();
        for (int i = 0; i < items.length; i++) {
            CourseItem item = items[i];
            if (item.checked) {
                cols.add(item.courseInfo.string_course_id.get());
            }
        }
        // Rows are removed locally only after the server confirms; on error they stay and a toast
        // shows the error text and code.
        CourseFavRequester.delMyFavCourseList(cols, new IEduListener() {
            @Override
            public void onComplete(int cookie, Object result) {
                for (int i = 0; i < items.length; i++) {
                    CourseItem item = items[i];
                    if (item.checked) {
                        dataLoader.deleteItem(item);
                        cols.add(item.courseInfo.string_course_id.get());
                    }
                }
                // Under 8 remaining rows, the next page is fetched to refill the list; loadMore
                // starts from the current row count, so 16 rows with 10 deleted give offset 6,
                // page 1 again, and its already-loaded courses are skipped as duplicates.
                if (dataLoader.getCount() < 8) {
                    dataLoader.loadMore();
                }
                notifyDataChange();
            }

            @Override
            public void onError(int cookie, String error) {
                ToastUtil.showToast("删除收藏失败,%s(%d)", error, cookie);
            }
        });
    }

    /**
     * 全选
     */
    @Override
    public void selectAll() {
        for (CourseItem item : dataLoader.items) {
            item.checked = true;
        }
        notifyDataChange();
    }

    @Override
    public void deselectAll() {
        for (CourseItem item : dataLoader.items) {
            item.checked = false;
        }
        notifyDataChange();
    }

    @Override
    public int getItemCount() {
        return dataLoader.getCount();
    }

    @Override
    public void notifyDataChange() {
        // Every select and delete operation rebinds through here; the adapter is created in
        // initView, which each constructor runs first.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setOnSelectChangeListener(IListViewController.OnSelectChangeListener changeListener) {
        this.selectChangeListener = changeListener;
    }
    // ////////////////////////////////////////////////////////////////////////////////////////////////

    protected void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_fav_course_list, this);
        listView = (PullToRefreshListView) this.findViewById(R.id.fav_course_list_view);
        loadingView = (LoadingPageLayoutView) findViewById(R.id.loading_page);
        this.setBackgroundColor(0xFFF2F2F4);
        // The loader is created before the adapter and before any load, since the adapter and the
        // refresh callbacks both read dataLoader.
        dataLoader = new CourseListLoader(this);
        adapter = new FavCourseListAdapter();

        listView.getRefreshableView().setDividerHeight(0);
        // Both pull directions are allowed at first, and that mode is recorded as the one to
        // restore after select mode.
        savedRefreshMode = PullToRefreshBase.Mode.BOTH;
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setAdapter(adapter);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (dataLoader != null) {
                    // Clearing isEnd lets later loadMore calls send requests again. The rows stay until the reply replaces them.
                    dataLoader.isEnd = false;
                    dataLoader.refresh();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (dataLoader != null) {
                    // Appends the next page, or only finishes the spinner once the end is already
                    // known.
                    dataLoader.loadMore();
                }
            }
        });

        // The loading page covers the list until the first OnUpdated or OnFailed.
        loadingView.setPageState(LoadingPageLayoutView.PageState.Loading);
        loadingView.setOnReloadClickListener(new LoadingPageLayoutView.OnReloadListener() {
            @Override
            public void onNeedReload() {
                // Reloading after a failed page asks for page 1 again, and that reply replaces the
                // rows.
                dataLoader.refresh();
            }
        });
        // First load: with no rows the offset is 0, so page 1 is requested and appended.
        dataLoader.loadMore();
    }

    /**
     * 数据加载器
     */
    class CourseListLoader {
        /**
         * Loaded rows in display order; adapter positions index straight into this list.
         */
        private final List<CourseItem> items = new ArrayList<CourseItem>();
        /**
         * Set from the last successful reply; while it is true, loadMore sends no request.
         */
        boolean isEnd = false;
        private ICourseListDataEvt listener;

        CourseListLoader(ICourseListDataEvt _listener) {
            listener = _listener;
        }

        private pbfavcourselist.MyFavMixCourseListReq buildRequest(int start) {
            pbfavcourselist.MyFavMixCourseListReq req = new pbfavcourselist.MyFavMixCourseListReq();
            // Turns a row offset into a 1-based page by integer division: offsets 0 to 15 ask for
            // page 1 and 16 to 31 for page 2. An offset off a page boundary, such as 20 after
            // deletions, asks for page 2 again, and its repeats are dropped in append mode.
            req.uint32_pageno.set(start / PAGE_SIZE + 1);
            req.uint32_count.set(PAGE_SIZE);
            // The institution view sends type 1 with this same command, while this view sends 0
            // and reads only the course entries of the reply.
            req.uint32_type.set(0);
            return req;
        }

        int getCount() {
            int ret = 0;
            if (items != null) {
                ret = items.size();
            }
            return ret;
        }

        public void deleteItem(CourseItem item) {
            if (items == null) {
                return;
            }
            items.remove(item);
        }

        /**
         * Always asks for offset 0 in reset mode, so the reply replaces every row; it returns true
         * even when requestData skipped the call because another request was running.
         */
        boolean refresh() {
            this.requestData(true, 0);
            return true;
        }

        boolean loadMore() {
            // At the end no request is made, and OnUpdated(true) is called directly so the pull-up
            // spinner stops and pull-up is switched off.
            if (!isEnd) {
                this.requestData(false, items.size());
            } else {
                listener.OnUpdated(true); // 没有更多的数据可以加载了
            }
            return true;
        }

        public PbCourseGeneral.MixCourseSimpleInfo getCourseItemInfo(int position) {
            PbCourseGeneral.MixCourseSimpleInfo ret = null;
            // A position past the end gives null instead of an exception.
            if (items != null && position < items.size()) {
                CourseItem item = items.get(position);
                if (item != null) {
                    ret = item.courseInfo;
                }
            }
            return ret;
        }

        public CourseItem[] getCourseItemInfoEntry() {
            if (items == null) {
                return new CourseItem[0];
            }
            // A copy is returned, so callers may iterate over it while the loader's list changes.
            CourseItem[] ret = new CourseItem[items.size()];
            ret = items.toArray(ret);
            return ret;
        }

        public boolean isInfoChecked(int position) {
            boolean ret = false;
            // Unlike getCourseItemInfo, this does no range check, so callers must pass a position
            // that is loaded.
            CourseItem item = items.get(position);
            if (item != null) {
                ret = item.checked;
            }
            return ret;
        }

        public boolean requestData(final boolean isReset, int start) {
            // Rejected while any request from this view is pending; the caller gets false and no
            // callback follows.
            if (isRequesting) {
                return false;
            }
            isRequesting = true;
            pbfavcourselist.MyFavMixCourseListReq req = buildRequest(start);
            WnsRequest<pbfavcourselist.MyFavMixCourseListReq, pbfavcourselist.MyFavMixCourseListRsp> curRequest =
                    new WnsRequest<pbfavcourselist.MyFavMixCourseListReq, pbfavcourselist.MyFavMixCourseListRsp>(
                            AuthType.WithAuth, "MyFavMixCourseList", req,
                            pbfavcourselist.MyFavMixCourseListRsp.class);
            // The UI handler is passed along with the listener, and the callbacks update items and
            // views directly.
            ProtocolManager.getInstance().execute(curRequest,
                    new ICSRequestListener<pbfavcourselist.MyFavMixCourseListRsp>() {
                @Override
                public void onError(int errCode, String errMsg) {
                    // The flag is cleared first in both callbacks so that the next pull can send a
                    // request.
                    isRequesting = false;
                    listener.OnFailed(3);
                }

                @Override
                public void onReceived(int errCode, String errMsg, pbfavcourselist.MyFavMixCourseListRsp rsp) {
                    isRequesting = false;
                    // A non-zero result code in the reply header counts as a failure even though
                    // the transport succeeded, and the rows stay unchanged.
                    if (rsp.head.uint32_result.get() != 0) {
                        listener.OnFailed(3);
                        return;
                    }
                    // A reset reply replaces every row and so drops the checked flags. An append
                    // reply adds only courses whose id is not yet loaded, using CourseItem.equals.
                    if (isReset) {
                        items.clear();
                        for (PbCourseGeneral.MixCourseSimpleInfo course : rsp.rpt_msg_courseinfo.get()) {
                            items.add(new CourseItem(course));
                        }
                    } else {
                        for (PbCourseGeneral.MixCourseSimpleInfo course : rsp.rpt_msg_courseinfo.get()) {
                            CourseItem item = new CourseItem(course);
                            if (!items.contains(item)) {
                                items.add(item);
                            }
                        }
                    }
                    // An is_end of 1 stops further loadMore requests until a pull-down clears the
                    // flag.
                    isEnd = (rsp.uint32_is_end.get() == 1);

                    listener.OnUpdated(isEnd);
                }
            }, EduFramework.getUiHandler());
            return true;
        }

        /**
         * Clears the rows and the end flag with no request and no callback, and does not notify
         * the adapter.
         */
        public void reset() {
            items.clear();
            isEnd = false;
        }

        /**
         * Stores the check box state on the row so it survives view recycling; getView reads it
         * back through isInfoChecked.
         */
        public void setInfoChecked(int position, boolean isChecked) {
            CourseItem item = items.get(position);
            if (item != null) {
                item.checked = isChecked;
            }
        }
    }

    /**
     * Binds loader rows to recycled CourseItemView rows. Every call reads the loader, so
     * notifyDataSetChanged is enough after any change.
     */
    private class FavCourseListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            int ret = 0;
            if (dataLoader != null) {
                ret = dataLoader.getCount();
            }
            return ret;
        }

        @Override
        public Object getItem(int position) {
            PbCourseGeneral.MixCourseSimpleInfo ret = null;
            if (dataLoader != null) {
                ret = dataLoader.getCourseItemInfo(position);
            }
            return ret;
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they shift when rows are removed.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            CourseItemView itemView = null;
            boolean isCreateItemView = false;
            // A new CourseItemView is made on first use, and a recycled row view carries its
            // CourseItemView in its tag, which is set below.
            if (convertView == null) {
                isCreateItemView = true;
                itemView = new CourseItemView(getContext());
            } else {
                itemView = (CourseItemView) convertView.getTag();
            }

            itemView.AssignValue(dataLoader.getCourseItemInfo(position));
            itemView.updateViewBaseOnValue();
            itemView.showCheckBox(selectMode);
            // A new listener for each bind captures this row's position and replaces the one left
            // from the view's previous position, so toggles reach the right item.
            itemView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    EduLog.d("jdoe", "onCheckedChanged pos:%s, %s", position, isChecked);
                    dataLoader.setInfoChecked(position, isChecked);
                    if (selectChangeListener != null) {
                        selectChangeListener.onSelectChange();
                    }
                }
            });
            // The stored flag is applied last so a recycled view shows this row's state and not
            // the previous row's.
            boolean checked = dataLoader.isInfoChecked(position);
            EduLog.d("jdoe", "setChecked pos:%s, %s", position, checked);
            itemView.setChecked(checked);

            // The convertView branch above expects a recycled view's tag to be its CourseItemView,
            // so the tag is set only on first creation.
            if (isCreateItemView) { // this makes listview reuse the views as we
                // intend
                if (itemView.Views != null && itemView.Views.ItemRootView != null) {
                    itemView.Views.ItemRootView.setTag(itemView);
                }
            }

            return itemView.GetView();
        }
    }

    /**
     * A loaded favourite with its check state. Equality and hash use only the course id, so two
     * replies carrying the same course count as one item.
     */
    private class CourseItem {
        boolean checked;
        PbCourseGeneral.MixCourseSimpleInfo courseInfo;

        CourseItem(PbCourseGeneral.MixCourseSimpleInfo _courseInfo) {
            courseInfo = _courseInfo;
        }

        @Override
        public boolean equals(Object o) {
            if (o != null && (o instanceof CourseItem)) {
                CourseItem another = (CourseItem) o;
                return TextUtils.equals(this.courseInfo.string_course_id.get(), another.courseInfo.string_course_id.get());
            }
            // Objects that are not a CourseItem fall back to identity comparison.
            return super.equals(o);
        }

        @Override
        public int hashCode() {
            return this.courseInfo.string_course_id.get().hashCode();
        }
    }
}
