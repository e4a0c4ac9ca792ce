/*
 * Callback taking the index of a clicked item.
 */
package com.tencent.edu.common.base.light;

public interface OnItemClickListener {
    void onClick(int index);
}
