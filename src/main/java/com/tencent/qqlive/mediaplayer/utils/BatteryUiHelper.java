/*
 * Turns battery-changed broadcasts into a status and a percentage and passes both to a listener.
 * toRegisterBatteryReceiver builds the receiver and registers it; unRegisterBattery unregisters it
 * and clears the field, so calling it again does nothing. The last status, raw level and
 * percentage stay in fields that hold -1 until a broadcast arrives.
 */
package com.tencent.qqlive.mediaplayer.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class BatteryUiHelper
{
    private Context mContext;
    OnBatteryChangeListener mOnBatteryChangeListener;
    
    IntentFilter batteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
    BroadcastReceiver batteryLevelReceiver;
    
    int status;
    int rawlevel;
    int level;
    
    public BatteryUiHelper(Context context, OnBatteryChangeListener onBatteryChangeListener)
    {
        status = -1;
        rawlevel = -1;
        level = -1;
        mContext = context;
        mOnBatteryChangeListener = onBatteryChangeListener;
    }
    
    public interface OnBatteryChangeListener
    {
        public void onUpdateLevel(int status, int level);
    }
    
    public void toRegisterBatteryReceiver()
    {
        batteryLevelReceiver = new BroadcastReceiver() {
            
            @Override
            public void onReceive(Context context, Intent intent)
            {
                status = intent.getIntExtra("status", -1);
                rawlevel = intent.getIntExtra("level", -1);
                int scale = intent.getIntExtra("scale", -1);
                // Reset on every broadcast so one with no level, or with a scale of zero or less,
                // reports -1. For example, level 45 and scale 50 give 4500 / 50 = 90, and integer
                // division drops any fraction.
                level = -1;
                if (rawlevel >= 0 && scale > 0) {
                    level = (rawlevel * 100) / scale;
                }

                if (mOnBatteryChangeListener != null) {
                    mOnBatteryChangeListener.onUpdateLevel(status, level);
                }
            }
        };
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the current state reaches onReceive
        // soon after registration.
        mContext.registerReceiver(batteryLevelReceiver, batteryLevelFilter);
    }

    public void unRegisterBattery( ){
        if (batteryLevelReceiver != null) {
            mContext.unregisterReceiver(batteryLevelReceiver);
            batteryLevelReceiver = null;
        }
    }
}
