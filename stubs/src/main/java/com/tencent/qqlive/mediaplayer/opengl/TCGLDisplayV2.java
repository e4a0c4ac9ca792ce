// Stand-in for the player's YUV frame renderer (a renderer, not rebuilt): it converts and draws no frame, and only
// clears the surface to black.
package com.tencent.qqlive.mediaplayer.opengl;

import javax.microedition.khronos.opengles.GL10;

public class TCGLDisplayV2 {
    private int viewWidth;
    private int viewHeight;

    public void SetViewWidthAndHeight(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    public void draw(GL10 gl, byte[] y, byte[] u, byte[] v, int srcWidth, int srcHeight, int dstWidth, int dstHeight,
            float degree, boolean isFull, int offsetX, int offsetY, float scaleX, float scaleY) {
        if (gl != null) {
            gl.glClearColor(0f, 0f, 0f, 1f);
            gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        }
    }

    public void reset() {
    }
}
