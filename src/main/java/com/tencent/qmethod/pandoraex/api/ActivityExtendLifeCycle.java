package com.tencent.qmethod.pandoraex.api;

import android.app.Activity;
import android.content.Intent;

/**
 * Activity events that the platform's lifecycle callbacks don't report: a new intent or a result
 * arriving before the activity resumes.
 */
public interface ActivityExtendLifeCycle {

    void beforeOnNewIntent(Activity activity, Intent intent);

    void beforeOnResult(Activity activity, int requestCode, int resultCode, Intent data);
}
