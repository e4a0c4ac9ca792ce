/*
 * Gson-mapped quick-comment reply: a retcode plus a result whose words list holds the suggestion
 * strings; fields absent from the JSON stay null, including the boxed retcode.
 */
package com.tencent.edu.module.audiovideo.connect.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class QuickCommentEntity implements Serializable {
    /**
     * result
     */
    @SerializedName("result")
    public ResultDTO result;
    /**
     * retcode
     */
    @SerializedName("retcode")
    public Integer retcode;

    /**
     * result
     */
    public static class ResultDTO {
        /**
         * words
         */
        @SerializedName("words")
        public List<String> words;
    }
}
