/*
 * Abstract source of the text, marker words, control sizes and embedded views for a RichMixedView;
 * notifyChange pushes the content into the host's text view and redraws it. The nth control info
 * and view belong to the nth marker in the text.
 */
package com.tencent.edu.commonview.widget.MixedTextView;

import android.view.View;

public abstract class RichMixedCtrlAdapter {
    private RichMixedView mHostView;

    public void notifyChange() {
        // Does nothing until setAdapter has given this adapter its host.
        if (mHostView == null || mHostView.getMixedTextView() == null)
            return;
        if (mHostView.getMixedTextView() != null) {
            mHostView.getMixedTextView().setStartWord(getStartWord());
            mHostView.getMixedTextView().setEndWord(getEndWord());
            mHostView.getMixedTextView().setBleakLineWord(getBreakLineWord());
            // Text goes last because setTextContent splits it using the marker and break words
            // already set.
            mHostView.getMixedTextView().setTextContent(getTextContent());
        }
        mHostView.getMixedTextView().invalidate();
    }

    public abstract String getTextContent();

    public abstract String getStartWord();

    public abstract String getEndWord();

    public abstract String getBreakLineWord();

    /**
     * convertView is the view made earlier for nPos, or null on first placement; a null result
     * leaves that position without a view.
     */
    public abstract View getView(int nPos, View convertView);

    public abstract int getCtrlCount();

    public abstract RichCtrlInfo getCtrlInfo(int nPos);

    public void setHostView(RichMixedView view) {
        mHostView = view;
    }
}
