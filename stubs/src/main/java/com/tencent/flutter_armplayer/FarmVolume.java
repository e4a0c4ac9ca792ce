// Stand-in for the Flutter ARM player plug-in (not served): only the members the app calls.
package com.tencent.flutter_armplayer;

public class FarmVolume {
    public interface CanListenVolumeKey {
    }

    public interface VolumeKeyListener {
    }
}
