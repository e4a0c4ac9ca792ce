/*
 * Checks by reflection that an object has no null fields, throwing the unchecked ReportException
 * at the first null one found.
 */
package com.tencent.reportsdk.utils;

import java.lang.reflect.Field;

/**
 * <p>
 * description:字段检测
 */

public class FieldUtil {
    /**
     * 对象内部所有定义的fields不为null，否则crash
     */
    public static void checkAllFieldInit(Object object) {
        try {
            // getDeclaredFields covers only the object's own class, including static fields but
            // not inherited ones. Primitives come back boxed from get, so they never count as
            // null.
            for (Field field : object.getClass().getDeclaredFields()) {
                String fieldName = field.getName();
                boolean current = field.isAccessible();
                if (!current) {
                    field.setAccessible(true);
                }
                if (field.get(object) == null) {
                    throw new ReportException(String.format("RequiredField %s field is null ! Must to init", fieldName));
                }
                if (!current) {
                    field.setAccessible(false);
                }
            }

        } catch (IllegalAccessException e) {
            // An access failure is only printed and ends the scan without throwing.
            e.printStackTrace();
        }
    }

    public static class ReportException extends RuntimeException {

        public ReportException(String message) {
            super(message);
        }
    }

}
