package com.tencent.edu.module.studytribe.misc;

import java.util.ArrayList;

/**
 * What the publish page keeps while the user leaves it to pick photos: title, content and the
 * local paths of the picked photos.
 */
public class PublishDraft {
    private final String title;
    private final String content;
    private final ArrayList<String> localPicPaths;

    public PublishDraft(String title, String content, ArrayList<String> localPicPaths) {
        this.title = title;
        this.content = content;
        // A copy, so later edits of the page's list do not change the saved draft.
        this.localPicPaths = localPicPaths == null ? new ArrayList<String>() : new ArrayList<String>(localPicPaths);
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public ArrayList<String> getLocalPicPaths() {
        return localPicPaths;
    }
}
