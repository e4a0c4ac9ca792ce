// Stand-in for the Speex codec library (not served; its encoder is native): only the members the app calls.
package com.qb.qtranslator.qspeex;

/** Without the native encoder, encode writes nothing and returns 0 bytes. */
public class Speex {
    private int quality = 7;

    public int getQuality() {
        return quality;
    }

    public void init(int quality) {
        this.quality = quality;
    }

    public int encode(byte[] pcm, byte[] out) {
        return 0;
    }

    public void exit() {
    }
}
