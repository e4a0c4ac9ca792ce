/*
 * Dispatches scroll detection for the catalog tab. It builds one detector for regular courses and
 * one for coding-college courses. Each gets a bottom-reached listener built around this object,
 * and both are exposed so the matching catalog view can feed its own. Only one observer is held,
 * so a later registerObserver call replaces the earlier key and observer.
 */
package com.tencent.edu.module.course.detail.tag.catelog;

import com.tencent.edu.module.course.detail.tag.IScrollDetectObserver;
import com.tencent.edu.module.course.detail.tag.IScrollDetectable;

/**
 * 目录页卡的滑动监听，统一分发到各个子View
 */
public class CatalogScrollDetector implements IScrollDetectable {
    /**
     * Set by registerObserver and null until then.
     */
    IScrollDetectObserver observer;
    String observerKey;

    private NormalCatalogScrollDetector normalDetector = new NormalCatalogScrollDetector();
    private CodingCollegeCatalogScrollDetector codingDetector;

    public CatalogScrollDetector() {
        // 常规课程的滑动检测
        normalDetector.setScrollListener(new NormalScrollBottomListener(this));

        // 编程学院课程的滑动检测
        codingDetector = new CodingCollegeCatalogScrollDetector();
        codingDetector.setScrollListener(new CodingScrollBottomListener(this));
    }


    @Override
    public void registerObserver(String key, IScrollDetectObserver observer) {
        this.observerKey = key;
        this.observer = observer;
    }

    public NormalCatalogScrollDetector getNormalCatalogScrollDetector() {
        return normalDetector;
    }

    public CodingCollegeCatalogScrollDetector getCodingCollegeCatalogScrollDetector() {
        return codingDetector;
    }

    /**
     * A sub-detector calls this when it decides the user has pushed past the end of the list;
     * CodingCollegeCatalogScrollDetector calls it from its finger-up check.
     */
    interface  ScrollBottomListener {
        void onScrollBottom();
    }
}
