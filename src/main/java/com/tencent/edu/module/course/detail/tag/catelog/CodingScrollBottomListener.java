package com.tencent.edu.module.course.detail.tag.catelog;

/**
 * The coding-school catalogue reached its end: the registered observer is told, with its tab key.
 */
class CodingScrollBottomListener implements CatalogScrollDetector.ScrollBottomListener {
    private final CatalogScrollDetector detector;

    CodingScrollBottomListener(CatalogScrollDetector detector) {
        this.detector = detector;
    }

    @Override
    public void onScrollBottom() {
        if (detector.observer != null) {
            detector.observer.onScrollBottom(detector.observerKey);
        }
    }
}
