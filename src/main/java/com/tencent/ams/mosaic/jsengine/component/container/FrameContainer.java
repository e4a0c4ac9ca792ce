package com.tencent.ams.mosaic.jsengine.component.container;

/**
 * FrameLayout支持
 */
public interface FrameContainer extends Container {

}
