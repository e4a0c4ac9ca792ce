/*
 * Holds the texts and links that configure a course component popup, plus the component and course
 * ids; it is Serializable, and only four of its fields decide whether it is usable.
 */
package com.tencent.edu.module.course.detail.util

import android.text.TextUtils
import java.io.Serializable

data class ComponentInfo(val title: String? = null,

                         val discrible: String? = null,

                         val button_wording: String? = null,

                         val url: String? = null,

                         val article_url: String? = null,

                         val gif_url: String? = null,
                         val mini_program_url: String? = null,
                         var componentId: Int = 1,
                         var isHelper: Boolean = false,
                         var courseId: String = "") : Serializable {

    /**
     * True only when discrible, button_wording, gif_url and mini_program_url are all non-null and
     * non-empty; title, url and article_url are not checked.
     */
    fun isAvailable(): Boolean {
        return !TextUtils.isEmpty(discrible) &&
                !TextUtils.isEmpty(button_wording) &&
                !TextUtils.isEmpty(gif_url) &&
                !TextUtils.isEmpty(mini_program_url)
    }
}
