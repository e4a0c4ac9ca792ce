/*
 * Provides a "Net" component. Its getNetworkType reads the framework's numeric network state,
 * turns it into a text label under "networkType" and passes that map to the "success" function
 * found in args. Completion is then signalled through onDone.
 */
package com.tencent.edu.lapp.modules;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.lapp.core.Exported;
import com.tencent.edu.lapp.core.FuncUtil;
import com.tencent.edu.lapp.core.IExportedMap;
import com.tencent.edu.lapp.core.IFunction;
import com.tencent.edu.lapp.core.impl.ExportedComponent;
import com.tencent.edu.lapp.core.impl.JSONExportedMap;

public class NetModule extends ExportedComponent {
    public NetModule() {
        super("Net");
    }

    @Exported("getNetworkType")
    public void getNetworkType(IExportedMap args, IFunction onDone) {
        int netType = EduFramework.getNetStateMonitor().getNetworkType();
        IExportedMap resultArgs = new JSONExportedMap();
        // Codes 1 to 5 map to wifi, 2g, 3g, 4g and cable. Any other code, for example 0 or 6,
        // reports "none".
        switch (netType) {
        case 1:
            resultArgs.put("networkType", "wifi");
            break;
        case 2:
            resultArgs.put("networkType", "2g");
            break;
        case 3:
            resultArgs.put("networkType", "3g");
            break;
        case 4:
            resultArgs.put("networkType", "4g");
            break;
        case 5:
            resultArgs.put("networkType", "cable");
            break;
        default:
            resultArgs.put("networkType", "none");
        }
        // The success function runs before onDone.
        FuncUtil.invoke(args.getFunction("success"), resultArgs);
        FuncUtil.invoke(onDone);
    }
}
