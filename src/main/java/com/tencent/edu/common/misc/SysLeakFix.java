/*
 * Clears references that framework classes keep to views and text objects, using reflection on
 * hidden fields so that destroyed screens can be garbage collected. fixInputMethodManagerLeak
 * nulls the input method manager's view fields that belong to a given context.
 * fixTextLineCacheLeak empties the TextLine static cache on older releases. Reflection failures
 * are caught and printed rather than thrown to the caller.
 */
package com.tencent.edu.common.misc;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Array;
import java.lang.reflect.Field;

public class SysLeakFix {

    /**
     * 修复InputMethodManager导致的内存泄露
     */
    public static void fixInputMethodManagerLeak(Context context) {
        if (context == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        // Fields are checked in this order; a view from another context ends the loop, so the
        // fields after it are left untouched.
        String[] fieldNames = {"mCurRootView", "mServedView", "mNextServedView"};
        for (String fieldName : fieldNames) {
            try {
                // getDeclaredField throws when a field is absent on this release; the catch then
                // moves on to the next name.
                Field fieldDestContext = imm.getClass().getDeclaredField(fieldName);
                if (!fieldDestContext.isAccessible()) {
                    fieldDestContext.setAccessible(true);
                }

                Object obj_get = fieldDestContext.get(imm);
                if (obj_get != null && obj_get instanceof View) {
                    View v_get = (View) obj_get;
                    if (v_get.getContext() == context) {
                        // 如果不置为null，界面已经被销毁了，但是它还持有该Activity的View，从而导致Activity无法被回收。
                        fieldDestContext.set(imm, null);
                    } else {
                        Log.e("",
                                "fixInputMethodManagerLeak break, context is not suitable, get_context=" + v_get.getContext()
                                        + " dest_context=" + context);

                        break;
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    private static final class TypedObject {
        Object object;
        Class type;

        public TypedObject(Object object, Class type) {
            this.object = object;
            this.type = type;
        }

        Object getObject() {
            return this.object;
        }

        Class getType() {
            return type;
        }
    }

    /**
     * 清空TextLine的静态缓存，仅在API 22以下执行
     */
    public static void fixTextLineCacheLeak() {
        // Returns at API 22 and above, so the cache is cleared only on API 21 and lower.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            return;
        }

        try {
            Class<?> textLineClass = Class.forName("android.text.TextLine");
            Field field = textLineClass.getDeclaredField("sCached");
            if(null == field){
                return;
            }
            field.setAccessible(true);
            Object obj = field.get(null);
            if (null != obj) {
                // sCached is read as an array; each slot is set to null while the array itself
                // stays in place.
                int len = Array.getLength(obj);
                for (int i = 0; i < len; i++) {
                    Array.set(obj, i, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
