/*
 * TextView that shows one randomly chosen loading message from a list read from remote
 * configuration. Each constructor calls initView, which loads the list once; each call to
 * updateLoadingWording then picks an entry and shows it.
 */
package com.tencent.edu.module.audiovideo.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.edu.kernel.csc.CSCMgr;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;

public class PlayWordingView extends TextView {

    private TextView wordingView;
    private List<String> wordings = new ArrayList<>();

    public PlayWordingView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        wordingView = this;
        loadWordings();
    }


    private void loadWordings() {
        // Expects a JSON array of strings under "play_wording"/"wordings". Empty entries are
        // skipped, and on a JSONException the list keeps whatever was added before it.
        String jsonWordings = CSCMgr.getInstance().queryString("play_wording", "wordings");
        if (!TextUtils.isEmpty(jsonWordings)) {
            JSONArray wordingArr;
            try {
                wordingArr = new JSONArray(jsonWordings);
                final int len = wordingArr.length();
                for (int i = 0; i < len; i++) {
                    String string = wordingArr.getString(i);
                    if (!TextUtils.isEmpty(string)) {
                        wordings.add(string);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 随机显示一条加载文案
     */
    public void updateLoadingWording() {
        // With no entries the current text is left as it is.
        if (wordings.isEmpty()) {
            return;
        }
        final int len = wordings.size();
        Random random = new Random(System.currentTimeMillis());
        // nextInt(len) gives an index in [0, len), so every entry can be chosen.
        String wording = wordings.get(random.nextInt(len));
        wordingView.setText(wording);
    }

    public PlayWordingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PlayWordingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
}
