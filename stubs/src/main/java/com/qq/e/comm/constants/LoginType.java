// Stand-in for the ad SDK (GDT/Tangram; not served; it never delivers an ad): only the members the app calls.
package com.qq.e.comm.constants;

public enum LoginType {
    QQ, WeiXin
}
