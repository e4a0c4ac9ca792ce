/*
 * Names the timed request stages. strType, not the constant name, is the string passed to
 * TimeCostItem; GetToken maps to lowercase getToken.
 */
package com.tencent.edu.eduvodsdk.Internal;

public enum RecVideoEventType {
    GetPlayInfo("GetPlayInfo"), // 在线播放
    GetToken("getToken"),  // 在线播放
    GetDescribeRecVideo("DescribeRecVideo"),
    GetPatchDescribeRecVideo("PatchDescribeRecVideo");

    public final String strType;

    RecVideoEventType(String str) {
        strType = str;
    }
}
