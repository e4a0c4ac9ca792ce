// Stand-in for the QQ voice-recording helpers (not served): only the members the app calls.
package com.tencent.mobileqq.ptt.processor;

import android.content.Context;

/** Gain control and noise suppression are native and absent here: the PCM passes through unchanged. */
public class PttAgcAndNsProcessor implements IPttProcessor {
    public PttAgcAndNsProcessor(Context context) {
    }

    @Override
    public void init(int sampleRate, int bitRate, int audioType) {
    }

    @Override
    public ProcessData process(byte[] data, int offset, int length) {
        byte[] out = new byte[length];
        System.arraycopy(data, offset, out, 0, length);
        return new ProcessData(out, length);
    }

    @Override
    public void release() {
    }
}
