/*
 * Describes one page of a package: its title, path, url and its own window style.
 */
package com.tencent.edu.lapp.pm;

import com.tencent.edu.framework.app.WindowStyle;

public class Page {
    public String title;
    public String path;
    public String url;
    public final WindowStyle windowStyle;

    public Page() {
        this.windowStyle = new WindowStyle();
    }
}
