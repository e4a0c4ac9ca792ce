/*
 * Fetches the bottom navigation icon list over HTTP and parses each entry of the navIcon array
 * into a model kept in an in-memory list. It then notifies the listener and saves the list to a
 * serialized cache file. The list is cleared on every response, so after an error getNavIconModels
 * returns an empty list. On success the listener is told before the file is written.
 */
package com.tencent.edu.module.homepage.data;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.edu.common.utils.FileUtils;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.SerializeUtils;
import com.tencent.edu.kernel.http.HttpModel;
import com.tencent.edu.kernel.http.data.JsonDataObserver;
import com.tencent.edu.module.homepage.model.NavIconModel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class HomepageTabRequester {
    private static final String LOG_TAG = "HomepageTabRequester";
    private List<NavIconModel> navIconModels = new ArrayList<NavIconModel>();


    /**
     * Writes the current list to the navIcons cache file. An empty list deletes the file instead,
     * so no earlier list stays on disk. A null path skips caching entirely.
     */
    private void saveNavIconsToCache(Context context) {
        String navIconsPath = FileUtils.getSerializableCacheFilePath(context, "navIcons");
        if (navIconsPath == null) {
            return;
        }
        File file = new File(navIconsPath);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            if (navIconModels.isEmpty()) {
                file.delete();
                return;
            }
            SerializeUtils.serialization(navIconsPath, navIconModels);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the live list, not a copy; each request clears it and refills it in place.
     */
    public List<NavIconModel> getNavIconModels() {
        return navIconModels;
    }

    public void requestBottomTabIconWithOkHttp(final Context context, final RequestBottomNavIconListener listener) {
        HttpModel.requestBottomTabIcon(new JsonDataObserver() {
            @Override
            public void onError(int errorCode, @NotNull String errorMsg) {
                LogUtils.e(LOG_TAG, "code=" + errorCode + ",msg=" + errorMsg);
                navIconModels.clear();
                listener.onRequestNavIconError();
            }

            @Override
            public void onSuccessWithResult(@NotNull JsonObject data) {
                navIconModels.clear();
                JsonArray navIconArray = data.getAsJsonArray("navIcon");
                Gson gs = new Gson();
                // Each element is turned back into JSON text and parsed by Gson into one model,
                // keeping the server's order.
                for (int i = 0; i < navIconArray.size(); i++) {
                    NavIconModel navIconModel = gs.fromJson(navIconArray.get(i).toString(), NavIconModel.class);
                    navIconModels.add(navIconModel);
                }

                listener.onRequestNavIconSuccess();

                saveNavIconsToCache(context);
            }
        });
    }


    public interface RequestBottomNavIconListener {
        void onRequestNavIconSuccess();

        void onRequestNavIconError();
    }
}
