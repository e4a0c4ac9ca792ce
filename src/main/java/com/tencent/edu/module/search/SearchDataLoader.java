package com.tencent.edu.module.search;

import android.content.Context;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.pbhotsearch.pbhotsearch;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the first page of up to 10 hot words (CS cmd GetHotWords, without auth). The getters
 * return 0 or "" while nothing has arrived.
 */
public class SearchDataLoader {
    private static final int MAX_HOT_WORDS = 10;

    private final Context context;
    private final SearchCallback callback;
    private final List<String> hotWords = new ArrayList<>();

    public SearchDataLoader(Context context, SearchCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public int getHotWordCount() {
        return hotWords.size();
    }

    public String getHotWords(int index) {
        if (index < 0 || index >= hotWords.size()) {
            return "";
        }
        return hotWords.get(index);
    }

    /**
     * Errors leave the list empty and the callback is not called.
     */
    public void requestData() {
        hotWords.clear();
        pbhotsearch.GetHotWordsReq req = new pbhotsearch.GetHotWordsReq();
        req.page.set(1);
        req.count.set(MAX_HOT_WORDS);
        req.platform.set(1);
        req.scene_id.set(1);
        WnsRequest<pbhotsearch.GetHotWordsReq, pbhotsearch.GetHotWordsResp> request =
                new WnsRequest<>(AuthType.WithoutAuth, "GetHotWords", req, pbhotsearch.GetHotWordsResp.class);
        ProtocolManager.getInstance().execute(request, new ICSRequestListener<pbhotsearch.GetHotWordsResp>() {
            @Override
            public void onError(int errCode, String errMsg) {
            }

            @Override
            public void onReceived(int errCode, String errMsg, pbhotsearch.GetHotWordsResp rsp) {
                if (errCode != 0 || rsp == null) {
                    return;
                }
                int count = Math.min(rsp.hts.size(), MAX_HOT_WORDS);
                for (int i = 0; i < count; i++) {
                    hotWords.add(rsp.hts.get(i).name.get());
                }
                if (callback != null) {
                    callback.onSearchDataUpdated();
                }
            }
        }, EduFramework.getUiHandler());
    }
}
