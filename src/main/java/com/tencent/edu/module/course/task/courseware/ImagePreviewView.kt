/*
 * Shows a local image file full-screen and lets the user copy it to the gallery. setFile stores
 * the path and picks a route: GIF files go to preview_gif, which starts at once, and other files
 * load into preview_img through ImageLoaderProxy. Once the bitmap loads, a PhotoViewAttacher
 * handles zoom, and short taps toggle the save button. The save button asks for storage
 * permission, and a granted result copies the file on a worker thread. The host lifecycle must
 * deliver ON_DESTROY to release the GIF view.
 */
package com.tencent.edu.module.course.task.courseware

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener
import com.tencent.edu.R
import com.tencent.edu.common.core.ThreadMgr
import com.tencent.edu.common.imageloader.ImageLoaderProxy
import com.tencent.edu.common.permission.PermissionManager
import com.tencent.edu.common.permission.PermissionsDispatcher
import com.tencent.edu.common.utils.BitmapUtil
import com.tencent.edu.common.utils.FileUtils
import java.io.File
import kotlinx.android.synthetic.main.layout_preview_image.*
import uk.co.senab.photoview.PhotoViewAttacher

class ImagePreviewView(context: Context) : FrameLayout(context), LifecycleObserver {
    /**
     * Set before the empty-file check in setFile, so a zero-length file is still stored;
     * saveImageToGallery does nothing while it is null or blank.
     */
    private var imagePath: String? = null

    init {
        initView()
    }

    private fun showGif(path: String) {
        preview_gif.visibility = VISIBLE
        preview_gif.initGif(File(path))
        preview_gif.start()
    }

    private fun showImage(path: String) {
        preview_img.visibility = VISIBLE
        ImageLoaderProxy.displayImage("file://" + path, preview_img, object : ImageLoadingListener {
            override fun onLoadingCancelled(imageUri: String?, view: View?) {

            }

            override fun onLoadingComplete(imageUri: String?, view: View?, loadedImage: Bitmap?) {
                // The attacher is built only after the bitmap exists, and update() makes it
                // measure the loaded drawable.
                val photoViewAttacher = PhotoViewAttacher(preview_img)
                photoViewAttacher.update()
                // 单击延迟切换保存按钮的显示，200ms 内再次单击则取消
                preview_img.setOnTouchListener(object : OnTouchListener {
                    var start = 0L
                    val CLICK_DURATION = 300L
                    var clickRun: Runnable? = null
                    override fun onTouch(v: View, event: MotionEvent): Boolean {
                        when (event.action) {
                            MotionEvent.ACTION_DOWN -> {
                                start = System.currentTimeMillis()
                            }

                            MotionEvent.ACTION_UP -> {
                                // A press shorter than CLICK_DURATION counts as a tap. The first
                                // tap posts a toggle 200 ms later, and a second tap before it runs
                                // removes it. For example, taps at 0 and 150 ms cancel each other,
                                // while a single tap toggles the button at 200 ms.
                                if (System.currentTimeMillis() - start < CLICK_DURATION) {
                                    if (clickRun == null) {
                                        clickRun = Runnable {
                                            save_image.visibility = if (save_image.visibility == VISIBLE) View.GONE else View.VISIBLE
                                            // Cleared so the next tap schedules a new toggle.
                                            clickRun = null
                                        }
                                        ThreadMgr.postToUIThread(clickRun, 200)
                                    } else {
                                        ThreadMgr.removeUIRunnable(clickRun)
                                        clickRun = null
                                    }
                                }
                            }

                        }
                        // Every event is also forwarded to the attacher, so tap detection never
                        // blocks zoom and pan.
                        return photoViewAttacher.onTouch(v, event)
                    }
                })
            }

            override fun onLoadingStarted(imageUri: String?, view: View?) {

            }

            override fun onLoadingFailed(imageUri: String?, view: View?, failReason: FailReason?) {

            }
        })
    }

    private fun initView() {
        inflate(context, R.layout.layout_preview_image, this)
        save_image.setOnClickListener { onSaveClick(it) }
    }

    private fun onSaveClick(view: View) {
        // Created on the first click, with its grant observer registered once, so later clicks
        // reuse it instead of adding observers.
        if (permissionManager == null) {
            permissionManager = PermissionManager()
            permissionManager?.registerGrantObserver { requestCode: Int, permissions: Array<out String>, grantResults: IntArray ->
                onPermissionResult(requestCode, permissions, grantResults)
            }
        }
        // The cast throws if the view's context is not an Activity. The outcome arrives through
        // the observer in onPermissionResult.
        permissionManager?.checkReadPicturePermission(context as Activity, context.getString(R.string.permission_detail_storage_save_image), 2001, null)
    }

    private fun onPermissionResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Only a granted result carrying request code 0 starts the copy, and the copy is posted to
        // a worker thread to keep file I/O off the UI thread.
        if (requestCode == 0 && PermissionsDispatcher.isGrant(grantResults)) {
            ThreadMgr.postToSubThread {
                saveImageToGallery()
            }
        }

    }

    private fun saveImageToGallery() {
        if (imagePath.isNullOrBlank()) return

        val oldFile = File(imagePath)
        // The target name is the current millisecond time plus the source extension, so a .png
        // source becomes, for example, 123456789.png in the save directory.
        val newFile = File("${FileUtils.getExternalDirectoryPath()}/${FileUtils.SAVE_DIR}/${System.currentTimeMillis()}.${oldFile.extension}")
        // Kotlin's copyTo creates missing parent directories and, without overwrite, throws if the
        // target already exists.
        oldFile.copyTo(newFile)

        //加入到相册
        BitmapUtil.notifyGallery(newFile)
        //保存成功
        BitmapUtil.onSaveSuccess(newFile)
    }

    //Lifecycle
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Runs for every instance, even when only a still image was shown.
        preview_gif.destroy()
    }

    //Outsider
    fun setFile(path: String) {
        imagePath = path
        // A missing or empty file reports length 0 and shows nothing, but the path stays stored.
        if (File(path).length() == 0L) return
        // Only the gif extension takes the animated route; every other extension goes through the
        // image loader.
        if ("gif" == FileUtils.getFileNameExtension(path)) {
            showGif(path)
        } else {
            showImage(path)
        }
    }

    /**
     * Kept across clicks once onSaveClick creates it.
     */
    private var permissionManager: PermissionManager? = null

    companion object {
        private const val TAG = "ImagePreviewView"
    }
}
