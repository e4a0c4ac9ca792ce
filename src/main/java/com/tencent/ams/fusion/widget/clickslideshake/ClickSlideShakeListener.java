/*
 * Marks a shake listener for use with the click, slide and shake widget.
 */
package com.tencent.ams.fusion.widget.clickslideshake;

import com.tencent.ams.fusion.widget.olympicshake.ShakeListener;

public interface ClickSlideShakeListener extends ShakeListener
{
}
