/*
 * Holds the interest-guide screen's observable state as UnPeekLiveData fields, each written only
 * through a matching setter that passes the value straight to setValue. The init block seeds a
 * gray tips color and an initial tips string, so both are set before any setter runs. The other
 * fields stay unset until their setters are called.
 */
package com.tencent.edu.module.userinterest.viewmodel

import android.content.res.ColorStateList
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.view.View
import androidx.lifecycle.ViewModel
import com.tencent.edu.common.utils.UnPeekLiveData
import com.tencent.edu.module.userinterest.data.UserInterestInfo
import com.tencent.edu.module.userinterest.view.EduInterestTagFlowLayout.OnInterestTagClickListener

class UserInterestViewModel : ViewModel() {
    val selectedText = UnPeekLiveData<SpannableStringBuilder>()
    val onClickListener = UnPeekLiveData<View.OnClickListener>()
    var tipsText = UnPeekLiveData<String>()
    var tipsColor = UnPeekLiveData<ColorStateList>()
    val isFinishEnable = UnPeekLiveData<Boolean>()
    val isFromWelfare = UnPeekLiveData<Boolean>()
    val interestInfo = UnPeekLiveData<UserInterestInfo>()
    val interestClickListener = UnPeekLiveData<OnInterestTagClickListener>()
    fun setSelectedText(ssb: SpannableStringBuilder) {
        selectedText.setValue(ssb)
    }

    fun setOnClickListener(listener: View.OnClickListener) {
        onClickListener.setValue(listener)
    }

    /**
     * A null color leaves tipsColor at its previous value, either the gray from the init block or
     * an earlier color, while the text is always replaced.
     */
    fun setTagTipsView(color: ColorStateList?, tips: String) {
        if (color != null) {
            tipsColor.setValue(color)
        }
        tipsText.setValue(tips)
    }

    fun setIsFinishEnable(enable: Boolean) {
        isFinishEnable.setValue(enable)
    }

    fun setIsFromWelfare(isFromWelfare: Boolean) {
        this.isFromWelfare.setValue(isFromWelfare)
    }

    fun seInterestInfo(info: UserInterestInfo) {
        interestInfo.setValue(info)
    }

    fun setInterestClickListener(listener: OnInterestTagClickListener) {
        interestClickListener.setValue(listener)
    }

    init {
        tipsColor.setValue(ColorStateList.valueOf(Color.parseColor("#777777")))
        tipsText.setValue("已选择0个学院")
    }
}
