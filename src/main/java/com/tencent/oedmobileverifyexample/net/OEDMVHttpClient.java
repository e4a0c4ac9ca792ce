/*
 * Singleton that runs blocking HTTP GET and POST calls through one OkHttpClient and reports each
 * outcome both to an IRequestCallback and as the returned string. Its DNS hook resolves from the
 * HttpDNS cache, then HttpDNS, then system DNS, and records the addresses and their source on the
 * matching HostRecord in pendingRequests. executeRequest tracks a record before the call, retries
 * on UnknownHostException while doubling failCount, saves newly resolved addresses to the HttpDNS
 * cache after a 200 response, and removes the record on every exit. An optional static
 * OEDTdeHelper may rewrite URLs and add headers.
 */
package com.tencent.oedmobileverifyexample.net;

import android.net.Network;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.oedmobileverifyexample.log.MVLog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.SocketFactory;

import okhttp3.Dns;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OEDMVHttpClient {

  /**
   * Per-request state shared between executeRequest and the DNS hook; failCount starts at 1, is
   * reset to the source constant on each lookup, and doubles on each UnknownHostException.
   */
  static class HostRecord {
    public final static int SOURCE_CACHE = 1;
    public final static int SOURCE_HTTPDNS = 2;

    public final static int SOURCE_SYSTEM = 4;

    public HostRecord(Request request) {
      this.request = request;
      this.hostname = request.url().host();
    }

    Request request;
    String hostname;
    // 解析来源标记（1:缓存IP，2:HttpDNS，4:系统DNS），失败时翻倍
    int failCount = 1;
    List<InetAddress> addresses;

  }

  private final static String TAG = "OEDMVHttpClient";

  private static volatile OEDMVHttpClient instance = null;

  private OkHttpClient noProxyClient = null;

  /**
   * Calls are synchronous, with 60-second call, write and read timeouts and HTTP/1.1 only; the
   * network-bound client built in doSyncGetWithNetwork derives from this one and keeps its DNS
   * hook.
   */
  private OkHttpClient client = new OkHttpClient.Builder()
    .callTimeout(CALL_TIMEOUT_MS, TimeUnit.MILLISECONDS)
    .writeTimeout(CALL_TIMEOUT_MS, TimeUnit.MILLISECONDS)
    .readTimeout(READ_TIMEOUT_MS, TimeUnit.MILLISECONDS)
    .protocols(Collections.singletonList(Protocol.HTTP_1_1)) // 禁用HTTP2.0客户端
    .followRedirects(true)
    .dns(new Dns() {  // 依次使用缓存、HttpDNS、系统DNS解析
      @Override
      public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        // An empty hostname yields an empty list without touching the caches or recording a
        // source.
        if (TextUtils.isEmpty(hostname)) {
          return new ArrayList<>();
        }
        List<InetAddress> addressList;
        addressList = HttpDNS.getInstance().lookupInCache(hostname);
        if (addressList == null || addressList.isEmpty()) {
          addressList = HttpDNS.getInstance().lookupInDns(hostname);
          if (addressList == null || addressList.isEmpty()) {
            // Dns.SYSTEM throws UnknownHostException when it cannot resolve, so updateRecord is
            // skipped and the record keeps its current failCount; that exception drives the retry
            // in executeRequest.
            addressList = Dns.SYSTEM.lookup(hostname);
            // 系统 DNS 解析
            updateRecord(hostname, addressList, HostRecord.SOURCE_SYSTEM);
            MVLog.i(TAG, String.format("lookup system ip hostname : %s , size: %s", hostname,
              addressList.size()));
          } else {
            updateRecord(hostname, addressList, HostRecord.SOURCE_HTTPDNS);
            // HTTPDNS解析
            MVLog.i(TAG, String.format("lookup httpdns ip hostname : %s , size: %s", hostname,
              addressList.size()));
          }
        } else {
          // Cache hits are recorded as SOURCE_CACHE so saveResolvedIps does not write the same
          // list back.
          updateRecord(hostname, addressList, HostRecord.SOURCE_CACHE);
          // 缓存DNS解析
          MVLog.i(TAG, String.format("lookup cache ip hostname : %s , size: %s", hostname,
            addressList.size()));
        }
        return addressList;
      }
    })
    .build();

  private List<HostRecord> pendingRequests = new LinkedList<>(); // 任务队列

  /**
   * Adds a record only if none holds the same Request, so a retry with the same object keeps its
   * accumulated failCount.
   */
  private synchronized void track(Request request) {
    HostRecord existed = findRecord(request);
    if (existed != null) {
      return;
    }
    pendingRequests.add(new HostRecord(request));
  }

  private String doSyncGet(final OkHttpClient httpClient, final String urlStr, int errCode, final IRequestCallback callback) {
    // A null client, as when doSyncGetWithNetwork has not built one, falls back to the default
    // client.
    OkHttpClient tmpClient = httpClient;
    if (tmpClient == null) {
      tmpClient = client;
    }
    MVLog.i(TAG, "doSyncGet: urlStr = " + urlStr);
    if (TextUtils.isEmpty(urlStr)) {
      notifyCallback(callback, -1, "parameter is null");
      return "parameter is null";
    }
    // The request goes to the helper-rewritten URL, while headers are computed from the original
    // URL string.
    Request.Builder builder = new Request.Builder().url(resolveTdeUrl(urlStr));
    Request request = applyTdeHeaders(urlStr, builder);
    return executeRequest(tmpClient, request, errCode, callback);
  }

  private String executeRequest(OkHttpClient httpClient, final Request request, int errCode, final IRequestCallback callback) {
    MVLog.i(TAG, "executeRequest:" + httpClient);
    // Tracking must come before execute, because the DNS hook runs during the call and can only
    // update a record already in pendingRequests.
    track(request);
    Response response;
    try {
      response = httpClient.newCall(request).execute();
    } catch (UnknownHostException e) {
      // Trace when every lookup throws: failCount goes 1 to 2 (retry), 2 to 4 (retry), then 4 to
      // 8, which exceeds the limit, so the third failure ends with -40001. A record last set to
      // system DNS (4) goes straight to 8 and stops.
      final boolean overSystemTag = shouldFallBackToSystemDns(request);
      if (overSystemTag) {
        notifyCallback(callback, -40001, e.getMessage());
        removeRecord(request);
        MVLog.e(TAG, "overSystemTag:" + e.getMessage());
        return e.getMessage();
      } else {
        // The retry reuses the still-tracked record, so failCount keeps climbing until it passes
        // the limit. The callback gets the retry's outcome; this call returns the retry's result.
        String retryResult = executeRequest(httpClient, request, errCode, callback);
        MVLog.d(TAG, "!overSystemTag:" + e.getMessage());
        return retryResult;
      }
    } catch (IOException e) {
      notifyCallback(callback, errCode, e.getMessage());
      MVLog.i(TAG, "executeRequest: " + e.getMessage());
      removeRecord(request);
      return e.getMessage();
    }
    if (response == null) {
      notifyCallback(callback, errCode, "response == null");
      removeRecord(request);
      MVLog.i(TAG, "executeRequest: response == null");
      return  "response == null";
    }
    // Any status other than 200, including other 2xx codes, is reported with the HTTP status as
    // the error code.
    if (response.code() != 200) {
      String err = String.format("http error: %d", response.code());
      response.close();
      removeRecord(request);
      notifyCallback(callback, response.code(), err);
      MVLog.i(TAG, "executeRequest http error: " + err);
      return err;
    }
    ResponseBody body = response.body();
    if (body == null) {
      removeRecord(request);
      notifyCallback(callback, errCode, "responseBody == null");
      MVLog.i(TAG, "executeRequest: responseBody == null");
      return "responseBody == null";
    }
    String responseString;
    try {
      // string() reads the whole body and closes the response.
      responseString = body.string();
    } catch (IOException e) {
      removeRecord(request);
      notifyCallback(callback, errCode, e.getMessage());
      MVLog.i(TAG, "executeRequest: " + e.getMessage());
      return e.getMessage();
    }
    MVLog.i(TAG, "executeRequest: success" + responseString);
    // Must run before removeRecord, since saveResolvedIps finds the record to get the resolved
    // addresses.
    saveResolvedIps(request);
    removeRecord(request);
    if (callback != null) {
      callback.onResult(0, responseString);
    }
    return responseString;
  }

  private synchronized HostRecord findRecord(Request request) {
    for (HostRecord record : pendingRequests) {
      if (record.request == request || record.request.equals(request)) {
        return record;
      }
    }
    return null;
  }

  private static final int CALL_TIMEOUT_MS = 60 * 1000;
  private static final int READ_TIMEOUT_MS = 60 * 1000;

  private static OEDTdeHelper tdeHelper;

  /**
   * 是否需要使用回落策略（系统DNS解析）
   * @param request 对应的请求
   * @return true 标记值超过限制, false 未超过限制
   */
  private synchronized boolean shouldFallBackToSystemDns(Request request) {
    // 每次失败 failCount 翻倍, 超过最大值时需回落策略
    HostRecord recordCase = null;
    // As failCount doubles from 1, 2 or 4, a value above 4 means attempts are exhausted; the
    // caller treats true as the signal to stop retrying.
    final int maxFailCount = 4;
    for (HostRecord record : pendingRequests) {
      if (record.request == request || record.request.equals(request)) {
        record.failCount = record.failCount << 1;
        recordCase = record;
      }
    }

    boolean overSystemDnsStrategy = false;
    if (recordCase != null) {
      // Any doubled value is at least 2, so each DNS failure deletes the cached IPs and the next
      // lookup goes to HttpDNS or system DNS.
      if (recordCase.failCount > 1) {
        HttpDNS.getInstance().removeIP(recordCase.hostname); // 清除不合规缓存
      }
      if (recordCase.failCount > maxFailCount) {
        overSystemDnsStrategy = true;
      }
    }
    return overSystemDnsStrategy;
  }

  private synchronized void removeRecord(final Request request) {
    HostRecord record = findRecord(request);
    if (record != null) {
      pendingRequests.remove(record);
    }
  }

  private synchronized void saveResolvedIps(final Request request) {
    HostRecord record = findRecord(request);
    // failCount equal to SOURCE_CACHE means the last lookup came from the cache, which already
    // holds these addresses; HttpDNS and system results are persisted, and a null address list is
    // ignored by saveIPByHostname.
    if (record != null && record.failCount != HostRecord.SOURCE_CACHE) {
      HttpDNS.getInstance().saveIPByHostname(record.hostname, record.addresses);
    }
  }

  private synchronized void updateRecord(final String hostname, final List<InetAddress> addressList, final int source) {
    for (HostRecord item : pendingRequests) {
      // Only the first pending record with this hostname is updated, and its failCount is
      // overwritten with the source, undoing any doubling from earlier failures.
      if (item.hostname.equals(hostname)) {
        item.addresses = addressList;
        item.failCount = source;
        break;
      }
    }
  }

  private Request applyTdeHeaders(final String urlStr, final Request.Builder baseBuilder) {
    // The static helper is read once into a local, so a concurrent setOedTdeHelper cannot swap it
    // mid-request; with no helper the request is built unchanged.
    OEDTdeHelper helper = tdeHelper;
    if (helper == null) {
      return baseBuilder.build();
    }
    HashMap<String, String> tdeHttpHead = helper.getTdeHead(urlStr);
    // addHeader appends, so a key the helper returns sits alongside any header with that name
    // already on the builder.
    for (String key : tdeHttpHead.keySet()){
      baseBuilder.addHeader(key, tdeHttpHead.get(key));
    }
    return baseBuilder.build();
  }

  private String resolveTdeUrl(String originUrl) {
    OEDTdeHelper helper = tdeHelper;
    if (helper == null) {
      return originUrl;
    }
    return helper.getTdeUrl(originUrl);
  }

  private OEDMVHttpClient() {
  }

  public static OEDMVHttpClient getInstance() {
    if (instance == null) {
      synchronized (OEDMVHttpClient.class) {
        if (instance == null) {
          instance = new OEDMVHttpClient();
        }
      }
    }
    return instance;
  }

  private void notifyCallback(IRequestCallback callback, int i, String s) {
    if (callback == null) return;
    callback.onResult(i, s);
  }

  public static void setOedTdeHelper(OEDTdeHelper helper) {
    tdeHelper = helper;
  }

  public String doSyncGetWithDefaultHttpClient(String url, int errCode, IRequestCallback callback) {
    return doSyncGet(client, url, errCode, callback);
  }

  /**
   * 使用指定 Network 的 SocketFactory 发起 GET 请求（Android 5.0+）
   * @param url 请求地址
   * @param network 网络对象
   * @param callback 回调函数
   */
  public String doSyncGetWithNetwork(String url,
                                     Network network,
                                     final IRequestCallback callback) {
    MVLog.i(TAG, "doSyncGet:network urlStr = " + url);
    if (network == null) {
      notifyCallback(callback, -1, "parameter is null");
      return  "parameter is null";
    }
    // noProxyClient is rebuilt from each network whose socket factory is non-null. Below Lollipop,
    // or with no factory, it is left as is; while null, doSyncGet falls back to the default client.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      SocketFactory socketFactory = network.getSocketFactory();
      if (socketFactory != null) {
        // NO_PROXY together with the network's socket factory keeps the traffic on that network
        // rather than going through a proxy.
        noProxyClient = client.newBuilder()
          .socketFactory(socketFactory)
          .proxy(Proxy.NO_PROXY)
          .build();
      }
    }
    // Failures on this path, other than DNS exhaustion, use -20001 as the error code.
    return doSyncGet(noProxyClient, url, -20001, callback);
  }

  public String doSyncPost(String url, HashMap<String, String> params, IRequestCallback callback) {
    MVLog.i(TAG, "doSyncPost: ");
    if (TextUtils.isEmpty(url)) {
      notifyCallback(callback, -1, "parameter is null");
      return "parameter is null";
    }
    FormBody.Builder builder = new FormBody.Builder();
    if (params != null) {
      for (String key : params.keySet()) {
        String value = params.get(key);
        // Entries with null or empty values are left out of the form body.
        if (TextUtils.isEmpty(value)) {
          continue;
        }
        builder.add(key, value);
      }
    }
    FormBody formBody = builder.build();
    Request.Builder builder2 = new Request.Builder().url(resolveTdeUrl(url)).post(formBody);
    final Request request = applyTdeHeaders(url, builder2);
    // POST failures other than DNS exhaustion are reported with -30001.
    return executeRequest(client, request, -30001, callback);
  }
}
