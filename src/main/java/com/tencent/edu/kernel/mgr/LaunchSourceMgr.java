/*
 * Records how the app was launched, as a source code from Source, together with a bundle of string
 * extras. Both are shared app-wide through the AppMgrBase registry: launch code sets them, and
 * later code asks isFromWeb or getExtra.
 */
package com.tencent.edu.kernel.mgr;

import android.os.Bundle;

import com.tencent.edu.common.core.AppMgrBase;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class LaunchSourceMgr extends AppMgrBase {

    private int source;

    public static final String EXTRA_CALL_APP_FROM_H5 = "call_app_from_h5";

    private Bundle extras = new Bundle();

    public interface Source {
        int DEFAULT = 0;
        int WEB = 1;
        int H5 = 2;
    }

    public LaunchSourceMgr() {
        // A new manager reports DEFAULT until setSource is called.
        setSource(Source.DEFAULT);
    }

    public static LaunchSourceMgr getInstance() {
        return getAppCore().getAppMgr(LaunchSourceMgr.class);
    }

    @Override
    protected void onTerminate() {

    }

    public void setSource(@LaunchSourceMgr.SourceValue int source) {
        this.source = source;
    }

    public boolean isFromWeb() {
        // Only WEB counts; both DEFAULT and H5 give false.
        return (this.source == Source.WEB);
    }

    public String getExtra(String name) {
        // Returns null for a key that was never set.
        return extras.getString(name);
    }

    public void setExtra(String key, String value) {
        extras.putString(key, value);
    }


    /**
     * Source-only marker on setSource's parameter with no members, so at run time setSource
     * accepts any int.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER})
    public @interface SourceValue {

    }
}
