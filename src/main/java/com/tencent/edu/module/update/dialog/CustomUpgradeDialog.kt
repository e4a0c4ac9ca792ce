/*
 * Shows the upgrade prompt as a fixed-width, centered dialog whose layout is data-bound to an
 * UpgradeViewModel. The view model receives the dialog itself, so its button handlers can dismiss
 * it. Callers use show(title, description, forceUpgrade), which fills the view model fields before
 * displaying; the layout itself is inflated in onCreate.
 */
package com.tencent.edu.module.update.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.tencent.edu.R
import com.tencent.edu.common.utils.PixelUtil
import com.tencent.edu.commonview.dialog.BaseDialog

class CustomUpgradeDialog(context: Context) : BaseDialog(context) {

    companion object {
        private const val DIALOG_WIDTH_DP = 270f
    }

    /**
     * Created lazily on first use. In show() that happens before super.show() triggers onCreate,
     * so show() and the binding share one instance.
     */
    private val upgradeViewModel by lazy { UpgradeViewModel(this) }

    override fun onCreate(savedInstanceState: Bundle?) {

        val dataBinding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(context), R.layout.dialog_upgrade, null, false)
        // 绑定布局中 id 为 1 的 view model 变量
        dataBinding.setVariable(1, upgradeViewModel)

        setContentView(dataBinding.root)

        // Removes the default window background so only the inflated layout is drawn; the width is
        // 270 dp converted to pixels, while the height follows the content.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(PixelUtil.dp2px(DIALOG_WIDTH_DP), ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.CENTER)
        setCanceledOnTouchOutside(false)
    }

    fun show(title: String, description: String, forceUpgrade: Boolean) {
        upgradeViewModel.setTitle(title)
        upgradeViewModel.setContent(description)
        upgradeViewModel.setIsForceUpgrade(forceUpgrade)
        // 强制更新不可取消
        super.setCancelable(!forceUpgrade)
        super.show()
    }
}
