// Stand-in for the TVK video player SDK (not served): only the members the app calls; no decoder or play server here.
package com.tencent.qqlive.mediaplayer.api;

import java.util.ArrayList;
import java.util.List;

/** What the play server said about a video: its definitions and the one chosen. */
public class TVK_NetVideoInfo {

    public static class DefnInfo {
        private String defn = "";
        private String defnName = "";

        public String getDefn() {
            return defn;
        }

        public void setDefn(String defn) {
            this.defn = defn;
        }

        public String getDefnName() {
            return defnName;
        }
    }

    private String curDefinition = "";
    private final List<DefnInfo> definitionList = new ArrayList<DefnInfo>();

    /** The definition code being played, e.g. "hd". */
    public String getCurDefinition() {
        return curDefinition;
    }

    public List<DefnInfo> getDefinitionList() {
        return definitionList;
    }
}
