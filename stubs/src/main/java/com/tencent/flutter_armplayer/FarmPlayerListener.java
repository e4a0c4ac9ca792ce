// Stand-in for the Flutter ARM player plug-in (not served): only the members the app calls.
package com.tencent.flutter_armplayer;

/** Receives player events from the plug-in; no player runs here, so none are sent. */
public interface FarmPlayerListener {
}
