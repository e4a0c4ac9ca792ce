/*
 * Relays a call aimed at the NativeBridge target on to another target. canHandle accepts that name
 * in any letter case with exactly three strings. execute relies on that check to read args[0] to
 * args[2] as target, method and a JSON argument list, then dispatches them through the runtime
 * with the callback wrapped around the arguments.
 */
package com.tencent.edu.web.bridge;

import com.tencent.edu.lapp.bridge.BridgeArrayWrapper;
import com.tencent.edu.lapp.core.Argument;
import com.tencent.edu.lapp.core.IExportedArray;
import com.tencent.edu.lapp.core.IFunction;
import com.tencent.edu.lapp.core.impl.JSONExportedArray;
import com.tencent.edu.lapp.runtime.LAppRuntime;

import org.json.JSONArray;
import org.json.JSONException;

public class NativeBridge {
    
    private IExportedArray wrapArray(IExportedArray array, IFunction callback) {
        return new BridgeArrayWrapper(array, callback, null);
    }
    
    public boolean canHandle(String microAppId, String[] args) {
        return "NativeBridge".equalsIgnoreCase(microAppId) && args != null && args.length == 3;
    }
    
    public void execute(LAppRuntime runtime, String[] args, IFunction callback) {
        IExportedArray arguments = null;
        try {
            JSONArray jsonArray = new JSONArray(args[2]);
            // A -1 is appended here, and it becomes the only argument when args[2] is not valid
            // JSON.
            jsonArray.put(-1);
            arguments = Argument.jsonArray2ExportedArray(jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
            arguments = new JSONExportedArray();
            arguments.add(-1);
        }
        runtime.dispatchRequest(args[0], args[1], wrapArray(arguments, callback));
    }
}
