/*
 * Builds the top bar of a landscape short-video player. The init block inflates its layout, and
 * then setupViews sets which buttons start visible, caps the title width and wires the back, share
 * and settings clicks. setVideoDetail keeps the VideoBean and shows its name as the title. The
 * share click needs that stored bean and builds one CommonShare the first time, then reuses it.
 * Each button is an icon view plus a wrapper view, and every setter changes both of them together.
 */
package com.tencent.edu.module.shortvideo.playerview

import android.app.Activity
import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import com.tencent.edu.R
import com.tencent.edu.common.utils.MiscUtils
import com.tencent.edu.module.shortvideo.bean.VideoBean
import com.tencent.edu.module.shortvideo.util.ShortVideoShareUtil
import com.tencent.edu.module.vodplayer.widget.DefinitionSelectDlg
import com.tencent.edu.module.webinfopages.data.CommonShare

/**
 * The two-argument (Context, AttributeSet) constructor is the one Android's XML inflater calls.
 */
class ShortVideoLandscapeActionBar(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    /**
     * Stays null until the first settings click, and is then kept for later clicks.
     */
    private var definitionDlg: DefinitionSelectDlg? = null
    /**
     * onShareClicked creates this the first time it is needed. A value assigned from outside
     * before then is used as it is.
     */
    var mShare: CommonShare? = null
    /**
     * Stays null until setVideoDetail runs, and while it is null the share click returns without
     * doing anything.
     */
    private var videoBean: VideoBean? = null

    private fun bindClickListeners() {
        // The icon and its wrapper share one listener. The clicked view is passed on but
        // onSettingsClicked ignores it.
        val listener: View.OnClickListener = View.OnClickListener { v: View? -> onSettingsClicked(this@ShortVideoLandscapeActionBar, v!!) }
        findViewById<View>(R.id.settings).setOnClickListener(listener)
        findViewById<View>(R.id.settings_wraper).setOnClickListener(listener)
    }

    private fun setupViews() {
        // Sets the default button states: cast, favourite and download hidden, share shown, and
        // the favourite icon in its not-favourite state.
        setDlnaBtnVisible(false)
        setFavBtnVisible(false, false)
        setDownloadBtnVisible(false)
        setShareBtnVisible(true)
        setTitleLenLimit(DEFAULT_TITLE_MAX_EMS)
        // Finishing requires the context to be an Activity, because the cast throws otherwise.
        // ShortVideoLandscapeActionView replaces this listener after it inflates this bar.
        findViewById<View>(R.id.action_bar_back).setOnClickListener { v: View? -> onBackClicked(this@ShortVideoLandscapeActionBar) }
        setShareBtnListener(View.OnClickListener { v: View? -> onShareClicked(this@ShortVideoLandscapeActionBar) })
        bindClickListeners()
    }

    private fun showDefinitionDialog() {
        // Creates the dialog once. If it is already showing, it is dismissed and shown again
        // instead of a second dialog being opened.
        if (definitionDlg == null) {
            definitionDlg = DefinitionSelectDlg(context, R.style.Dialog_HalfFullscreen)
        } else if (definitionDlg!!.isShowing) {
            definitionDlg!!.dismiss()
        }
        definitionDlg!!.show()
    }

    fun setDlnaBtnVisible(isVisible: Boolean) {
        findViewById<View>(R.id.dlna_wrapper).visibility = if (isVisible) VISIBLE else GONE
        findViewById<View>(R.id.dlna).visibility = if (isVisible) VISIBLE else GONE
    }

    fun setDownloadBtnVisible(isVisible: Boolean) {
        findViewById<View>(R.id.offline_add_download).visibility = if (isVisible) VISIBLE else GONE
        findViewById<View>(R.id.offline_add_download_wraper).visibility = if (isVisible) VISIBLE else GONE
        // Hiding also removes both listeners, and making the button visible again does not put a
        // listener back.
        if (!isVisible) {
            findViewById<View>(R.id.offline_add_download).setOnClickListener(null)
            findViewById<View>(R.id.offline_add_download_wraper).setOnClickListener(null)
        }
    }

    /**
     * 设置收藏按钮点击监听
     */
    fun setFavBtnListener(onClickListener: View.OnClickListener) {
        findViewById<View>(R.id.btn_fav).setOnClickListener(onClickListener)
        findViewById<View>(R.id.fav_wrapper).setOnClickListener(onClickListener)
    }

    /**
     * 设置收藏按钮是否显示，以及收藏状态
     */
    fun setFavBtnVisible(isVisible: Boolean, isFav: Boolean) {
        findViewById<View>(R.id.btn_fav).visibility = if (isVisible) VISIBLE else GONE
        findViewById<View>(R.id.fav_wrapper).visibility = if (isVisible) VISIBLE else GONE
        // isFav true keeps the landscape favourite icon, and false switches to the normal icon.
        // The icon is set even when the button is hidden.
        var resId = R.drawable.ic_knowledge_fav_landscape
        if (!isFav) {
            resId = R.drawable.ic_knowledge_fav_normal
        }
        (findViewById<View>(R.id.btn_fav) as ImageButton).setImageResource(resId)
    }

    /**
     * 设置小窗按钮点击监听
     */
    fun setPipBtnListener(onClickListener: View.OnClickListener) {
        findViewById<View>(R.id.btn_swindow).setOnClickListener(onClickListener)
        findViewById<View>(R.id.swindow_wraper).setOnClickListener(onClickListener)
    }

    /**
     * 设置小窗按钮是否显示
     */
    fun setSWindowBtnVisible(isVisible: Boolean) {
        findViewById<View>(R.id.btn_swindow).visibility = if (isVisible) VISIBLE else GONE
        findViewById<View>(R.id.swindow_wraper).visibility = if (isVisible) VISIBLE else GONE
    }

    /**
     * 设置分享按钮点击监听
     */
    fun setShareBtnListener(onClickListener: View.OnClickListener) {
        findViewById<View>(R.id.btn_share).setOnClickListener(onClickListener)
        findViewById<View>(R.id.share_wrapper).setOnClickListener(onClickListener)
    }

    /**
     * 设置分享按钮是否显示
     */
    fun setShareBtnVisible(isVisible: Boolean) {
        findViewById<View>(R.id.btn_share).visibility = if (isVisible) VISIBLE else GONE
        findViewById<View>(R.id.share_wrapper).visibility = if (isVisible) VISIBLE else GONE
    }

    /**
     * 设置title最大长度
     */
    fun setTitleLenLimit(lenLimit: Int) {
        (findViewById<View>(R.id.action_title_center) as TextView).maxEms = lenLimit
    }

    /**
     * 设置标题
     *
     * @param titleString 判空
     */
    fun setTitleText(titleString: String?) {
        // A null title keeps the current text. Markup is stripped to plain text, so "a&amp;b"
        // shows as "a&b".
        if (titleString != null) {
            (findViewById<View>(R.id.action_title_center) as TextView).text = Html.fromHtml(titleString).toString()
        }
    }

    fun setVideoDetail(data: VideoBean) {
        // The bean is stored before the title is set, so that a later share click can pass it to
        // the share utility.
        videoBean = data
        setTitleText(data.videoName)
    }

    fun show(show: Boolean) {
        clearAnimation()
        // clearAnimation stops any running fade, so the instant visibility change is not overdrawn
        // by it.
        visibility = if (show) VISIBLE else GONE
    }

    fun showWithAnimation(show: Boolean, animation: AlphaAnimation?) {
        // Does nothing if the bar is already in the target state. For example,
        // showWithAnimation(true) while VISIBLE does not restart the fade.
        if (visibility == if (show) VISIBLE else GONE) {
            return
        }
        show(show)
        startAnimation(animation)
    }

    companion object {
        /**
         * A title width limit in ems, applied through setTitleLenLimit during setupViews.
         */
        private const val DEFAULT_TITLE_MAX_EMS = 30
        private fun onSettingsClicked(actionBar: ShortVideoLandscapeActionBar, view: View) {
            actionBar.showDefinitionDialog()
        }

        private fun onBackClicked(actionBar: ShortVideoLandscapeActionBar) {
            (actionBar.context as Activity).finish()
        }

        /**
         * 分享按钮点击
         */
        private fun onShareClicked(actionBar: ShortVideoLandscapeActionBar) {
            // Returns without sharing when no VideoBean has been set.
            if (actionBar.videoBean == null) { // 检查下短视频列表与分享关联数据
                return
            }
            if (actionBar.mShare == null) {
                // The callback given to CommonShare hides the system UI again on the Activity's
                // decor view.
                actionBar.mShare = CommonShare((actionBar.context as Activity)) { item -> MiscUtils.hideSystemUI((actionBar.context as Activity).window.decorView) }
            }
            ShortVideoShareUtil.executeShareAction(actionBar.context as Activity, actionBar.mShare, actionBar.videoBean)
        }
    }

    // 初始化控制栏
    init {
        // The layout must be inflated into this view before setupViews, because every setter looks
        // up its child views by id.
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.view_fs_top_playercontrol, this)
        setupViews()
    }
}
