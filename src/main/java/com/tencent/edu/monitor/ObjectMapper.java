/*
 * Turns an arbitrary Java object graph into JSON text for display, using reflection.
 * optJavaObj2JsonStr is the entry point, and valueToJson sorts each value by kind: boxed
 * primitives and strings pass through, byte arrays become a hex description, arrays and
 * collections become JSONArrays, maps become JSONObjects with stringified keys, and any other
 * object becomes a JSONObject of its own declared fields. Each helper calls valueToJson on every
 * element or field, so conversion recurses through the graph. A field that refers to its own owner
 * is logged and left out.
 */
package com.tencent.edu.monitor;

import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.digest.HexUtil;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ObjectMapper {
    /**
     * Gives "byte@" plus the array's hash code in hex, then HexUtil's rendering of the contents in
     * brackets, so two arrays with equal bytes still show apart.
     */
    private static String describeByteArray(Object value) {
        byte[] bs = (byte[]) value;
        return "byte@" + Integer.toHexString(value.hashCode()) + "[" + HexUtil.toHexString(bs) + "]";
    }

    /**
     * Also true for byte[], which is why valueToJson tests isByteArray first.
     */
    private static boolean isArray2(Object value) {
        return value.getClass().isArray();
    }

    private static boolean isByteArray(Object value) {
        return (value instanceof byte[]);
    }

    private static boolean isCollection(Object value) {
        return value instanceof Collection<?>;
    }

    private static boolean isMap(Object value) {
        return value instanceof Map;
    }

    /**
     * Skips fields by name, where most checks match substrings: "my_fields_cache" contains
     * "_fields" and "eventhelper" contains "helper", so both are dropped. The match is
     * case-sensitive, so "mHelper" is kept. Any field that passes the name checks is still dropped
     * if static.
     */
    private static boolean isSerializableField(Field field) {
        if (field.getName().equals("__discriminator") || field.getName().equals("__uninitialized")) {
            return false;
        }

        if (field.getName().indexOf("_fields") != -1) {
            return false;
        }

        if (field.getName().indexOf("shadow$_klass_") != -1 ||  // android
                field.getName().indexOf("shadow$_monitor_") != -1 ||  // android
                field.getName().indexOf("dexCache") != -1 ||
                field.getName().indexOf("helper") != -1 ||
                field.getName().equals("helper")) {
            return false;
        }

        return !Modifier.isStatic(field.getModifiers());

    }

    /**
     * True for boxed primitives and String, which JSONObject and JSONArray accept as they are;
     * value must be non-null because getClass is called, and valueToJson checks null first.
     */
    private static boolean isSimpleValue(Object value) {
        if (    value instanceof  Boolean ||
                value instanceof  Short ||
                value instanceof  Byte ||
                value instanceof  Integer ||
                value instanceof  Long ||
                value instanceof  Float ||
                value instanceof  Character ||
                value instanceof  Double ||
                value instanceof  String) {
            return true;
        }

        if (    value.getClass() == boolean.class ||
                value.getClass() == Boolean.class ||
                value.getClass() == short.class ||
                value.getClass() == Short.class ||
                value.getClass() == byte.class ||
                value.getClass() == Byte.class ||
                value.getClass() == int.class ||
                value.getClass() == Integer.class ||
                value.getClass() == long.class ||
                value.getClass() == Long.class ||
                value.getClass() == float.class ||
                value.getClass() == Float.class ||
                value.getClass() == char.class ||
                value.getClass() == Character.class ||
                value.getClass() == double.class ||
                value.getClass() == Double.class ||
                value.getClass() == String.class) {
            return true;
        }

        return false;
    }

    /**
     * Array.get boxes primitive elements, so an int[] {1, 2} becomes [1,2]; an empty array gives
     * [].
     */
    private static JSONArray arrayToJson(Object obj) throws JSONException, IllegalAccessException {
        JSONArray r = new JSONArray();
        if (Array.getLength(obj) > 0) {
            for (int i = 0; i < Array.getLength(obj); i++) {
                Object value = Array.get(obj, i);
                r.put(valueToJson(value));
            }
        }

        return r;
    }

    private static JSONArray collectionToJson(Object obj) throws JSONException, IllegalAccessException {
        JSONArray r = new JSONArray();
        Iterator<?> iterator = ((Collection<?>) obj).iterator();
        while (iterator.hasNext()) {
            Object next = iterator.next();
            r.put(valueToJson(next));
        }

        return r;
    }

    /**
     * Keys go through String.valueOf, so a null key becomes "null", and keys with the same string
     * form overwrite one another, with the last one put winning. A null value makes org.json's put
     * drop that key.
     */
    private static JSONObject mapToJson(Object obj) throws JSONException, IllegalAccessException {
        JSONObject r = new JSONObject();
        Map<?, ?> map = (Map<?, ?>) obj;
        Iterator<?> iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            Object next = iterator.next();
            Object value = map.get(next);
            r.put(String.valueOf(next), valueToJson(value));
        }
        return r;
    }

    private static JSONObject objectToJson(Object obj) throws IllegalAccessException, JSONException {
        JSONObject r = new JSONObject();
        // getDeclaredFields covers only the runtime class itself, so fields inherited from
        // superclasses are not written.
        Field[] fields = obj.getClass().getDeclaredFields();

        for (int i = 0; i < fields.length; i++) {

            final Field field = fields[i];
            boolean isValidity = isSerializableField(field);

            if (isValidity) {
                // The previous accessibility is saved and restored so private fields can be read
                // without leaving the Field object changed.
                boolean before = field.isAccessible();
                field.setAccessible(true);

                String name = field.getName();
                Object thisObj = field.get(obj);

                field.setAccessible(before);


                if (thisObj == obj) {
                    EduLog.w("ObjectMapper", "%s value is self:%s", name, obj.toString());
                } else {
                    // If the field's value declares its own field named "value", that inner value
                    // replaces it: a wrapper holding value = 5 is written as 5. Classes without
                    // one throw NoSuchFieldException, which is ignored, and the original value is
                    // kept.
                    Object newThisObj = thisObj;
                    if (newThisObj != null) {
                        try {
                            Field valueField = newThisObj.getClass().getDeclaredField("value");
                            before = valueField.isAccessible();
                            valueField.setAccessible(true);
                            newThisObj = valueField.get(newThisObj);
                            valueField.setAccessible(before);
                        } catch (NoSuchFieldException e) {
                            // ignore
                        }
                    }

                    // A null field value makes org.json's put omit the key rather than write a
                    // JSON null.
                    r.put(name, valueToJson(newThisObj));
                }
            }
        }

        return r;
    }

    /**
     * Null is returned unchanged. The order of the checks matters: simple values are returned as
     * they are, and byte[] must be caught before the general array case.
     */
    private static Object valueToJson(Object value) throws IllegalAccessException, JSONException {
        Object result = value;

        if (value != null) {
            boolean isSimple = isSimpleValue(value);
            if (!isSimple) {
                if (isByteArray(value)) {
                    result = describeByteArray(value);
                } else if (isArray2(value)) {
                    result = arrayToJson(value);
                } else if (isCollection(value)) {
                    result = collectionToJson(value);
                } else if (isMap(value)) {
                    result = mapToJson(value);
                } else {
                    result = objectToJson(value);
                }
            }
        }

        return result;
    }


    /**
     * String.valueOf renders a JSONObject or JSONArray as JSON text, a simple value by its
     * toString, and null as "null". Any Throwable, errors included, is printed and its message
     * returned instead, which may itself be null.
     */
    public static String optJavaObj2JsonStr(Object obj) {
        String result;
        try {
            result = String.valueOf(valueToJson(obj));
        } catch (Throwable e) {
            e.printStackTrace();
            result = e.getMessage();
        }

        return result;
    }
}
