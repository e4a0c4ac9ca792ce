// Stand-in for the ad SDK (GDT/Tangram; not served; it never delivers an ad): only the members the app calls.
package com.qq.e.tg.tangram.action;

import com.qq.e.tg.cfg.VideoOption;

/** Options of a click on an ad. */
public class TangramAdActionParams {
    public void setVideoOption(VideoOption videoOption) {
    }
}
