package com.tencent.edu.lapp.core;

import com.tencent.edu.lapp.core.impl.JSONExportedArray;
import com.tencent.edu.lapp.core.impl.JSONExportedMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Conversions of the loosely typed values that cross the bridge (numbers, strings, booleans, JSON,
 * exported maps and arrays, functions) into the types the callers ask for. A value that cannot be
 * converted gives the default (or null).
 */
public final class Argument {

    private Argument() {
    }

    public static boolean toBoolean(Object value, boolean defaultValue) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        if (value instanceof String) {
            String s = ((String) value).trim();
            if ("true".equalsIgnoreCase(s) || "1".equals(s)) {
                return true;
            }
            if ("false".equalsIgnoreCase(s) || "0".equals(s)) {
                return false;
            }
        }
        return defaultValue;
    }

    public static double toDouble(Object value, double defaultValue) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof String) {
            try {
                return Double.parseDouble(((String) value).trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static float toFloat(Object value, float defaultValue) {
        return (float) toDouble(value, defaultValue);
    }

    public static int toInteger(Object value, int defaultValue) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            String s = ((String) value).trim();
            try {
                return Integer.parseInt(s);
            } catch (NumberFormatException e) {
                try {
                    return (int) Double.parseDouble(s);
                } catch (NumberFormatException e2) {
                    return defaultValue;
                }
            }
        }
        return defaultValue;
    }

    public static long toLong(Object value, long defaultValue) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            String s = ((String) value).trim();
            try {
                return Long.parseLong(s);
            } catch (NumberFormatException e) {
                try {
                    return (long) Double.parseDouble(s);
                } catch (NumberFormatException e2) {
                    return defaultValue;
                }
            }
        }
        return defaultValue;
    }

    /**
     * Strings as they are, numbers and booleans as their text; null and JSON null give the default.
     */
    public static String toString(Object value, String defaultValue) {
        if (value == null || value == JSONObject.NULL) {
            return defaultValue;
        }
        if (value instanceof String) {
            return (String) value;
        }
        if (value instanceof Number || value instanceof Boolean) {
            return String.valueOf(value);
        }
        if (value instanceof IExportedMap) {
            return ((IExportedMap) value).toJSONObject().toString();
        }
        if (value instanceof IExportedArray) {
            return ((IExportedArray) value).toJSONArray().toString();
        }
        return String.valueOf(value);
    }

    public static IFunction toFunction(Object value) {
        return value instanceof IFunction ? (IFunction) value : null;
    }

    public static IExportedMap toExportedMap(Object value) {
        if (value instanceof IExportedMap) {
            return (IExportedMap) value;
        }
        if (value instanceof JSONObject) {
            return jsonObject2ExportedMap((JSONObject) value);
        }
        if (value instanceof String) {
            try {
                return jsonObject2ExportedMap(new JSONObject((String) value));
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    public static IExportedArray toExportedArray(Object value) {
        if (value instanceof IExportedArray) {
            return (IExportedArray) value;
        }
        if (value instanceof JSONArray) {
            return jsonArray2ExportedArray((JSONArray) value);
        }
        if (value instanceof String) {
            try {
                return jsonArray2ExportedArray(new JSONArray((String) value));
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    public static IExportedMap jsonObject2ExportedMap(JSONObject json) {
        return json == null ? null : new JSONExportedMap(json);
    }

    public static IExportedArray jsonArray2ExportedArray(JSONArray json) {
        return json == null ? null : new JSONExportedArray(json);
    }

    /**
     * The value as a plain JSON-compatible value: maps and arrays become JSON, functions their id.
     */
    public static Object toBaseType(Object value) {
        if (value instanceof IExportedMap) {
            return ((IExportedMap) value).toJSONObject();
        }
        if (value instanceof IExportedArray) {
            return ((IExportedArray) value).toJSONArray();
        }
        if (value instanceof IFunction) {
            return ((IFunction) value).getId();
        }
        return value;
    }
}
