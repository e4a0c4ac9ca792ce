// Stand-in for the AV SDK (not served): only the members the app calls; no media engine runs here.
package com.tencent.av.opengl;

public class GraphicRendererMgr {
    private static final GraphicRendererMgr INSTANCE = new GraphicRendererMgr();

    public static GraphicRendererMgr getInstance() {
        return INSTANCE;
    }
}
