// Stand-in for the VistaImage image engine's loader registry (engine not served): only the members the app calls.
package com.soltevio.vistaimage;

import java.util.HashMap;
import java.util.Map;

/** Keeps which loader class serves which scheme; the engine would ask it for images. */
public final class VistaImageRegister {

    private static final Map<String, Class<? extends IVistaImage>> SCHEMES =
            new HashMap<String, Class<? extends IVistaImage>>();

    private VistaImageRegister() {
    }

    public static synchronized void registerScheme(String scheme, Class<? extends IVistaImage> loaderClass) {
        SCHEMES.put(scheme, loaderClass);
    }

    public static synchronized Class<? extends IVistaImage> getLoader(String scheme) {
        return SCHEMES.get(scheme);
    }
}
