/*
 * Pairs a texture id with the renderer drawing into it; release calls finishRunning on that
 * renderer unless it is null.
 */
package com.tencent.textureimagechannelplugin;

class ImageEntry {
    int textureId;
    OpenGLRenderer renderer;

    ImageEntry(int textureId, OpenGLRenderer renderer) {
        this.textureId = textureId;
        this.renderer = renderer;
    }

    void release() {
        if (renderer != null) {
            renderer.finishRunning();
        }
    }
}
