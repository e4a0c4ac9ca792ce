/*
 * Debug screen that takes ids, URLs and URIs typed into edit fields and jumps straight to the
 * matching course, package, mini-course, task, web, short-video or raw-URI page. The course,
 * package and task buttons save the course-id and term-id fields in the edu_normal_data
 * preferences, and the next onCreate restores them. The other fields are never saved. Every jump
 * button does nothing when its field is empty.
 */
package com.tencent.edu.module.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.tencent.edu.R;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.utils.SharedPrefsUtil;
import com.tencent.edu.commonview.activity.EduCompatActivity;
import com.tencent.edu.module.course.detail.CourseDetailActivity;
import com.tencent.edu.module.course.detail.CourseDetailExtraInfo;
import com.tencent.edu.module.course.packagedetail.PackageDetailActivity;
import com.tencent.edu.module.course.task.CourseTaskActivity;
import com.tencent.edu.module.course.task.CourseTaskExtraInfo;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class Jump2DetailPageActivity extends EduCompatActivity {
    private static final String LAST_INPUT_CID_KEY = "last_input_cid";
    private static final String LAST_INPUT_TID_KEY = "last_input_tid";

    public static void start(Context context) {
        context.startActivity(new Intent(context, Jump2DetailPageActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jump2detailpagelayout);
        setCommonActionBar();
        setActionBarTitle(R.string.debug_jump2detailpage);
        final EditText cidEdit = (EditText) findViewById(R.id.courseid_edittext);
        final EditText tidEdit = (EditText) findViewById(R.id.termid_edittext);
        final EditText urlEdit = (EditText) findViewById(R.id.url_edittext);
        final EditText svideoEdit = (EditText) findViewById(R.id.svideo_edittext);
        final EditText tencentActionEdit = (EditText) findViewById(R.id.tencent_action);

        // Restores the last saved ids. An empty string left by the clear button counts as absent,
        // so the field stays blank.
        String cid = SharedPrefsUtil.getString("edu_normal_data", LAST_INPUT_CID_KEY, null);
        if (!TextUtils.isEmpty(cid)) {
            cidEdit.setText(cid);
        }

        String tid = SharedPrefsUtil.getString("edu_normal_data", LAST_INPUT_TID_KEY, null);
        if (!TextUtils.isEmpty(tid)) {
            tidEdit.setText(tid);
        }

        findViewById(R.id.jump_course_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String courseid = cidEdit.getText().toString();
                // The empty check runs before trim, so input of only spaces passes it and is saved
                // and opened as an empty id.
                if (!TextUtils.isEmpty(courseid)) {
                    courseid = courseid.trim();
                    SharedPrefsUtil.putSting("edu_normal_data", LAST_INPUT_CID_KEY, courseid);
                    CourseDetailExtraInfo extraInfo = new CourseDetailExtraInfo();
                    extraInfo.courseId = courseid;
                    CourseDetailActivity.startActivity(extraInfo);
                }
            }
        });

        findViewById(R.id.jump_package_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This reads the course-id field and stores under the course-id key. After a
                // restart that field shows whichever course or package id was used last.
                String packageid = cidEdit.getText().toString();
                if (!TextUtils.isEmpty(packageid)) {
                    packageid = packageid.trim();
                    SharedPrefsUtil.putSting("edu_normal_data", LAST_INPUT_CID_KEY, packageid);
                    PackageDetailActivity.startPackageDetailActivity(Jump2DetailPageActivity.this, packageid, 0);
                }
            }
        });

        findViewById(R.id.jump_mini_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String miniCourseId = cidEdit.getText().toString();
                if (!TextUtils.isEmpty(miniCourseId)) {
                    // The id goes in untrimmed and unsaved. For input 123 the route ends with
                    // args={"courseid":"123"}, the JSON text appended without URL encoding.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("courseid", miniCourseId);
                        String url = "tencentedu://openpage/minicoursedetail?route=mini_course_detail&args=" + jsonObject.toString();
                        LocalUri.jumpToEduUri(url);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        findViewById(R.id.jump_task_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String courseid = cidEdit.getText().toString();
                String termid = tidEdit.getText().toString();
                // Both fields must be non-empty, and both are trimmed and saved before the task
                // page opens.
                if (!TextUtils.isEmpty(courseid) && !TextUtils.isEmpty(termid)) {
                    courseid = courseid.trim();
                    SharedPrefsUtil.putSting("edu_normal_data", LAST_INPUT_CID_KEY, courseid);
                    termid = termid.trim();
                    SharedPrefsUtil.putSting("edu_normal_data", LAST_INPUT_TID_KEY, termid);
                    CourseTaskExtraInfo extraInfo = new CourseTaskExtraInfo();
                    extraInfo.courseId = courseid;
                    extraInfo.termId = termid;
                    CourseTaskActivity.jumpToCourseTaskActivity(extraInfo);
                }
            }
        });

        findViewById(R.id.jump_url_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = urlEdit.getText().toString();
                // The URL is passed untrimmed and isn't stored.
                if (!TextUtils.isEmpty(url)) {
                    WebOpenUrlActivity.start(view.getContext(), url);
                }
            }
        });

        findViewById(R.id.clear_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the id and URL fields are reset, so the short-video and raw-URI fields keep
                // their text. Storing empty strings makes the restore in onCreate skip both keys.
                cidEdit.setText("");
                tidEdit.setText("");
                urlEdit.setText("");
                SharedPrefsUtil.putSting("edu_normal_data", LAST_INPUT_CID_KEY, "");
                SharedPrefsUtil.putSting("edu_normal_data", LAST_INPUT_TID_KEY, "");
                SharedPrefsUtil.putSting("edu_normal_data", LAST_INPUT_CID_KEY, "");
            }
        });

        findViewById(R.id.jump_svideo_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String fileId = svideoEdit.getText().toString();
                if (!TextUtils.isEmpty(fileId)) {
                    // The file id is appended untrimmed and unencoded as the file_id query value,
                    // so abc gives shortvideo?file_id=abc.
                    String url = "tencentedu://openpage/shortvideo?file_id=" + fileId;
                    LocalUri.jumpToEduUri(url);
                }
            }
        });


        findViewById(R.id.tencent_action_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String tencentActionUrl = tencentActionEdit.getText().toString();
                if (!TextUtils.isEmpty(tencentActionUrl)) {
                    // The whole text goes to the jump helper as a URI, with no scheme check here.
                    LocalUri.jumpToEduUri(tencentActionUrl);
                }
            }
        });
    }
}
