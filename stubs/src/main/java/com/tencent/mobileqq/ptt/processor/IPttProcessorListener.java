// Stand-in for the QQ voice-recording helpers (not served): only the members the app calls.
package com.tencent.mobileqq.ptt.processor;

public interface IPttProcessorListener {
    void beforeProcess(IPttProcessor processor, IPttProcessor.ProcessData data);

    void afterProcess(IPttProcessor processor, IPttProcessor.ProcessData data);
}
