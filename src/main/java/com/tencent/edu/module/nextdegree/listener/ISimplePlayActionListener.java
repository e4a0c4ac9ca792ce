/*
 * Adapter for IPlayerActionListener that gives every overridden player callback an empty body, so
 * a subclass can override just the ones it needs.
 */
package com.tencent.edu.module.nextdegree.listener;

import com.tencent.edu.media.DefinitionInfo;
import com.tencent.edu.module.vodplayer.widget.IPlayerActionListener;

/**
 * The class is not abstract, so it can also be created directly as a listener that does nothing.
 */
public  class ISimplePlayActionListener implements IPlayerActionListener {

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onMediaSelected(String mediaName) {

    }

    @Override
    public void onDefinitionChange(DefinitionInfo definitionInfo) {

    }

    @Override
    public void onControlViewStateChanged(boolean visibility) {

    }

}
