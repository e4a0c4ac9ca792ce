/*
 * Maps event names to handler class names read from the eventconfig XML resource and runs a
 * handler on demand. The map is built once, by start or by the first notifyRegisterClass call, and
 * kept for the life of the instance. Each notification creates a fresh handler through its no-arg
 * constructor and calls its public invoke(Object) method with the caller's argument.
 */
package com.tencent.edu.common.event;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import com.tencent.edu.R;
import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.utils.EduLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ConfigEventMgr extends AppMgrBase{

    private final String TAG = EventMgr.class.getSimpleName();

    private static final int INITIAL_CAPACITY = 0x0a;

    private static class EventConfigParser {

        private static final String HELPER_TAG = "ParseEventConfigHelper";

        private static final String EVENT_OBJECT_TAG = "event-object";

        /**
         * Collects each event-object element's eventname and clsname attributes; a repeated name
         * keeps the later class, and a missing attribute is stored as a null key or value.
         */
        public  static Map<String,String> parseXml() {
            Map<String,String> result = new HashMap<String, String>();
            Resources res = AppRunTime.getInstance().getApplication().getResources();
            XmlResourceParser x = res.getXml(R.xml.eventconfig);
            if(x == null) {
                throw new IllegalArgumentException("no xml config res!");
            }
            String currTag = null;
            String eventValue = null;
            String eventClass = null;
            try {
                int eventType = x.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            currTag = x.getName();
                            if (EVENT_OBJECT_TAG.equals(currTag)) {
                                eventValue = x.getAttributeValue(null,"eventname");
                                eventClass = x.getAttributeValue(null,"clsname");
                                result.put(eventValue,eventClass);
                            }
                            break;
                    }
                    eventType = x.next();
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } finally {
                // Returning from finally discards any exception still in flight, including an
                // IOException from next(), so the caller gets whatever entries were read before
                // the failure.
                x.close();
                return result;
            }
        }
    }
    private Map<String,String> eventClassNames = null;

    private Map<String,List<Object>> pendingEvents = new HashMap<String, List<Object>>();


    /**
     * Runs synchronously on the calling thread; a name not in the map, or one mapped to an empty
     * or null class name, is logged and ignored.
     */
    public void notifyRegisterClass(String eventName, Object param) {
        if(eventClassNames == null) {
            new EventConfigParser();
            eventClassNames = EventConfigParser.parseXml();
        }
        if(!eventClassNames.containsKey(eventName)) {
            EduLog.e(TAG,"event name has not register");
            return;
        }
        String className = eventClassNames.get(eventName);
        if(TextUtils.isEmpty(className)) {
            EduLog.e(TAG,"class name has not register");
            return;
        }
        // Reflection failures are printed and swallowed, so a bad class name or a handler without
        // a public no-arg constructor or invoke(Object) method does nothing; an exception thrown
        // inside invoke arrives wrapped as InvocationTargetException.
        try {
            Class<?> cls = Class.forName(className);
            Object object = cls.newInstance();
            Method m = cls.getMethod("invoke",Object.class);
            m.invoke(object,param);
        }catch(ClassNotFoundException e) {
            e.printStackTrace();
        }catch(InstantiationException e) {
            e.printStackTrace();
        }catch(IllegalAccessException e) {
            e.printStackTrace();
        }catch (NoSuchMethodException e) {
            e.printStackTrace();
        }catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onTerminate() {

    }

    public static ConfigEventMgr getInstance() {
        return AppMgrBase.getAppCore().getAppMgr(ConfigEventMgr.class);
    }

    /**
     * Loading here moves the XML parse out of the first notifyRegisterClass call.
     */
    public void start() {
        if(eventClassNames == null) {
            eventClassNames = EventConfigParser.parseXml();
        }
    }
}
