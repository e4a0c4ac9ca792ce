/*
 * A clickable image button that shows and toggles whether one piece of content is collected, using
 * KnowledgeCollectRequester for the network calls. initStatus has to be called first: it stores
 * the identifiers and fetches the current state. setStatus reuses those stored identifiers to send
 * an update, and it flips the local flag only after the server confirms. Every icon change from a
 * callback is posted to the UI thread.
 */
package com.tencent.edu.commonview.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageButton
import com.tencent.edu.R
import com.tencent.edu.common.core.ThreadMgr
import com.tencent.edu.module.knowledge.KnowledgeCollectRequester

class CollectButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageButton(context, attrs, defStyleAttr) {

    private var contentId: String? = null
    private var externalFlag = 0
    private var serialId: String? = null
    /**
     * This is the last known server state. setStatus sends it as the state before the tap, so it
     * has to match the server for a toggle to flip the right way.
     */
    private var isCollectAlready = false
    private var requester = KnowledgeCollectRequester()

    private fun initView(context: Context) {
        this.scaleType = ImageView.ScaleType.CENTER_INSIDE
        setImageDrawable(context.resources.getDrawable(R.drawable.ic_collect_black48_n))
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.setMargins(0, 0, 0, 0)
        setBackgroundColor(context.resources.getColor(R.color.transparent))
        isClickable = true
        setLayoutParams(layoutParams)
    }

    fun initStatus(contentId: String?, externalFlag: Int, serialId: String?) {
        this.contentId = contentId
        this.externalFlag = externalFlag
        this.serialId = serialId
        // The fields are overwritten before this check, so blank identifiers also make any later
        // setStatus return early.
        if (contentId.isNullOrBlank()  && serialId.isNullOrBlank() ) return
        requester.getCollectStatus(2, contentId, serialId, externalFlag, object : KnowledgeCollectRequester.GetCollectStatusListener {
            override fun isCollect(isCollect: Boolean) {
                // Either answer sets the flag and icon, so earlier content leaves no state behind.
                isCollectAlready = isCollect
                ThreadMgr.postToUIThread { setImageResource(if (isCollect) R.drawable.ic_collect_48_y_svg else R.drawable.ic_collect_black48_n) }
            }
        })
    }

    fun setStatus() {
        if (contentId.isNullOrBlank()  && serialId.isNullOrBlank() ) return
        // This sends the pre-tap state (1 when collected, 0 otherwise). A second tap that arrives
        // before the first reply sends the same old state again.
        requester.updateCollectStatus(2, contentId, externalFlag, if (isCollectAlready) 1 else 0, serialId, object : KnowledgeCollectRequester.UpdateCollectStatusListenerImpl() {
            override fun onSuccess(type: Int) {
                super.onSuccess(type)
                // The flag flips only in onSuccess, so a failed update leaves both the flag and
                // the icon unchanged.
                isCollectAlready = !isCollectAlready
                ThreadMgr.postToUIThread { setImageResource(if (isCollectAlready) R.drawable.ic_collect_48_y_svg else R.drawable.ic_collect_black48_n) }
            }
        })
    }

    /**
     * The init block runs after the property initializers, so requester already exists. initView
     * only applies fixed styling and sets the unselected icon.
     */
    init {
        initView(context)
    }
}
