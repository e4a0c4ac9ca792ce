/*
 * Sets up the category search header. It loads up to eight saved search terms from global UserDB
 * keys into a history list, requests hot words and shows them as bubbles, and turns a search into
 * a jump to the category detail page. searchHistory is the list the history adapter reads through
 * getSearchHistory, kept most recent first. init must run first, since the other methods use the
 * views and loader it creates.
 */
package com.tencent.edu.module.categorydetail.search;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.ListView;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.commonview.activity.BaseActivity;
import com.tencent.edu.commonview.widget.bubbleeditview.BubbleEditText;
import com.tencent.edu.kernel.UserDB;
import com.tencent.edu.module.search.SearchCallback;
import com.tencent.edu.module.search.SearchDataLoader;
import com.tencent.edu.module.search.SearchHistoryAdapter;

import java.util.ArrayList;
import java.util.List;

public class Searcher implements SearchHistoryAdapter.Owner {

    private BaseActivity activity;

    private BubbleEditText bubbleEditText;

    private ListView historyList;

    ArrayList<String> searchHistory;
    SearchHistoryAdapter historyAdapter;

    private SearchDataLoader hotWordsProvider;
    private SearchCallback hotWordsCallback;

    /**
     * One global UserDB key per history slot, with slot 1 holding the most recent term; the limit
     * of eight in saveSearchHistory matches this count.
     */
    private final String historyKey1 = "SEARCH_HISTORY_1";
    private final String historyKey2 = "SEARCH_HISTORY_2";
    private final String historyKey3 = "SEARCH_HISTORY_3";
    private final String historyKey4 = "SEARCH_HISTORY_4";
    private final String historyKey5 = "SEARCH_HISTORY_5";
    private final String historyKey6 = "SEARCH_HISTORY_6";
    private final String historyKey7 = "SEARCH_HISTORY_7";
    private final String historyKey8 = "SEARCH_HISTORY_8";

    public void init(BaseActivity activity) {
        this.activity = activity;
        searchHistory = new ArrayList<String>();
        bubbleEditText = (BubbleEditText) activity.findViewById(R.id.category_head_search_bubbleEditText);
        bubbleEditText.setBubbleResource(R.drawable.bubble_select_bg);
        historyList = (ListView) activity.findViewById(R.id.category_detail_search_history_list);
        historyAdapter = new SearchHistoryAdapter(activity, this);
        historyList.setAdapter(historyAdapter);
        loadSearchHistory();
        hotWordsCallback = new DefaultHotWordsCallback(this);
        hotWordsProvider = new SearchDataLoader(activity, hotWordsCallback);
        hotWordsProvider.requestData();
    }

    @Override
    public List<String> getSearchHistory() {
        return searchHistory;
    }

    @Override
    public void search(String key) {
        performSearch(key);
    }

    final void showHotWords() {
        // With no hot words the bubbles are left as they were. Otherwise each word is wrapped with
        // its position and the whole list replaces the bubble data.
        int size = hotWordsProvider.getHotWordCount();
        if (size == 0) {
            return;
        }

        LogUtils.v("Searcher", "hotkeycount = " + Integer.toString(size));

        List<HotSearchItem> hotKeyList = new ArrayList<HotSearchItem>(size);
        for (int i = 0; i < size; i++) {
            HotSearchItem hotSearchItem = new HotSearchItem(hotWordsProvider.getHotWords(i), i);
            hotKeyList.add(i, hotSearchItem);
        }

        bubbleEditText.setData(hotKeyList);
        bubbleEditText.notifyDataChange();
        bubbleEditText.setBubbleClickListener(new BubbleClickListener(this));
    }

    final void performSearch(String key) {
        // A blank or whitespace-only key opens the category page in search mode with no key and is
        // not saved. Otherwise the key is URI-encoded into the query and recorded in history
        // before SaveHistoryTask is posted to the UI thread.
        if (TextUtils.isEmpty(key) || key.trim().isEmpty()) {
            LocalUri.jumpToEduUri("tencentedu://openpage/categorydetail?fromsearch=1");
        } else {
            LocalUri.jumpToEduUri("tencentedu://openpage/categorydetail?fromsearch=1&key=" + Uri.encode(key));
            saveSearchHistory(key);
            SaveHistoryTask task = new SaveHistoryTask(this);
            ThreadMgr.getInstance().getUIThreadHandler().post(task);
        }
    }

    private void loadSearchHistory() {
        if (historyList == null) {
            return;
        }

        // Slots are read in order and empty or missing values are skipped, so stored gaps close
        // up; the adapter is notified once, after all eight reads.
        if (searchHistory == null) {
            searchHistory = new ArrayList<>();
        }

        readHistoryItem(historyKey1);
        readHistoryItem(historyKey2);
        readHistoryItem(historyKey3);
        readHistoryItem(historyKey4);
        readHistoryItem(historyKey5);
        readHistoryItem(historyKey6);
        readHistoryItem(historyKey7);
        readHistoryItem(historyKey8);

        historyAdapter.notifyDataSetChanged();
    }

    private void readHistoryItem(String key) {
        String item = UserDB.readGlobalValue(key);
        if (item != null && !item.isEmpty()) {
            searchHistory.add(item);
        }
    }

    private void saveSearchHistory(String key) {
        // Keeps the list most recent first, without duplicates, and at most eight long. With [a,
        // b, c] and key b, b is removed and reinserted in front, giving [b, a, c]. A key already
        // in front returns early without writing anything.
        if (searchHistory.size() != 0) {
            if (searchHistory.get(0).equals(key)) {
                return;
            } else {
                for (int i = 0; i < searchHistory.size(); i++) {
                    if (key.equals(searchHistory.get(i))) {
                        searchHistory.remove(i);
                        break;
                    }
                }

                searchHistory.add(0, key);
                if (searchHistory.size() > 8) {
                    searchHistory.subList(8, searchHistory.size()).clear();
                }
            }
        } else {
            searchHistory.add(key);
        }

        // Writes each non-empty entry to the key for its position, so slot order follows list
        // order; positions past eight are not written.
        for (int i = 0; i < searchHistory.size(); i++) {
            String item = searchHistory.get(i);
            if (item != null && !item.isEmpty()) {
                switch (i + 1) {
                case 1:
                    UserDB.writeGlobalValue(historyKey1, searchHistory.get(i));
                    break;

                case 2:
                    UserDB.writeGlobalValue(historyKey2, searchHistory.get(i));
                    break;

                case 3:
                    UserDB.writeGlobalValue(historyKey3, searchHistory.get(i));
                    break;

                case 4:
                    UserDB.writeGlobalValue(historyKey4, searchHistory.get(i));
                    break;

                case 5:
                    UserDB.writeGlobalValue(historyKey5, searchHistory.get(i));
                    break;

                case 6:
                    UserDB.writeGlobalValue(historyKey6, searchHistory.get(i));
                    break;

                case 7:
                    UserDB.writeGlobalValue(historyKey7, searchHistory.get(i));
                    break;

                case 8:
                    UserDB.writeGlobalValue(historyKey8, searchHistory.get(i));
                    break;

                default:
                    break;
                }
            }
        }
    }

    private String copyGlobalValue(String srcKey, String dstKey) {
        String result = UserDB.readGlobalValue(srcKey);
        if (srcKey == null) {
            return null;
        }

        String value = UserDB.readGlobalValue(dstKey);
        UserDB.writeGlobalValue(dstKey, result);
        return value;
    }

    @Override
    public final void clearSearchHistory() {
        // Blank values are written rather than keys removed; readHistoryItem treats empty values
        // as absent.
        UserDB.writeGlobalValue(historyKey1, "");
        UserDB.writeGlobalValue(historyKey2, "");
        UserDB.writeGlobalValue(historyKey3, "");
        UserDB.writeGlobalValue(historyKey4, "");
        UserDB.writeGlobalValue(historyKey5, "");
        UserDB.writeGlobalValue(historyKey6, "");
        UserDB.writeGlobalValue(historyKey7, "");
        UserDB.writeGlobalValue(historyKey8, "");

        // Clears the list in place rather than replacing it, then notifies the adapter if init has
        // created it.
        if (searchHistory != null) {
            searchHistory.clear();
        }

        if (historyAdapter != null) {
            historyAdapter.notifyDataSetChanged();
        }
    }
}
