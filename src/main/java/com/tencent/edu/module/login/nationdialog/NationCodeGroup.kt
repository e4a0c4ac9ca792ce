/*
 * One labelled group of NationCodeItem entries; the label defaults to "#".
 */
package com.tencent.edu.module.login.nationdialog

import java.io.Serializable

data class NationCodeGroup(
    val data: List<NationCodeItem> = ArrayList(),
    val label: String = "#"
) : Serializable
