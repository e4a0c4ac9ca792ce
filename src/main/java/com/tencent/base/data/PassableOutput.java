package com.tencent.base.data;

import java.io.IOException;

/**
 * Sink that Passable objects are written to.
 */
public abstract class PassableOutput {

	public abstract void writeBoolean(boolean value);

	public abstract void writeBooleanArray(boolean[] value);

	public abstract void writeByte(byte value);

	public abstract void writeByteArray(byte[] value);

	public abstract void writeBytes(byte[] value, int start, int length);

	public abstract void writeChar(char value);

	public abstract void writeCharArray(char[] value);

	public abstract void writeDouble(double value);

	public abstract void writeDoubleArray(double[] value);

	public abstract void writeFloat(float value);

	public abstract void writeFloatArray(float[] value);

	public abstract void writeInt(int value);

	public abstract void writeIntArray(int[] value);

	public abstract void writeLong(long value);

	public abstract void writeLongArray(long[] value);

	public abstract void writeShort(short value);

	public abstract void writeShortArray(short[] value);

	public abstract void writeString(String value);

	public abstract void writeStringArray(String[] value);

	/**
	 * Writes the object's class name, its version and then its own fields.
	 */
	public void writePassable(Passable passable) throws IOException {
		if (passable == null) {
			writeString("");
			return;
		}
		writeString(passable.getClass().getName());
		writeInt(passable.getPassableVersion());
		passable.saveToPassableSource(this);
	}
}
