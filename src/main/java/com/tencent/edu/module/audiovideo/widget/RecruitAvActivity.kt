package com.tencent.edu.module.audiovideo.widget

class RecruitAvActivity() : EduAVActivity() {

    override fun createPortraitView(): ClassroomPortrait {
        return RecruitClassroomPortrait(this)
    }

    override fun createLivePresenter(): LivePresenter {
        return RecruitLivePresenter(this, mClassRoom, this)
    }

    override fun isRecruitCourse(): Boolean {
        // Returns false while no portrait view exists yet.
        val portraitView = portraitView as RecruitClassroomPortrait?
        return if (portraitView == null) false else portraitView!!.isRecruitCourse()
    }

    override fun destroyClassroom() {
        val portraitView = portraitView as RecruitClassroomPortrait?
        portraitView?.onDestroy()
        // The portrait is destroyed before the base class tears down the classroom.
        super.destroyClassroom()
    }
}
