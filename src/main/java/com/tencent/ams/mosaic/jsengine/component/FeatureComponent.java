/*
 * Base for components whose only styling support is a solid background color. Gradient, border,
 * corner-radii and corner-radius setters are overridden to do nothing, so calling them leaves the
 * view unchanged.
 */
package com.tencent.ams.mosaic.jsengine.component;

import android.content.Context;

import com.tencent.ams.mosaic.utils.MosaicUtils;

public abstract class FeatureComponent extends ComponentBase {
    public FeatureComponent(Context clickId, String pRealType, int rootId, int dataRef) {
        super(clickId, pRealType, rootId, dataRef);
    }

    @Override
    public void setBackgroundColor(String backgroundColor) {
        // The color string goes through MosaicUtils.safeParseColor before it is applied to the
        // view returned by getView.
        getView().setBackgroundColor(MosaicUtils.safeParseColor(backgroundColor));
    }

    @Override
    public void setBackgroundGradient(String backgroundGradient) {

    }

    @Override
    public void setBorder(int clickId, String pRealType) {

    }

    @Override
    public void setCornerRadii(int[] cornerRadii) {

    }

    @Override
    public void setCornerRadius(int cornerRadius) {

    }
}
