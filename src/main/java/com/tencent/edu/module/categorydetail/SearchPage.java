/*
 * Search view with server hot words and a local history. Hot words are fetched once at
 * construction: up to 10 come back, are posted to the UI thread, and are rendered as clickable
 * text views in a FlowLayout. History holds up to 8 keywords, most recent first, kept both in
 * searchHistory and in UserDB global values, where slot i holds entry i. A search opens the
 * category detail page and moves the keyword to the front of the history. ISearchPageListener
 * receives notifications about searches, history clearing and shown hot words.
 */
package com.tencent.edu.module.categorydetail;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.commonview.widget.bubbleeditview.FlowLayout;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.UserDB;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.module.categorydetail.search.SearchRedirectRequester;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.pbhotsearch.pbhotsearch;

import java.net.URLEncoder;
import java.util.ArrayList;

public class SearchPage extends RelativeLayout {
    /**
     * Storage slots in history order. There are eight keys, which matches the cap of 8 enforced in
     * setKeyToHistory() and getCount().
     */
    private final String[] historyKeys = {"SEARCH_HISTORY_1", "SEARCH_HISTORY_2", "SEARCH_HISTORY_3", "SEARCH_HISTORY_4",
            "SEARCH_HISTORY_5", "SEARCH_HISTORY_6", "SEARCH_HISTORY_7", "SEARCH_HISTORY_8"};
    private RelativeLayout searchRoot;
    private HotWordRequester hotWordRequester;
    private FlowLayout hotWordContainer;
    private View historyContainer;
    private ListView historyList;
    private View clearHistoryButton;
    /**
     * Most recent first. The adapter reads this list directly, so every change must be followed by
     * notifyDataSetChanged().
     */
    private final ArrayList<String> searchHistory = new ArrayList<String>();
    private HistoryAdapter historyAdapter;
    private SearchDataListener searchDataListener;
    /**
     * May be null; each callback site checks it first.
     */
    ISearchPageListener listener;

    public SearchPage(Context context) {
        super(context);
        init();
    }

    public SearchPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setSearchPageListener(ISearchPageListener l) {
        listener = l;
    }

    /**
     * Writes an empty string to every slot, and loadHistoryItem() skips empty values, so cleared
     * entries do not come back on the next load.
     */
    private void clearHistory() {
        for (int i = 0; i < historyKeys.length; i++) {
            UserDB.writeGlobalValue(historyKeys[i], "");
        }
        if (searchHistory != null) {
            searchHistory.clear();
        }
        if (historyAdapter != null) {
            historyContainer.setVisibility(searchHistory == null || searchHistory.isEmpty() ? GONE : VISIBLE);
            historyAdapter.notifyDataSetChanged();
        }
        if (listener != null) {
            listener.onClearHistory();
        }
    }

    private void init() {
        // Views must exist first, because loadHistory() fills historyList through the adapter. The
        // hot word request finishes asynchronously.
        initViews();
        initHotWords();
        loadHistory();
    }

    private void initHotWords() {
        searchDataListener = new SearchDataListener() {
            @Override
            public void onSearchDataUpdated() {

                // The refresh is posted to the UI thread handler, so the views are rebuilt on that
                // thread in a later message.
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        refreshHotWords();
                    }
                };
                ThreadMgr.getInstance().getUIThreadHandler().post(runnable);

            }
        };
        hotWordRequester = new HotWordRequester(searchDataListener);
        hotWordRequester.requestData();
    }

    private void initViews() {
        LayoutInflater.from(this.getContext()).inflate(R.layout.layout_categorydetail_search, this);

        searchRoot = (RelativeLayout)findViewById(R.id.search_root);
        hotWordContainer = (FlowLayout) searchRoot.findViewById(R.id.hotsearch_btn_container);
        historyContainer = searchRoot.findViewById(R.id.searchhistory);
        historyList = (ListView)searchRoot.findViewById(R.id.searchhistory_container);
        clearHistoryButton = searchRoot.findViewById(R.id.clear_search_history);

        historyAdapter = new HistoryAdapter(this.getContext());
        historyList.setAdapter(historyAdapter);
        clearHistoryButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                clearHistory();
            }
        });
    }

    private void loadHistory() {

        // Guards against running before initViews() has set up the list and adapter.
        if (historyList == null) {
            return;
        }

        // Reads the slots in order and skips empty ones, so gaps close up. For example, slots "a",
        // "", "b" load as [a, b].
        for (String key : historyKeys) {
            loadHistoryItem(key);
        }

        historyContainer.setVisibility(searchHistory.isEmpty() ? GONE : VISIBLE);


        historyAdapter.notifyDataSetChanged();
    }

    /**
     * A blank or whitespace-only key opens the category page without a key and leaves history
     * unchanged.
     */
    private void doSearch(final String key) {

        if (TextUtils.isEmpty(key) || key.trim().isEmpty()) {
            LocalUri.jumpToEduUri("tencentedu://openpage/categorydetail?fromsearch=1");
            return;
        }

        // The key is URL-encoded as a query value. For example, a space becomes "+".
        LocalUri.jumpToEduUri("tencentedu://openpage/categorydetail?fromsearch=1&key=" + URLEncoder.encode(key));

        setKeyToHistory(key);

        // The visibility and list refresh are posted to the UI thread handler.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                historyContainer.setVisibility(searchHistory.isEmpty() ? GONE : VISIBLE);
                historyAdapter.notifyDataSetChanged();
            }
        };
        ThreadMgr.getInstance().getUIThreadHandler().post(runnable);

    }

    private void loadHistoryItem(String key) {
        String str = UserDB.readGlobalValue(key);
        if (str != null && !str.isEmpty()) {
            searchHistory.add(str);
        }
    }


    /**
     * A count of 0 keeps the current views. Otherwise the container is emptied and rebuilt, one
     * view per word.
     */
    private void refreshHotWords() {
        int count = hotWordRequester.getHotWordCount();
        if (count == 0) {
            return;
        }
        LogUtils.v("SearchPage", "hotkeycount = " + Integer.toString(count));
        final int hotKeyCount = count;
        hotWordContainer.removeAllViews();
        for (int i = 0; i < hotKeyCount; i++) {
            final int index = i;
            final TextView hotWordView = new TextView(getContext());
            hotWordView.setText(hotWordRequester.getHotWords(index));
            hotWordView.setBackgroundResource(R.drawable.searchpage_hotword_selector);
            hotWordView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The word is read from the view at click time, so the search uses exactly the
                    // text displayed.
                    String hotWord = hotWordView.getText().toString();
                    doSearch(hotWord);
                    if (listener != null) {
                        listener.onSearchHotWord(hotWord, hotWordRequester.getTestId());
                    }
                }
            });
            hotWordContainer.addView(hotWordView);
        }
        // Passes the comma-joined word list and the test id from the same response.
        if (listener != null) {
            listener.onDisplayHotWords(hotWordRequester.getHotWordListString(), hotWordRequester.getTestId());
        }
    }

    /**
     * Moves the key to the front. For example, [a, b, c] with key b removes index 1, giving [a,
     * c], then inserts at the front, giving [b, a, c]. With 8 entries and a new key the list grows
     * to 9, and index 8, the oldest, is dropped.
     */
    private void setKeyToHistory(String key) {
        int size = searchHistory.size();
        if (size == 0) {
            searchHistory.add(key);
        } else {
            //该关键字已在首位
            if (searchHistory.get(0).equals(key)) {
                return;
            }
            else {
                //把该关键字之前的历史记录删除，并放到首位
                for (int i = 0; i < searchHistory.size(); i++) {
                    if (key.equals(searchHistory.get(i))) {
                        searchHistory.remove(i);
                        break;
                    }
                }
                searchHistory.add(0, key);
                if (searchHistory.size() > 8) {
                    searchHistory.remove(8);
                }

            }

        }

        // Writes entries 0 to size-1 into the matching slots. Within this method the size never
        // shrinks, so every slot in use is overwritten with the new order.
        for (int i = 0; i < searchHistory.size(); i++) {
            if (searchHistory.get(i) != null && !searchHistory.get(i).isEmpty()) {
                UserDB.writeGlobalValue(historyKeys[i], searchHistory.get(i));
            }
        }
    }

    /**
     * Looks up a redirect with SearchRedirectRequester before navigating.
     */
    public void search(String key) {

        SearchRedirectRequester.getSearchRedirect(key);

        doSearch(key);

    }

    /**
     * Row adapter over searchHistory. Each row shows a keyword that searches when tapped and has a
     * cancel button that deletes the entry.
     */
    private class HistoryAdapter extends BaseAdapter {
        private Context context;


        class HistoryViewHolder {
            TextView keyText;
            ImageButton cancelButton;
            int position;
            int count;
            View normalItem;
        }

        public HistoryAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // Never reports more than 8 rows.
            if (searchHistory.size() > 8) {
                return 8;
            }
            return searchHistory.size();
        }

        @Override
        public Object getItem(int position) {
            // An out-of-range position yields an empty string rather than throwing.
            if (position < searchHistory.size()) {
                return searchHistory.get(position);
            }
            return "";
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Listeners are attached only when a row view is first created. The cancel listener reads
         * holder.position, which is refreshed on every bind, so a recycled row deletes the entry
         * it currently shows.
         */
        @Override
        public View getView(final int position, View converView, ViewGroup parent) {

            final HistoryViewHolder holder;
            if (converView == null) {
                holder = new HistoryViewHolder();
                converView = LayoutInflater.from(context).inflate(R.layout.view_searchhistory_item, null);
                holder.keyText = (TextView)converView.findViewById(R.id.historyKey);
                holder.cancelButton = (ImageButton)converView.findViewById(R.id.cancel_view);
                holder.cancelButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (searchHistory != null) {
                            if (holder.position < searchHistory.size()) {
                                searchHistory.remove(holder.position);
                                // 重写全部存储项，使存储与列表顺序保持一致
                                for (int i = 0; i < historyKeys.length; i++) {
                                    // For example, removing index 0 from [a, b, c] writes "b", "c"
                                    // and then "" into the remaining six slots.
                                    UserDB.writeGlobalValue(historyKeys[i], i < searchHistory.size() ? searchHistory.get(i) : "");
                                }
                                if (searchHistory.isEmpty()) {
                                    historyContainer.setVisibility(GONE);
                                }
                                HistoryAdapter.this.notifyDataSetChanged();
                            }
                        }
                    }
                });
                holder.normalItem = converView.findViewById(R.id.normalItem);

                converView.setTag(holder);
                converView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The key comes from the row's displayed text via the view tag, not from a
                        // captured position.
                        HistoryViewHolder tag = (HistoryViewHolder)v.getTag();
                        TextView textView = tag.keyText;
                        if (textView != null) {
                            String key = textView.getText().toString();
                            doSearch(key);
                            // Here the search runs before the redirect lookup, the reverse of
                            // search().
                            SearchRedirectRequester.getSearchRedirect(key);

                            ISearchPageListener l = listener;
                            if (l != null) {
                                l.onSearchHistory(key);
                            }
                        }
                    }
                });

                holder.keyText.setText((String)getItem(position));

            } else {
                holder = (HistoryViewHolder)converView.getTag();
            }


            holder.keyText.setText((String)getItem(position));
            holder.normalItem.setVisibility(VISIBLE);

            // Stored so the cancel listener created for this row targets the entry now shown.
            holder.position = position;
            holder.count = getCount();


            return converView;
        }

    }

    /**
     * Holds the words and test id from the latest GetHotWords response and notifies its listener
     * when they arrive.
     */
    private class HotWordRequester {
        private ArrayList<String> hotWords = null;
        private SearchDataListener listener;
        private long testId;

        public HotWordRequester(SearchDataListener listener) {
            this.hotWords = new ArrayList<String>();
            this.listener = listener;
        }

        public int getHotWordCount() {
            if (hotWords == null) {
                return 0;
            }
            return hotWords.size();
        }

        /**
         * For example, [x, y] is built as "x,y," and cut at the last comma to give "x,y". An empty
         * list gives "".
         */
        public String getHotWordListString() {
            String hotWordsString = "";
            if (hotWords != null && hotWords.size() > 0) {
                StringBuilder builder = new StringBuilder();
                for (String word : hotWords) {
                    builder.append(word);
                    builder.append(",");
                }
                hotWordsString = builder.toString();
                hotWordsString = hotWordsString.substring(0, hotWordsString.lastIndexOf(","));
            }
            return hotWordsString;
        }

        public String getHotWords(int index) {
            if (hotWords == null || index >= hotWords.size()) {
                return "";
            }
            return hotWords.get(index);
        }

        public long getTestId() {
            return testId;
        }

        /**
         * Clears old words before asking for page 1 with a count of 10. The response appends to
         * the same list.
         */
        public void requestData() {
            if (hotWords != null) {
                hotWords.clear();
            } else {
                hotWords = new ArrayList<String>();
            }

            pbhotsearch.GetHotWordsReq req = new pbhotsearch.GetHotWordsReq();
            req.page.set(1);
            req.count.set(10);
            req.platform.set(1);
            req.scene_id.set(1);
            WnsRequest<pbhotsearch.GetHotWordsReq, pbhotsearch.GetHotWordsResp> request =
                    new WnsRequest<pbhotsearch.GetHotWordsReq, pbhotsearch.GetHotWordsResp>(AuthType.WithoutAuth, "GetHotWords", req, pbhotsearch.GetHotWordsResp.class);
            ProtocolManager.getInstance().execute(request, new ICSRequestListener<pbhotsearch.GetHotWordsResp>() {
                // Failures are ignored: no words are added and the page is not refreshed.
                @Override
                public void onError(int errCode, String errMsg) {

                }

                @Override
                public void onReceived(int errCode, String errMsg, pbhotsearch.GetHotWordsResp rsp) {
                    if (errCode == 0) {
                        int size = rsp.hts.size();
                        // Keeps at most 10 words even if the server returns more.
                        final int hotKeyCount = Math.min(size, 10);
                        for (int i = 0; i < hotKeyCount; i++) {
                            hotWords.add(rsp.hts.get(i).name.get());
                        }

                        // Stored before the listener fires, so refreshHotWords() reports the test
                        // id of this response.
                        testId = rsp.test_id.get();

                        if (listener != null) {
                            listener.onSearchDataUpdated();
                        }
                    }


                }
            }, EduFramework.getUiHandler());
        }

    }

    /**
     * Internal signal from HotWordRequester that new words are ready.
     */
    private interface SearchDataListener {
        void onSearchDataUpdated();
    }

    /**
     * Page-level callbacks. testId is the value from the GetHotWords response that supplied the
     * words.
     */
    public interface ISearchPageListener {
        void onClearHistory();

        void onSearchHotWord(String hotword, long testId);

        void onSearchHistory(String hotword);

        void onDisplayHotWords(String hotwords, long testId);
    }

}
