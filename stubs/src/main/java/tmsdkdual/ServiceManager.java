// Stand-in for the dual-SIM/King Card SDK (not served): only the members the app calls.
package tmsdkdual;

import java.util.HashMap;
import java.util.Map;

/** Holds one instance of each service class, made on first request. */
public class ServiceManager {
    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    public static synchronized <T> T getService(Class<T> cls) {
        Object service = SERVICES.get(cls);
        if (service == null) {
            try {
                service = cls.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalArgumentException("cannot make service " + cls.getName(), e);
            }
            SERVICES.put(cls, service);
        }
        return cls.cast(service);
    }
}
