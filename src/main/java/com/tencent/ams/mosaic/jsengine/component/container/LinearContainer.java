/*
 * Declares the @JSAgent-marked LinearLayout container interface, with setters for item alignment
 * and row or column direction. StringDef limits Direction to its two constants, while AlignItems
 * lists no allowed values.
 */
package com.tencent.ams.mosaic.jsengine.component.container;

import androidx.annotation.StringDef;

import com.tencent.ams.mosaic.jsengine.annotation.JSAgent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * LinearLayout容器组件
 */
@JSAgent
public interface LinearContainer extends Container {
    /**
     * 指定内部的item的对齐方式
     *
     * @param alignItems 对齐方式
     */
    void setAlignItems(@AlignItems String alignItems);

    /**
     * 设置线性布局方向
     *
     * @param direction 线性布局方向，row（横向布局）/column（竖向布局）
     */
    void setDirection(@Direction String direction);

    /**
     * 线性布局对齐方式
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface AlignItems {
    }

    /**
     * 布局方向
     */
    @StringDef({Direction.ROW, Direction.COLUMN})
    @Retention(RetentionPolicy.SOURCE)
    @interface Direction {
        // In LinearContainerImpl only COLUMN changes the orientation; ROW falls back to horizontal
        // like any other string.
        String ROW = "row";
        String COLUMN = "column";
    }
}
