/*
 * Lists video definitions, each with a short code and a display label, and maps a code string back
 * to a constant. The lookup ignores case, and anything unrecognised yields SD. The lookup never
 * returns Hua.
 */
package com.tencent.edu.eduvodsdk.player;

public enum VideoDefinitionInfo {
    FHD("fhd", "fhd 蓝光"),
    SHD("shd", "shd 超清720p"),
    HD("hd", "hd 高清480p"),
    SD("sd", "sd 标清270p"),
    Hua("hua", "hua 画中画");

    public static final String FORMAT_FHD =  "fhd";
    public static final String FORMAT_SHD =  "shd";
    public static final String FORMAT_HD =  "hd";
    public static final String FORMAT_SD =  "sd";

    private String mDefn;
    private String mDefnName;

    VideoDefinitionInfo(String defn, String defnName) {
        this.mDefn = defn;
        this.mDefnName = defnName;
    }

    public String getDefn() {
        return mDefn;
    }

    public String getDefnName() {
        return mDefnName;
    }

    /**
     * This changes the code on the shared constant for the whole process. getVideoDefinitionFrom
     * still compares against the FORMAT constants, not against mDefn.
     */
    public void setDefn(String defn) {
        this.mDefn = defn;
    }

    public static VideoDefinitionInfo getVideoDefinitionFrom(String defn) {
        VideoDefinitionInfo videoDefinitionInfo;
        if(FORMAT_FHD.equalsIgnoreCase(defn)){
            videoDefinitionInfo = FHD;
        }else if(FORMAT_SHD.equalsIgnoreCase(defn)){
            videoDefinitionInfo = SHD;
        }else if(FORMAT_HD.equalsIgnoreCase(defn)){
            videoDefinitionInfo = HD;
        }else if(FORMAT_SD.equalsIgnoreCase(defn)){
            videoDefinitionInfo = SD;
        }else {
            videoDefinitionInfo = SD;
        }
        return videoDefinitionInfo;
    }
}
