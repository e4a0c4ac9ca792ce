/*
 * Shows a local file full screen and offers to share it or open it in another app. The launching
 * Intent supplies a path (or an id from which the path is built), a numeric type code, a name, a
 * byte size and a type string, and onCreate copies these into fields. It then wires the action bar
 * and picks one preview by type code: video, image or audio, otherwise a WebView for type strings
 * containing "htm" and SuperFileView2 for the rest. Each preview is inserted into the root
 * RelativeLayout behind the action bar, and both action bar buttons act on the same path.
 */
package com.tencent.edu.module.course.task.courseware

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.tencent.edu.R
import com.tencent.edu.common.compat.WindowCompat
import com.tencent.edu.common.misc.StatusBarPlaceHolder
import com.tencent.edu.common.utils.MiscUtils
import com.tencent.edu.commonview.activity.BaseActivity
import com.tencent.edu.framework.utils.ToastUtil
import com.tencent.edu.webview.superFileView.SuperFileView2
import com.tencent.smtt.sdk.WebView
import java.io.File
import kotlin.jvm.JvmStatic

/**
 * title: 文件预览
 * description: 文档、音频、图片、视频的预览页面。
 */
class FilePreviewActivity : BaseActivity() {

	private lateinit var path: String
	private lateinit var name: String
	/**
	 * Compared against the FilePreviewUtils TYPE_* codes; TYPE_OTHER when the Intent carries none.
	 */
	private var fileType = 0
	/**
	 * Byte size, 0 when absent, read only by the share size check.
	 */
	private var size = 0
	/**
	 * Only checked for containing "htm".
	 */
	private lateinit var type: String

	// 分享能力
	private lateinit var shareUtil: FileShareUtil

	/**
	 * Set only by showDocPreview, so onDestroy stops display only for that kind of preview.
	 */
	private var superFileView: SuperFileView2? = null
	private var actionBar: FilePreviewActionBar? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		WindowCompat.setStatusBarTranslucent(this)
		setContentView(R.layout.activity_file_preview)
		// Order matters: initData fills the fields every later step reads, and
		// bindActionBarListeners assigns actionBar, whose id attachPreviewView dereferences with
		// !!.
		initData()
		initShareUtil()
		bindActionBarListeners()
		showPreviewForType()
	}

	override fun onDestroy() {
		super.onDestroy()
		superFileView?.onStopDisplay()
	}

	private fun initData() {
		name = intent.getStringExtra("name") ?: ""
		val coursewareId = intent.getStringExtra("id")
		// A non-blank id wins over the path extra, so id 42 with name a.pdf gives PREVIEW_DIR +
		// "42/a.pdf".
		path = if (coursewareId.isNullOrBlank()) {
			intent.getStringExtra("path") ?: ""
		} else {
			FilePreviewUtils.getFilePath(coursewareId, name)
		}
		val fileTypeExtra = intent.getStringExtra("filetype")
		// Accepts either a numeric string or an Int extra; start() puts an Int, so getStringExtra
		// returns null and the Int branch runs. A non-numeric string makes toInt throw.
		fileType = if (fileTypeExtra.isNullOrBlank()) {
			intent.getIntExtra("filetype", FilePreviewUtils.TYPE_OTHER)
		} else {
			fileTypeExtra.toInt()
		}
		val sizeExtra = intent.getStringExtra("size")
		size = if (sizeExtra.isNullOrBlank()) {
			intent.getIntExtra("size", 0)
		} else {
			sizeExtra.toInt()
		}
		type = intent.getStringExtra("type") ?: ""
	}

	private fun initShareUtil() {
		shareUtil = FileShareUtil(this) {
			checkShareSize(it)
		}
	}

	/**
	 * Callback given to FileShareUtil; when checkSize is false, any size passes.
	 */
	private fun checkShareSize(checkSize: Boolean): Boolean {
		if (!checkSize) {
			return true
		}
		// Limit is 10 × 1024 × 1024 = 10485760 bytes, so a size of exactly 10485760 is refused
		// with a toast and false.
		if (size >= 10L * 1024 * 1024) {
			ToastUtil.showToast("超10M文件暂不支持分享微信")
			return false
		}
		return true
	}

	private fun bindActionBarListeners() {
		actionBar = findViewById<FilePreviewActionBar>(R.id.file_preview_bar)
		actionBar?.setOnShareClickListener {
			onShareClick(it)
		}
		actionBar?.setOnOpenThirdPartyClickListener {
			onOpenThirdPartyClick(it)
		}
	}

	private fun onShareClick(view: View) {
		shareUtil.share(name, File(path), FilePreviewUtils.isImg(fileType))
	}

	private fun onOpenThirdPartyClick(view: View) {
		MiscUtils.openLocalFile(File(path))
	}

	private fun adjustActionBarMargin() {
		// Moves the bar below the translucent status bar for video and image, whose previews fill
		// the whole root behind it.
		val layoutParams = actionBar?.layoutParams as RelativeLayout.LayoutParams?
		layoutParams?.topMargin = StatusBarPlaceHolder.getStatusBarHeight(this)
		actionBar?.layoutParams = layoutParams
	}

	private fun showPreviewForType() {
		// Checks run in this order; zip, doc and TYPE_OTHER codes all fall to the else branch.
		when {
			FilePreviewUtils.isVideo(fileType) -> {
				actionBar?.setDarkMode(false)
				WindowCompat.setStatusBarDarkMode(this, false)
				adjustActionBarMargin()
				showVideoPreview()
			}
			FilePreviewUtils.isImg(fileType) -> {
				actionBar?.setDarkMode(false)
				WindowCompat.setStatusBarDarkMode(this, false)
				adjustActionBarMargin()
				showImagePreview()
			}
			FilePreviewUtils.isAudio(fileType) -> {
				actionBar?.setDarkMode(true)
				actionBar?.setTitleCenterText(name)
				WindowCompat.setStatusBarDarkMode(this, true)
				showAudioPreview()
				StatusBarPlaceHolder.create(this, findViewById<LinearLayout>(R.id.preview_ll), 0)
			}
			else -> { // doc and others
				actionBar?.setDarkMode(true)
				actionBar?.setTitleCenterText(name)
				WindowCompat.setStatusBarDarkMode(this, true)
				// Matches any type string containing htm, such as html.
				if (type.contains("htm")) {
					showWebPreview()
				} else {
					showDocPreview()
				}
				StatusBarPlaceHolder.create(this, findViewById<LinearLayout>(R.id.preview_ll), 0)
			}

		}
	}

	private fun showWebPreview() {
		val webView = WebView(this)
		webView.settings.javaScriptEnabled = false
		attachPreviewView(webView)
		val url = "file://$path"
		webView.loadUrl(url)
	}

	private fun showDocPreview() {
		superFileView = SuperFileView2(this)
		attachPreviewView(superFileView!!)
		superFileView?.displayFile(File(path))
	}

	private fun showVideoPreview() {
		val videoPreviewView = VideoPreviewView(this)
		// addObserver requires a LifecycleObserver, so the view receives the activity's lifecycle
		// events.
		lifecycle.addObserver(videoPreviewView)
		attachPreviewView(videoPreviewView, false)
		videoPreviewView.setFile(path)
	}

	private fun showAudioPreview() {
		val audioPreviewView = AudioPreviewView(this)
		lifecycle.addObserver(audioPreviewView)
		attachPreviewView(audioPreviewView)
		audioPreviewView.setFile(path)
	}

	private fun showImagePreview() {
		val previewView = ImagePreviewView(this)
		attachPreviewView(previewView, false)
		lifecycle.addObserver(previewView)
		previewView.setFile(path)
	}

	private fun attachPreviewView(view: View, topAfterActionBar: Boolean = true) {
		// At index 0 the preview is the root's first child, so the action bar, drawn later, stays
		// on top.
		findViewById<RelativeLayout>(R.id.root_view).addView(view, 0)
		// The cast holds because addView without params gives the child RelativeLayout's own
		// default LayoutParams.
		val layoutParams = view.layoutParams as RelativeLayout.LayoutParams
		layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT
		layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT
		if (topAfterActionBar) {
			// Without this rule the view starts at the top of the root, under the action bar.
			layoutParams.addRule(RelativeLayout.BELOW, actionBar!!.id)
		}
		view.layoutParams = layoutParams
	}

	companion object {
		private val TAG = FilePreviewActivity::class.java.simpleName
		@JvmStatic
		fun start(context: Context, path: String, fileType: Int, name: String, size: Int, type: String) {
			val intent = Intent().apply {
				putExtra("path", path)
				putExtra("filetype", fileType)
				putExtra("name", name)
				putExtra("size", size)
				putExtra("type", type)
				setClass(context, FilePreviewActivity::class.java)
			}
			context.startActivity(intent)
		}
	}
}
