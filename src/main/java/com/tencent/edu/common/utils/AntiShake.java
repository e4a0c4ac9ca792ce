/*
 * Rate-limits repeated actions. Each action is keyed by an object's string form, or the calling
 * method's name for null, and keeps one OneClick record in a shared queue of capacity 20 whose
 * check decides.
 */
package com.tencent.edu.common.utils;

public class AntiShake {

    private static LimitQueue<OneClick> recentClicks = new LimitQueue<OneClick>(20);

    public static boolean check(Object object) {
        String className;
        if (object == null) {
            // 得到上1层方法名
            className = Thread.currentThread().getStackTrace()[2].getMethodName();
        } else {
            className = object.toString();
        }
        for (OneClick record : recentClicks.getArrayList()) {
            if (record.getMethodName().equals(className)) {
                return record.check();
            }
        }
        // First sighting of this key: record it, then let the fresh record answer.
        OneClick aim = new OneClick(className);
        recentClicks.offer(aim);
        return aim.check();
    }
}
