/*
 * Immutable, serializable pair of a video definition value and its display name; when the given
 * name is null or empty, the definition value is used as the name.
 */
package com.tencent.edu.media;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * <p>Description:视频清晰度信息
 */
public class DefinitionInfo implements Serializable {

    private final String mDefinition;
    private final String mName;

    public DefinitionInfo(String definition, String name) {
        mDefinition = definition;
        if (!TextUtils.isEmpty(name)) {
            mName = name;
        } else {
            mName = definition;
        }
    }

    public String getDefinition() {
        return mDefinition;
    }

    public String getName() {
        return mName;
    }
}
