/*
 * Interface for resolving a host name to one IP address or a list of them.
 */
package com.tencent.edu.arm.player.network;

import java.util.ArrayList;

public interface IIPOverHttpDNSProvider {

    ArrayList<String> getIPList(String host);

    String getIP(String host);
}
