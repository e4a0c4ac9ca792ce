package com.tencent.wns.data;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One push message: its payload, the server time it was sent (time), the time it was stored
 * locally (addTime), flags and the source it came from.
 */
public class PushData implements Parcelable {

	/** Intent extra under which the pushes of one notice travel, as a Parcelable array. */
	public static final String EXTRA_PUSH_LIST = "push.list";

	private byte[] data;
	private long time;
	private long addTime;
	private int flag;
	private byte src;

	public static PushData create() {
		return new PushData();
	}

	/**
	 * The pushes an intent carries; an empty array when it carries none.
	 */
	public static PushData[] fromIntent(Intent intent) {
		intent.setExtrasClassLoader(PushData.class.getClassLoader());
		Parcelable[] list = intent.getParcelableArrayExtra(EXTRA_PUSH_LIST);
		if (list == null) {
			return new PushData[0];
		}
		PushData[] result = new PushData[list.length];
		for (int i = 0; i < list.length; i++) {
			result[i] = (PushData) list[i];
		}
		return result;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public long getAddTime() {
		return addTime;
	}

	public void setAddTime(long addTime) {
		this.addTime = addTime;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public byte getSrc() {
		return src;
	}

	public void setSrc(byte src) {
		this.src = src;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByteArray(data);
		dest.writeLong(time);
		dest.writeLong(addTime);
		dest.writeInt(flag);
		dest.writeByte(src);
	}

	public static final Parcelable.Creator<PushData> CREATOR = new Parcelable.Creator<PushData>() {
		@Override
		public PushData createFromParcel(Parcel source) {
			PushData push = new PushData();
			push.data = source.createByteArray();
			push.time = source.readLong();
			push.addTime = source.readLong();
			push.flag = source.readInt();
			push.src = source.readByte();
			return push;
		}

		@Override
		public PushData[] newArray(int size) {
			return new PushData[size];
		}
	};
}
