/*
 * Holds a contact id and a show flag fixed at construction; getIsShowContact is true only when the
 * flag equals typeShowContact.
 */
package com.tencent.edu.module.audiovideo.connect.model;

public class ConnectContact {

    /**
     * Not final, so assigning a new value here changes what getIsShowContact compares against.
     */
    public static int  typeShowContact = 1;
    public static int  typeHideContact = 2;

    private int  connectContactId;
    private int  showContactFlag; // 是否展示联系方式

    public ConnectContact(int id, int showFlag) {
        connectContactId = id;
        showContactFlag = showFlag;
    }

    /**
     * Private and not called in this class, so the values cannot change after construction.
     */
    private void setConnectContactId(int id) {
        connectContactId = id;
    }

    private void setShowContactFlag(int flag) {
        showContactFlag = flag;
    }

    public int getConnectContactId() {
        return connectContactId;
    }

    public boolean getIsShowContact() {
        return showContactFlag == typeShowContact;
    }
}
