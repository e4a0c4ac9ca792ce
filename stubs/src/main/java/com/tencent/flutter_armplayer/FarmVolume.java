// Stand-in for the Flutter ARM player plug-in (not served): only the members the app calls.
package com.tencent.flutter_armplayer;

import android.view.KeyEvent;

public class FarmVolume {
    /** A host activity that hands volume key presses to the player. */
    public interface CanListenVolumeKey {
        void setVolumeKeyListener(VolumeKeyListener listener);
    }

    public interface VolumeKeyListener {
        boolean onVolumeKeyDown(int keyCode, KeyEvent event);
    }
}
