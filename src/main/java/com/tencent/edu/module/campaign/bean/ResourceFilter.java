/*
 * Bundles the filter values of a resource recommendation request: two numeric IDs, a list of
 * category IDs and a search word. Unset values read as 0 for aid and course_id and as null for
 * category_id and search_word. The list is stored by reference.
 */
package com.tencent.edu.module.campaign.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 资源推荐入参
 */

public class ResourceFilter implements Serializable {
    private int aid;
    private List<Integer> category_id; // 分类筛选条件
    private int course_id;
    private String search_word;

    public int getAid() {
        return aid;
    }

    public List<Integer> getCategory_id() {
        return category_id;
    }

    public int getCourse_id() {
        return course_id;
    }

    public String getSearch_word() {
        return search_word;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public void setCategory_id(List<Integer> category_id) {
        this.category_id = category_id;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public void setSearch_word(String search_word) {
        this.search_word = search_word;
    }
}
