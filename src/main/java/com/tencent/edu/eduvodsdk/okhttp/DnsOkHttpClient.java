/*
 * Builds a shared OkHttpClient configured like the default client, but with a custom Dns that
 * prefers an address from an HTTP DNS provider. getHttpDNSIP returns an empty string when the
 * feature is off or no provider is set. The lookup then falls back to the system resolver and
 * returns all its addresses. Otherwise the lookup returns only the provider's single address, and
 * OkHttp connects to it under the original host name.
 */
package com.tencent.edu.eduvodsdk.okhttp;

import android.text.TextUtils;

import com.tencent.edu.arm.player.config.ARMConfig;
import com.tencent.edu.arm.player.log.ARMLog;
import com.tencent.edu.eduvodsdk.config.EduVodConfig;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Dns;
import okhttp3.OkHttpClient;

/**
 * 获取DNSClient对象
 */
public class DnsOkHttpClient {
    private static final String TAG = "DnsOkHttpClient";
    private static OkHttpClient client;

    /**
     * 获取DNSClient
     */
    public static OkHttpClient getDNSClient() {
        if (client == null) {
            synchronized (DnsOkHttpClient.class) {
                if (client == null) {
                    client = new OkHttpClient.Builder()
                          .addInterceptor(new RetryInterceptor(2))
                          .readTimeout(OkHttpClientConfigs.readTimeoutSeconds, TimeUnit.SECONDS)
                          .writeTimeout(OkHttpClientConfigs.writeTimeoutSeconds, TimeUnit.SECONDS)
                          .connectTimeout(OkHttpClientConfigs.connectTimeoutSeconds, TimeUnit.SECONDS)
                          .dns(new Dns() {
                              @Override
                              public List<InetAddress> lookup(String hostname) throws UnknownHostException {
                                  // Empty host names are rejected with UnknownHostException before
                                  // the provider is asked.
                                  if (TextUtils.isEmpty(hostname)) {
                                      throw new UnknownHostException("host name is null");
                                  }
                                  String ipaddr = getHttpDNSIP(hostname);
                                  // An empty or null result means normal resolution. This happens
                                  // when the feature is off, when no provider is set, or when the
                                  // provider had no answer.
                                  if (TextUtils.isEmpty(ipaddr)) {
                                      return Arrays.asList(InetAddress.getAllByName(hostname));
                                  }

                                  List<InetAddress> addrs = new ArrayList<>();
                                  // The provider gives an IP literal, which InetAddress.getByName
                                  // only parses without sending another DNS query. The returned
                                  // list therefore holds exactly one address.
                                  InetAddress addr = InetAddress.getByName(ipaddr);
                                  ARMLog.d(TAG, "http lookup dns, hostname:%s, ip:%s", hostname, ipaddr);
                                  addrs.add(addr);
                                  return addrs;
                              }
                          })
                          .build();
                }
            }
        }

        return client;
    }


    /**
     * The lookup above passes a host name as url. When the provider returns an empty result, it is
     * logged as an error and still returned, and lookup then treats it as the signal to resolve
     * normally.
     */
    public static String getHttpDNSIP(String url) {
        if (!EduVodConfig.enableIPOverHttpDns()) {
            return "";
        }

        if (ARMConfig.getIIPOverHttpDNSProvider() != null) {
            String ip = ARMConfig.getIIPOverHttpDNSProvider().getIP(url);
            if (TextUtils.isEmpty(ip)) {
                ARMLog.e(TAG, "use httpdns, but get null ip, url:%s", url);
            }
            return ip;
        } else {
            return "";
        }
    }
}
