/*
 * A view hosted by a runtime: it is attached with a runtime and uri, then receives the host
 * activity's lifecycle and result calls.
 */
package com.tencent.edu.lapp.runtime;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public interface IExportedView<T extends LAppRuntime> {
    void onAttach(T runtime, Uri uri);

    void onHostDestroy(Activity act);

    void onHostPause(Activity act);

    void onHostResult(Activity act, int requestCode, int resultCode, Intent data);

    void onHostResume(Activity act);

}
