package com.tencent.edu.download.database;

final class DownloadDbSchema {

    /**
     * Both download_info and task_info implement this interface, so either table class can refer
     * to these shared column names.
     */
    interface CommonColumns {
        String idColumn = "_id";
        String uinColumn = "uin";
        String sidColumn = "sid";
    }

    static final class DownloadInfoTable implements CommonColumns {
        static final String tableName = "download_info";
        /**
         * Holds either one task_info tid or a JSON array string of tids, and which of the two it
         * holds decides how a download row is rebuilt on load.
         */
        static final String taskInfoIdColumn = "task_info_id";
        static final String reqIdColumn = "req_id";
        static final String dateColumn = "date";
        static final String extraColumn = "extra";
    }

    static final class TaskInfoTable implements CommonColumns {
        static final String tableName = "task_info";
        static final String typeColumn = "type";
        static final String tidColumn = "tid";
        static final String fidColumn = "fid";
        static final String qcloudFidColumn = "qcloud_fid";
        static final String definitionColumn = "definition";
        static final String sourceColumn = "source";
        static final String fileNameColumn = "file_name";
        static final String relatePathColumn = "relate_path";
        static final String md5Column = "md5";
        static final String totalSizeColumn = "total_size";
        static final String offsetSizeColumn = "offset_size";
        static final String stateColumn = "state";
        static final String dateColumn = "date";
        static final String extraColumn = "extra";
        static final String authInfoColumn = "auth_info";
    }

    static final class CopyrightTable {
        static final String copyrightTableName = "copyright_info";
        static final String copyrightColumn = "copyright";
        static final String waterMaskColumn = "water_mask";
        static final String courseIdColumn = "course_id";
    }
}
