/*
 * Holds what is known about one loaded app package: its id, version, name, paths, pages and the
 * engine protocol that LAppRuntimeFactory uses to pick a runtime.
 */
package com.tencent.edu.lapp.pm;

import java.util.HashMap;
import java.util.Map;

public class LAppPackageInfo {
    public final String appId;

    public final Map<String, Page> pages = new HashMap<>();

    public int version;

    public String name;
    public String dirPath;
    public String rootPath;

    private String engineProtocol;
    public LAppPackageInfo(String id) {
        this.appId = id;
    }

    public String getEngineProtocol() {
        return engineProtocol;
    }

    public void setEngineProtocol(String engineProtocol) {
        this.engineProtocol = engineProtocol;
    }

    @Override
    public String toString() {
        return "@LAppPackageInfo[appId=" + appId + ", version=" + this.version;
    }

    /**
     * Equality and hash fall back to object identity, so two infos with the same appId are not
     * equal.
     */
    @Override
    public boolean equals(Object other) {
        return super.equals(other);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
