/*
 * Holds one prepared unknown-height image: its bitmap provider and one texture entry per cropped
 * piece index, so pieces can be freed one by one or together with the provider.
 */
package com.tencent.textureimagechannelplugin;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class UnknownHeightImageEntry {

    UnknownHeightBitmapProvider provider;
    private Map<Integer, ImageEntry> textures = new HashMap<>();

    UnknownHeightImageEntry(UnknownHeightBitmapProvider provider) {
        this.provider = provider;
    }

    void addImageEntry(int index, int textureId, OpenGLRenderer render) {
        // The old entry at this index is released before it is replaced.
        if (textures.containsKey(index)) {
            ImageEntry t = textures.get(index);
            t.release();
            textures.remove(index);
        }
        textures.put(index, new ImageEntry(textureId, render));
    }

    ImageEntry getImageEntry(int index) {
        return textures.get(index);
    }

    /**
     * Stops every piece's renderer, empties the map, then releases the provider.
     */
    void release() {
        Iterator<ImageEntry> iterator = textures.values().iterator();
        while (iterator.hasNext()) {
            ImageEntry entry = iterator.next();
            entry.renderer.finishRunning();
        }
        textures.clear();
        provider.release();
    }

	public void release(int index) {
        ImageEntry imageEntry = textures.get(index);
        if (imageEntry != null) {
            imageEntry.release();
            textures.remove(index);
        }
        // The provider is told to drop this piece even when no texture was created for that index.
        provider.releaseIndex(index);
	}
}
