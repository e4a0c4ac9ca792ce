/*
 * Reads primitives, strings and arrays from an Android Parcel in the layout ParcelPassableOutput
 * writes, so reads must follow the same order and types as the writes. Booleans, chars and shorts
 * travel as ints, with any nonzero int read as true, and each array is preceded by an extra int
 * count that sizes the array before Parcel fills it.
 */
package com.tencent.base.data;

import android.os.Parcel;

public class ParcelPassableInput extends PassableInput {
	
	private Parcel parcel;
	
	public ParcelPassableInput(Parcel parcel) {
		this.parcel = parcel;
	}

	@Override
	public boolean readBoolean() {
		return parcel.readInt() == 0 ? false : true;
	}
	
	@Override
	public boolean[] readBooleanArray() {
		// Parcel also reads its own stored length and requires it to match the size taken from the
		// count, throwing otherwise; the other Parcel-filled arrays below work the same way.
		boolean[] values = new boolean[readInt()];
		parcel.readBooleanArray(values);
		return values;
	}
	
	@Override
	public int readByte() {
		return parcel.readByte();
	}
	
	@Override
	public void readByteArray(byte[] value) {
		readBytes(value, 0, value.length);
	}
	
	@Override
	public int readBytes(byte[] buffer, int start, int length) {
		byte[] bytes = new byte[length];
		parcel.readByteArray(bytes);
		System.arraycopy(bytes, 0, buffer, start, length);
		return length;
	}

	@Override
	public char readChar() {
		return (char) parcel.readInt();
	}
	
	@Override
	public char[] readCharArray() {
		char[] values = new char[readInt()];
		parcel.readCharArray(values);
		return values;
	}
	
	@Override
	public double readDouble() {
		return parcel.readDouble();
	}
	
	@Override
	public double[] readDoubleArray() {
		double[] values = new double[readInt()];
		parcel.readDoubleArray(values);
		return values;
	}
	
	@Override
	public float readFloat() {
		return parcel.readFloat();
	}
	
	@Override
	public float[] readFloatArray() {
		float[] values = new float[readInt()];
		parcel.readFloatArray(values);
		return values;
	}

	@Override
	public int readInt() {
		return parcel.readInt();
	}
	
	@Override
	public int[] readIntArray() {
		int[] values = new int[readInt()];
		parcel.readIntArray(values);
		return values;
	}

	@Override
	public long readLong() {
		return parcel.readLong();
	}
	
	@Override
	public long[] readLongArray() {
		long[] values = new long[readInt()];
		parcel.readLongArray(values);
		return values;
	}

	@Override
	public short readShort() {
		return (short) parcel.readInt();
	}
	
	/**
	 * Each element comes back as an int and is cast, keeping its low 16 bits.
	 */
	@Override
	public short[] readShortArray() {
		short[] values = new short[readInt()];
		for (int i = 0; i < values.length; i++) {
			values[i] = (short) parcel.readInt();
		}
		return values;
	}
	
	@Override
	public String readString() {
		return parcel.readString();
	}
	
	@Override
	public String[] readStringArray() {
		String[] values = new String[readInt()];
		parcel.readStringArray(values);
		return values;
	}
	
}
