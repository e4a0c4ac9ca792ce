package com.tencent.rmonitor.base.config.impl;

import com.tencent.bugly.common.meta.UserMeta;
import com.tencent.rmonitor.common.logger.Logger;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the config document (version 7) from the config host.
 */
public class ConfigApplyV7 implements IConfigApply {

    private static final String TAG = "RMonitor_config_Apply";

    private static final int TIMEOUT_MS = 30000;

    private final URL configUrl;
    private final UserMeta userMeta;
    private JSONObject dataJson;

    public ConfigApplyV7(URL configUrl, UserMeta userMeta) {
        this.configUrl = configUrl;
        this.userMeta = userMeta;
    }

    @Override
    public JSONObject getDataJson() {
        return dataJson;
    }

    /**
     * NEW_CONFIG when the host answered a document, ERROR otherwise.
     */
    @Override
    public int loadConfigs() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) configUrl.openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("GET");
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Logger.INSTANCE.e(TAG, "loadConfigs, http code: " + connection.getResponseCode());
                return Result.ERROR;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            JSONObject root = new JSONObject(out.toString("UTF-8"));
            JSONObject data = root.optJSONObject("data");
            dataJson = data != null ? data : root;
            return Result.NEW_CONFIG;
        } catch (Throwable t) {
            Logger.INSTANCE.exception(TAG, "loadConfigs fail", t);
            return Result.ERROR;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
