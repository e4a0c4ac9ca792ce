/*
 * One Gson-parsed entry of the ad-channel "pkgs" array: getMobile compares name with the app's
 * channel id, and the JSON key "package" fills version.
 */
package com.tencent.edu.module.bindtelephone;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChannelEntity implements Serializable {
    String name;

    @Override
    public String toString() {
        return "ChannelEntity{" +
                "name='" + name + '\'' +
                ", version='" + version + '\'' +
                ", remark='" + remark + '\'' +
                '}';
    }

    @SerializedName("package")
    String version;
    String remark;
}
