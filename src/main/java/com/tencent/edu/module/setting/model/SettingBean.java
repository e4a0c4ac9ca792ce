/*
 * Serializable data holder for one settings row. It carries display text and tips, a row kind, a
 * storage key, a jump URI, the row's group number and group title, an on/off state, and for choice
 * rows the option labels plus a preselected index. It has no logic: each field is filled through a
 * setter after the no-argument constructor.
 */
package com.tencent.edu.module.setting.model;

import java.io.Serializable;
import java.util.List;

public class SettingBean implements Serializable {
    private String name;
    private String tips;
    // 0是开关项，1是点击跳转项, 2是选择项
    private int type;
    /**
     * Key the row's value is stored and read under. Info rows leave it null, and two rows on the
     * debug screen share one key, so it is not a unique row id.
     */
    private String cacheKey;
    private String jumpUri;
    /**
     * Section number for grouping. The heading text is kept separately in groupTitle and is not
     * derived from this number.
     */
    private int groupId;
    private String groupTitle;
    /**
     * On/off state for switch rows. Rows of the other kinds leave it at its default, false.
     */
    private boolean isOpen;
    /**
     * Option labels shown by choice rows. Other rows leave it null.
     */
    private List<String> spinnerArray;
    /**
     * Zero-based index into spinnerArray for the preselected option. Nothing here checks that it
     * falls within the list.
     */
    private int defaultPosition;

    public SettingBean() {

    }

    public String getCacheKey() {
        return cacheKey;
    }

    public int getDefaultPosition() {
        return defaultPosition;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public String getJumpUri() {
        return jumpUri;
    }

    public String getName() {
        return name;
    }

    public List<String> getSpinnerArray() {
        return spinnerArray;
    }

    public String getTips() {
        return tips;
    }

    public int getType() {
        return type;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public void setDefaultPosition(int defaultPosition) {
        this.defaultPosition = defaultPosition;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public void setJumpUri(String jumpUri) {
        this.jumpUri = jumpUri;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public void setSpinnerArray(List<String> spinnerArray) {
        this.spinnerArray = spinnerArray;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setType(int type) {
        this.type = type;
    }
}
