// Stand-in for the QQ voice-recording helpers (not served): only the members the app calls.
package com.tencent.mobileqq.ptt.processor;

import java.io.IOException;

public interface IPttProcessor {
    class ProcessData {
        public byte[] data;
        public int size;

        public ProcessData(byte[] data, int size) {
            this.data = data;
            this.size = size;
        }
    }

    void init(int sampleRate, int bitRate, int audioType) throws IOException;

    ProcessData process(byte[] data, int offset, int length) throws IOException;

    void release() throws IOException;
}
