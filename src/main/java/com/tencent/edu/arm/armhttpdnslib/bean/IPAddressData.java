/*
 * Holds one IPv4 and one IPv6 address string, either of which may be null, and reports which of
 * them are present.
 */
package com.tencent.edu.arm.armhttpdnslib.bean;

import androidx.annotation.NonNull;

public class IPAddressData {
    String ipv4Address;
    String ipv6Address;

    public String getIpv4Address() {
        return ipv4Address;
    }

    public String getIpv6Address() {
        return ipv6Address;
    }

    public boolean hasIPV4() {
        return ipv4Address != null && ipv4Address.length() != 0;
    }

    public boolean hasIPV6() {
        return ipv6Address != null && ipv6Address.length() != 0;
    }

    /**
     * Checks only for null, so an address set to an empty string still counts here, while hasIPV4
     * or hasIPV6 would report false for it.
     */
    public boolean isNotEmpty() {
        return ipv4Address != null || ipv6Address != null;
    }

    public void setIpv4Address(String ipv4Address) {
        this.ipv4Address = ipv4Address;
    }

    public void setIpv6Address(String ipv6Address) {
        this.ipv6Address = ipv6Address;
    }

    @Override
    @NonNull
    public String toString() {
        if (ipv4Address == null && ipv6Address == null) {
            return "";
        }
        return ipv4Address + ";" + ipv6Address;

    }
}
