package com.tencent.ads.service;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads an AdQuality from a parcel in the order writeToParcel wrote it: level, shown time, load and stay duration.
 */
class AdQualityCreator implements Parcelable.Creator<AdQuality> {

    @Override
    public AdQuality createFromParcel(Parcel source) {
        AdQuality quality = new AdQuality();
        quality.level = source.readInt();
        quality.adShownTime = source.readLong();
        quality.lpLoadDuration = source.readLong();
        quality.lpStayDuration = source.readLong();
        return quality;
    }

    @Override
    public AdQuality[] newArray(int size) {
        return new AdQuality[size];
    }
}
