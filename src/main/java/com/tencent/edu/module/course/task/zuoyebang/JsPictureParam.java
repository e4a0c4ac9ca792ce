/*
 * Holds the options of one picture request from the web page. HomeWorkWebActivity fills each field
 * from the request's data map, using 0 or false when a key is absent, and toString serves logging.
 */
package com.tencent.edu.module.course.task.zuoyebang;

import java.io.Serializable;

public class JsPictureParam implements Serializable
{
    public int source; // 默认0从相册选择1拍照
    public int max;
    public int outMaxWidth;
    public int outMaxHeight;
    public int inMinWidth;
    public int inMinHeight;
    public boolean urlOnly;

    @Override
    public String toString()
    {
        return "JsPictureParam{" +
                "source=" + source +
                ", max=" + max +
                ", outMaxWidth=" + outMaxWidth +
                ", outMaxHeight=" + outMaxHeight +
                ", inMinWidth=" + inMinWidth +
                ", inMinHeight=" + inMinHeight +
                ", urlOnly=" + urlOnly +
                '}';
    }
}
