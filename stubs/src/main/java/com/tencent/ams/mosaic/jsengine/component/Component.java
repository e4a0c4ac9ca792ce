// Stand-in for the mosaic script engine's component interface (a script engine and renderer, not rebuilt): the style setters scripts call.
package com.tencent.ams.mosaic.jsengine.component;

import android.view.View;

import com.tencent.ams.mosaic.jsengine.annotation.JSAgent;

@JSAgent
public interface Component {
    View getView();

    void setBackgroundColor(String backgroundColor);

    void setBackgroundGradient(String backgroundGradient);

    void setBorder(int width, String color);

    void setCornerRadii(int[] cornerRadii);

    void setCornerRadius(int cornerRadius);
}
