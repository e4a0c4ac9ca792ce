/*
 * Routes incoming live-class chat packs for recruit courses. onMsgReceived drops the user's own
 * echoes, lets dispatchRecruitPack divert packs to the explain view or the red-dot tabs, and adds
 * the rest to chatAdapter. isRecruitCourse on the portrait gates every recruit-specific branch.
 * The remove listener set in initAdapt sends removed teacher answers back to the portrait, and all
 * portrait access casts portraitView.
 */
package com.tencent.edu.module.audiovideo.widget

import android.app.Activity
import com.tencent.edu.kernel.login.mgr.AccountMgr
import com.tencent.edu.kernel.push.EduPushManager
import com.tencent.edu.module.audiovideo.session.RequestInfo
import com.tencent.edu.module.course.detail.util.CourseDetailUtil
import com.tencent.edu.module.coursemsg.misc.UtilMsg
import com.tencent.edu.module.coursemsg.msg.BaseMessage
import com.tencent.edu.module.coursemsg.msg.ChatMessage
import com.tencent.edu.module.coursemsg.msg.MsgItemDef

class RecruitLivePresenter(context: Activity, live: LiveBaseCourseContract.ILiveView, liveBaseView: ILiveBaseView) :
    LivePresenter(context, live, liveBaseView) {
    private fun getRecruitPortrait(): RecruitClassroomPortrait {
        // Kotlin's as cast throws ClassCastException if the portrait view is any other type.
        return portraitView as RecruitClassroomPortrait
    }

    // 返回 true 表示消息已处理完毕，不再加入聊天列表
    private fun dispatchRecruitPack(pack: MsgItemDef.MsgPack): Boolean {
        // explainType 1 and 3 are consumed here; 2 goes to the explain view and still falls
        // through to the chat list; any other value only reaches the red-dot check below.
        when (pack.explainType) {
            1 -> {
                getRecruitPortrait().notifyRedDotTab(1)
                getRecruitPortrait().addMsgToExplainView(pack)
                return true
            }
            2 -> {
                getRecruitPortrait().notifyRedDotTab(1)
                getRecruitPortrait().addMsgToExplainView(pack)
            }
            3 -> {
                getRecruitPortrait().refreshExpandViewData()
                return true
            }
            else -> {
            }
        }
        // Reached only for explainType 2 or unmatched types, so consumed packs never mark tab 2.
        if (pack.msgType == 0 || pack.msgType == 3 || pack.msgType == 4) {
            getRecruitPortrait().notifyRedDotTab(2)
        }
        return false
    }

    /**
     * Forwards a removed message only in recruit courses, and only when it is a ChatMessage
     * flagged isSeeTeacher (a teacher answer to this user).
     */
    private fun onTeacherAnswerRemoved(message: BaseMessage) {
        if (!getRecruitPortrait().isRecruitCourse) {
            return
        }
        if (message !is ChatMessage) {
            return
        }
        if (!message.isSeeTeacher) {
            return
        }
        getRecruitPortrait().teacherAnswerRemoved(message)
    }

    override fun onMsgReceived(msg: MsgItemDef.MsgPack) {
        val uin = AccountMgr.getInstance().currentAccountData.assetAccountId
        val isFromMine = msg.fromUin.toString() == uin
        val explainType: Int = msg.explainType
        // An own message with explainType 0 is not added again; only the adapter entry matched by
        // remarkId receives msgSeq.
        if (isFromMine && explainType == 0) {
            chatAdapter.updateSeq(msg.remarkId, msg.msgSeq)
            return
        }
        // A null notify list counts as not notifying this user.
        val isNotifyToMe = if (msg.notifyUinList != null) msg.notifyUinList.contains(uin) else false
        if (getRecruitPortrait().isRecruitCourse) {
            if (dispatchRecruitPack(msg)) {
                return
            }
        }
        val message = UtilMsg.transMsgPackToBaseMessage(msg.role, msg, isNotifyToMe)
        // A pack the converter cannot map yields null and is dropped.
        if (message != null) {
            chatAdapter.addMsg(message)
            if (isNotifyToMe) {
                getRecruitPortrait().notifyTeacherAnswer(message as ChatMessage)
            }
        }
    }

    override fun updateRequestInfo(info: RequestInfo) {
        requestInfo = info
        EduPushManager.getInstance().setFetchInfo("edu", requestInfo.termId)
        if (!CourseDetailUtil.isJsCourse(info.termBitFlag)) {
            chatAdapter.notifyDataSetChanged()
            getRecruitPortrait().notifyExplainDataSetChanged()
        }
    }

    override fun initAdapt() {
        super.initAdapt()
        // Registered after the base setup, so every message removed from the chat list also
        // reaches onTeacherAnswerRemoved.
        chatAdapter.setMsgRemoveListener { message ->
            this@RecruitLivePresenter.onTeacherAnswerRemoved(message)
        }
    }

    override fun showTeacherInfo() {
        if (getRecruitPortrait().isRecruitCourse) {
            return
        }
        super.showTeacherInfo()
    }
}
