// Stand-in for the AV SDK (not served): only the members the app calls; no media engine runs here.
package com.tencent.av.opengl.ui;

import java.util.ArrayList;
import java.util.List;

public class GLViewGroup extends GLView {
    private final List<GLView> children = new ArrayList<GLView>();

    public void addView(GLView child) {
        children.add(child);
        child.parent = this;
    }

    public void removeView(GLView child) {
        if (children.remove(child)) {
            child.parent = null;
        }
    }

    public void removeAllView() {
        for (GLView child : children) {
            child.parent = null;
        }
        children.clear();
    }

    public int getChildCount() {
        return children.size();
    }

    public GLView getChildAt(int index) {
        return children.get(index);
    }
}
