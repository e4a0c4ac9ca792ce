/*
 * Clickable span over a matched number; a tap asks its presenter to show the QQ dialog for those
 * digits.
 */
package com.tencent.edu.module.audiovideo.widget;

import android.view.View;

class QQSpan extends HyperLinkPresenter.LinkSpan {
    final HyperLinkPresenter presenter;
    final CharSequence sequence;

    QQSpan(HyperLinkPresenter presenter, CharSequence text) {
        // LinkSpan is an inner class of HyperLinkPresenter, so this qualified super call supplies
        // the enclosing instance.
        presenter.super();
        this.presenter = presenter;
        this.sequence = text;
    }

    @Override
    public void onClick(View widget) {
        presenter.showQQDialog(sequence.toString());
    }
}
