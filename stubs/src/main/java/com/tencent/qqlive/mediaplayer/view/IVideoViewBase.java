// Stand-in for the TVK video player SDK (not served): only the members the app calls; no decoder or play server here.
package com.tencent.qqlive.mediaplayer.view;

/** A view the player can draw into; the player tells it about itself through the ready calls. */
public interface IVideoViewBase {
}
