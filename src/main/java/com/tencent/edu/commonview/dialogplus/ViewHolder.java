package com.tencent.edu.commonview.dialogplus;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds the content view of a DialogPlus. Key events of the content go to the key listener the
 * dialog sets, which handles the back key.
 */
public class ViewHolder {
    private final View contentView;
    private View.OnKeyListener keyListener;

    public ViewHolder(View contentView) {
        this.contentView = contentView;
    }

    /**
     * The view placed in the dialog; it forwards key events to the key listener.
     */
    public View getView(LayoutInflater inflater, ViewGroup parent) {
        View view = getInflatedView();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return keyListener != null && keyListener.onKey(v, keyCode, event);
            }
        });
        return view;
    }

    public View getInflatedView() {
        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        return contentView;
    }

    public void setOnKeyListener(View.OnKeyListener keyListener) {
        this.keyListener = keyListener;
    }

    public View.OnKeyListener getKeyListener() {
        return keyListener;
    }
}
