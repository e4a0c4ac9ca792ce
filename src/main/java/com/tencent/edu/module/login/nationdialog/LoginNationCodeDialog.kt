/*
 * Builds a bottom-sheet dialog that lists country calling codes read from nation_code.json through
 * FileUtils, with sticky group titles and a side index bar. The constructor creates the dialog,
 * loads the codes into nationCodes and then wires the views. The list is therefore filled before
 * the adapter, decoration and index bar, which all share it, receive it. Tapping a row reports the
 * item to the listener and dismisses the dialog, while the close button and a cancel of the dialog
 * report onCancel. setListener returns the dialog for chaining.
 */
package com.tencent.edu.module.login.nationdialog

import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.reflect.TypeToken
import com.tencent.edu.R
import com.tencent.edu.common.utils.FileUtils
import com.tencent.edu.common.utils.LogUtils
import com.tencent.edu.common.utils.MiscUtils
import com.tencent.edu.common.utils.PixelUtil
import com.tencent.edu.commonview.dialogplus.DialogPlus
import com.tencent.edu.commonview.dialogplus.ViewHolder
import com.tencent.edu.module.login.nationdialog.indexlib.indexbar.widget.IndexBar
import com.tencent.edu.module.login.nationdialog.indexlib.suspension.SuspensionDecoration

class LoginNationCodeDialog(val activity: Activity) {
    private val contentView: View = View.inflate(activity, R.layout.dialog_login_nation_code, null)
    private var dialog: DialogPlus
    private lateinit var adapter: NationAdapter
    private val nationCodes = ArrayList<NationCodeItem>()
    private lateinit var headerAdapter: HeaderRecyclerAndFooterWrapperAdapter<*>
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var decoration: SuspensionDecoration
    /**
     * Null until setListener is called; callbacks that happen before then are dropped.
     */
    private var listener: NationCodeDialogListener? = null

    interface NationCodeDialogListener {
        fun onCancel()

        fun onSelected(item: NationCodeItem)
    }

    /**
     * The dialog argument is ignored; a cancel of the DialogPlus reports onCancel the same way the
     * close button does.
     */
    private fun notifyCancel(dialogPlus: DialogPlus) {
        listener?.onCancel()
    }

    /**
     * Order matters: the codes load before initViews, so the adapter, decoration and index bar are
     * built over a filled list.
     */
    init {
        LogUtils.le(TAG, "init")
        dialog = DialogPlus.Builder(activity).setContentHolder(ViewHolder(contentView)).setGravity(DialogPlus.Gravity.BOTTOM).setContentBackgroundColorResourceId(R.color.transparent).setCancelable(true).setOnCancelListener { dialog: DialogPlus -> notifyCancel(dialog) }.create()
        loadNationCodes()
        initViews()
    }

    private fun loadNationCodes() {
        val type = object : TypeToken<ArrayList<NationCodeGroup>>() {}.type
        val data = FileUtils.readFromJsonFile(activity, NATION_CODE_FILE, type)
        // A null result leaves nationCodes empty, and the list shows no rows.
        if (data != null) {
            val groups = data as ArrayList<NationCodeGroup>
            for (group in groups) {
                // The 常用 group is pinned to the front, even if it appears later in the file.
                // Walking it in reverse and inserting each item at index 0 keeps its order: A, B,
                // C inserted as C, then B, then A gives A, B, C. Its items are also marked top.
                if ("常用" == group.label) {
                    val topNationCodes: List<NationCodeItem> = group.data
                    for (item in topNationCodes.reversed()) {
                        item.top = true
                        item.baseIndexTag = group.label
                        nationCodes.add(0, item)
                    }
                } else {
                    // Every other group is appended in file order, and each item is tagged with
                    // its group label.
                    for (item in group.data) {
                        item.baseIndexTag = group.label
                        nationCodes.add(item)
                    }
                }
            }
        }
    }

    private fun initRecyclerView() {
        layoutManager = LinearLayoutManager(activity)
        adapter = NationAdapter(activity, nationCodes).apply {
            setOnItemClickListener { view: View?, data: NationCodeItem, index: Int ->
                LogUtils.li(TAG, "clickItem index:$index,data:$data")
                // The listener hears of a selection before the dialog is dismissed, and onCancel
                // is not sent for a selection.
                listener?.onSelected(data)
                dismiss()
            }
        }
        // bindData casts the given data to String and writes it into nation_name_tv, using an
        // empty string for null.
        headerAdapter = object : HeaderRecyclerAndFooterWrapperAdapter<NationCodeViewHolder>(adapter) {
            protected override fun bindData(holder: NationCodeViewHolder?, position: Int, itemCount: Int, data: Any?) {
                if (holder != null) {
                    val name = data as String?
                    holder.setText(R.id.nation_name_tv, name ?: "")
                }
            }
        }
        // The header count makes titles skip the header rows. The title font keeps the
        // decoration's default size of 16dp.
        decoration = SuspensionDecoration(activity, nationCodes).setHeaderViewCount(headerAdapter.headerViewCount).setColorTitleBg(Color.WHITE).setTitleHeight(PixelUtil.dp2px(44f)).setTitleFontStyle(Typeface.DEFAULT_BOLD).setColorTitleFont(Color.BLACK)


        val recyclerView: RecyclerView = contentView.findViewById(R.id.nation_code_rv)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = headerAdapter
        recyclerView.addItemDecoration(decoration)

        // The index bar shares the layout manager and the list with the RecyclerView and gets the
        // same header count, so its positions match the list rows. The hint TextView shows the
        // pressed index text.
        contentView.findViewById<IndexBar>(R.id.nation_code_index).apply {
            setPressedShowTextView(contentView.findViewById<TextView>(R.id.nation_code_index_hint))
            setNeedRealIndex(true)
            setLayoutManager(layoutManager)
            setSourceData(nationCodes)
        }.setHeaderViewCount(headerAdapter.headerViewCount).invalidate()

    }

    private fun initViews() {
        initRecyclerView()
        val closeView = contentView.findViewById<View>(R.id.nation_code_close)
        // The safe call tolerates a layout without the close view.
        closeView?.setOnClickListener { view: View? -> onCloseClicked(view) }
    }

    private fun onCloseClicked(v: View?) {
        listener?.onCancel()
        dismiss()
    }

    fun dismiss() {
        LogUtils.le(TAG, "dismiss")
        dialog.dismiss()
    }

    fun setListener(listener: NationCodeDialogListener): LoginNationCodeDialog {
        this.listener = listener
        return this
    }

    /**
     * Returns false without showing when the activity is no longer valid or the dialog is already
     * up, so repeated calls do not stack dialogs.
     */
    fun show(): Boolean {
        LogUtils.le(TAG, "show")
        if (MiscUtils.isActivityValid(activity) && !dialog.isShowing) {
            dialog.show()
            return true
        }
        return false
    }

    companion object {
        private const val TAG = "LoginNationCodeDialog"
        private const val NATION_CODE_FILE = "nation_code.json"
    }
}
