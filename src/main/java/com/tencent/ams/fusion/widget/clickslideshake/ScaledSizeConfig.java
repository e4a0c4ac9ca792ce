/*
 * Gives the action banner its sizes by scaling design values against a 375-wide design to the
 * current base width. Each getter scales its own design number, which can differ from the number
 * in its name. The owning view updates the base width when its size changes.
 */
package com.tencent.ams.fusion.widget.clickslideshake;

import com.tencent.ams.fusion.widget.actionbanner.ActionBannerStyle;

/**
 * 设计稿尺寸配置
 */
public class ScaledSizeConfig extends ActionBannerStyle
{
    private int baseWidth;

    public ScaledSizeConfig(int baseWidth)
    {
        this.baseWidth = baseWidth;
    }

    public void setBaseWidth(int baseWidth)
    {
        this.baseWidth = baseWidth;
    }

    @Override
    public int getDimen30()
    {
        return scale(43);
    }

    @Override
    public int getDimen80()
    {
        return scale(130);
    }

    @Override
    public int getIconSize()
    {
        return scale(43);
    }

    @Override
    public int getDimen43()
    {
        return scale(66);
    }

    @Override
    public float getTranslationDistance()
    {
        return scale(76);
    }
    
    @Override
    public float getHalfIconSize()
    {
        return getIconSize() / 2F;
    }

    public int scale(float designSize)
    {
        // The result is truncated toward zero. For example, a base of 750 scales 43 to 86.
        return (int)(baseWidth * designSize / 375F);
    }
}
