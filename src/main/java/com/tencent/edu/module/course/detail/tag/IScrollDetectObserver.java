/*
 * Receives a flag naming the tab that has scrolled to its bottom.
 */
package com.tencent.edu.module.course.detail.tag;

public interface IScrollDetectObserver
{

    void onScrollBottom(String tabFlag);
}
