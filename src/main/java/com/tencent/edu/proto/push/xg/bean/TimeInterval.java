/*
 * Holds a daily start and end time, checks that each part is in range, and serializes the interval
 * as nested JSON with string hour and minute values.
 */
package com.tencent.edu.proto.push.xg.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeInterval {

    public TimeInterval(int startHour, int startMinute, int endHour, int endMinute) {
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
    }

    /**
     * Checks only the field ranges; start is never compared with end, so 22:00 to 06:00 passes.
     */
    public boolean isValid(){
        if ((startHour < 0 ) || (startHour > 23) ||
                (startMinute < 0 ) || (startMinute > 59))
            return false;

        if ((endHour < 0 ) || (endHour > 23) ||
                (endMinute < 0 ) || (endMinute > 59))
            return false;

        return true;
    }

    /**
     * Does not call isValid; 8:30 to 17:00 yields start hour "8", min "30" and end hour "17", min
     * "0".
     */
    public JSONObject toJsonObject() throws JSONException {
        JSONObject json = new JSONObject();
        JSONObject start = new JSONObject();
        JSONObject end = new JSONObject();
        start.put("hour",String.valueOf(startHour));
        start.put("min",String.valueOf(startMinute));
        end.put("hour",String.valueOf(endHour));
        end.put("min",String.valueOf(endMinute));
        json.put("start",start);
        json.put("end",end);
        return json;
    }

    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;
}
