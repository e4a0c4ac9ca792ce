// Stand-in for the mosaic script engine's container interface (a script engine and renderer, not rebuilt).
package com.tencent.ams.mosaic.jsengine.component.container;

import com.tencent.ams.mosaic.jsengine.component.Component;
import com.tencent.ams.mosaic.jsengine.component.ComponentBase;

public interface Container extends Component {
    void addChild(ComponentBase component);
}
