/*
 * Lets a caller supply its own way of showing a short text message.
 */
package com.tencent.upgrade.ui;

/**
 * 自定义Toast
 */
public interface CustomToast {

    void show(String msg);
}
