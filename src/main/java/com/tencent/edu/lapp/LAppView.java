/*
 * FrameLayout that holds a light app's exported view in an inner container, together with the
 * LAppManager that drives it. startApplication gets the manager for the URI, registers this view
 * as its page status listener and launches the app; the manager then calls setLAppManager and
 * setExportedView to attach the runtime's view. Its page callbacks do nothing here, and subclasses
 * can override them.
 */
package com.tencent.edu.lapp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.tencent.edu.lapp.runtime.IExportedView;

public class LAppView extends FrameLayout implements IPageStatusListener {
    private LAppManager lAppManager;
    private IExportedView exportedView;
    private FrameLayout container;


    public LAppView(@NonNull Context context) {
        super(context);
        container = new FrameLayout(context);
        // The container sits at index 0 and fills this view; exported views always go into it.
        addView(container, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    void setLAppManager(LAppManager lAppManager) {
        this.lAppManager = lAppManager;
    }

    public IExportedView getExportedView() {
        return exportedView;
    }

    public LAppManager getLAppManager() {
        return lAppManager;
    }

    void setExportedView(IExportedView exportedView) {
        // Any earlier exported view is removed first, so the container holds at most one.
        container.removeAllViews();
        this.exportedView = exportedView;
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The exported view must be an Android View, or this cast throws ClassCastException.
        container.addView((View) this.exportedView, 0, layoutParams);
    }

    /**
     * 启动app.
     */
    public void startApplication(Activity app, Uri uri, IWindowController controller) {
        // Throws IllegalArgumentException for schemes other than lapp or http(s).
        lAppManager = LAppManagerService.getInstance().getLAppManager(uri);
        // No exported view exists yet, so the manager parks this listener until the app starts.
        lAppManager.setPageStatusListener(this, this);
        // A null controller leaves any controller already set on a shared manager in place.
        if (controller != null) {
            lAppManager.setWindowController(controller);
        }
        LAppManagerService.getInstance().launchApplication(lAppManager, app, this, uri);
    }

    @Override
    public void onPageFinished(String url) {

    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {

    }

    @Override
    public void onProgressChanged(long offset, long total) {

    }

    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl) {

    }

    @Override
    public void onReceivedTitle(String title) {

    }
}
