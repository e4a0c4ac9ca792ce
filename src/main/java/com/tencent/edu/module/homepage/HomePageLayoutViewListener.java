/*
 * Single-method callback interface that implementers use to react when their layout view is
 * selected.
 */
package com.tencent.edu.module.homepage;

public interface HomePageLayoutViewListener {

    /**
     * 切换选中view
     */
    void onLayoutViewSelected();

}
