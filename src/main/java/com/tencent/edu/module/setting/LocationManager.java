/*
 * Lazily creates one location SDK manager from the application context, set to GCJ-02 coordinates,
 * and hands it out through a single process-wide instance.
 */
package com.tencent.edu.module.setting;

import com.tencent.edu.kernel.AppRunTime;
import com.tencent.map.geolocation.TencentLocationManager;

public class LocationManager {

    /**
     * Holder class: instance is built on the first getInstance call, and JVM class initialization
     * makes that happen once.
     */
    private static class SingletonHolder {
        private static final LocationManager instance = new LocationManager();
    }

    private TencentLocationManager locationManager;

    private LocationManager() {

    }

    public static LocationManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Runs on each getLocationManager call but creates and configures the SDK manager only while
     * the field is still null.
     */
    private void initLocationManager() {
        if (locationManager == null) {
            locationManager = TencentLocationManager.getInstance(AppRunTime.getInstance().getApplication().getApplicationContext());
            locationManager.setCoordinateType(TencentLocationManager.COORDINATE_TYPE_GCJ02);
        }
    }

    private boolean isEduPackage() {
        if (AppRunTime.getInstance().getApplication().getPackageName().equals("com.tencent.edu")) {
            return true;
        }
        return false;
    }

    public TencentLocationManager getLocationManager() {
        initLocationManager();
        return locationManager;
    }
}
