/*
 * Sets up the classroom activity for recruit courses by supplying the recruit portrait view and
 * live presenter to the base activity. It also reads the recruit flag from that portrait and
 * destroys the portrait when the views are released.
 */
package com.tencent.edu.module.audiovideo.widget

class RecruitAvActivity() : EduAVActivity() {

    override fun createPortraitView(): ClassroomPortrait {
        return RecruitClassroomPortrait(this)
    }

    override fun createLivePresenter(): LivePresenter {
        return RecruitLivePresenter(this, liveViewCallback, this)
    }

    override fun isRecruitCourse(): Boolean {
        // The portrait is read as a nullable recruit portrait, so before it is created the
        // activity reports that this is not a recruit course.
        val portraitView = portraitView as RecruitClassroomPortrait?
        return if (portraitView == null) false else portraitView!!.isRecruitCourse
    }

    override fun releaseViews() {
        val portraitView = portraitView as RecruitClassroomPortrait?
        portraitView?.onDestroy()
        // The portrait is destroyed before the base class releases the classroom views.
        super.releaseViews()
    }
}
