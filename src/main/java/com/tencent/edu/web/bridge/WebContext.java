package com.tencent.edu.web.bridge;

import android.app.Activity;
import android.content.Context;

/**
 * Where a local module runs: the context and the activity of the page that calls it.
 */
public interface WebContext {
    Context getContext();

    Activity getCurrentActivity();
}
