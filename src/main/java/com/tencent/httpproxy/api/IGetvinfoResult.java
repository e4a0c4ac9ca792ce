package com.tencent.httpproxy.api;

/**
 * The video info a facade got for a play id; its download type tells the format the server prefers
 * (1 mp4, 3 hls, 4 and 5 clipped mp4).
 */
public interface IGetvinfoResult {

    int getDownloadType();
}
