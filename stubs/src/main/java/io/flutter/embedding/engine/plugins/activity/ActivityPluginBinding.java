// Stand-in for the Flutter embedding (not served): what an ActivityAware plugin gets of its activity.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

public interface ActivityPluginBinding {
    Activity getActivity();
}
