package com.tencent.edu.recorder.model;

import java.util.List;

/**
 * One encoded frame of a recording: its data, sequence number, the recorded time up to it (s),
 * the size before encoding, the voice activity of its sub-frames and whether it is the last one.
 */
public class AudioDataInfo {
    private byte[] audioData;
    private int sequence;
    private double duration;
    private int originalSize;
    private List<Integer> vadData;
    private boolean end;

    public byte[] getAudioData() {
        return audioData;
    }

    public void setAudioData(byte[] audioData) {
        this.audioData = audioData;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public int getOriginalSize() {
        return originalSize;
    }

    public void setOriginalSize(int originalSize) {
        this.originalSize = originalSize;
    }

    public List<Integer> getVadData() {
        return vadData;
    }

    public void setVadData(List<Integer> vadData) {
        this.vadData = vadData;
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    @Override
    public String toString() {
        return "AudioDataInfo{sequence=" + sequence + ", size=" + (audioData == null ? 0 : audioData.length)
                + ", duration=" + duration + ", originalSize=" + originalSize + ", vad=" + vadData + ", end=" + end + "}";
    }
}
