/*
 * Converts between JSON text and the public instance fields of a subclass by reflection.
 * getJsonString walks fields through TravelsalFields and turns each value into a fragment with
 * getObjectJson, every fragment ending in a comma that is stripped when an object or array closes.
 * putJsonString parses text and putJson looks up each field by name, letting formatObjectFromJson
 * build a value of the field's type and recurse into arrays, collections and nested entities.
 * Private members such as TAG and mJsonStr are never touched, as only public fields are walked.
 */
package com.tencent.edu.common.entity;

import com.tencent.edu.common.utils.LogUtils;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 实体类
 *
 */
public class JsonEntity extends BaseEntity {
    private String TAG = "JsonEntity";

    /**
     * Buffer for getJsonString; each entity has its own, so a nested entity's output does not
     * overwrite its parent's.
     */
    private String mJsonStr;

    public JsonEntity() {
    }

    @Override
    public void deserialize(String data) {
        putJsonString(data);
    }

    /**
     * Builds a value of fieldClass from one parsed JSON value, or null when the shapes don't match
     * or construction fails; genericClass is the element type for collections. Scalars come back
     * exactly as the JSON parser produced them, with no numeric conversion.
     */
    private Object formatObjectFromJson(Class<?> fieldClass, Object jsonObj, Class<?> genericClass) {
        if (jsonObj == null) {
            return null;
        }

        // Elements of an untyped collection take their type from the JSON value, via
        // getAdaptClass.
        if (fieldClass == null) {
            fieldClass = getAdaptClass(jsonObj);
            if(fieldClass == null) {
                return null;
            }
        }

        try {
            if (fieldClass.isPrimitive() || isWrapperClass(fieldClass)) {
                if (isPrimitive(jsonObj)) {
                    return jsonObj;
                } else {
                    return null;
                }
            }

            // Probe instance that selects the branches below. A type without a public no-arg
            // constructor (interfaces, for example) leaves it null, so no branch matches and null is
            // returned.
            Object fieldObj = null;
            try {
                fieldObj = fieldClass.newInstance();
            } catch (Exception e) {
                logException(e);
            }

            // String fields land here: the probe is an empty String, which isPrimitive accepts, so
            // a JSON scalar passes through.
            if (isPrimitive(fieldObj)) {
                if (isPrimitive(jsonObj)) {
                    return jsonObj;
                } else {
                    return null;
                }
            }

            // Arrays are recognised by class because newInstance cannot create one, leaving the
            // probe null; a String[] field given ["a","b"] becomes a two-element array.
            if (fieldClass.isArray()) {
                if ((jsonObj instanceof JSONArray)) {
                    Class<?> fieldComClass = fieldClass
                            .getComponentType();
                    JSONArray jArray = ((JSONArray) jsonObj);
                    int size = jArray.length();

                    Object arrayObj = Array.newInstance(fieldComClass, size);
                    Class<?> genericSubClass = null;
                    if (genericClass != null) {
                        genericSubClass = getTypeParam(genericClass
                                .getGenericSuperclass());
                    }
                    for (int i = 0; i < size; i++) {
                        Object jArrayOBJ = jArray.get(i);

                        Object subOBJ = formatObjectFromJson(fieldComClass,
                                jArrayOBJ, genericSubClass);
                        Array.set(arrayObj, i, subOBJ);
                    }
                    return arrayObj;
                }
            } else if (fieldObj instanceof Collection<?>) {

                // The probe proves a concrete Collection with a no-arg constructor; for
                // ArrayList<Foo>, genericClass is Foo and each JSON element is converted to a Foo.
                if (jsonObj instanceof JSONArray) {

                    JSONArray jArray = ((JSONArray) jsonObj);
                    int size = jArray.length();
                    Object arrayObj = fieldClass.newInstance();

                    Collection<Object> collection = (Collection<Object>) arrayObj;
                    Class<?> genericSubClass = null;
                    if (genericClass != null) {
                        genericSubClass = getTypeParam(genericClass
                                .getGenericSuperclass());

                    }
                    for (int i = 0; i < size; i++) {
                        collection.add(formatObjectFromJson(genericClass,
                                jArray.get(i), genericSubClass));
                    }

                    return arrayObj;
                }

            } else if (fieldObj instanceof JsonEntity && (jsonObj instanceof JSONObject)) {
                // The nested entity fills its own public fields through putJson by the same rules.
                Object arrayObj = fieldClass.newInstance();
                ((JsonEntity) arrayObj).putJson(((JSONObject) jsonObj));
                return arrayObj;
            }
        } catch (Exception e) {
            logException(e);
        }
        return null;
    }

    private Class<?> getAdaptClass(Object obj) {

        if (isPrimitive(obj)) {
            return obj.getClass();
        } else if (obj instanceof JSONArray) {
            return Collection.class;
        } else if (obj instanceof JSONObject) {
            return JsonEntity.class;
        }

        return null;
    }

    /**
     * Yields one "name":value, pair. A null field, or a value getObjectJson does not handle, gives
     * childJson null, which concatenates as the text null, so the pair reads "name":null with the
     * comma added here.
     */
    private String getFieldJson(final Field field) {

        String result = null;
        try {
            Object obj = field.get(this);
            String childJson = getObjectJson(obj);
            result = "\"" + field.getName() + "\":" + childJson;
            if (result.charAt(result.length() - 1) != ',')
                result = result + ",";
        } catch (Exception e) {
            logException(e);
        }

        return result;
    }

    /**
     * 获取Java对象的Json串，obj为空时返回null
     *
     * @param obj
     * @return
     */
    private String getObjectJson(Object obj) {
        String result = null;

        if (obj == null) {
            return result;
        }

        try {
            Class ObjClass;

            ObjClass = obj.getClass();

            // Boxed values expose a public static TYPE field holding their primitive class, so
            // Integer 5 is handled as int and written 5,; other classes lack it and keep their own
            // class.
            try {
                ObjClass = (Class) obj.getClass().getField("TYPE").get(null);
            } catch (Exception e) {
            }

            if (ObjClass.isPrimitive()) {
                if (ObjClass == char.class) {
                    result = JSONObject.quote(obj.toString()) + ",";
                } else {
                    result = obj.toString() + ",";
                }
                return result;
            }
            // Elements are joined in order and the last comma dropped: {1,2} gives "[1,2" then
            // [1,2],; an empty array gives [],.
            if (ObjClass.isArray()) {
                int strLen = Array.getLength(obj);
                result = "[";
                for (int i = 0; i < strLen; i++) {
                    result = result + getObjectJson(Array.get(obj, i));
                }
                result = removeLastComma(result) + "],";
            } else if (obj instanceof String) {
                result = JSONObject.quote(obj.toString()) + ",";
            } else if (obj instanceof Collection<?>) {
                Collection<?> list = (Collection<?>) obj;
                Iterator<?> i = list.iterator();
                result = "[";
                while (i.hasNext()) {
                    result = result + getObjectJson(i.next());
                }
                result = removeLastComma(result) + "],";
            } else if (obj instanceof JsonEntity) {
                result = ((JsonEntity) obj).getJsonString() + ",";
            }
        } catch (Exception e) {
            logException(e);
        }

        return result;
    }

    // TODO: 处理<T extends Node>这种格式
    private Class<?> getTypeParam(java.lang.reflect.Type type) {
        // Reads the class named between the first < and the last > of the type's text:
        // java.util.List<com.a.Foo> gives com.a.Foo. A plain class gives null, and text holding
        // two arguments, as a Map type does, fails in Class.forName, is logged and gives null.
        Class<?> typeClass = null;
        if (type == null) {
            return typeClass;
        }
        String typeStr = type.toString();
        int index1 = typeStr.indexOf("<");
        int index2 = typeStr.lastIndexOf(">");

        if (index1 < 0 || index2 >= typeStr.length() || index2 <= index1) {
            return typeClass;
        }

        String paramName = typeStr.substring(index1 + 1, index2);

        try {
            typeClass = Class.forName(paramName);
        } catch (Exception e) {
            logException(e);
        }

        return typeClass;
    }

    /**
     * True for String and boxed primitives; false for null and for any class without a public
     * static TYPE field, since getField throws and that is swallowed.
     */
    private boolean isPrimitive(Object obj) {
        if (obj == null) {
            return false;
        }
        Class ObjClass;
        try {
            ObjClass = obj.getClass();
            if (ObjClass.isPrimitive()) {
                return true;
            }
            if (obj instanceof String) {
                return true;
            }
            ObjClass = (Class) obj.getClass().getField("TYPE").get(null);

            if (ObjClass.isPrimitive()) {
                return true;
            }
        } catch (Exception e) {
        }

        return false;
    }

    private boolean isWrapperClass(Class<?> cls) {
        return cls == Integer.class || cls == Long.class || cls == Boolean.class
                || cls == Double.class || cls == Float.class || cls == Short.class
                || cls == Byte.class || cls == Character.class;
    }

    private void logException(Exception e) {
        LogUtils.i(TAG, e.toString());
    }

    /**
     * A null JSON value leaves the field as it is. Otherwise the result is assigned even when
     * null, so a mismatched shape clears an object field; a value the field cannot hold makes
     * field.set throw, which is logged.
     */
    private void putFieldJson(Field field, Object fieldObj) {
        if (field == null || fieldObj == null) {
            return;
        }

        Class<?> fieldClass = field.getType();
        java.lang.reflect.Type fieldType = field.getGenericType();
        String fieldName = field.getName();
        try {
            Object value = formatObjectFromJson(fieldClass, fieldObj,
                    getTypeParam(fieldType));

            field.set(this, value);
        } catch (Exception e) {
            logException(e);
        }
    }

    private String removeLastComma(final String str) {
        int len = str.length();
        if (len > 0) {
            if (str.charAt(len - 1) == ',') {
                return str.substring(0, len - 1);
            }
        }
        return str;
    }

    /**
     * Public fields int a = 1 and String s = "x" give {"a":1,"s":"x"}, in whatever order getFields
     * returns them. With no public fields TravelsalFields returns false and the result is {}.
     */
    public String getJsonString() {// 获得子类的Json串
        mJsonStr = "{";
        boolean bTrav = TravelsalFields(new FieldOperator() {
            @Override
            public void onOperateField(Field field) {

                mJsonStr += getFieldJson(field);
            }
        });

        if (!bTrav) {
            return "{}";
        } else {
            mJsonStr = removeLastComma(mJsonStr) + "}";
            return mJsonStr;
        }
    }

    /**
     * A name missing from jo makes jo.get throw; that is logged per field, so that field keeps its
     * value and the rest are still filled.
     */
    public void putJson(final JSONObject jo) {// 传入子类的Json串,遍历子类的所有域,把值赋给这些域
        TravelsalFields(new FieldOperator() {
            @Override
            public void onOperateField(Field field) {
                try {
                    Object fieldObjJson;
                    fieldObjJson = jo.get(field.getName());
                    putFieldJson(field, fieldObjJson);
                } catch (Exception e) {
                    logException(e);
                }
            }
        });
    }

    /**
     * Malformed text is logged and no field changes.
     */
    public void putJsonString(String jsonString) {
        try {
            JSONObject jo = new JSONObject(jsonString);
            putJson(jo);
        } catch (JSONException e) {
            logException(e);
        }

    }

    @Override
    public String serialize() {
        return getJsonString();
    }

}
