/*
 * Reads install-attribution data for a package from the app market's content provider, keeps it in
 * a static JsonObject, and sends it with device and account identifiers in an activation report.
 * fetchTrackInfo has to run before reportToMarketingApi for the report to carry attribution data.
 * Until a query succeeds, the shared field stays null, and the report's track_info entry then
 * holds a JSON null. All callers share one instance through a lazily created holder, and because
 * the field is static, every report sends the result of the latest successful fetch.
 */
package com.tencent.edu.module.huaweiappmarket;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.tencent.edu.common.misc.TGPADeviceId;
import com.tencent.edu.common.utils.DevicePrivacyInfo;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.http.HttpModel;
import com.tencent.edu.kernel.http.data.JsonDataObserver;
import com.tencent.qmethod.pandoraex.monitor.ContactsMonitor;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class AppMarketingApiTool {
    private static final String TAG = "AppMarketingApiTool";

    /**
     * Written only by fetchTrackInfo after a full row has been read; a failed or short query
     * leaves the earlier value in place.
     */
    private static JsonObject trackInfo;

    private static final String CONTENT_URI = "content://com.huawei.appmarket.commondata/item/5";

    /**
     * Column positions in the provider's row, in the order given by the comment inside
     * fetchTrackInfo; column 0 is not read.
     */
    private static final int FLAG_ONE = 1;
    private static final int FLAG_TWO = 2;
    private static final int FLAG_THREE = 3;
    private static final int FLAG_FOUR = 4;

    public static AppMarketingApiTool getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Holder class idiom: the instance is created when getInstance first touches this class, and
     * class initialisation makes that happen once.
     */
    private static class SingletonHolder {
        private static AppMarketingApiTool instance = new AppMarketingApiTool();
    }

    public void fetchTrackInfo(String packageName) {

        JsonObject trackInfoItem = new JsonObject();
        String trackId = "";
        Uri uri = Uri.parse(CONTENT_URI);
        ContentResolver contentReslover = AppRunTime.getApplicationContext().getContentResolver();
        // The package name is the only selection argument, and the selection string is null, so
        // matching the row is left to the provider.
        String[] args = new String[]{packageName};
        Cursor cursor = null;

        try {
            cursor = ContactsMonitor.query(contentReslover, uri, null, null, args, null);
            if (cursor != null) {
                cursor.moveToFirst();
                LogUtils.i(TAG, "packageName= " + packageName);
                // Columns 1-4: enter AppGallery time, installed time, download time, track id
                if (cursor.getColumnCount() > 4) {
                    LogUtils.i(TAG, "enter AppGallery time = " + cursor.getString(FLAG_ONE));
                    LogUtils.i(TAG, "installed time = " + cursor.getString(FLAG_TWO));
                    LogUtils.i(TAG, "download time = " + cursor.getString(FLAG_THREE));
                    LogUtils.i(TAG, "track id = " + cursor.getString(FLAG_FOUR));

                    // A null time column becomes 0. A non-numeric value makes parseLong throw, and
                    // the catch below logs it, leaving trackId empty and trackInfo unchanged.
                    long enterAgTiem = 0;
                    long installedTime = 0;
                    long downloadTime = 0;

                    if (cursor.getString(FLAG_ONE) != null) {
                        enterAgTiem = Long.parseLong(cursor.getString(FLAG_ONE));
                    }
                    if (cursor.getString(FLAG_TWO) != null) {
                        installedTime = Long.parseLong(cursor.getString(FLAG_TWO));
                    }
                    if (cursor.getString(FLAG_THREE) != null) {
                        downloadTime = Long.parseLong(cursor.getString(FLAG_THREE));
                    }
                    trackId = cursor.getString(FLAG_FOUR);

                    trackInfoItem.addProperty("index_enter_ag_time", enterAgTiem);
                    trackInfoItem.addProperty("index_installed_finish_time", installedTime);
                    trackInfoItem.addProperty("index_start_download_time", downloadTime);
                    trackInfoItem.addProperty("index_track_id", trackId);
                    trackInfo = trackInfoItem;

                } else {
                    LogUtils.e(TAG, "AppGallery not support");
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "content query catch Exception: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // The track id is expected to hold a JSON object, and it is parsed here only for logging;
        // the parsed values are not stored. Both getString and get throw on a missing key, so the
        // first absent key ends the logging at that point.
        if (!TextUtils.isEmpty(trackId)) {
            try {
                JSONObject trackJsonObject = new JSONObject(trackId);
                LogUtils.i(TAG, "json channel id = " + trackJsonObject.getString("channel"));
                LogUtils.i(TAG, "json callback = " + trackJsonObject.get("callback"));
                LogUtils.i(TAG, "json taskid = " + trackJsonObject.get("taskid"));
                LogUtils.i(TAG, "json subTaskId = " + trackJsonObject.get("subTaskId"));
                LogUtils.i(TAG, "json RTAID = " + trackJsonObject.get("RTAID"));
            } catch (JSONException e) {
                LogUtils.e(TAG, "content query catch JSONException: " + e.getMessage());
            }
        }
    }

    public JsonObject getTrackInfo() {
        return trackInfo;
    }

    /**
     * Sends the report through HttpModel and only logs the outcome; the caller gets no result
     * back. eventType is final so that the anonymous observer can name it in its log lines.
     */
    public void reportActivationEvent(String qimei, String oaid, String outerUin, String channel, final String eventType, JsonObject trackInfo) {
        LogUtils.i(TAG, String.format("reportActivationEvent oaid=%s uin=%s platform=%s eventType=%s", oaid, outerUin, channel, eventType));

        HttpModel.reportActivationEvent(qimei, oaid, outerUin, channel, eventType, trackInfo, new JsonDataObserver() {
            @Override
            public void onError(int errorCode, String error) {
                LogUtils.i(TAG, "request " + eventType + " ,code: " + errorCode + " onError:" + error);
            }

            @Override
            public boolean onSuccess(@NotNull JsonObject object) {
                LogUtils.i(TAG, "request " + eventType + " onSuccess:" + object);
                return super.onSuccess(object);
            }

        });
    }

    /**
     * Gathers the identifiers at call time, sending a null or empty oaid or account id as an empty
     * string. The stored track info is nested under the "track_info" key before the report goes
     * out.
     */
    public void reportToMarketingApi(String eventType) {
        String qimei = DevicePrivacyInfo.getInstance().getQIMEI();
        String oaid = (TextUtils.isEmpty(TGPADeviceId.getInstance().getOaid())) ? "" : TGPADeviceId
                .getInstance().getOaid();
        String outerUin = (TextUtils.isEmpty(KernelUtil.getAssetAccountId())) ? "" : KernelUtil.getAssetAccountId();
        String channel = VersionUtils.getChannelIdFromIni(AppRunTime.getApplicationContext());
        JsonObject object = new JsonObject();
        object.add("track_info", AppMarketingApiTool.getInstance().getTrackInfo());
        reportActivationEvent(qimei, oaid, outerUin, channel, eventType, object);
    }
}
