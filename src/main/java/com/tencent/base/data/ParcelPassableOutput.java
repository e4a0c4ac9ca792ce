/*
 * Writes primitives, strings and arrays to an Android Parcel in the layout ParcelPassableInput
 * reads back. Booleans become 1 or 0, chars and shorts widen to ints, and every array write emits
 * its element count first, then hands the array to Parcel, which stores its own length too.
 */
package com.tencent.base.data;

import android.os.Parcel;

public class ParcelPassableOutput extends PassableOutput {
	
	private Parcel parcel;
	
	public ParcelPassableOutput(Parcel parcel) {
		this.parcel = parcel;
	}
	
	@Override
	public void writeBoolean(boolean value) {
		parcel.writeInt(value ? 1 : 0);
	}
	
	@Override
	public void writeBooleanArray(boolean[] value) {
		// The array must be non-null, since its length is read first; the same holds for the other
		// array writers.
		parcel.writeInt(value.length);
		parcel.writeBooleanArray(value);
	}
	
	@Override
	public void writeByte(byte value) {
		parcel.writeByte(value);
	}
	
	@Override
	public void writeByteArray(byte[] value) {
		writeBytes(value, 0, value.length);
	}
	
	@Override
	public void writeBytes(byte[] value, int start, int length) {
		parcel.writeByteArray(value, start, length);
	}
	
	@Override
	public void writeChar(char value) {
		parcel.writeInt((int) value);
	}
	
	@Override
	public void writeCharArray(char[] value) {
		parcel.writeInt(value.length);
		parcel.writeCharArray(value);
	}
	
	@Override
	public void writeDouble(double value) {
		parcel.writeDouble(value);
	}
	
	@Override
	public void writeDoubleArray(double[] value) {
		parcel.writeInt(value.length);
		parcel.writeDoubleArray(value);
	}

	@Override
	public void writeFloat(float value) {
		parcel.writeFloat(value);
	}
	
	@Override
	public void writeFloatArray(float[] value) {
		parcel.writeInt(value.length);
		parcel.writeFloatArray(value);
	}

	@Override
	public void writeInt(int value) {
		parcel.writeInt(value);
	}
	
	@Override
	public void writeIntArray(int[] value) {
		parcel.writeInt(value.length);
		parcel.writeIntArray(value);
	}

	@Override
	public void writeLong(long value) {
		parcel.writeLong(value);
	}
	
	@Override
	public void writeLongArray(long[] value) {
		parcel.writeInt(value.length);
		parcel.writeLongArray(value);
	}
	
	@Override
	public void writeShort(short value) {
		parcel.writeInt((int) value);
	}
	
	@Override
	public void writeShortArray(short[] value) {
		// Parcel has no short-array call, so the count is followed by one int per element.
		parcel.writeInt(value.length);
		for (short _value : value) {
			parcel.writeInt(_value);
		}
	}
	
	@Override
	public void writeString(String value) {
		parcel.writeString(value);
	}
	
	@Override
	public void writeStringArray(String[] value) {
		parcel.writeInt(value.length);
		parcel.writeStringArray(value);
	}
	
}
