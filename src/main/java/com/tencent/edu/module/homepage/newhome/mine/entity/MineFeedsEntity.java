/*
 * A serializable recommendation item holding a type code, an image URL and a title; the type code
 * is turned into a short display label.
 */
package com.tencent.edu.module.homepage.newhome.mine.entity;

import java.io.Serializable;

public class MineFeedsEntity implements Serializable {

    public int type;         // 推荐类型，4为课程，5及9为视频
    public String imageUrl;  // 图片
    public String title;     // 标题

    public MineFeedsEntity(String imageUrl, String title) {
        this.imageUrl = imageUrl;
        this.title = title;
    }

    /**
     * Type 4 gives the course label and types 5 or 9 give the video label. Any other type,
     * including 0 when the field is never set, gives an empty string, which the footer uses to
     * hide the label.
     */
    public String getLabel() {
        switch (type) {
            case 4:
                return "课程";
            case 5:
            case 9:
                return "视频";
        }
        return "";
    }

    @Override
    public String toString() {
        return "MineFeedsEntity{" +
                "type=" + type +
                ", imageUrl='" + imageUrl + '\'' +
                ", title='" + title + '\'' +
                '}';
    }

}
