// Stand-in for the QQ voice-recording helpers (not served): only the members the app calls.
package com.tencent.mobileqq.ptt.processor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Runs the added processors in order, each on the previous one's output. */
public class PttCompositeProcessor implements IPttProcessor {
    private final List<IPttProcessor> processors = new ArrayList<IPttProcessor>();
    private IPttProcessorListener listener;

    public void addPttProcessor(IPttProcessor processor) {
        processors.add(processor);
    }

    public void setListener(IPttProcessorListener listener) {
        this.listener = listener;
    }

    @Override
    public void init(int sampleRate, int bitRate, int audioType) throws IOException {
        for (IPttProcessor p : processors) {
            p.init(sampleRate, bitRate, audioType);
        }
    }

    @Override
    public ProcessData process(byte[] data, int offset, int length) throws IOException {
        ProcessData current = new ProcessData(data, length);
        int start = offset;
        for (IPttProcessor p : processors) {
            if (listener != null) {
                listener.beforeProcess(p, current);
            }
            current = p.process(current.data, start, current.size);
            start = 0;
            if (listener != null) {
                listener.afterProcess(p, current);
            }
            if (current == null) {
                return null;
            }
        }
        return current;
    }

    @Override
    public void release() throws IOException {
        for (IPttProcessor p : processors) {
            p.release();
        }
    }

    @Override
    public String toString() {
        return "PttCompositeProcessor" + processors;
    }
}
