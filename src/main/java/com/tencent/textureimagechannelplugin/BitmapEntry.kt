/*
 * Holds a bitmap with its size, a Rect and release and mutability flags, all mutable.
 */
package com.tencent.textureimagechannelplugin

import android.graphics.Bitmap
import android.graphics.Rect

class BitmapEntry{
    var release:Boolean? = false
    var inMutable:Boolean? = false
    var bitmap: Bitmap? = null
    var width: Int = 0
    var height: Int = 0
    var rect: Rect? = null

}
