/*
 * Holds a name and an integer state, defaulting to unknown and 0; extraInfo sits outside the
 * constructor, so equals, hashCode and copy ignore it.
 */
package com.lannefen.tds.fg.core

data class AppStateInfo(val name: String = "unknown", val state: Int = 0) {

    val extraInfo = HashMap<String, String>()

    override fun toString(): String {
        return "AppStateInfo(name='$name', state=$state, extraInfo=$extraInfo)"
    }
}
