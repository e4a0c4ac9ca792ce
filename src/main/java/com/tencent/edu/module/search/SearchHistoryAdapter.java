package com.tencent.edu.module.search;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The search history list: one row per keyword (a tap searches it again), then, when there is
 * any history, a last row that clears it.
 */
public class SearchHistoryAdapter extends BaseAdapter {
    /** The page that keeps the history and runs the searches. */
    public interface Owner {
        List<String> getSearchHistory();

        void clearSearchHistory();

        void search(String key);
    }

    private static final String CLEAR_TEXT = "清除搜索记录";

    private final Context context;
    private final Owner owner;

    public SearchHistoryAdapter(Context context, Owner owner) {
        this.context = context;
        this.owner = owner;
    }

    private int historyCount() {
        return owner.getSearchHistory() == null ? 0 : owner.getSearchHistory().size();
    }

    @Override
    public int getCount() {
        int n = historyCount();
        return n == 0 ? 0 : n + 1;
    }

    @Override
    public Object getItem(int position) {
        return position < historyCount() ? owner.getSearchHistory().get(position) : CLEAR_TEXT;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        final boolean isClear = position >= historyCount();
        view.setGravity(isClear ? Gravity.CENTER : Gravity.CENTER_VERTICAL | Gravity.START);
        view.setText((String) getItem(position));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClear) {
                    owner.clearSearchHistory();
                } else {
                    owner.search(owner.getSearchHistory().get(position));
                }
            }
        });
        return view;
    }
}
