/*
 * Lets a light-app manager set the host window's title and style.
 */
package com.tencent.edu.lapp;

import com.tencent.edu.framework.app.WindowStyle;

public interface IWindowController {
    void setTitleText(String text);

    void setWindowStyle(WindowStyle windowStyle);
}
