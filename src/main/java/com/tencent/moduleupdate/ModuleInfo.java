/*
 * Plain holder pairing a module name with a version string; the setters store whatever they
 * receive, null included, and nothing in this class reads the fields.
 */
package com.tencent.moduleupdate;

public class ModuleInfo {
    private String moduleName; 
    private String moduleVersion;

    // ///////////////////////////////////////////////////////////////////////////
    // get & set
    // ///////////////////////////////////////////////////////////////////////////
    public String getModuleNameString() {
        return moduleName;
    }

    public void setModuleNameString(String name) {
        this.moduleName = name;
    }

    public String getModuleVersionString() {
        return moduleVersion;
    }

    public void setModuleVersionString(String version) {
        this.moduleVersion = version;
    }
}
