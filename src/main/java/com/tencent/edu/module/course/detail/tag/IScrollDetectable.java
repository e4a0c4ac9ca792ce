/*
 * Lets a tab register an observer under its tab flag.
 */
package com.tencent.edu.module.course.detail.tag;

/**
 * 观察者模式，注册滚动到底部的观察者
 */
public interface IScrollDetectable
{

    void registerObserver(String tabFlag, IScrollDetectObserver o);

}
