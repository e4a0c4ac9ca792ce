package com.tencent.base.data;

import java.io.IOException;

/**
 * Source that Passable objects are read from.
 */
public abstract class PassableInput {

	public abstract boolean readBoolean();

	public abstract boolean[] readBooleanArray();

	public abstract int readByte();

	public abstract void readByteArray(byte[] value);

	public abstract int readBytes(byte[] buffer, int start, int length);

	public abstract char readChar();

	public abstract char[] readCharArray();

	public abstract double readDouble();

	public abstract double[] readDoubleArray();

	public abstract float readFloat();

	public abstract float[] readFloatArray();

	public abstract int readInt();

	public abstract int[] readIntArray();

	public abstract long readLong();

	public abstract long[] readLongArray();

	public abstract short readShort();

	public abstract short[] readShortArray();

	public abstract String readString();

	public abstract String[] readStringArray();

	/**
	 * Reads an object written by {@link PassableOutput#writePassable}: class name, version, fields.
	 * A null object was written as an empty name.
	 */
	public Passable readPassable() throws IOException {
		String klsName = readString();
		if (klsName == null || klsName.length() == 0) {
			return null;
		}
		Passable passable = Passable.create(klsName);
		if (passable == null) {
			throw new IOException("Can not create Passable: " + klsName);
		}
		int version = readInt();
		passable.loadFromPassableSource(this, version);
		return passable;
	}
}
