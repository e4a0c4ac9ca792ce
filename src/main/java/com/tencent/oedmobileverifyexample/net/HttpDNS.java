/*
 * Process-wide wrapper around MSDKDnsResolver that resolves hostnames over HttpDNS and keeps a
 * SharedPreferences cache mapping each hostname to a ';'-joined list of IP strings. init must run
 * first: it opens the preferences, configures the resolver and sets the initialized flag, and
 * until then every lookup returns an empty list and every write is ignored. Both lookups split
 * their string on ';', skip empty and "0" entries, and drop entries InetAddress cannot parse;
 * saveIPByHostname writes the same format that lookupInCache reads back.
 */
package com.tencent.oedmobileverifyexample.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.msdk.dns.DnsConfig;
import com.tencent.msdk.dns.MSDKDnsResolver;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class HttpDNS {

  private static HttpDNS instance;

  private static final String TAG = "OEDMVHttpDNS";

  private static final String PREF_NAME = "HTTP_DNS_IP";

  private SharedPreferences prefs;

  private static boolean initialized;

  private HttpDNS() { } // 禁止外部构造


  private boolean isInitialized() {
    return initialized;
  }

  /**
   * Lazily creates the single instance; the check is repeated inside the lock, which is
   * OEDMVHttpClient.class, so two racing threads still build only one.
   */
  public static HttpDNS getInstance() {
    if (instance == null) {
      synchronized (OEDMVHttpClient.class) {
        if (instance == null) {
          instance = new HttpDNS();
        }
      }
    }
    return instance;
  }

  /**
   * 初始化HttpDNS服务
   * @param context 用于获取本地缓存
   * @param tdeProductId 未使用
   * @param dnsId HttpDNS的dnsId
   * @param dnsKey HttpDNS的dnsKey
   * @param isReleaseVersion 是否是release版本
   * @param timeoutMillis 超时时间（ms）
   */
  public void init(Context context, String tdeProductId, String dnsId, String dnsKey,
                   boolean isReleaseVersion, int timeoutMillis) {
    // Preferences are opened only once; calling init again just reconfigures the resolver.
    if (prefs == null) {
      prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
    DnsConfig mDnsConfig = new DnsConfig.Builder()
      .dnsId(dnsId)
      .dnsKey(dnsKey)
      .dnsIp("119.29.29.98")  // 注意：此处配置的是HttpDNS集群的IP
      .desHttp()
      .logLevel(isReleaseVersion ? 3 : 2)
      .setCustomNetStack(0)
      .timeoutMills(timeoutMillis)
      .enableReport(true)
      .build();
    MSDKDnsResolver.getInstance().init(context, mDnsConfig);
    MSDKDnsResolver.getInstance().WGSetDnsOpenId(null);
    // Set last, so lookups and writes stay no-ops until the resolver has been initialized.
    initialized = true;
  }

  /**
   * 从本地缓存查询 hostname 对应的 ip list
   */
  public List<InetAddress> lookupInCache(final String hostname) {
    if (!isInitialized()) {
      return Collections.emptyList();
    }
    String addrsString = prefs.getString(hostname, "");
    final String[] ipArr = addrsString.split(";");
    if (ipArr.length == 0) {
      return Collections.emptyList();
    }
    List<InetAddress> ipList = new ArrayList<>(ipArr.length);
    for (String ipItem : ipArr) {
      if ("0".equals(ipItem) || TextUtils.isEmpty(ipItem)) {
        continue;
      }
      try {
        // For a literal IP address getByName only parses it; an entry that throws is left out
        // instead of failing the whole lookup.
        InetAddress inetAddress = InetAddress.getByName(ipItem);
        ipList.add(inetAddress);
      } catch (UnknownHostException e) {
        // 忽略无法解析的条目
      }
    }
    return ipList;
  }

  public List<InetAddress> lookupInDns(final String hostname) {
    if (!isInitialized()) {
      return new ArrayList<>();
    }
    String[] ipArr;
    String addrString = MSDKDnsResolver.getInstance().getAddrByName(hostname);
    ipArr = addrString.split(";");
    if (ipArr.length == 0) {
      return Collections.emptyList();
    }
    List<InetAddress> inetAddressList = new ArrayList<>();
    for (String ipItem : ipArr) {
      if ("0".equals(ipItem) || TextUtils.isEmpty(ipItem)) {
        continue;
      }
      try {
        InetAddress inetAddress = InetAddress.getByName(ipItem);
        inetAddressList.add(inetAddress);
      } catch (UnknownHostException e) {
        // 忽略无法解析的条目
      }
    }
    return inetAddressList;
  }

  public void removeIP(String hostname) {
    if (!isInitialized() || TextUtils.isEmpty(hostname)) {
      return;
    }
    SharedPreferences.Editor editor = prefs.edit();
    editor.remove(hostname);
    // apply updates the in-memory preferences at once and writes to disk in the background, so the
    // next lookupInCache already misses this hostname.
    editor.apply();
  }

  // 以 ";" 分隔缓存 hostname 对应的 IP
  public void saveIPByHostname(final String hostname,
                               final List<InetAddress> ipList) {
    if (!isInitialized() ||
        TextUtils.isEmpty(hostname) || ipList == null || ipList.isEmpty()) {
      return;
    }
    SharedPreferences.Editor editor = prefs.edit();
    StringBuilder ipListStringBuilder = new StringBuilder();
    for (InetAddress inetAddress : ipList) {
      String hostName = inetAddress.getHostAddress();
      ipListStringBuilder.append(hostName);
      ipListStringBuilder.append(";");
    }
    String ipListString = ipListStringBuilder.toString();
    editor.putString(hostname, ipListString);
    editor.apply();
  }

}
