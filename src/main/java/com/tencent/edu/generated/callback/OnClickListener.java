/*
 * Adapts a View click into one shared Listener callback, tagged with the viewId fixed at
 * construction, so a single listener can tell which view was clicked.
 */
package com.tencent.edu.generated.callback;

public final class OnClickListener implements android.view.View.OnClickListener {
    final Listener listener;
    final int viewId;

    @Override
    public void onClick(android.view.View arg0) {
        listener._internalCallbackOnClick(viewId, arg0);
    }

    public OnClickListener(Listener listener, int viewId) {
        this.listener = listener;
        this.viewId = viewId;
    }

    public interface Listener {
        void _internalCallbackOnClick(int viewId, android.view.View v);
    }
}
