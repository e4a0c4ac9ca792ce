/*
 * Drains page-load records that the proxy queues and turns each into a summary of load times
 * measured from the URL load start. Loads slower than the configured threshold also get a detailed
 * record with typed fields and filtered sub-resources. collect is the entry point: it polls the
 * proxy's queue until it is empty and appends results to two synchronized lists, which clearCache
 * empties. The key lists below decide how putTypedValue converts each string value, and keys in
 * none of them are left out of the detailed record.
 */
package com.tencent.qapmsdk.webview;

import com.tencent.qapmsdk.base.config.PluginConfigs;
import com.tencent.qapmsdk.base.config.ResourceFilterConfig;
import com.tencent.qapmsdk.common.logger.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewMetricsCollector {
    /**
     * Keys whose string values putTypedValue parses as int; the String, long and double lists that
     * follow work the same way for their types.
     */
    private final static List<String> INT_KEYS = Arrays.asList(
            "apn_type",
            "proxy_type",
            "hostcount",
            "layer_num",
            "is_system_kernel"
    );
    private final static List<String> STRING_KEYS = Arrays.asList(
            "url",
            "referer",
            "main_resource",
            "version",
            "bread_crumb_id"
    );
    private final static List<String> LONG_KEYS = Arrays.asList(
            "page_start",
            "first_byte_stamp",
            "first_word",
            "first_word_stamp",
            "first_screen",
            "first_screen_stamp",
            "dom_loading",
            "layout_elapsed",
            "page_finish",
            "qproxy_strategy",
            "render_elapsed",
            "parser_elapsed",
            "dom_interactive",
            "dom_content_loaded_event_start",
            "dom_content_loaded_event_end",
            "dom_complete",
            "frame_start_time",
            "frame_end_time",
            "total_layer_mem",
            "base_time",
            "load_url_start"
    );
    private final static List<String> DOUBLE_KEYS = Arrays.asList(
            "socket_reuse_pro",
            "quic_pro",
            "min_layer_size",
            "max_layer_size"
    );
    /**
     * Keys putTypedValue never copies; buildSingletonMetrics adds each of them as an empty array
     * instead.
     */
    private final static List<String> ARRAY_KEYS = Arrays.asList(
            "fps_json_arr",
            "cpu_info_json_arr",
            "memory_info_json_arr",
            "network_info_json_arr",
            "gpu_info_json_arr"
    );
    private static volatile WebViewMetricsCollector instance = null;

    /**
     * Double-checked locking: the volatile field makes the object built inside the lock visible to
     * threads that pass the unsynchronized first check.
     */
    public static WebViewMetricsCollector getInstance() {
        if (instance == null) {
            synchronized (WebViewMetricsCollector.class) {
                if (instance == null) {
                    instance = new WebViewMetricsCollector();
                }
            }
        }
        return instance;
    }

    private WebViewMetricsCollector() {
    }

    /**
     * Summary records from every kept load, fast or slow; the synchronized wrapper guards single
     * calls such as add and clear.
     */
    List<JSONObject> pageMetrics = Collections.synchronizedList(new ArrayList<JSONObject>());
    /**
     * Detailed records, added only for slow loads whose buildSingletonMetrics call returned
     * non-null.
     */
    List<JSONObject> singletonMetrics = Collections.synchronizedList(new ArrayList<JSONObject>());
    WebViewX5Proxy proxy = WebViewX5Proxy.getInstance();

    public void clearCache() {
        pageMetrics.clear();
        singletonMetrics.clear();
    }

    public void collect() {
        ConcurrentLinkedQueue<JSONObject> metricsQueue = proxy.getMetricsQueue();
        try {
            while (!metricsQueue.isEmpty()) {
                JSONObject jsonObject = metricsQueue.poll();
                // Both timestamps arrive as strings, and elapsed is their difference:
                // load_url_start 1000 and page_finish 3500 give 2500.
                long start = Long.valueOf(jsonObject.getString("load_url_start"));
                long stop = Long.valueOf(jsonObject.getString("page_finish"));
                long elapsed = stop - start;
                // A negative span or one above Integer.MAX_VALUE skips the record, so it produces
                // neither a summary nor a detailed record.
                if (elapsed < 0 || elapsed > Integer.MAX_VALUE) {
                    continue;
                }
                // With a threshold of 2000, the 2500 above counts as slow; a span exactly equal to
                // the threshold does not.
                boolean isSlow = elapsed > PluginConfigs.webViewPlugin.threshold;
                if (isSlow) {
                    JSONObject singletonJSONObject = buildSingletonMetrics(jsonObject);
                    // a slow page without valid singleton data is dropped entirely
                    if (singletonJSONObject == null) {
                        continue;
                    }
                    singletonMetrics.add(singletonJSONObject);
                }
                // Every record kept this far gets a summary, slow or not; a null result from a
                // missing field just leaves it out.
                JSONObject pageJSONObject = buildPageMetrics(jsonObject, start, stop);
                if (pageJSONObject != null) {
                    pageMetrics.add(pageJSONObject);
                }
            }
        } catch (JSONException e) {
            // A JSONException from any record ends the whole loop, so records still queued are not
            // processed in this call.
            Logger.INSTANCE.exception("webview ", e);
        } finally {
            // Runs whether the loop emptied the queue or stopped on an exception.
            proxy.resetMetricsQueue();
        }
    }

    /**
     * Chooses the conversion by list membership, checked in the order int, String, double, long; a
     * key in none of the lists writes nothing.
     */
    private void putTypedValue(JSONObject src, JSONObject target, String key) throws JSONException {
        if (INT_KEYS.contains(key)) {
            target.put(key, Integer.valueOf(src.getString(key)).intValue());
        }
        else if (STRING_KEYS.contains(key)) {
            target.put(key, src.getString(key));
        }
        else if (DOUBLE_KEYS.contains(key)) {
            target.put(key, Double.valueOf(src.getString(key)).doubleValue());
        }
        else if(LONG_KEYS.contains(key)) {
            target.put(key, Long.valueOf(src.getString(key)).longValue());
        }
    }

    /**
     * Keeps each String entry that contains none of ResourceFilterConfig.filterKeywords as a
     * substring, and skips entries that are not Strings. For example, with a keyword "ad",
     * "cdn/ad.js" is dropped and "cdn/app.js" is kept.
     */
    private JSONArray filterSubResources(JSONArray subResJSONArray) {
        JSONArray resultArray = new JSONArray();
        for (int i = 0; i < subResJSONArray.length(); i++) {
            boolean isFilter = false;
            String item;
            try {
                item = (String) subResJSONArray.get(i);
            } catch (Exception e) {
                continue;
            }
            for (String filter : ResourceFilterConfig.filterKeywords) {
                if (item.contains(filter)) {
                    isFilter = true;
                    break;
                }
            }
            if (!isFilter) {
                resultArray.put(item);
            }
        }
        return resultArray;
    }

    /**
     * Time points become offsets from start, so first_word 1800 with start 1000 gives 800.
     * dom_content_loaded_event uses the event's end time. Any missing field makes the whole
     * summary null.
     */
    private JSONObject buildPageMetrics(JSONObject origin, long start, long stop) {
        JSONObject pageMetricsJSONObject = new JSONObject();
        try {
            pageMetricsJSONObject.put("category", "webview_x5_metrics");
            long elapsed = stop - start;
            boolean isSlow = elapsed > PluginConfigs.webViewPlugin.threshold;
            pageMetricsJSONObject.put("is_slow", isSlow ? 1 : 0);
            pageMetricsJSONObject.put("url", origin.getString("url"));
            pageMetricsJSONObject.put("apn_type", Integer.valueOf(origin.getString("apn_type")).longValue());
            pageMetricsJSONObject.put("page_finish", elapsed);
            pageMetricsJSONObject.put("first_word", Long.valueOf(origin.getString("first_word")) - start);
            pageMetricsJSONObject.put("first_screen", Long.valueOf(origin.getString("first_screen")) - start);
            pageMetricsJSONObject.put("dom_loading", Long.valueOf(origin.getString("dom_loading")) - start);
            pageMetricsJSONObject.put("dom_interactive", Long.valueOf(origin.getString("dom_interactive")) - start);
            pageMetricsJSONObject.put("dom_content_loaded_event", Long.valueOf(origin.getString("dom_content_loaded_event_end")) - start);
            pageMetricsJSONObject.put("dom_complete", Long.valueOf(origin.getString("dom_complete")) - start);
        } catch (JSONException e) {
            pageMetricsJSONObject = null;
        }
        return pageMetricsJSONObject;
    }

    /**
     * Copies the record key by key. sub_resource_json_arr is filtered and skips putTypedValue.
     * load_url_start and page_finish are also stored as start_monitor_time and stop_monitor_time.
     * After the loop, ARRAY_KEYS are added as empty arrays.
     */
    private JSONObject buildSingletonMetrics(JSONObject origin) {
        JSONObject singletonMetrics = new JSONObject();
        try {
            singletonMetrics.put("category", "webview_x5_singleton");
            Iterator<String> keys = origin.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (key.equals("sub_resource_json_arr")) {
                    JSONArray subResJSONArray = filterSubResources(origin.getJSONArray("sub_resource_json_arr"));
                    singletonMetrics.put("sub_resource_json_arr", subResJSONArray);
                    continue;
                }
                if (key.equals("load_url_start")) {
                    singletonMetrics.put("start_monitor_time", origin.getLong(key));
                }
                if (key.equals("page_finish")) {
                    singletonMetrics.put("stop_monitor_time", origin.getLong(key));
                }
                putTypedValue(origin, singletonMetrics, key);
            }
            for (String key : ARRAY_KEYS) {
                singletonMetrics.put(key, new JSONArray());
            }
            // both keys are required; a missing one makes the result null
            singletonMetrics.get("main_resource");
            singletonMetrics.get("sub_resource_json_arr");
        } catch (JSONException e) {
            singletonMetrics = null;
        }
        return singletonMetrics;
    }

}
