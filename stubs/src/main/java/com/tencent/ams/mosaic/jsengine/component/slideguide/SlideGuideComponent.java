// Stand-in for the mosaic script engine's slide-guide component interface (a script engine and renderer, not rebuilt).
package com.tencent.ams.mosaic.jsengine.component.slideguide;

import com.tencent.ams.mosaic.jsengine.annotation.JSAgent;
import com.tencent.ams.mosaic.jsengine.component.Component;

@JSAgent
public interface SlideGuideComponent extends Component {
    void setSlideIconShape(int shapeId);
}
