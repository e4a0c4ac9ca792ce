/*
 * Hosts a Flutter page in a full-screen window for landscape playback.
 */
package com.tencent.edu.module.course.flutter;

import android.os.Bundle;
import android.view.WindowManager;

import com.tencent.edu.flutter.route.EduFlutterActivity;

public class FCoursePlayLandscapeActivity extends EduFlutterActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flags are set before super.onCreate, so the window is already full screen when the
        // page's content is attached.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
