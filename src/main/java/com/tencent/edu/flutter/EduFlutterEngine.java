/*
 * Creates the app's shared Flutter engine, starts its Dart code and binds the native method
 * channel to it. getFlutterEngine returns null until init has run.
 */
package com.tencent.edu.flutter;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.component.PersistentAppComponent;
import com.tencent.edu.kernel.AppRunTime;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;

/**
 * <p>
 *  flutter engine相关,提供engine的初始化和访问
 */
public class EduFlutterEngine extends PersistentAppComponent{

    private FlutterEngine flutterEngine;

    public static EduFlutterEngine getInstance() {
        return EduFramework.getAppComponent(EduFlutterEngine.class);
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }


    public void init() {
        flutterEngine = new FlutterEngine(AppRunTime.getApplicationContext());
        // The initial route is set before the Dart entrypoint runs because Dart reads it at
        // startup.
        flutterEngine.getNavigationChannel().setInitialRoute("native");
        flutterEngine.getDartExecutor().executeDartEntrypoint(
                DartExecutor.DartEntrypoint.createDefault()
        );

        // Attaches the channel and its incoming-call handler to this engine.
        EduFlutterChannel.initMethodChannel(flutterEngine);
    }

}
