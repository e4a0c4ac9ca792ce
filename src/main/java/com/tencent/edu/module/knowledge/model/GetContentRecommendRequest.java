/*
 * Holds the parameters of a content recommendation request as one serializable object: paging
 * values, a platform and scene number, a visitor id, and several lists of integer filters. A
 * caller fills it through the setters and reads it back through the getters. No method validates,
 * copies or defaults anything.
 */
package com.tencent.edu.module.knowledge.model;

import java.io.Serializable;
import java.util.List;

public class GetContentRecommendRequest implements Serializable {
    /**
     * count and page are primitive ints, so a request whose setters were never called reads 0 for
     * them rather than null.
     */
    private int count;
    /**
     * Each list field stays null until its setter runs.
     */
    private List<Integer> form;
    private List<Integer> label;
    private List<Integer> mt;
    private int page;
    private int platform;
    private int scene_id;
    private List<Integer> show_type;
    private List<Integer> st;
    private List<Integer> tt;
    private String visitor_id;

    public int getCount() {
        return this.count;
    }

    public List<Integer> getForm() {
        return this.form;
    }

    public List<Integer> getLabel() {
        return this.label;
    }

    public List<Integer> getMt() {
        return this.mt;
    }

    public int getPage() {
        return this.page;
    }

    public int getPlatform() {
        return this.platform;
    }

    public int getScene_id() {
        return this.scene_id;
    }

    public List<Integer> getShow_type() {
        return this.show_type;
    }

    public List<Integer> getSt() {
        return this.st;
    }

    public List<Integer> getTt() {
        return this.tt;
    }

    public String getVisitor_id() {
        return this.visitor_id;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Stores the caller's list reference as given, so later changes to that list by the caller
     * show up through getForm.
     */
    public void setForm(List<Integer> form) {
        this.form = form;
    }

    public void setLabel(List<Integer> label) {
        this.label = label;
    }

    public void setMt(List<Integer> mt) {
        this.mt = mt;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setScene_id(int scene_id) {
        this.scene_id = scene_id;
    }

    public void setShow_type(List<Integer> show_type) {
        this.show_type = show_type;
    }

    public void setSt(List<Integer> st) {
        this.st = st;
    }

    public void setTt(List<Integer> tt) {
        this.tt = tt;
    }

    public void setVisitor_id(String visitor_id) {
        this.visitor_id = visitor_id;
    }
}
