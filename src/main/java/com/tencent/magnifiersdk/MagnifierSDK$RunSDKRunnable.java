package com.tencent.magnifiersdk;

import com.tencent.magnifiersdk.io.IOMonitor;
import com.tencent.magnifiersdk.persist.DBHandler;
import com.tencent.magnifiersdk.reporter.ReporterMachine;

class MagnifierSDK$RunSDKRunnable implements Runnable
{
    final MagnifierSDK sdk;
    private int func = 0;

    public MagnifierSDK$RunSDKRunnable(MagnifierSDK toolJni, int func) {
        this.sdk = toolJni;
        this.func = func;
    }
    @Override
    public void run() {
        //初始化一个数据库
        MagnifierSDK.dbHandler = DBHandler.getInstance(MagnifierSDK.sApp.getApplicationContext());
        // The database is opened before the reporter and plugins start.
        MagnifierSDK.dbHandler.open();

        ReporterMachine.getInstance(1).startMachine();

        // Bit 0 is the leak inspector, bit 1 file IO, bit 2 SQLite. For example, func 5 (binary
        // 101) enables leak inspection and DB monitoring only.
        Config.RUN_LEAKINSPECTOR = (func & (1)) > 0;
        Config.RUN_IOSDK = (func & (1 << 1)) > 0;
        Config.RUN_DBSDK = (func & (1 << 2)) > 0;

        if(Config.RUN_LEAKINSPECTOR){
            sdk.inspectMemoryLeak(MagnifierSDK.sApp);
        }

        if(Config.RUN_IOSDK || Config.RUN_DBSDK) {
            // Mode matches bits 1 and 2 of func shifted down: 1 IO only, 2 DB only, 3 both. For
            // example, func 6 gives 3.
            int monitorMode=0;

            if(Config.RUN_IOSDK && Config.RUN_DBSDK)
            {
                monitorMode = 3;
            }
            else if(Config.RUN_DBSDK)
            {
                monitorMode = 2;
            }
            else if(Config.RUN_IOSDK)
            {
                monitorMode = 1;
            }

            // The monitor is stored on the SDK so stopSDK can stop it.
            sdk.mIO = new IOMonitor(MagnifierSDK.sApp,monitorMode,MagnifierSDK.version);
            sdk.mIO.start();
        }

    }
}
