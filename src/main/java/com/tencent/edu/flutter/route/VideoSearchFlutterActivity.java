package com.tencent.edu.flutter.route;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;

/**
 * The video (knowledge) search page hosted in Flutter, opened on the route given to start. It
 * closes when the "ev_finish_page_VideoSearchFlutterActivity" event arrives while it is not in
 * front.
 */
public class VideoSearchFlutterActivity extends EduFlutterActivity {
    private EventObserver finishObserver;

    public static void start(Context context, String route, String arguments) {
        Intent intent = new Intent(context, VideoSearchFlutterActivity.class);
        intent.putExtra("route", route);
        intent.putExtra("args", arguments);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finishObserver = new EventObserver(null) {
            @Override
            public void onEvent(String key, Object obj) {
                if (!hasWindowFocus()) {
                    finish();
                }
            }
        };
        EventMgr.getInstance().addEventObserver("ev_finish_page_" + VideoSearchFlutterActivity.class.getSimpleName(),
                finishObserver);
        setAutoReport(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (finishObserver != null) {
            EventMgr.getInstance().delEventObserver("ev_finish_page_" + VideoSearchFlutterActivity.class.getSimpleName(),
                    finishObserver);
            finishObserver = null;
        }
    }
}
