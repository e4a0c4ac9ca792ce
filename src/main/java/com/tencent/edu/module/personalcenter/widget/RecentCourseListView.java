/*
 * Shows the signed-in user's recently browsed courses as a pull-to-refresh list that pages through
 * a server request and can select and delete rows. RecentCourseData keeps the rows and sends
 * requests; its replies come back through OnUpdated or OnFailed, which refresh the adapter, the
 * pull mode and the loading page. RecentCourseAdapter draws each row from that data and writes
 * checkbox changes back into it. The IListViewController methods drive selection mode, select all
 * or none, delete the checked rows and clear the whole history. Server calls and their callbacks
 * share one in-flight flag, so only one list request runs at a time.
 */
package com.tencent.edu.module.personalcenter.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.edu.R;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.commonview.widget.CourseItemView;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.categorydetail.courselist.ICourseListDataEvt;
import com.tencent.edu.module.personalcenter.IListViewController;
import com.tencent.edu.module.personalcenter.data.RecentCourseMgr;
import com.tencent.edu.module.personalcenter.report.RecentCourseReport;
import com.tencent.edu.module.report.AutoReportMgr;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.IEduListener;
import com.tencent.pbcoursegeneral.PbCourseGeneral;
import com.tencent.pbrecentlycourselist.pbrecentlycourselist;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Construction inflates the layout and at once asks for the first page. The view then acts as the
 * data listener and as the controller that the surrounding screen calls for edit actions.
 */
public class RecentCourseListView extends RelativeLayout implements ICourseListDataEvt, IListViewController {
    /**
     * Page size used both as the request count and to turn a row count into a page number.
     */
    private static final int PAGE_SIZE = 16;
    private PullToRefreshListView mListView;
    private RecentCourseAdapter mAdapter;
    private LoadingPageLayoutView mLoadingPage;
    private RecentCourseData mData;

    // 是否显示选择框
    private boolean mShowCheckBox;
    /**
     * Set while a list request is pending; requestData drops new calls until onError or onReceived
     * clears it.
     */
    private boolean mIsRequesting = false;
    /**
     * Pull mode to restore when checkbox mode ends, since selection mode switches pulling off.
     */
    private PullToRefreshBase.Mode mCurrentMode;

    /**
     * Told when a row's check state changes and after each successful data update; may stay null.
     */
    private OnSelectChangeListener mSelectChangeListener;

    /**
     * Wraps one course with its check state; two entries are equal when their course id strings
     * match, which lets load-more skip rows it already holds.
     */
    private class CourseItemEntry {
        boolean mChecked; // 是否被选中
        PbCourseGeneral.MixCourseSimpleInfo mInfo; // 课程信息

        CourseItemEntry(PbCourseGeneral.MixCourseSimpleInfo info) {
            mInfo = info;
        }

        @Override
        public boolean equals(Object o) {
            // For null or a different type it falls back to identity comparison, which returns
            // false in both cases here.
            if (o == null || !(o instanceof CourseItemEntry)) {
                return super.equals(o);
            }

            CourseItemEntry e = (CourseItemEntry) o;
            return TextUtils.equals(mInfo.string_course_id.get(), e.mInfo.string_course_id.get());
        }

        @Override
        public int hashCode() {
            // Matches equals by hashing the same course id string.
            return mInfo.string_course_id.get().hashCode();
        }
    }

    /**
     * 数据源
     */
    class RecentCourseData {
        private final List<CourseItemEntry> mItems = new ArrayList<>();  // 课程列表
        boolean mIsEnd = false; // 是否拉到最后，最后一页
        /**
         * Gets OnUpdated or OnFailed after each request; here that is the enclosing view.
         */
        private ICourseListDataEvt mListener;

        RecentCourseData(ICourseListDataEvt evt) {
            mListener = evt;
        }

        /**
         * Asks for page 1; the rows stay until a successful reply replaces them.
         */
        boolean refresh() {
            requestData(true, 0);
            return true;
        }

        /**
         * The next page number comes from the current row count; once the end is reached no
         * request is sent.
         */
        boolean loadMore() {
            if (!mIsEnd) {
                requestData(false, mItems.size());
            } else {
                // Reporting an update at once still ends the pull-up spinner and keeps pull-up
                // switched off.
                mListener.OnUpdated(true);
            }

            return true;
        }

        public void clear() {
            mItems.clear();
        }

        /**
         * Removal uses equals, so any entry with the same course id is removed.
         */
        public void deleteItem(CourseItemEntry item) {
            if (mItems == null) {
                return;
            }

            mItems.remove(item);
        }

        /**
         * Returns null for an index at or past the end instead of throwing.
         */
        public PbCourseGeneral.MixCourseSimpleInfo getCourseItemInfo(int i) {
            PbCourseGeneral.MixCourseSimpleInfo info = null;
            if (mItems != null && i < mItems.size()) {
                CourseItemEntry item = mItems.get(i);
                if (item != null) {
                    info = item.mInfo;
                }
            }

            return info;
        }

        /**
         * Returns a snapshot array, so later removals from the list do not change what a caller
         * iterates.
         */
        public CourseItemEntry[] getCourseItemInfoEntry() {
            if (mItems == null) {
                return new CourseItemEntry[0];
            }

            CourseItemEntry[] entries = new CourseItemEntry[mItems.size()];
            return mItems.toArray(entries);
        }

        /**
         * Unlike getCourseItemInfo, this and setInfoChecked need a valid index, because they call
         * get directly.
         */
        public boolean isInfoChecked(int i) {
            CourseItemEntry entry = mItems.get(i);
            return entry != null && entry.mChecked;
        }

        /**
         * Returns false and sends nothing while another request is pending. Otherwise it sends an
         * authenticated request and returns true before the reply arrives.
         */
        public boolean requestData(final boolean isRefresh, int startCount) {
            if (mIsRequesting) {
                return false;
            }

            mIsRequesting = true;

            pbrecentlycourselist.MyRecentlyCourseListReq req = buildRequest(startCount);
            WnsRequest<pbrecentlycourselist.MyRecentlyCourseListReq, pbrecentlycourselist.MyRecentlyCourseListRsp> wnsRequest = new WnsRequest<>(AuthType.WithAuth, "MyBrowsingCourseList", req,
                    pbrecentlycourselist.MyRecentlyCourseListRsp.class);

            // Callbacks are posted to the UI handler, so the list and the adapter are only changed
            // on the main thread.
            ProtocolManager.getInstance().execute(wnsRequest, new ICSRequestListener<pbrecentlycourselist.MyRecentlyCourseListRsp>() {
                @Override
                public void onError(final int errorCode, String errorMessage) {
                    mIsRequesting = false;
                    // Every failure path reports the same code 3; OnFailed ignores the value.
                    mListener.OnFailed(3);
                }

                @Override
                public void onReceived(int errorCode, String errorMessage, pbrecentlycourselist.MyRecentlyCourseListRsp rsp) {
                    mIsRequesting = false;
                    // Success needs a zero transport code, a non-null reply and a zero result in
                    // the reply header.
                    if (errorCode == 0 && rsp != null) {
                        if (rsp.head.uint32_result.get() == 0) {
                            // A refresh replaces all rows, so their check states are lost as well.
                            if (isRefresh) {
                                mItems.clear();
                                for (PbCourseGeneral.MixCourseSimpleInfo info : rsp.rpt_msg_courseinfo.get()) {
                                    mItems.add(new CourseItemEntry(info));
                                }

                            } else {
                                // Page numbers come from the row count, so after deletions a page
                                // can repeat rows; contains skips course ids already listed.
                                for (PbCourseGeneral.MixCourseSimpleInfo info : rsp.rpt_msg_courseinfo.get()) {
                                    CourseItemEntry e = new CourseItemEntry(info);
                                    if (!mItems.contains(e)) {
                                        mItems.add(e);
                                    }
                                }
                            }

                            // The end flag is set only when the server sends 1; any other value
                            // leaves paging open.
                            mIsEnd = rsp.uint32_is_end.get() == 1;
                            mListener.OnUpdated(mIsEnd);
                        } else {
                            mListener.OnFailed(3);
                        }
                    } else {
                        mListener.OnFailed(3);
                    }
                }
            }, EduFramework.getUiHandler());

            return true;
        }

        public void reset() {
            mItems.clear();
            mIsEnd = false;
        }

        /**
         * Changes the selection flag only; the caller must refresh the views.
         */
        public void setInfoChecked(int i, boolean checked) {
            CourseItemEntry entry = mItems.get(i);

            if (entry != null) {
                entry.mChecked = checked;
            }
        }

        int getItemCount() {
            return mItems != null ? mItems.size() : 0;
        }

        /**
         * Example: with 20 rows loaded, 20 / 16 + 1 asks for page 2 with 16 rows; with 0 rows it
         * asks for page 1.
         */
        private pbrecentlycourselist.MyRecentlyCourseListReq buildRequest(int startCount) {
            pbrecentlycourselist.MyRecentlyCourseListReq request = new pbrecentlycourselist.MyRecentlyCourseListReq();

            request.uint32_pageno.set(startCount / PAGE_SIZE + 1);
            request.uint32_count.set(PAGE_SIZE);

            return request;
        }
    }

    /**
     * Adapter provides a binding from an app-specific data set to views that are displayed within a {@link ListView}.
     */
    private class RecentCourseAdapter extends BaseAdapter {

        /**
         * How many items are in the data set represented by this Adapter.
         *
         * @return Count of items.
         */
        @Override
        public int getCount() {
            // Reads the row count live from the data, so notifyDataSetChanged is enough after the
            // data changes.
            return mData != null ? mData.getItemCount() : 0;
        }

        /**
         * Get the data item associated with the specified position in the data set.
         *
         * @param position Position of the item whose data we want within the adapter's data set.
         * @return The data at the specified position.
         */
        @Override
        public Object getItem(final int position) {
            if (mData != null) {
                return mData.getCourseItemInfo(position);
            }

            return null;
        }

        /**
         * Get the row id associated with the specified position in the list.
         *
         * @param position The position of the item within the adapter's data set whose row id we want.
         * @return The id of the item at the specified position.
         */
        @Override
        public long getItemId(final int position) {
            return position;
        }

        /**
         * Get a View that displays the data at the specified position in the data set.
         *
         * @param position    The position of the item within the adapter's data set of the item whose view we want.
         * @param convertView The old view to reuse, if possible. Note: You should check that this view is non-null and of an appropriate type before using. If it is not possible to convert this view to display the correct data, this method can create a new view.
         * @param parent      The parent that this view will eventually be attached to
         * @return A View corresponding to the data at the specified position.
         */
        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            // A recycled convertView yields its CourseItemView through the tag set below; a new
            // one is built otherwise.
            CourseItemView holderView = null;
            boolean isNew = false;
            if (convertView == null) {
                holderView = new CourseItemView(getContext());
                isNew = true;
            } else {
                holderView = (CourseItemView) convertView.getTag();
            }

            PbCourseGeneral.MixCourseSimpleInfo info = mData.getCourseItemInfo(position);

            holderView.AssignValue(info);
            holderView.updateViewBaseOnValue();
            holderView.showCheckBox(mShowCheckBox);
            // The listener is bound to this position before setChecked below, so any callback that
            // fires there writes back the value just read.
            holderView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                    EduLog.d("RecentCourseListView", "onCheckedChanged pos:%s, %s", position, isChecked);
                    mData.setInfoChecked(position, isChecked);
                    if (mSelectChangeListener != null) {
                        mSelectChangeListener.onSelectChange();
                    }
                }
            });

            // Sends an exposure report each time a row is bound, with a 1-based position.
            RecentCourseReport.reportExposureEvent(getContext(), position + 1, info.string_course_id.get());
            boolean isChecked = mData.isInfoChecked(position);
            EduLog.d("RecentCourseListView", "setChecked pos:%s, %s", position, isChecked);
            holderView.setChecked(isChecked);

            final CourseItemView thisView = holderView;

            // Sends two reports on a click: an exposure-style "course_clk" event with the term and
            // course ids held by the view, and a click event with the 1-based position.
            holderView.setItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    Map<String, String> m = new HashMap<String, String>();
                    m.put("name", "recent_browsing");
                    m.put("term_id", thisView.strTermID);
                    m.put("lessonid", "0");
                    m.put("course_id", thisView.strCourseID);
                    Report.reportExposed("course_clk", m, true);

                    RecentCourseReport.reportClickEvent(v.getContext(), position + 1, info.string_course_id.get());
                }
            });

            // Only new items get the tag, because recycled ones already carry it from when they
            // were built.
            if (isNew && holderView.Views != null && holderView.Views.ItemRootView != null) {
                holderView.Views.ItemRootView.setTag(holderView);
            }

            return holderView.GetView();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void initView(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_recent_course_list, this);

        mListView = (PullToRefreshListView) findViewById(R.id.fav_course_list_view);
        mLoadingPage = (LoadingPageLayoutView) findViewById(R.id.loading_page);

        setBackgroundColor(0xfff2f2f4);

        mData = new RecentCourseData(this);
        mAdapter = new RecentCourseAdapter();

        mListView.getRefreshableView().setDividerHeight(0);
        // Both pull directions start on; OnUpdated narrows this once the server reports the last
        // page.
        mCurrentMode = PullToRefreshBase.Mode.BOTH;
        mListView.setMode(mCurrentMode);
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
                // Clearing `mIsEnd` lets paging work again after a pull-down, even if an earlier
                // response reported the end. The rows stay until the reply replaces them.
                if (mData != null) {
                    mData.mIsEnd = false;
                    mData.refresh();
                }
            }

            @Override
            public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
                if (mData != null) {
                    mData.loadMore();
                }

                AutoReportMgr.reportScrollDownEvent(getContext());
            }
        });

        // The loading state stays until the first OnUpdated or OnFailed; a reload tap asks for
        // page 1 again.
        mLoadingPage.setPageState(LoadingPageLayoutView.PageState.Loading);
        mLoadingPage.setOnReloadClickListener(new LoadingPageLayoutView.OnReloadListener() {
            @Override
            public void onNeedReload() {
                mData.refresh();
            }
        });

        // With no rows and the end flag clear, this sends the request for page 1.
        mData.loadMore();
    }

    public RecentCourseListView(final Context context) {
        super(context);
        initView(context);
    }

    public RecentCourseListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RecentCourseListView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public void OnFailed(final int errorcode) {
        // The error code is not used; the failed page shows only when no rows are loaded.
        mListView.onRefreshComplete();
        if (mAdapter == null || mAdapter.getCount() == 0) {
            mLoadingPage.setPageState(LoadingPageLayoutView.PageState.LoadingFailed);
        }
    }

    @Override
    public void OnUpdated(final boolean isend) {

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

        mListView.onRefreshComplete();
        // At the last page only pull-down stays on; otherwise both directions work.
        if (isend) {
            mCurrentMode = PullToRefreshBase.Mode.PULL_FROM_START;
            mListView.setMode(mCurrentMode);
        } else {
            mCurrentMode = PullToRefreshBase.Mode.BOTH;
            mListView.setMode(mCurrentMode);
        }

        // In selection mode the new mode is saved for showSelectCheckBox(false) to restore, and
        // pulling stays off.
        if (mShowCheckBox) {
            mCurrentMode = mListView.getMode();
            mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        }

        // The loading page hides when rows exist and shows the empty state when none do.
        mLoadingPage.setPageState(mAdapter != null && mAdapter.getCount() > 0 ? LoadingPageLayoutView.PageState.Invisible : LoadingPageLayoutView.PageState.Empty);
        if (mSelectChangeListener != null) {
            mSelectChangeListener.onDataSetChange();
        }

    }

    @Override
    public void deleteSelectedItem() {
        // Check states are read from a snapshot taken now, and the same snapshot is used when the
        // server confirms.
        final CourseItemEntry[] items = mData.getCourseItemInfoEntry();
        final List<String> ids = new ArrayList<String>();
        for (int i = 0; i < items.length; i++) {
            CourseItemEntry item = items[i];
            if (item.mChecked) {
                ids.add(item.mInfo.string_course_id.get());
            }
        }

        // Rows are removed locally only after the server confirms the deletion.
        RecentCourseMgr.delMyBrowsingCourseList(ids, new IEduListener() {
            @Override
            public void onComplete(final int requestId, final Object object) {
                for (int i = 0; i < items.length; i++) {
                    CourseItemEntry item = items[i];
                    if (item.mChecked) {
                        mData.deleteItem(item);
                        ids.add(item.mInfo.string_course_id.get());
                    }
                }

                // When fewer than 8 rows remain, the next page is requested so the list does not
                // look nearly empty.
                if (mData.getItemCount() < 8) {
                    mData.loadMore();
                }
                notifyDataChange();
            }

            @Override
            public void onError(final int requestId, final String desc) {
                // On failure no rows change; the toast shows the error text and the number passed
                // to onError.
                ToastUtil.showToast("删除浏览记录失败,%s(%d)", desc, requestId);
            }
        });

    }

    @Override
    public void deselectAll() {
        // Changes every row's flag directly, then redraws; the select listener is not called.
        for (CourseItemEntry item : mData.mItems) {
            item.mChecked = false;
        }

        notifyDataChange();
    }

    @Override
    public void empty() {
        // Asks for confirmation first; only the OK button clears the history.
        DialogUtil.createDialog(getContext(), null, getContext().getString(R.string.empty_recent_browsing_record),
                getContext().getString(R.string.ok), getContext().getString(R.string.cancel),
                new EduCustomizedDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn btn) {
                        dialog.dismiss();
                        emptyBrowsingRecords();
                    }
                }, new EduCustomizedDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn btn) {
                        dialog.dismiss();
                    }
                }).show();

    }

    @Override
    public int getItemCount() {
        return mData.getItemCount();
    }

    @Override
    public int getSelectItemCount() {
        // Counts checked entries across all loaded rows, not just the visible ones.
        int count = 0;
        for (CourseItemEntry item : mData.mItems) {
            count += (item.mChecked ? 1 : 0);
        }

        return count;
    }

    @Override
    public void notifyDataChange() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void selectAll() {
        for (CourseItemEntry item : mData.mItems) {
            item.mChecked = true;
        }

        notifyDataChange();
    }

    @Override
    public void setOnSelectChangeListener(final OnSelectChangeListener listener) {
        mSelectChangeListener = listener;
    }

    @Override
    public void showSelectCheckBox(final boolean isShow) {
        // Showing the checkboxes saves the current pull mode and turns pulling off, so paging
        // cannot change rows during selection.
        if (isShow) {
            mCurrentMode = mListView.getMode();
            mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        } else {
            // Hiding them restores the mode saved on entry or by OnUpdated.
            mListView.setMode(mCurrentMode);
        }

        mShowCheckBox = isShow;
        notifyDataChange();
    }

    /**
     * Asks the server to clear the whole browsing history; local rows change only on success.
     */
    private void emptyBrowsingRecords() {
        RecentCourseMgr.emptyMyBrowsingCourseList(new IEduListener() {
            @Override
            public void onComplete(int code, Object data) {
                mData.clear();
                notifyDataChange();
                // Calling OnUpdated with the end flag leaves only pull-down on, shows the empty
                // page and notifies the select listener.
                OnUpdated(true);
            }

            @Override
            public void onError(int code, String msg) {
                // On failure the rows are kept and redrawn, and a toast shows the message and the
                // code.
                ToastUtil.showToast("清空浏览记录失败,%s(%d)", msg, code);
                notifyDataChange();
            }

        });
    }
}
