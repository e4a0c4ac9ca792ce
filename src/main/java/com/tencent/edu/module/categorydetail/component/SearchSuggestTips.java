/*
 * Drives search-as-you-type suggestions for a search box. start binds to the activity's search
 * EditText and a RecyclerView, and a TextWatcher turns each edit into a debounced
 * QuerySearchSuggest request whose result refills the adapter. Tapping a suggestion writes its
 * text into the box, and the text-change callback this triggers is recognized through the
 * keywordSelected flag. That callback then reports the choice, the comma-joined current
 * suggestions and the item's match type to the ISuggestTipsListener instead of starting a new
 * search. keyword, suggestItems and matchType are shared by the watcher, the click handler and the
 * delayed runnable, and stop cancels any pending search and detaches the watcher.
 */
package com.tencent.edu.module.categorydetail.component;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.edu.R;
import com.tencent.edu.common.base.recycler.IRecyclerAdapterVM;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.listdatacache.ListDataCacheCallBack;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.edu.utils.EduLog;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbcoursegeneral.PbCourseGeneral;
import com.tencent.pbcoursenametips.pbcoursenametips;
import com.tencent.pbsearchlist.SearchList;

import java.util.ArrayList;
import java.util.List;

public class SearchSuggestTips {

    public interface ISuggestTipsListener {

        /**
         * matchType is the match_type of the clicked suggestion item.
         */
        void onSuggestTipsSelected(String searchCourseName, String suggestKeywords, int matchType);
    }

    private ISuggestTipsListener listener;
    /**
     * This starts empty and is replaced by the list from each response; it is not copied or
     * merged.
     */
    private List<SearchList.QuerySearchSuggestRsp.SuggestItem> suggestItems = new ArrayList<>();
    private RecyclerView suggestTipsContainer;
    private EditText searchEdit;
    private TextWatcher textWatcher;

    /**
     * Holds the latest typed text or the clicked suggestion. The runnable reads it when it fires,
     * so a search uses the text current at that moment rather than at scheduling time.
     */
    private String keyword;

    private SearchSuggestAdapter adapter;
    private SuggestDataRequester suggestRequester;

    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            // suggestRequester is created in start, and the runnable is only ever posted from the
            // watcher that start installs.
            suggestRequester.searchSuggestData(keyword);
        }
    };

    private int matchType;
    /**
     * The click handler sets this just before searchEdit.setText, which calls onTextChanged
     * synchronously, and that callback clears it the first time it sees it.
     */
    private boolean keywordSelected;

    private void notifySuggestTipsSelected(String searchCourseName, String suggestKeywords, int matchType) {

        if (listener != null) {
            listener.onSuggestTipsSelected(searchCourseName, suggestKeywords, matchType);
        }
    }

    private void scheduleSearch() {

        // Removing the pending run before posting again debounces typing, so only an edit followed
        // by 200 ms of quiet sends a request. For example, typing "a", "ab" and "abc" 100 ms apart
        // sends one request for "abc".
        ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(searchRunnable);
        ThreadMgr.getInstance().getUIThreadHandler().postDelayed(searchRunnable, 200);
    }

    public List<SearchList.QuerySearchSuggestRsp.SuggestItem> getSuggestItems() {

        return suggestItems;
    }

    public String getSuggestKeywords() {

        StringBuilder stringBuilder = new StringBuilder();
        List<SearchList.QuerySearchSuggestRsp.SuggestItem> suggestItems = getSuggestItems();
        if (suggestItems != null && suggestItems.size() > 0) {
            for (SearchList.QuerySearchSuggestRsp.SuggestItem suggestItem : suggestItems) {
                stringBuilder.append(suggestItem.content.get());
                stringBuilder.append(",");
            }
        }

        String suggestions = stringBuilder.toString();
        // Each item is followed by a comma, and the cut at the last comma drops the final one, so
        // "java" and "python" become "java,python".
        return suggestions.substring(0, suggestions.lastIndexOf(","));
    }

    public void hideSuggestTipsContainer() {

        // isShown also requires every ancestor to be visible. INVISIBLE keeps the container's
        // space in the layout.
        if (suggestTipsContainer != null && suggestTipsContainer.isShown()) {
            LogUtils.d("search", "hide suggest tips container");
            suggestTipsContainer.setVisibility(View.INVISIBLE);
        }
    }

    public void setSuggestTipsListener(ISuggestTipsListener listener) {

        this.listener = listener;
    }

    public void showSuggestTipsContainer() {

        if (suggestTipsContainer != null && !suggestTipsContainer.isShown()) {
            LogUtils.d("search", "show suggest tips container");
            suggestTipsContainer.setVisibility(View.VISIBLE);
        }
    }

    public void start(View activityView) {

        // Both views are looked up in the given root, so it must contain the searchkey and
        // suggesttips_container ids.
        searchEdit = (EditText) activityView.findViewById(R.id.searchkey);

        suggestTipsContainer = (RecyclerView) activityView.findViewById(R.id.suggesttips_container);
        suggestTipsContainer.setLayoutManager(new LinearLayoutManager(activityView.getContext()));
        adapter = new SearchSuggestAdapter(suggestTipsContainer);
        suggestTipsContainer.setAdapter(adapter);
        suggestRequester = new SuggestDataRequester();
        suggestRequester.setSuggestItemsListener(new SuggestItemsListener() {
            @Override
            public void onSuggestItemsUpdated(List<SearchList.QuerySearchSuggestRsp.SuggestItem> suggestItems) {
                LogUtils.d("search", "got suggest item tips %d", suggestItems.size());
                // The adapter's data is cleared and then set to the response list, and the same
                // list object becomes suggestItems for getSuggestKeywords.
                adapter.getData().clear();
                adapter.setData(suggestItems);
                SearchSuggestTips.this.suggestItems = suggestItems;
                adapter.notifyDataSetChanged();
            }
        });
        adapter.setOnItemClickListener(new IRecyclerAdapterVM.OnItemClickListener<SearchList.QuerySearchSuggestRsp.SuggestItem>() {
            @Override
            public void onItemClick(View itemView, SearchList.QuerySearchSuggestRsp.SuggestItem item, int position, int viewType) {
                String courseName = item.content.get();
                // keyword and matchType are recorded before setText, because setText fires
                // onTextChanged immediately and that callback reports them.
                keyword = courseName;
                matchType = item.match_type.get();
                keywordSelected = true;
                searchEdit.setText(courseName);
                if (!TextUtils.isEmpty(courseName)) {
                    // The cursor is moved to the end of the inserted suggestion.
                    searchEdit.setSelection(courseName.length());
                }
            }
        });

        textWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                LogUtils.d("search", "text changed, before=%d, count=%d", before, count);

                // For a click, the container is hidden and the choice is reported, no search is
                // scheduled, and the adapter's keyword is left as it was.
                if (keywordSelected) {
                    keywordSelected = false;
                    hideSuggestTipsContainer();
                    notifySuggestTipsSelected(keyword, getSuggestKeywords(), matchType);
                    return;
                }

                if (TextUtils.isEmpty(s)) {
                    hideSuggestTipsContainer();
                } else {
                    showSuggestTipsContainer();
                    // Non-empty text becomes the keyword for both the runnable and the row
                    // highlighting, and a search is then scheduled through the debounce.
                    keyword = s.toString();
                    adapter.setKeyword(keyword);
                    scheduleSearch();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        searchEdit.addTextChangedListener(textWatcher);
    }

    public void stop() {

        // Cancelling the pending runnable means no new request is sent after stop.
        ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(searchRunnable);
        hideSuggestTipsContainer();
        if (searchEdit != null) {
            searchEdit.removeTextChangedListener(textWatcher);
        }
    }

    private interface CourseNameTipsListener {
        void onCourseNameTipsUpdated(List<PbCourseGeneral.MixCourseSimpleInfo> courseNameTips);
    }

    private interface SuggestItemsListener {
        void onSuggestItemsUpdated(List<SearchList.QuerySearchSuggestRsp.SuggestItem> suggestItems);
    }

    /**
     * Builds protobuf requests and sends them through PBMsgHelper without authentication. Each
     * response body is parsed and its list is forwarded to the matching listener when the head
     * result code is 0.
     */
    private class SuggestDataRequester {

        private CourseNameTipsListener courseNameTipsListener;
        private SuggestItemsListener suggestItemsListener;
        private String keyword;

        private pbcoursenametips.MixCourseNameTipsReq buildCourseNameTipsReq() {

            pbcoursenametips.MixCourseNameTipsReq req = new pbcoursenametips.MixCourseNameTipsReq();
            // An empty keyword leaves the request's keyword field unset.
            if (!TextUtils.isEmpty(keyword)) {
                req.string_keyword.set(keyword);
            }
            return req;
        }

        private SearchList.QuerySearchSuggestReq buildSuggestReq(String keyword) {

            SearchList.QuerySearchSuggestReq req = new SearchList.QuerySearchSuggestReq();
            if (!TextUtils.isEmpty(keyword)) {
                req.text.set(keyword);
            }
            // This asks for the first page with up to 10 suggestions.
            req.page.set(0);
            req.count.set(10);
            return req;
        }

        public void requestData(String keyword) {

            this.keyword = keyword;
            PBMsgHelper msgHelper = new PBMsgHelper<>();
            msgHelper.getPBData(PBMsgHelper.MsgType.withoutAuthType, "MixCourseNameTips", buildCourseNameTipsReq(), 60L, new ListDataCacheCallBack.IDataCacheResultCallBack() {
                @Override
                public void onCompleted(ListDataCacheCallBack.ErrorCode errorCode, ListDataCacheCallBack.IDataCacheResultCallBack.ResultParam resultParam) {

                    pbcoursenametips.MixCourseNameTipsRsp rsp = new pbcoursenametips.MixCourseNameTipsRsp();
                    byte[] data = resultParam.rspBody;
                    // A missing body ends the callback without notifying, so the courses already
                    // shown remain.
                    if (data == null) {
                        return;
                    }
                    try {
                        rsp.mergeFrom(data);
                    } catch (InvalidProtocolBufferMicroException e) {
                        e.printStackTrace();
                    }
                    // A nonzero result code in the response head is treated as a failure, and the
                    // response is dropped.
                    if (rsp.head.uint32_result.get() != 0) {
                        return;
                    }

                    List<PbCourseGeneral.MixCourseSimpleInfo> courseSimpleInfos = rsp.courses.get();

                    if (courseNameTipsListener != null) {
                        courseNameTipsListener.onCourseNameTipsUpdated(courseSimpleInfos);
                    }
                }
            });
        }

        public void searchSuggestData(String keyword) {

            this.keyword = keyword;
            PBMsgHelper pbMsgHelper = new PBMsgHelper<>();
            EduLog.i("QuerySearchSuggest", "keyword:" + keyword);
            pbMsgHelper.getPBData(PBMsgHelper.MsgType.withoutAuthType, "QuerySearchSuggest", buildSuggestReq(this.keyword), 60L,
                    new ListDataCacheCallBack.IDataCacheResultCallBack() {
                        @Override
                        public void onCompleted(ListDataCacheCallBack.ErrorCode errorCode, ListDataCacheCallBack.IDataCacheResultCallBack.ResultParam resultParam) {

                            SearchList.QuerySearchSuggestRsp rsp = new SearchList.QuerySearchSuggestRsp();
                            byte[] data = resultParam.rspBody;
                            // A missing body ends the callback without notifying, so the
                            // suggestions already shown remain.
                            if (data == null) {
                                return;
                            }
                            try {
                                // A parse error is only logged, and the head result check below
                                // still runs on whatever was merged.
                                rsp.mergeFrom(data);
                            } catch (InvalidProtocolBufferMicroException e) {
                                e.printStackTrace();
                            }
                            if (rsp.head.uint32_result.get() != 0) {
                                return;
                            }

                            // This list goes to the listener as is, so the adapter and
                            // SearchSuggestTips.suggestItems end up holding this same object.
                            List<SearchList.QuerySearchSuggestRsp.SuggestItem> suggestItems = rsp.items.get();

                            if (suggestItemsListener != null) {
                                suggestItemsListener.onSuggestItemsUpdated(suggestItems);
                            }
                        }
                    });
        }

        public void setCourseNameTipsMgrListener(CourseNameTipsListener courseNameTipsListener) {

            this.courseNameTipsListener = courseNameTipsListener;
        }

        public void setSuggestItemsListener(SuggestItemsListener suggestItemsListener) {

            this.suggestItemsListener = suggestItemsListener;
        }
    }
}
