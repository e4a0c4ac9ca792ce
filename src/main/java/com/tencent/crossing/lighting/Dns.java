/*
 * Synchronous hostname lookup returning one IP string or null.
 */
package com.tencent.crossing.lighting;

import androidx.annotation.Nullable;

import java.net.InetAddress;

public interface Dns {

    /**
     * SYSTEM resolves with InetAddress.getAllByName and returns only the first address as text. A
     * null hostname, an empty result or any exception gives null.
     */
    Dns SYSTEM = new Dns() {
        @Override
        public String lookup(String hostname) {
            if (hostname == null) {
                return null;
            }

            try {
                InetAddress[] allByName = InetAddress.getAllByName(hostname);
                if (allByName != null && allByName.length > 0) {
                    return allByName[0].getHostAddress();
                }
            } catch (Exception e) {
            }

            return null;
        }
    };

    /**
     * 域名转IP，同步接口。
     *
     * @return 成功：返回IP地址
     *         失败：返回null
     */
    @Nullable
    String lookup(String hostname);
}
