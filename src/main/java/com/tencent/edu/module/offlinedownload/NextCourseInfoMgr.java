/*
 * Looks up cached next-degree course data in the local course database. It reads a protobuf blob
 * stored under a key made from grade and stage IDs, parses it into a node-tree response, and
 * converts that with CourseDataParse. Every failure along the way, whether no row, an empty blob,
 * bad protobuf or an exception, ends in null rather than an error. Nothing is fetched from the
 * network.
 */
package com.tencent.edu.module.offlinedownload;

import android.database.Cursor;

import com.google.code.http4j.utils.IOUtils;
import com.tencent.edu.common.misc.APPStartPerformanceTracker;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.datamgr.database.CourseDatabaseManager;
import com.tencent.edu.module.localdata.data.EduLocalDataMgr;
import com.tencent.edu.module.nextdegree.bean.NextDegreeCourseInfo;
import com.tencent.edu.module.nextdegree.model.CourseDataParse;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbcodingcollege.PbCodingCollege;

public class NextCourseInfoMgr {
    private static final String TAG = "NextCourseInfoMgr";

    /**
     * Returns null when the bytes are not valid for this message type.
     */
    private static PbCodingCollege.GetCodingNodeTreeResponse parseCodingNodeTree(byte[] buffer) {
        PbCodingCollege.GetCodingNodeTreeResponse response = new PbCodingCollege.GetCodingNodeTreeResponse();
        try {
            response.mergeFrom(buffer);
        } catch (InvalidProtocolBufferMicroException e) {
            e.printStackTrace();
            return null;
        }
        return response;
    }

    private static NextDegreeCourseInfo queryCourseInfoFromCache(String key) {
        Cursor cursor = null;
        try {
            cursor = CourseDatabaseManager.getDatabaseHandler().query("cache_data",
                    null, "key=?", new String[]{key}, null, null, null);
            // Only the first matching row is read, and the payload is taken from its data3 column.
            if (cursor != null && cursor.moveToFirst()) {
                byte[] data = cursor.getBlob(cursor.getColumnIndex("data3"));
                if (data == null || data.length == 0) {
                    return null;
                }
                PbCodingCollege.GetCodingNodeTreeResponse response = parseCodingNodeTree(data);
                if (response == null) {
                    return null;
                }
                return new CourseDataParse().parse(response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.close(cursor);
        }
        return null;
    }

    public static NextDegreeCourseInfo queryNextCourseInfo(String gradeId, String stageId) {
        // The start and track calls bracket only the key build and the cache lookup, so their
        // timing covers exactly that work.
        APPStartPerformanceTracker.start();
        String key = EduLocalDataMgr.getInstance().generateKey(gradeId, stageId);
        LogUtils.i(TAG, "queryFromDBCache:" + key);
        NextDegreeCourseInfo ret = queryCourseInfoFromCache(key);
        APPStartPerformanceTracker.track("queryNextCourseInfo");
        return ret;
    }


}
