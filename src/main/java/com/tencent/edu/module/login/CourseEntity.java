/*
 * Serializable course record that Gson fills from each element of the response's courses array;
 * field names match the JSON keys. The fields are package-private, so the adapter and item view
 * read them directly. toString is used for logging.
 */
package com.tencent.edu.module.login;

import java.io.Serializable;

public class CourseEntity implements Serializable {
    String cover_url;
    String name;
    long cid;
    long tid;
    String live_task_id;
    String live_task_name;
    int subcourse_count;
    int transcode_flag;

    @Override
    public String toString() {
        return "CourseEntity{" +
                "cid=" + cid +
                ", tid=" + tid +
                ", cover_url='" + cover_url + '\'' +
                ", name='" + name + '\'' +
                ", transcode_flag=" + transcode_flag +
                ", live_task_name='" + live_task_name + '\'' +
                ", live_task_id='" + live_task_id + '\'' +
                ", subcourse_count=" + subcourse_count +
                '}';
    }
}
