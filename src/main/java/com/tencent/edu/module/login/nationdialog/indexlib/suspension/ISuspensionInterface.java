package com.tencent.edu.module.login.nationdialog.indexlib.suspension;

/**
 * An item that can head a sticky (suspended) group title in the index list.
 */
public interface ISuspensionInterface {
    /**
     * Whether the group title is shown for this item.
     */
    boolean isShowSuspension();

    /**
     * The group title shown while suspended.
     */
    String getSuspensionTag();
}
