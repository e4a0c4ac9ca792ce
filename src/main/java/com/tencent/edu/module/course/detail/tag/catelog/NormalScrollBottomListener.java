package com.tencent.edu.module.course.detail.tag.catelog;

/**
 * The normal catalogue reached its end: the registered observer is told, with its tab key.
 */
class NormalScrollBottomListener implements CatalogScrollDetector.ScrollBottomListener {
    private final CatalogScrollDetector detector;

    NormalScrollBottomListener(CatalogScrollDetector detector) {
        this.detector = detector;
    }

    @Override
    public void onScrollBottom() {
        if (detector.observer != null) {
            detector.observer.onScrollBottom(detector.observerKey);
        }
    }
}
