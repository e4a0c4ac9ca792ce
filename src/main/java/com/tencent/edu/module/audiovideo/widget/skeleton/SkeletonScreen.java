package com.tencent.edu.module.audiovideo.widget.skeleton;

/**
 * A placeholder shown over a view while its data loads.
 */
public interface SkeletonScreen {
    void show();

    void hide();

    boolean isShowing();
}
