/*
 * Lists playback quality levels, each with a numeric index, a lowercase code and a string resource
 * id, and maps codes or indexes back to a level.
 */
package com.tencent.edu.module.vodplayer.player;

import com.tencent.edu.R;

public enum DefinitionType {
    NONE(-1, "", 0),
    MSD(0, "msd", R.string.msd),
    SD(1, "sd", R.string.sd),
    HD(2, "hd", R.string.hd),
    MP4(3, "mp4", R.string.mp4),
    HD540P(4, "hd540P", R.string.hd540P),
    SHD(5, "shd", R.string.shd),
    FHD(6, "fhd", R.string.fhd);

    public final int index;
    public final String definition;
    public final int definitionRes;

    DefinitionType(int index, String definition, int definitionRes) {
        this.index = index;
        this.definition = definition;
        this.definitionRes = definitionRes;
    }

    /**
     * The match ignores case, so "HD540p" yields HD540P; null or unknown text falls through to
     * NONE.
     */
    public static DefinitionType definitionOf(String definition) {
        for (DefinitionType definitionType : values()) {
            if (definitionType.definition.equalsIgnoreCase(definition)) {
                return definitionType;
            }
        }
        return NONE;
    }

    /**
     * Matches the index exactly; -1, or any value outside -1..6, gives NONE.
     */
    public static DefinitionType indexOf(int index) {
        for (DefinitionType definitionType : values()) {
            if (definitionType.index == index) {
                return definitionType;
            }
        }
        return NONE;
    }
}
