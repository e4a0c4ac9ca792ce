package com.tencent.edu.jobs.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.edu.R;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.commonview.widget.bubbleeditview.FlowLayout;
import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.kernel.UserDB;
import com.tencent.edu.module.categorydetail.CategoryDetailActivity;
import com.tencent.pbhotsearch.pbhotsearch;
import com.tencent.pbsearchlist.SearchList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A tap on the course list's search bar opens its search page, which shows the server's hot words; typing asks
 * for suggestions; a tap on a hot word searches it and keeps it.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {

    @Test
    public void hotWordTapSearchesAndKeepsHistory() throws Exception {
        JobSupport.started();
        JobSupport.currentHost();
        JobSupport.FakeCs cs = JobSupport.FakeCs.install().answer("GetHotWords", req -> {
            pbhotsearch.GetHotWordsResp rsp = new pbhotsearch.GetHotWordsResp();
            for (String w : new String[] {"python", "excel"}) {
                pbhotsearch.GetHotWordsResp.Words words = new pbhotsearch.GetHotWordsResp.Words();
                words.name.set(w);
                rsp.hts.add(words);
            }
            return rsp.toByteArray();
        }).answer("QuerySearchSuggest", req -> {
            SearchList.QuerySearchSuggestRsp rsp = new SearchList.QuerySearchSuggestRsp();
            for (String w : new String[] {"python basics", "python web"}) {
                SearchList.QuerySearchSuggestRsp.SuggestItem item = new SearchList.QuerySearchSuggestRsp.SuggestItem();
                item.content.set(w);
                rsp.items.add(item);
            }
            return rsp.toByteArray();
        });
        assertTrue(LocalUri.jumpToEduUri("tencentedu://openpage/categorydetail?fromsearch=1"));
        Intent open = JobSupport.nextStarted();
        CategoryDetailActivity activity = Robolectric.buildActivity(CategoryDetailActivity.class, open).setup().get();
        shadowOf(ThreadMgr.getInstance().getSubThreadHandler().getLooper()).idle(); // the page's report info
        EditText box = activity.findViewById(R.id.searchkey); // the action bar's search box, the page's only one
        box.requestFocus(); // a tap on the search bar
        JobSupport.idle(1000);
        assertNotNull(cs.last("GetHotWords"));

        ViewGroup hotWords = activity.findViewById(R.id.hotsearch_btn_container);
        assertEquals(2, hotWords.getChildCount());
        TextView second = (TextView) hotWords.getChildAt(1);
        assertEquals("excel", second.getText().toString());

        box.setText("py"); // typing asks for suggestions (through the list data cache and its disc cache's thread)
        JobSupport.until(() -> cs.last("QuerySearchSuggest") != null);
        assertEquals("py", cs.lastPb("QuerySearchSuggest", new SearchList.QuerySearchSuggestReq()).text.get());

        second.performClick();
        Intent search = JobSupport.nextStarted();
        assertEquals(CategoryDetailActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("excel", search.getStringExtra("key"));
        assertEquals("excel", UserDB.readGlobalValue("SEARCH_HISTORY_1"));

        // Back in the box (the suggestion rows are up), the user types and taps a suggestion: the box shows it.
        box.clearFocus();
        box.requestFocus();
        box.setText("pyt");
        RecyclerView tips = activity.findViewById(R.id.suggesttips_container);
        JobSupport.until(() -> tips.getChildCount() == 2);
        tips.getChildAt(1).performClick();
        assertEquals("python web", box.getText().toString());
    }

    /** Hot words past a one-row limit hide while the row is narrow and show again once it is wide enough for them. */
    @Test
    public void hiddenHotWordsComeBackWhenTheyFit() {
        Context context = RuntimeEnvironment.getApplication();
        FlowLayout row = new FlowLayout(context) {
            {
                mMaxLines = 1;
            }
        };
        row.addView(new TextView(context), new ViewGroup.MarginLayoutParams(100, 40));
        row.addView(new TextView(context), new ViewGroup.MarginLayoutParams(100, 40));
        row.measure(View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(View.GONE, row.getChildAt(1).getVisibility());
        row.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(View.VISIBLE, row.getChildAt(1).getVisibility());
    }
}
