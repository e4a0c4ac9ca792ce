/*
 * Holds a certificate request's course, term, study time, certificate count and a map of
 * certificate fields, and turns them into one JSON string with convertToJson. The map is built
 * into its own JSON object, and that object's text is stored as a string value, so the output
 * nests escaped JSON rather than a child object.
 */
package com.tencent.edu.module.course.task.entity;

import com.tencent.edu.common.utils.LogUtils;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CertInfoRsp implements Serializable {
    private static final String TAG = "CertInfoRsp";
    private Map<String, String> cert_info;
    private String course_id;
    private String num_of_certs;
    private String study_time;
    private String term_id;

    public String convertToJson() {
        String jsonString = "";

        try {
            JSONObject obj = new JSONObject();
            // cert_method is always written as 0; no field of this class sets it.
            obj.put("cert_method", 0);
            // A null field is left out of the output, because org.json's put removes the key when
            // the value is null.
            obj.put("course_id", getCourse_id());
            obj.put("num_of_certs", getNum_of_certs());
            obj.put("study_time", getStudy_time());
            obj.put("term_id", getTerm_id());

            JSONObject objCertInfo = new JSONObject();
            Map<String, String> map = getCert_info();
            // A null or empty map still writes cert_info, as the text of an empty object, {}.
            if ((null != map) && (!map.isEmpty())) {
                Iterator<String> it = map.keySet().iterator();
                String key;
                String val;
                while (it.hasNext()) {
                    key = it.next();
                    val = map.get(key);
                    // The one-argument encode uses the platform default charset, so a space
                    // becomes + and non-ASCII characters become %XX bytes; a null value throws
                    // NullPointerException, which escapes this method.
                    objCertInfo.put(key, URLEncoder.encode(val));
                }
            }
            // The output holds cert_info as text, e.g. "cert_info":"{\"k\":\"v\"}", not as a
            // nested object.
            obj.put("cert_info", objCertInfo.toString());
            jsonString = obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.d(TAG, "showDialog fail errormessage:" + e.getMessage());
        }

        // Stays the empty string when a put threw JSONException, so callers see no exception.
        return jsonString;
    }

    public Map<String, String> getCert_info() {
        return cert_info;
    }

    public String getCourse_id() {
        return course_id;
    }

    public String getNum_of_certs() {
        return num_of_certs;
    }

    public String getStudy_time() {
        return study_time;
    }

    public String getTerm_id() {
        return term_id;
    }

    public void setCert_info(Map<String, String> cert_info) {
        this.cert_info = cert_info;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public void setNum_of_certs(String num_of_certs) {
        this.num_of_certs = num_of_certs;
    }

    public void setStudy_time(String study_time) {
        this.study_time = study_time;
    }

    public void setTerm_id(String term_id) {
        this.term_id = term_id;
    }
}
