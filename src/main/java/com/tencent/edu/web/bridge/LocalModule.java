package com.tencent.edu.web.bridge;

import org.json.JSONArray;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * A native module that pages call by module name and method name; its methods are the
 * @ForWebMethod ones (see LocalMethodFactory).
 */
public interface LocalModule {
    String getName();

    HashMap<String, LocalMethod> getLocalMethods();

    /**
     * One callable method: arguments come as a JSON array and are converted to the parameter
     * types; a Callback parameter receives the answer callback.
     */
    class LocalMethod {
        private final Object target;
        private final Method method;

        public LocalMethod(Object target, Method method) {
            this.target = target;
            this.method = method;
            this.method.setAccessible(true);
        }

        public String getName() {
            return method.getName();
        }

        public Class<?>[] getParameterTypes() {
            return method.getParameterTypes();
        }

        /**
         * Returns false when the arguments do not fit the method or it threw.
         */
        public boolean invoke(JSONArray args, Callback callback) {
            Class<?>[] types = method.getParameterTypes();
            Object[] values = new Object[types.length];
            int argIndex = 0;
            for (int i = 0; i < types.length; i++) {
                Class<?> type = types[i];
                if (type == Callback.class) {
                    values[i] = callback;
                    continue;
                }
                Object arg = args != null && argIndex < args.length() ? args.opt(argIndex) : null;
                argIndex++;
                values[i] = convert(arg, type);
            }
            try {
                method.invoke(target, values);
                return true;
            } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                e.printStackTrace();
                return false;
            }
        }

        private static Object convert(Object arg, Class<?> type) {
            if (arg == org.json.JSONObject.NULL) {
                arg = null;
            }
            if (type == String.class) {
                return arg == null ? null : String.valueOf(arg);
            }
            if (type == int.class || type == Integer.class) {
                return arg instanceof Number ? ((Number) arg).intValue() : parseNumber(arg, type).intValue();
            }
            if (type == long.class || type == Long.class) {
                return arg instanceof Number ? ((Number) arg).longValue() : parseNumber(arg, type).longValue();
            }
            if (type == double.class || type == Double.class) {
                return arg instanceof Number ? ((Number) arg).doubleValue() : parseNumber(arg, type).doubleValue();
            }
            if (type == float.class || type == Float.class) {
                return arg instanceof Number ? ((Number) arg).floatValue() : parseNumber(arg, type).floatValue();
            }
            if (type == boolean.class || type == Boolean.class) {
                if (arg instanceof Boolean) {
                    return arg;
                }
                return arg != null && ("true".equalsIgnoreCase(String.valueOf(arg)) || "1".equals(String.valueOf(arg)));
            }
            if (arg == null && type.isPrimitive()) {
                return parseNumber(null, type);
            }
            return arg;
        }

        private static Number parseNumber(Object arg, Class<?> type) {
            if (arg != null) {
                try {
                    return Double.parseDouble(String.valueOf(arg));
                } catch (NumberFormatException ignored) {
                }
            }
            return 0;
        }
    }
}
