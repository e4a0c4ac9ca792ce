/*
 * Classifies files for preview and builds their storage paths. The String overloads match an
 * extension exactly against fixed lowercase lists, so "PDF" matches nothing. The Int overloads
 * compare against the TYPE_* codes that the preview screen switches on. The path helpers append a
 * courseware id and a file name to one root folder under external storage.
 */
package com.tencent.edu.module.course.task.courseware

import android.os.Environment
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

/**
 * title: 文件预览的工具类
 */
class FilePreviewUtils {

	companion object {

		@JvmField
		val DOC_EXTENSIONS = listOf("doc", "docx", "ppt", "pptx", "xls", "xlsx", "pdf", "txt", "wps", "html", "css", "js")
		@JvmField
		val IMAGE_EXTENSIONS = listOf("png", "jpg", "jpeg", "psd", "bmp", "webp", "gif", "lbm", "iff", "svg")
		@JvmField
		val ZIP_EXTENSIONS = listOf("zip", "rar")
		@JvmField
		val VIDEO_EXTENSIONS = listOf("mp4", "flv")
		@JvmField
		val AUDIO_EXTENSIONS = listOf("mp3", "aac")

		@JvmField
		val TYPE_DOC = 0
		@JvmField
		val TYPE_AUDIO = 1
		@JvmField
		val TYPE_VIDEO = 2
		@JvmField
		val TYPE_IMAGE = 3
		@JvmField
		val TYPE_ZIP = 4
		/**
		 * No Int predicate tests this code; it is the default when the Intent gives no type.
		 */
		@JvmField
		val TYPE_OTHER = 5

		/**
		 * Computed once, when the companion is first used, from the external storage directory.
		 */
		private val PREVIEW_ROOT_DIR = Environment.getExternalStorageDirectory().absolutePath + "/Android/" +
			"data/com.tencent.edu" + "/files/tencentedu/biz/filepreview/"

		@JvmStatic
		val PREVIEW_DIR: String
			get() = PREVIEW_ROOT_DIR

		// 文件根文件夹
		@JvmStatic
		fun getDirPath(coursewareId: String): String {
			// For example, id 42 gives PREVIEW_DIR + "42/", and getFilePath appends the name after
			// the same slash.
			return PREVIEW_DIR + "${coursewareId}/"
		}

		// 文件路径
		@JvmStatic
		fun getFilePath(coursewareId: String, name: String): String {
			return PREVIEW_DIR + "${coursewareId}/" + "$name"
		}

		@JvmStatic
		fun isZip(type: String): Boolean {
			return ZIP_EXTENSIONS.contains(type)
		}

		@JvmStatic
		fun isDoc(type: String): Boolean {
			return DOC_EXTENSIONS.contains(type)
		}

		@JvmStatic
		fun isImg(type: String): Boolean {
			return IMAGE_EXTENSIONS.contains(type)
		}

		fun isVideo(type: String): Boolean {
			return VIDEO_EXTENSIONS.contains(type)
		}

		@JvmStatic
		fun isAudio(type: String): Boolean {
			return AUDIO_EXTENSIONS.contains(type)
		}

		@JvmStatic
		fun isSupport(type: String): Boolean {
			// True when the extension is in any of the five lists; anything else, including
			// uppercase forms, is false.
			return isDoc(type) || isImg(type) || isZip(type) || isVideo(type) || isAudio(type)
		}

		@JvmStatic
		fun isZip(type: Int): Boolean {
			return type == TYPE_ZIP
		}

		@JvmStatic
		fun isDoc(type: Int): Boolean {
			return type == TYPE_DOC
		}

		@JvmStatic
		fun isImg(type: Int): Boolean {
			return type == TYPE_IMAGE
		}

		fun isVideo(type: Int): Boolean {
			return type == TYPE_VIDEO
		}

		@JvmStatic
		fun isAudio(type: Int): Boolean {
			return type == TYPE_AUDIO
		}
	}
}
