/*
 * Holds one entry of the rate dialog's list: the icon and label shown in the grid, the store's
 * package name, and the intent started when the entry is tapped. RateHelper.getAppList fills the
 * fields, and AppInfoAdapter and RateDialog read them.
 */
package com.tencent.edu.module.rate;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class APPInfo {
    
    private Drawable  iconDrawable;
    
    private Intent    intent;
    
    private String    name;
    
    private String    packageName;

    public Drawable getIconDrawable() {
        return iconDrawable;
    }

    public Intent getIntent() {
        return intent;
    }
    
    public String getName() {
        return name;
    }
    
    public String getPackageName() {
        return packageName;
    }
    
    public void setIconDrawable(Drawable pIconDrawable) {
        iconDrawable = pIconDrawable;
    }
    
    public void setIntent(Intent pIntent) {
        intent = pIntent;
    }
    
    public void setName(String pName) {
        name = pName;
    }
    
    public void setPackageName(String pPackageName) {
        packageName = pPackageName;
    }
    
}
