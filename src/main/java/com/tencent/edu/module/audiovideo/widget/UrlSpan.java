/*
 * Clickable span holding a URL string; a tap opens it in WebOpenUrlActivity, started from the
 * application's current activity.
 */
package com.tencent.edu.module.audiovideo.widget;

import android.view.View;

import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;

class UrlSpan extends HyperLinkPresenter.LinkSpan {
    final String url;

    UrlSpan(HyperLinkPresenter presenter, String url) {
        presenter.super();
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        WebOpenUrlActivity.startActivity(AppRunTime.getInstance().getCurrentActivity(), url);
    }
}
