/*
 * Callback that fires when a lesson in the drawer catalog is tapped at a list position.
 */
package com.tencent.edu.module.nextdegree.listener;

import com.tencent.edu.module.nextdegree.bean.Lesson;

/**
 * <p>Description: 抽屉目录的回调 </p>
 */
public interface IDrawerClickListener {
    void onTaskClick(Lesson lesson, int position);
}
