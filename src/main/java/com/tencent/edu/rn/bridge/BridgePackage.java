package com.tencent.edu.rn.bridge;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.tencent.edu.lapp.core.Argument;
import com.tencent.edu.rn.EduReactPackage;
import com.tencent.edu.rn.IReactDelegate;

import org.json.JSONArray;

import java.util.Collections;
import java.util.List;

/**
 * Gives React Native pages the app's module bridge: the "LAppBridge" native module passes each
 * call (module, method, JSON array of arguments) to the delegate's dispatcher.
 */
public class BridgePackage extends EduReactPackage {
    private final IReactDelegate delegate;

    public BridgePackage(IReactDelegate delegate) {
        this.delegate = delegate;
        setLappContext(delegate);
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.<NativeModule>singletonList(new BridgeModule(delegate));
    }

    /**
     * The native module that JavaScript calls.
     */
    public static class BridgeModule implements NativeModule {
        private final IReactDelegate delegate;

        BridgeModule(IReactDelegate delegate) {
            this.delegate = delegate;
        }

        @Override
        public String getName() {
            return "LAppBridge";
        }

        /**
         * Calls module.method with the arguments given as a JSON array text.
         */
        public void invoke(String module, String method, String argsJson) {
            JSONArray args;
            try {
                args = argsJson == null ? new JSONArray() : new JSONArray(argsJson);
            } catch (Exception e) {
                args = new JSONArray();
            }
            delegate.dispatchRequest(module, method, Argument.jsonArray2ExportedArray(args));
        }
    }
}
