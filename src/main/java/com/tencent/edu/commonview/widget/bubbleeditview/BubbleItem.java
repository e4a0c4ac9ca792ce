/*
 * Bubble data: an id used as the span source and a label text.
 */
package com.tencent.edu.commonview.widget.bubbleeditview;

public interface BubbleItem {

    String getId();

    String getReadableName();

}
