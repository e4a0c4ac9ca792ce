// Stand-in for the performance monitoring SDK (not served): only the members the app calls.
package com.tencent.qapmsdk;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The monitor's entry. Properties and open scenes are kept; nothing is measured or reported, as the
 * monitor's engine and server are not here.
 */
public class QAPM {
    public static final int ModeLeakInspector = 1;
    public static final int ModeLooper = 1 << 1;
    public static final int ModeDropFrame = 1 << 2;

    private static final Map<Integer, Object> PROPERTIES = new ConcurrentHashMap<>();
    private static final Map<String, Integer> SCENES = new ConcurrentHashMap<>();

    public static void setProperty(int key, Object value) {
        if (value != null) {
            PROPERTIES.put(key, value);
        }
    }

    public static void beginScene(String scene, int mode) {
        Integer open = SCENES.get(scene);
        SCENES.put(scene, (open == null ? 0 : open) | mode);
    }

    public static void endScene(String scene, int mode) {
        Integer open = SCENES.get(scene);
        if (open != null) {
            int left = open & ~mode;
            if (left == 0) {
                SCENES.remove(scene);
            } else {
                SCENES.put(scene, left);
            }
        }
    }
}
