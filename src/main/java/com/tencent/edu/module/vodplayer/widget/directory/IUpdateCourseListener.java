/*
 * Callback for updating the landscape course display, with flags for small-controller animation
 * and for showing or hiding.
 */
package com.tencent.edu.module.vodplayer.widget.directory;

public interface IUpdateCourseListener {

    void updateLandScapeCourseDisplay(boolean isSmallControllerAnim, boolean isToShow);

}
