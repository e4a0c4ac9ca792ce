/*
 * Holds a user's string uid and numeric uin and lets Android pass the pair between components
 * through a Parcel, with a no-argument constructor that leaves uid empty and uin zero.
 */
package com.tencent.edu.kernel.login.storage;

import android.os.Parcel;
import android.os.Parcelable;

public class UserId implements Parcelable {
    public String uid = "";
    public long uin;

    public UserId() {

    }

    public UserId(String uid, long uin) {
        this.uid = uid;
        this.uin = uin;
    }

    @Override
    public String toString() {
        return "uid=" + uid + ", uin=" + uin;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes uid before uin, and createFromParcel reads them back in the same order, so the two
     * methods must always change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeLong(uin);
    }


    public static final Parcelable.Creator<UserId> CREATOR =
            new Parcelable.Creator<UserId>() {
                @Override
                public UserId createFromParcel(Parcel source) {
                    // Starts from the no-argument object, but readString returns null when null
                    // was written, so uid can come back null rather than the empty default.
                    UserId userId = new UserId();
                    userId.uid = source.readString();
                    userId.uin = source.readLong();

                    return userId;
                }

                @Override
                public UserId[] newArray(int size) {
                    return new UserId[size];
                }
            };
}
