/*
 * Records one sensitive-information event: the system API involved and a description, both public
 * and mutable. The nested Builder holds the two values, each null unless set, and build copies
 * them into a new record on every call, so one builder can produce several independent records.
 */
package com.tencent.qmethod.pandoraex.api;

/**
 * 敏感信息事件记录
 */
public class PandoraEventRecord {

    /**
     * 系统API名称
     */
    public String systemApi;

    /**
     * 信息描述
     */
    public String infoDesc;

    /**
     * Null fields appear as the text null.
     */
    @Override
    public String toString() {
        return "PandoraEventRecord{" +
                "systemApi=" + systemApi +
                ", infoDesc=" + infoDesc +
                '}';
    }

    public static class Builder {
        private String systemApi = null;
        private String infoDesc = null;

        public PandoraEventRecord build() {
            PandoraEventRecord pandoraEventRecord = new PandoraEventRecord();
            pandoraEventRecord.systemApi = systemApi;
            pandoraEventRecord.infoDesc = infoDesc;
            return pandoraEventRecord;
        }

        /**
         * 信息描述
         */
        public Builder infoDesc(String infoDesc) {
            this.infoDesc = infoDesc;
            return this;
        }

        /**
         * 系统API名称
         */
        public Builder systemApi(String systemApi) {
            this.systemApi = systemApi;
            return this;
        }
    }
}
