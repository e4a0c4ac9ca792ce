/*
 * Converts the protobuf first-category list from the fit-interest reply into plain Java objects,
 * two levels deep: each first category carries its own list of interest categories.
 * parseSectionLabel walks the outer list and calls parseInterestLabel for each inner list, copying
 * every field through the protobuf get() accessors. The result lives in first_cate, which decides
 * whether the dialog is wanted and which Gson serializes to a JSON string.
 */
package com.tencent.edu.module.userinterest.data;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.tencent.pbfitinterest.PbFitInterest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FitInterestInfo implements Serializable {

    public List<FirstCate> first_cate;

    @Nullable
    public static List<InterestCate> parseInterestLabel(List<PbFitInterest.InterestCate> interestCateList) {
        // Null or empty input yields null rather than an empty list, so a first category with no
        // interests ends up with a null interest_cate.
        if (interestCateList == null || interestCateList.isEmpty()) {
            return null;
        }
        List<InterestCate> interestCateLabelList = new ArrayList<>();
        // Null elements are skipped, so the output can be shorter than the input: three protobuf
        // entries with one null among them give two InterestCate objects.
        for (PbFitInterest.InterestCate interestCate : interestCateList) {
            if (interestCate == null) {
                continue;
            }
            InterestCate data = new InterestCate();
            data.setInterest_id(interestCate.interest_id.get());
            data.setInterest_name(interestCate.interest_name.get());
            data.setUpdate_time(interestCate.update_time.get());
            interestCateLabelList.add(data);
        }
        return interestCateLabelList;
    }

    @Nullable
    public static List<FirstCate> parseSectionLabel(List<PbFitInterest.FirstCate> firstCateList) {
        // Null or empty input gives null, but a non-empty input that holds only null elements
        // gives an empty list.
        if (firstCateList == null || firstCateList.isEmpty()) {
            return null;
        }
        List<FirstCate> firstCateLabelList = new ArrayList<>();
        for (PbFitInterest.FirstCate firstCate : firstCateList) {
            if (firstCate == null) {
                continue;
            }
            FirstCate firstCateData = new FirstCate();
            firstCateData.setCate_id(firstCate.cate_id.get());
            firstCateData.setCate_name(firstCate.cate_name.get());
            firstCateData.setImg_url(firstCate.img_url.get());
            firstCateData.setIcon_url(firstCate.icon_url.get());
            firstCateData.setInterest_cate(parseInterestLabel(firstCate.interest_cate.get()));
            firstCateLabelList.add(firstCateData);
        }
        return firstCateLabelList;
    }

    public List<FirstCate> getFirst_cate() {
        return first_cate;
    }

    public boolean isShowFitDialog() {
        // True only when at least one first category was parsed; a null list and an empty list
        // both mean no dialog.
        return first_cate != null && !first_cate.isEmpty();
    }

    public void setFirst_cate(List<FirstCate> first_cate) {
        this.first_cate = first_cate;
    }

    /**
     * Gson uses the field names as JSON keys, so first_cate, cate_id, interest_name and the others
     * appear as written in the output, and renaming a field changes the JSON.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }

    @Override
    public String toString() {
        return "FitInterestInfo{" +
                "first_cate=" + first_cate +
                '}';
    }

    /**
     * One top-level category: its id, its name, two image URLs and the interest list parsed from
     * its nested protobuf list.
     */
    public static class FirstCate {
        private int cate_id;
        private String cate_name;
        private String img_url;
        private String icon_url;

        private List<InterestCate> interest_cate;

        public int getCate_id() {
            return cate_id;
        }

        public String getCate_name() {
            return cate_name;
        }

        public String getIcon_url() {
            return icon_url;
        }

        public String getImg_url() {
            return img_url;
        }

        public List<InterestCate> getInterest_cate() {
            return interest_cate;
        }

        public void setCate_id(int cate_id) {
            this.cate_id = cate_id;
        }

        public void setCate_name(String cate_name) {
            this.cate_name = cate_name;
        }

        public void setIcon_url(String icon_url) {
            this.icon_url = icon_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public void setInterest_cate(List<InterestCate> interest_cate) {
            this.interest_cate = interest_cate;
        }

        @Override
        public String toString() {
            return "FirstCate{" +
                    "cate_id=" + cate_id +
                    ", cate_name='" + cate_name + '\'' +
                    ", img_url='" + img_url + '\'' +
                    ", icon_url='" + icon_url + '\'' +
                    ", interest_cate=" + interest_cate +
                    '}';
        }
    }

    /**
     * One interest under a first category; update_time is copied as a long straight from the
     * protobuf field.
     */
    public static class InterestCate {
        private int interest_id;
        private String interest_name;
        private long update_time;

        public int getInterest_id() {
            return interest_id;
        }

        public String getInterest_name() {
            return interest_name;
        }

        public long getUpdate_time() {
            return update_time;
        }

        public void setInterest_id(int interest_id) {
            this.interest_id = interest_id;
        }

        public void setInterest_name(String interest_name) {
            this.interest_name = interest_name;
        }

        public void setUpdate_time(long update_time) {
            this.update_time = update_time;
        }

        @Override
        public String toString() {
            return "InterestCate{" +
                    "interest_id=" + interest_id +
                    ", interest_name='" + interest_name + '\'' +
                    ", update_time=" + update_time +
                    '}';
        }
    }
}
