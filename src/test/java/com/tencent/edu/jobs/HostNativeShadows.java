package com.tencent.edu.jobs;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicLong;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Native libraries that a device build ships are not there on the test host. Robolectric instruments the classes named in
 * robolectric.properties (their native methods become no-ops); these shadows replace their library loading.
 */
public final class HostNativeShadows {
    private HostNativeShadows() {
    }

    /** GIF decoder: loads nothing; frames are blank (see GifInfoHandle). */
    @Implements(className = "pl.droidsonroids.gif.LibraryLoader", isInAndroidSdk = false)
    public static class GifLibraryLoader {
        @Implementation
        protected static void loadLibrary() {
        }
    }

    /** A blank 1x1 frame. */
    @Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
    public static class GifInfoHandle {
        @Implementation
        protected int getWidth() {
            return 1;
        }

        @Implementation
        protected int getHeight() {
            return 1;
        }
    }

    /** Report SDK's device id: its class loads without the library (native calls give empty values); keeps its counter. */
    @Implements(className = "com.tencent.reportsdk.guid.GUIDManager", isInAndroidSdk = false)
    public static class GuidManager {
        @Implementation
        protected static void __staticInitializer__() throws Exception {
            Field index = Class.forName("com.tencent.reportsdk.guid.GUIDManager").getDeclaredField("sIndex");
            index.setAccessible(true);
            index.set(null, new AtomicLong(0L));
        }
    }

    /** Homework page: its class loads the voice libraries (c++_shared, webrtc) when it loads; here it loads none. */
    @Implements(className = "com.tencent.edu.module.course.task.zuoyebang.HomeWorkWebActivity", isInAndroidSdk = false)
    public static class HomeWorkPage extends ShadowActivity {
        @Implementation
        protected static void __staticInitializer__() {
        }
    }
}
