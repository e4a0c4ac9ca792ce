/*
 * Shows course-name suggestions under a search box as the user types, and wires the views,
 * adapter, requester and text watcher together in start(). scheduleRequest debounces: each call
 * cancels the pending refresh runnable and reposts it, so a burst of edits yields one request 200
 * ms after the last. The requester sends the keyword as a "MixCourseNameTips" query, and the
 * adapter draws each row from the shared tipsList and keyword fields. stop() cancels any pending
 * refresh, hides the list and detaches the watcher.
 */
package com.tencent.edu.module.categorydetail.component;

import android.content.Context;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.pbcoursegeneral.PbCourseGeneral;
import com.tencent.pbcoursenametips.pbcoursenametips;

import java.util.List;

public class CourseNameTips {

    private TextView searchKeyView;
    private ListView tipsContainer;
    NameTipsAdapter adapter;
    NameTipsRequester requester;
    private TextWatcher textWatcher;

    /**
     * Shared with the adapter, which reads this list on every call; a null list is shown as zero
     * rows.
     */
    List<PbCourseGeneral.MixCourseSimpleInfo> tipsList;
    String keyword;

    /**
     * Built in a field initializer with this as its argument, so the same instance is removed and
     * reposted by scheduleRequest and stop.
     */
    private Runnable requestRunnable = new NameTipsRefreshRunnable(this);

    public interface ICourseTipsListener {
        void onTipsSelected(String courseName);
    }

    ICourseTipsListener tipsListener;

    public void setCourseTipsListener(ICourseTipsListener tipsListener) {
        this.tipsListener = tipsListener;
    }

    /**
     * Must run before scheduleRequest or the show and hide methods have any views to act on; the
     * view passed in must contain the search key and tips container ids.
     */
    public void start(View parentView) {

        searchKeyView = (EditText)parentView.findViewById(R.id.searchkey);
        tipsContainer = (ListView)parentView.findViewById(R.id.coursenametips_container);

        adapter = new NameTipsAdapter(parentView.getContext());
        tipsContainer.setAdapter(adapter);

        requester  = new NameTipsRequester(new NameTipsResultHandler(this));

        textWatcher = new NameTipsTextWatcher(this);
        searchKeyView.addTextChangedListener(textWatcher);
    }

    /**
     * Safe to call before start(): the callback removal, hideContainer and the null check on
     * searchKeyView all tolerate unset views.
     */
    public void stop() {
        ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(requestRunnable);
        hideContainer();

        if (searchKeyView != null) {
            searchKeyView.removeTextChangedListener(textWatcher);
        }
    }

    final void scheduleRequest() {
        ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(requestRunnable);
        // Removing first means at most one refresh is ever queued; typing "a", "ab", "abc" within
        // 200 ms sends only one request, for "abc".
        ThreadMgr.getInstance().getUIThreadHandler().postDelayed(requestRunnable, 200);
    }

    final void showContainer()
    {
        if (tipsContainer != null && !tipsContainer.isShown()) {
            LogUtils.d("search", "show nametips container");
            tipsContainer.setVisibility(View.VISIBLE);
        }
    }

    final void hideContainer()
    {
        if (tipsContainer != null && tipsContainer.isShown()) {
            LogUtils.d("search", "hide nametips container");
            // INVISIBLE hides the list but keeps its layout space, unlike GONE.
            tipsContainer.setVisibility(View.INVISIBLE);
        }
    }

    class NameTipsRequester {

        NameTipsCallback callback;
        /**
         * Kept apart from the outer keyword field; buildRequest reads this copy, which holds the
         * value from the most recent requestData call.
         */
        private String keyword;

        public NameTipsRequester(NameTipsCallback callback) {
            this.callback = callback;
        }

        public void requestData(String keyword) {
            this.keyword = keyword;

            new PBMsgHelper<>().getPBData(PBMsgHelper.MsgType.Query, "MixCourseNameTips", buildRequest(),
                                        60L, new NameTipsResponseHandler(this));
        }

        private pbcoursenametips.MixCourseNameTipsReq buildRequest()
        {
            pbcoursenametips.MixCourseNameTipsReq req = new pbcoursenametips.MixCourseNameTipsReq();
            req.string_keyword.set(keyword);
            return req;
        }
    }

    interface NameTipsCallback {
        void onCourseNameTipsUpdated(List<PbCourseGeneral.MixCourseSimpleInfo> tipsList);
    }


    class NameTipsAdapter extends BaseAdapter {

        private Context context;

        public NameTipsAdapter(Context context)
        {
            this.context = context;
        }

        @Override
        public int getCount() {
            return tipsList == null ? 0 : tipsList.size();
        }

        @Override
        public Object getItem(int position) {
            return  (tipsList != null && position < tipsList.size())
                    ?
                    tipsList.get(position)
                    :
                    null;
        }

        @Override
        public long getItemId(int position) {
            PbCourseGeneral.MixCourseSimpleInfo item = (PbCourseGeneral.MixCourseSimpleInfo)getItem(position);
            // A row's id is its course id string parsed as a long; an out-of-range position gives
            // -1.
            return item == null ? -1 : Long.parseLong(item.string_course_id.get());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            PbCourseGeneral.MixCourseSimpleInfo itemInfo = (PbCourseGeneral.MixCourseSimpleInfo)getItem(position);

            TipsItemHolder holder;

            // A new row gets a holder stored as its tag and a click listener; a recycled row
            // reuses both, so only the holder's data is refreshed below.
            if (convertView == null) {
                holder = new TipsItemHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.view_coursenametips_item, null);
                holder.textView = (CourseNameTipsTextView)convertView.findViewById(R.id.itemTextView);

                convertView.setTag(holder);

                convertView.setOnClickListener(new NameTipsItemClickListener(this));

            } else {
                holder = (TipsItemHolder)convertView.getTag();
            }

            if (holder != null) {
                // The item is set even when null, so a recycled row does not keep the previous
                // row's course.
                holder.item = itemInfo;
                if (itemInfo != null) {
                    holder.textView.setHighlightText(itemInfo.string_name.get(), keyword);
                }
            }

            return convertView;
        }

        class TipsItemHolder {
            PbCourseGeneral.MixCourseSimpleInfo item;
            CourseNameTipsTextView textView;
        }
    }
}
