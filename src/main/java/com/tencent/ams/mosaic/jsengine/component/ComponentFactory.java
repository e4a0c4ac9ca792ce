/*
 * Marked @JSAgent; its single method builds a Component from a type string, click id and two ints.
 */
package com.tencent.ams.mosaic.jsengine.component;

import com.tencent.ams.mosaic.jsengine.annotation.JSAgent;

@JSAgent
interface ComponentFactory {
    Component createComponent(String pRealType, String clickId, int rootId, int dataRef);
}
