/*
 * Holds a titled list of entries, each with its own title, content text, link text and link
 * target, and builds one from JSON through Gson, which fills the private fields by matching JSON
 * keys to the field names title, infos, content, linkText and link.
 */
package com.tencent.edu.module.course.detail.tag.description.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.edu.common.utils.LogUtils;

import java.util.List;

public class Commitment {
    private String title;
    private List<ItemInfo> infos;

    public List<ItemInfo> getInfos() {
        return infos;
    }

    public String getTitle() {
        return title;
    }

    /**
     * One entry of the list; any field absent from the JSON stays null.
     */
    public static class ItemInfo{
        private String content;
        private String linkText;
        private String link;
        private String title;

        public String getContent() {
            return content;
        }

        public String getLink() {
            return link;
        }

        public String getLinkText() {
            return linkText;
        }

        public String getTitle() {
            return title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setLinkText(String linkText) {
            this.linkText = linkText;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public void setInfos(List<ItemInfo> infos) {
        this.infos = infos;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns null for null or empty input and also when Gson throws, after logging the exception
     * at info level; renaming a field changes which JSON key it is read from.
     */
    public static Commitment parse(String json){
        if (TextUtils.isEmpty(json))
            return null;
        Commitment cm = null;
        try {
            Gson gson = new Gson();
            cm = gson.fromJson(json, Commitment.class);
        }catch (Exception e){
            LogUtils.i("Commitment", e.toString());
        }
        return cm;
    }
}
