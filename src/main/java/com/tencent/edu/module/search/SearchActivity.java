/*
 * Runs the search screen, which shows hot-word buttons and up to eight past keywords and turns
 * each search into an openpage URI for the category detail page. The history is kept in
 * searchHistory and mirrored to the global UserDB slots SEARCH_HISTORY_1 to SEARCH_HISTORY_8, with
 * slot n holding list index n-1. onCreate loads the slots, search records new keywords, and
 * clearSearchHistory blanks them. onCreate also starts SearchDataLoader, and addHotWordButtons
 * turns the loader's hot words into buttons. The history adapter reads the same list through
 * getSearchHistory, so each change to the list is followed by notifyDataSetChanged.
 */
package com.tencent.edu.module.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;

import com.tencent.edu.R;
import com.tencent.edu.common.Report;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.commonview.BaseActivity;
import com.tencent.edu.kernel.UserDB;
import com.tencent.edu.module.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SearchActivity extends BaseActivity implements SearchHistoryAdapter.Owner {
    public static final String searchKey = "SearchKey";

    private LinearLayout hotWordContainer;  // 搜索热词容器
    private ListView historyList;   // 搜索历史容器

    private SearchCallback searchCallback; // 加载数据的回调

    private SearchDataLoader searchDataLoader; // 加载数据

    ArrayList<String> searchHistory;  // 搜索历史列表
    SearchHistoryAdapter historyAdapter;

    /**
     * Global storage keys, one per history slot: key n holds the n-th most recent keyword, and an
     * empty string marks the slot as unused.
     */
    private final String historyKey1 = "SEARCH_HISTORY_1";
    private final String historyKey2 = "SEARCH_HISTORY_2";
    private final String historyKey3 = "SEARCH_HISTORY_3";
    private final String historyKey4 = "SEARCH_HISTORY_4";
    private final String historyKey5 = "SEARCH_HISTORY_5";
    private final String historyKey6 = "SEARCH_HISTORY_6";
    private final String historyKey7 = "SEARCH_HISTORY_7";
    private final String historyKey8 = "SEARCH_HISTORY_8";

    private int dpToPx(int dp) {
        return Utils.getDpValue(dp, getResources());
    }

    /**
     * Copies fromKey's stored value into toKey and returns what toKey held before; when fromKey is
     * null nothing is written and null is returned.
     */
    private String moveGlobalValue(String fromKey, String toKey) {
        String oldValue = UserDB.readGlobalValue(fromKey);
        String currValue = null;

        if (fromKey != null) {
            currValue = UserDB.readGlobalValue(toKey);
            UserDB.writeGlobalValue(toKey, oldValue);
        }
        return currValue;
    }

    /**
     * Blank strings mark the slots empty instead of removing them, and loadHistoryItem skips blank
     * slots on the next load.
     */
    @Override
    public final void clearSearchHistory() {
        UserDB.writeGlobalValue(historyKey1, "");
        UserDB.writeGlobalValue(historyKey2, "");
        UserDB.writeGlobalValue(historyKey3, "");
        UserDB.writeGlobalValue(historyKey4, "");
        UserDB.writeGlobalValue(historyKey5, "");
        UserDB.writeGlobalValue(historyKey6, "");
        UserDB.writeGlobalValue(historyKey7, "");
        UserDB.writeGlobalValue(historyKey8, "");
        if (searchHistory != null) {
            searchHistory.clear();
        }
        if (historyAdapter != null)
            historyAdapter.notifyDataSetChanged();
    }

    /**
     * Moves keyword to the front of the history, drops its older copy, keeps at most eight entries
     * and then rewrites the slots. searchHistory must be non-null, which onCreate ensures.
     * Example: [a, b, c] plus b gives [b, a, c], and a ninth distinct keyword pushes the oldest
     * one out.
     */
    private void addSearchKeyword(String keyword) {
        if (searchHistory.size() != 0) {
            // 如果执行的搜索就是第一条已经搜索的，则不更新
            if (searchHistory.get(0).equals(keyword)) {
                return;
            }

            // 如果已经有了，则删除当前的值
            for (int i = 0; i < searchHistory.size(); ++i) {
                // Only the first match is removed before the keyword is re-added at the front.
                if (keyword.equals(searchHistory.get(i))) {
                    searchHistory.remove(i);
                    break;
                }
            }

            searchHistory.add(0, keyword); // 增加到第一个

            if (searchHistory.size() > 8) { // 不能大于8
                searchHistory.subList(8, searchHistory.size()).clear();
            }
        } else {
            searchHistory.add(keyword);
        }

        // Slot i+1 receives index i; a null or empty entry is skipped, so its slot keeps its old
        // value.
        for (int i = 0; i < searchHistory.size(); ++i) {
            if (searchHistory.get(i) == null || searchHistory.get(i).isEmpty()) {
                continue;
            }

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

    /**
     * Adds one button per hot word from searchDataLoader, each 30dp tall with a 10dp right margin
     * and centred vertically in hotWordContainer. Each tap goes to a HotWordClickListener bound to
     * this activity. Nothing is added when the loader reports no hot words.
     */
    final void addHotWordButtons() {
        int hotWordCount = searchDataLoader.getHotWordCount();
        if (hotWordCount == 0) {
            return;
        }
        for (int i = 0; i < hotWordCount; ++i) {
            Button btn = new Button(this);
            LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT, dpToPx(30));
            param.rightMargin = dpToPx(10);
            param.gravity = Gravity.CENTER_VERTICAL;

            btn.setBackgroundResource(R.drawable.search_hot_word_round_corner);
            btn.setTextSize(14);
            btn.setText(searchDataLoader.getHotWords(i));
            btn.setTextColor(Color.argb(255, 64, 64, 64));
            btn.setLayoutParams(param);

            btn.setOnClickListener(new HotWordClickListener(this));

            hotWordContainer.addView(btn);
        }
    }

    private void loadHistoryItem(String key) {
        String item = UserDB.readGlobalValue(key);
        if (item != null && !item.isEmpty()) {
            searchHistory.add(item);
        }
    }

    /**
     * Appends slots 1 to 8 in order, so the list stays newest first, and skips empty slots.
     * historyList and historyAdapter must already be set, as onCreate does before calling it.
     */
    private void loadSearchHistory() {
        if (historyList == null) {
            return;
        }

        if (searchHistory == null)
            searchHistory = new ArrayList<String>();

        loadHistoryItem(historyKey1);
        loadHistoryItem(historyKey2);
        loadHistoryItem(historyKey3);
        loadHistoryItem(historyKey4);
        loadHistoryItem(historyKey5);
        loadHistoryItem(historyKey6);
        loadHistoryItem(historyKey7);
        loadHistoryItem(historyKey8);

        historyAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the live list rather than a copy, so the adapter sees every change made in this
     * class.
     */
    @Override
    public java.util.List<String> getSearchHistory() {
        return searchHistory;
    }

    /**
     * Every call is reported, including blank ones. A null, empty or whitespace-only keyword opens
     * the page without a key, is not recorded and posts no SearchTask. Otherwise the keyword is
     * URL-encoded into the key parameter, saved to the history, and a SearchTask is posted to the
     * UI thread handler.
     */
    @Override
    public final void search(String keyword) {
        reportSearchKey(keyword);
        if (TextUtils.isEmpty(keyword) || keyword.trim().isEmpty()) {
            parseEduUri("tencentedu://openpage/categorydetail?fromsearch=1");
        } else {
            parseEduUri("tencentedu://openpage/categorydetail?fromsearch=1&key=" + Uri.encode(keyword));
            addSearchKeyword(keyword);

            SearchTask task = new SearchTask(this);
            Handler handler = ThreadMgr.getInstance().getUIThreadHandler();

            handler.post(task);
        }
    }

    /**
     * Sends the keyword under "key" as the custom event "actionbar_search_content".
     */
    private void reportSearchKey(String key) {
        Map<String, String> kv = new HashMap<String, String>();
        kv.put("key", key);
        Report.reportCustomData("actionbar_search_content", true, -1, kv, false);
    }

    public static void startSearchActivity(Context context, String key) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra(searchKey, key);
        context.startActivity(intent);
    }

    /**
     * Runs a search with the text from getSearchKey after the base class has handled the click.
     */
    @Override
    protected void onClickStartSearch() {
        super.onClickStartSearch();
        search(getSearchKey());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.search_activity);

        showTitleAndBack(true, "", false);
        getIntent().getStringExtra(searchKey);

        showSearchingBar(true);

        searchHistory = new ArrayList<String>();
        hotWordContainer = (LinearLayout) findViewById(R.id.hotWordContainer);

        historyList = (ListView) findViewById(R.id.historyList);
        historyAdapter = new SearchHistoryAdapter(this, this);
        historyList.setAdapter(historyAdapter);
        // Runs after the adapter is attached, because loading calls notifyDataSetChanged on it.
        loadSearchHistory();

        // 数据请求及回调处理
        searchCallback = new SearchCallbackImpl(this);
        searchDataLoader = new SearchDataLoader(this, searchCallback);
        // The loader was built with searchCallback, so its results are delivered through that
        // callback.
        searchDataLoader.requestData();
    }
}
