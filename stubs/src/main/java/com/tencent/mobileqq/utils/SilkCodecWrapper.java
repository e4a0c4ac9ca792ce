// Stand-in for the QQ voice-recording helpers (not served): only the members the app calls.
package com.tencent.mobileqq.utils;

import android.content.Context;

import com.tencent.mobileqq.ptt.processor.IPttProcessor;

import java.io.IOException;

/** The encoder is native and absent here: init fails, which the recorder reports as a failed start. */
public class SilkCodecWrapper implements IPttProcessor {
    public SilkCodecWrapper(Context context) {
    }

    @Override
    public void init(int sampleRate, int bitRate, int audioType) throws IOException {
        throw new IOException("no audio encoder on this machine");
    }

    @Override
    public ProcessData process(byte[] data, int offset, int length) throws IOException {
        throw new IOException("no audio encoder on this machine");
    }

    @Override
    public void release() {
    }
}
