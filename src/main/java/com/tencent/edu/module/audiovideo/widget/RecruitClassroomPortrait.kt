/*
 * Builds the portrait classroom screen and, for recruit rooms, swaps the base layout for a
 * three-tab pager (intro web page, explain list, discuss chat) with a video bottom bar and a
 * roll-call area. initOldLayout decides the mode from IntroduceWhiteListRequester; when it later
 * reports success, switchToRecruitLayout hides the old views and runs initRecruitViews, which
 * reuses the already inflated chat layout as the discuss page. Flags such as isRecruit,
 * isRollCallShow and onlineNumber are kept so that roll-call, online-count and tab events can be
 * reapplied to whichever layout is active. A pending teacher answer drives a button that scrolls
 * the chat list to that message.
 */
package com.tencent.edu.module.audiovideo.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import com.androidkun.xtablayout.XTabLayout
import com.tencent.edu.R
import com.tencent.edu.common.core.ThreadMgr
import com.tencent.edu.common.utils.LogUtils
import com.tencent.edu.common.utils.MiscUtils
import com.tencent.edu.common.utils.PixelUtil
import com.tencent.edu.common.utils.TabLayoutUtil
import com.tencent.edu.commonview.widget.TeacherAnswerButton
import com.tencent.edu.module.audiovideo.report.EduAVActionReport
import com.tencent.edu.module.audiovideo.session.RequestInfo
import com.tencent.edu.module.course.util.IntroduceWhiteListRequester
import com.tencent.edu.module.coursemsg.misc.UtilMsg
import com.tencent.edu.module.coursemsg.msg.BaseMessage
import com.tencent.edu.module.coursemsg.msg.ChatMessage
import com.tencent.edu.module.coursemsg.msg.MsgItemDef
import com.tencent.edu.module.webapi.CourseWebView
import com.tencent.edu.utils.EduLog

class RecruitClassroomPortrait(activity: ClassroomActivity) : ClassroomPortrait(activity) {
    private var isRecruit = false
    /**
     * Set to true only after the base layout was built; initRecruitViews then keeps that inflated
     * view so initDiscussArea can move it into the pager.
     */
    private var useOldLayout = false
    /**
     * Remembered so that tab changes can decide whether the video bottom bar should be visible
     * during a roll call.
     */
    private var isRollCallShow = false
    private var oldInflatedView: View? = null
    private var inputQuestionBox: CheckBox? = null
    private var tabLayout: XTabLayout? = null
    private var chatMsgViewPager: ViewPager? = null
    // 点名区域
    private var studentRollCallContainer2: FrameLayout? = null
    private var introWebView: CourseWebView? = null
    internal var mExplainView: ClassRoomExplainView? = null
    private var teacherAnswerButton: TeacherAnswerButton? = null
    /**
     * The message the teacher-answer button points to; it is cleared when the button is clicked or
     * when this message is removed while the button is visible.
     */
    private var pendingTeacherAnswer: ChatMessage? = null
    /**
     * Last count passed to updateOnlineNumberTextView, so switchToRecruitLayout can write it into
     * the new discuss tab title.
     */
    private var onlineNumber = 0

    var isRecruitCourse: Boolean
        get() = isRecruit
        set(value) {
            isRecruit = value
        }

    fun notifyExplainDataSetChanged() {
        mExplainView?.notifyDataSetChanged()
    }

    // 高招会弹幕处理
    fun addMsgToExplainView(msgPack: MsgItemDef.MsgPack) {
        if (mExplainView != null) {
            // Messages that UtilMsg cannot convert come back as null and are dropped.
            val baseMessage = UtilMsg.transMsgPackToBaseMessage(msgPack.role, msgPack, null)
                ?: return
            mExplainView?.addMsg(baseMessage)
        }
    }

    /**
     * Shows a red dot only on a tab that is not selected; updateTabSelection clears it on
     * selection. If tabLayout is null the condition passes, but getTabAt is never reached, so
     * nothing happens.
     */
    fun notifyRedDotTab(tabIndex: Int) {
        //未处于该tab才显示红点
        if (tabLayout == null || tabLayout!!.selectedTabPosition != tabIndex) {
            val tab = tabLayout?.getTabAt(tabIndex)
            val portraitTab = tab?.customView as RedDotTab?
            portraitTab?.showRedDot(true)
        }
    }

    fun notifyTeacherAnswer(chatMessage: ChatMessage) {
        pendingTeacherAnswer = chatMessage
        if (teacherAnswerButton != null) {
            teacherAnswerButton!!.show()
        }
    }

    fun onDestroy() {
        if (campaignPresenter != null) {
            campaignPresenter!!.onDestroy()
        }
    }
    /**
     * 刷新高招会讲解的弹幕
     */
    fun refreshExpandViewData() {
        // mExplainView exists only after initRecruitViews, so before the recruit layout is built
        // this call does nothing.
        if (mExplainView == null) {
            return
        }
        mExplainView!!.setRequestInfo(requestInfo)
        // Uses the same arguments as the explain-tab selection handler, so both paths load the
        // list the same way.
        ClassroomUtils.fetchExplainList(requestInfo.termId,
            50,
            "",
            mExplainView!!.fetchListener,
            true)
    }

    override fun setRequestInfo(requestInfo: RequestInfo) {
        super.setRequestInfo(requestInfo)
        // Non-recruit rooms request a whitelist check by term id; the listener set in
        // initOldLayout is what can later switch this screen to the recruit layout.
        if (!isRecruit) {
            IntroduceWhiteListRequester.getInstance().checkWithinWhiteList(requestInfo.termId)
        }
        // Both calls do nothing until the recruit views exist, because introWebView and
        // mExplainView are still null.
        loadIntroPage()
        refreshExpandViewData()
    }

    override fun setRollCallShow(isShow: Boolean) {
        isRollCallShow = isShow
        if (isRecruit) {
            if (isShow) {
                // The bottom bar is kept hidden while the discuss tab is showing, matching the
                // rule in onTabSelected.
                if (chatMsgViewPager?.currentItem != TAB_DISCUSS) {
                    recruitVideoBottomLayout?.visibility = View.VISIBLE
                }
                // When a roll call starts, the bottom bar is reset with audio not muted and the
                // camera not selected.
                recruitVideoBottomLayout?.muteAudio(false)
                recruitVideoBottomLayout?.setCameraSelect(false)

            } else {
                recruitVideoBottomLayout?.visibility = View.GONE
            }
        }
        // The base class still runs in both modes, after the recruit bottom bar has been updated.
        super.setRollCallShow(isShow)
    }

    override fun setStudentRollCallVisible(isShow: Boolean) {
        if (isRecruit) {
            if (isShow) {
                // In recruit mode, studentRollCallContainer sits inside studentRollCallContainer2
                // (see attachRollCallView), so both are toggled together.
                studentRollCallContainer2?.visibility = View.VISIBLE
                studentRollCallContainer?.visibility = View.VISIBLE
            } else {
                studentRollCallContainer2?.visibility = View.GONE
                studentRollCallContainer?.visibility = View.GONE
            }
        } else {
            super.setStudentRollCallVisible(isShow)
        }

    }

    fun teacherAnswerRemoved(msg: BaseMessage) {
        // Clears the pointer only while the button is on screen; if the button is already hidden,
        // the stale reference stays until the next notifyTeacherAnswer.
        if (pendingTeacherAnswer == msg) {
            if (teacherAnswerButton != null) {
                if (teacherAnswerButton!!.visibility == View.VISIBLE) {
                    pendingTeacherAnswer = null
                    teacherAnswerButton!!.hide()
                }
            }
        }
    }

    override fun updateTeacherOnly(isSeeTeacherOnly: Boolean) {
        super.updateTeacherOnly(isSeeTeacherOnly)
        if (isRecruit) {
            // 只看老师需要判断答疑老师需要显示出来
            if (teacherAnswerButton != null && teacherAnswerButton!!.visibility == View.VISIBLE && pendingTeacherAnswer != null) {
                // After the chat is filtered to teacher-only messages, the adapter returns -1 when
                // the pending answer is no longer listed, and the button is then hidden.
                if (livePresenter.chatAdapter.findMsgPos(pendingTeacherAnswer) == -1) {
                    teacherAnswerButton!!.hide()
                }
            }
        }
    }

    override fun updateOnlineNumberTextViewVisibility(visible: Boolean) {
        // In recruit mode the base count view always stays hidden, because the count is shown in
        // the discuss tab title instead.
        super.updateOnlineNumberTextViewVisibility(visible && !isRecruit)
    }

    override fun updateOnlineNumberTextView(userNum: Int) {
        // Stored before any early return, so the value survives even while the tabs are not built
        // yet.
        onlineNumber = userNum
        if (isRecruit) {
            if (tabLayout == null) {
                LogUtils.e(TAG, "直播页新TabLayout未初始化")
                return
            }
            val discussTab = tabLayout!!.getTabAt(TAB_DISCUSS)
            if (discussTab == null) {
                LogUtils.e(TAG, "直播页新TabLayout找不到讨论区Tab")
                return
            }
            val discussTabView = discussTab.customView as RedDotTab?
            if (discussTabView == null) {
                LogUtils.e(TAG, "讨论区Tab的customView == null")
                return
            }
            // For example, with userNum 120 the title becomes the discuss tab string followed by
            // "(120人)".
            val discussTabTitle = String.format("%s(%d人)",
                MiscUtils.getString(R.string.classroom_tab_discuss), userNum)
            //在discussTab位置更新人数
            discussTabView.setText(discussTabTitle)
            // Both the custom view and the tab's own text are set, so the two stay the same.
            discussTab.setText(discussTabTitle)
        } else {
            super.updateOnlineNumberTextView(userNum)
        }
    }

    override fun initOldLayout() {
        // setListener's return value gives the current recruit state. The callback runs on the UI
        // thread and switches the layout only once, on the first success while the screen is still
        // non-recruit.
        isRecruit = IntroduceWhiteListRequester.getInstance().setListener { success, oid ->
            ThreadMgr.postToUIThread {
                if (!isRecruit && success) {
                    isRecruit = true
                    switchToRecruitLayout()
                }
            }
        }
        if (isRecruit) {
            initRecruitViews()
        } else {
            super.initOldLayout()
            useOldLayout = true
        }
    }

    /**
     * Must run on the UI thread; it is reached only from the listener posted in initOldLayout.
     */
    private fun switchToRecruitLayout() {
        LogUtils.i(TAG, "5.1 高招会，从旧界面切换到新界面")
        if (teacherInfoLayout != null) {
            teacherInfoLayout!!.removeView()
            teacherInfoLayout!!.visibility = View.GONE
        } else {
            LogUtils.i(TAG, "mPipTeachLayout == null")
        }
        if (oldLayoutView != null) {
            oldLayoutView!!.visibility = View.GONE
        } else {
            LogUtils.i(TAG, "mInflatedViewStub == null")
        }
        if (onlineMembersView != null) {
            onlineMembersView!!.visibility = View.GONE
        } else {
            LogUtils.i(TAG, "mPortraitOnlineNumberTextView == null")
        }
        if (chatMsgContainer != null) {
            // The recruit views are built only when the base layout was inflated, because
            // initRecruitViews keeps that view as the discuss page.
            if (oldLayoutView != null) {
                initRecruitViews()
            }
        } else {
            LogUtils.i(TAG, "mPortraitChatMsgContainer == null")
        }
        // Reapplies the stored count now that the discuss tab exists.
        updateOnlineNumberTextView(onlineNumber)
    }

    private fun initRecruitViews() {
        LogUtils.i(TAG, "5.1高招会，初始化新界面")
        if (campaignPresenter != null) {
            campaignPresenter!!.load(IntroduceWhiteListRequester.getInstance().extraData)
        }
        inputQuestionBox?.visibility = View.VISIBLE

        // Inflating the ViewStub replaces it with the new layout, and the result becomes
        // oldLayoutView.
        val newLayoutViewStub = chatMsgContainer.findViewById<ViewStub>(R.id.classroom_new_stup)
        //使用旧布局时，保留旧布局以便在讨论区复用
        if (useOldLayout) {
            // Saved before oldLayoutView is overwritten on the next line; otherwise the old chat
            // view could not be moved into the discuss tab.
            oldInflatedView = oldLayoutView
        }

        oldLayoutView = newLayoutViewStub.inflate()
        recruitVideoBottomLayout = oldLayoutView!!.findViewById(R.id.video_bottom_layout)
        tabLayout = oldLayoutView!!.findViewById(R.id.chat_msg_tab_layout)
        chatMsgViewPager = oldLayoutView!!.findViewById(R.id.chat_msg_view_pager)
        // A limit of 3 keeps all three pages alive, so the web view and chat list are not torn
        // down when the user swipes.
        chatMsgViewPager?.offscreenPageLimit = 3
        // The order of these calls sets both the tab order and the page order, and it must match
        // TAB_INTRO, TAB_EXPLAIN and TAB_DISCUSS. tabLayout must already be assigned, or
        // addTabWithTitle adds nothing.
        initIntroArea(chatMsgViewPager!!)
        initExplainArea(chatMsgViewPager!!)
        initDiscussArea(chatMsgViewPager!!)
        studentRollCallContainer2 = oldLayoutView!!.findViewById(R.id.student_roll_call_container)
        attachRollCallView(studentRollCallContainer2!!)
        TabLayoutUtil.bindViewPager(tabLayout!!, chatMsgViewPager!!, object : XTabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: XTabLayout.Tab) {
                resetPortraitInputZone()
                var reportKey: String? = "selected_chat"
                // The report key defaults to "selected_chat", which is what the explain tab
                // reports.
                when (chatMsgViewPager?.currentItem) {
                    TAB_INTRO -> {
                        reportKey = "fastlive_introduction"
                        if (isRollCallShow) {
                            if (recruitVideoBottomLayout?.visibility != View.VISIBLE) {
                                recruitVideoBottomLayout?.visibility = View.VISIBLE
                            }
                        }
                    }
                    TAB_EXPLAIN -> {
                        if (isRollCallShow) {
                            if (recruitVideoBottomLayout?.visibility != View.VISIBLE) {
                                recruitVideoBottomLayout?.visibility = View.VISIBLE
                            }
                        }
                        // Each time the explain tab is selected, the request info is pushed again
                        // and the list is fetched again.
                        mExplainView?.setRequestInfo(livePresenter.requestInfo)
                        livePresenter.requestInfo?.let {
                            ClassroomUtils.fetchExplainList(it.termId, 50, "", mExplainView?.fetchListener, true)
                        }
                    }
                    TAB_DISCUSS -> {
                        reportKey = "chatroom"
                        if (recruitVideoBottomLayout?.visibility != View.GONE) {
                            recruitVideoBottomLayout?.visibility = View.GONE
                        }
                    }
                    else -> {}
                }
                EduAVActionReport.reportExposure(activity, reportKey, true, null)
                updateTabSelection(tab, true)
            }

            override fun onTabUnselected(tab: XTabLayout.Tab) {
                updateTabSelection(tab, false)
            }

            override fun onTabReselected(tab: XTabLayout.Tab) {}
        })

        // 默认展示讲解
        chatMsgViewPager?.currentItem = TAB_EXPLAIN
    }

    private fun loadIntroPage() {
        requestInfo?.let {
            // If requestInfo or introWebView is null, no page is loaded; initIntroArea calls this
            // again once the web view exists.
            introWebView?.loadUrl(String.format(CHAT_INTRO_URL_FORMAT, it.termId))
        }
    }

    // 上课消息栏改版Tab点击事件处理
    private fun updateTabSelection(tab: XTabLayout.Tab, isSelected: Boolean) {
        // Tabs without a RedDotTab custom view are ignored.
        val portraitTab = tab.customView as RedDotTab? ?: return
        if (isSelected) {
            portraitTab.showRedDot(false)
        }
        portraitTab.setTabSelected(isSelected)
    }

    override fun initPortraitViews(listViewLayout: View?) {
        super.initPortraitViews(listViewLayout)
        teacherAnswerButton = listViewLayout?.findViewById(R.id.chatmsg_teacher_answer)
        // initDiscussArea also calls this with a freshly inflated list layout, so the
        // teacher-answer button is bound to whichever chat list is in use.
        bindTeacherAnswerClick()
    }

    private fun bindTeacherAnswerClick() {
        if (teacherAnswerButton != null) {
            teacherAnswerButton!!.setOnClickListener { v: View? -> onTeacherAnswerClicked(v) }
        }
    }

    private fun attachRollCallView(rollCallParent: View) {
        EduLog.d(TAG, "高招会：初始化点名区域")
        run {
            // A View can have only one parent, so the shared roll-call container is detached
            // before it is added to the recruit area.
            val parentView = studentRollCallContainer?.parent as? ViewGroup
            parentView?.removeView(studentRollCallContainer)
        }
        // The container is added with a fixed height of 96dp, converted to pixels.
        if (studentRollCallContainer != null) {
            (rollCallParent as? ViewGroup)?.addView(studentRollCallContainer,
                ViewGroup.LayoutParams.MATCH_PARENT,
                PixelUtil.dp2px(96F))
        }
    }

    private fun initDiscussArea(viewPager: ViewPager) {
        addTabByResId(R.string.classroom_tab_discuss)
        if (useOldLayout) {
            EduLog.d(TAG, "initDiscussArea ：复用旧布局")
            //这个布局涉及到复用的问题
            if (oldInflatedView != null) {
                oldInflatedView!!.visibility = View.VISIBLE
                // 先把老布局从之前的view中移除
                val parentInflatedContainer = oldInflatedView!!.parent as? ViewGroup
                parentInflatedContainer?.removeView(oldInflatedView)
                // The view is detached from its old parent first, for the same single-parent
                // reason as in attachRollCallView.
                viewPager.addView(oldInflatedView!! as RelativeLayout)
            } else {
                EduLog.d(TAG, "mOldInflatedViewStub is null")
            }
        } else {
            // A fresh chat list layout is used when no base layout was built, meaning recruit mode
            // was known from the start.
            var relativeLayout = LayoutInflater.from(activity)
                .inflate(R.layout.layout_classroom_listview, null) as RelativeLayout
            initPortraitViews(relativeLayout)
            viewPager.addView(relativeLayout)
        }
    }

    private fun initExplainArea(viewPager: ViewPager) {
        addTabByResId(R.string.classroom_tab_explain)
        mExplainView = ClassRoomExplainView(activity)
        mExplainView?.setClassRoomHolder(livePresenter.infoHolder)
        viewPager.addView(mExplainView as View)
    }

    private fun initIntroArea(viewPager: ViewPager) {
        addTabByResId(R.string.classroom_tab_intro)
        introWebView = CourseWebView(activity)
        loadIntroPage()
        viewPager.addView(introWebView as View)
    }

    private fun addTabByResId(titleResId: Int) {
        val tabTitle = MiscUtils.getString(titleResId)
        addTabWithTitle(tabTitle)
    }

    private fun addTabWithTitle(title: String) {
        // Returns without adding anything if the tab layout is not bound yet.
        val tabLayout = tabLayout ?: return
        val tab = tabLayout.newTab()
        val portraitTab = RedDotTab(activity)
        portraitTab.setText(title)
        tab.text = title
        tab.customView = portraitTab
        tabLayout!!.addTab(tab)
    }

    override fun initBottomBar() {
        super.initBottomBar()
        if (isRecruit) {
            //高招会隐藏【更多】按钮
            hideMoreBtn()
            showMoreButtonIfNeeded()
        }
    }

    override fun initInputBar() {
        super.initInputBar()
        inputQuestionBox = inputBarView.findViewById(R.id.input_question) as CheckBox?
        inputQuestionBox?.setOnClickListener { v: View? -> onInputQuestionClick(v) }
    }

    private fun onInputQuestionClick(v: View?) {
        EduAVActionReport.reportExposure(activity, "question_chat", true, null)
    }

    override fun sendMessage() {
        // The input is cleared and the list scrolled only when sendMsg reports success. The
        // question checkbox is passed in along with the text.
        if (livePresenter.sendMsg(inputEditText.text.toString(), inputQuestionBox)) {
            inputEditText.editableText.clear()
            inputEditText.setText("")
            scrollChatToBottom()
        }
    }

    override fun onResume() {
        super.onResume()
        //输入框隐藏时才上报曝光
        if (isRecruit && inputBarView.visibility != View.VISIBLE) {
            EduAVActionReport.reportExposure(activity, "question_chat", true, null)
        }
    }

    private fun onTeacherAnswerClicked(v: View?) {
        if (pendingTeacherAnswer != null) {
            // findMsgPos is shifted by one, so a missing message (-1) becomes 0 and no scroll
            // happens. A message at index 4 scrolls to position 5, placed half the list height
            // from the top.
            val position = livePresenter.chatAdapter
                .findMsgPos(pendingTeacherAnswer) + 1
            if (position != 0) {
                chatListView.smoothScrollToPositionFromTop(position,
                    chatListView.height / 2)
            }
            // The button is hidden and the pointer cleared even when the message was not found.
            teacherAnswerButton?.hide()
            pendingTeacherAnswer = null
        }
    }

    companion object {
        private const val TAG = "RecruitClassroomPortrait"

        // 讨论区、讲解区、简介区对应的tab下标
        /**
         * 简介区
         */
        const val TAB_INTRO = 0
        /**
         * 讲解区
         */
        const val TAB_EXPLAIN = 1
        /**
         * 讨论区
         */
        const val TAB_DISCUSS = 2

        /**
         * The term id is put in with %s by loadIntroPage.
         */
        private const val CHAT_INTRO_URL_FORMAT = "https://m.course.example/m-core/chatIntro.html?term_id=%s"
    }
}
