/*
 * Base for objects that travel through an Android Parcel by writing and reading their own fields
 * through PassableOutput and PassableInput. The Parcelable hooks delegate to the Parcel-backed
 * adapters and log read or write failures instead of throwing.
 */
package com.tencent.base.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.base.debug.Trace;

import java.io.IOException;

public abstract class Passable implements Parcelable {
	
	/**
	 * Loads a class by name and builds it with its public no-arg constructor, returning null on
	 * the caught failures; a class that is not a Passable ends in an uncaught ClassCastException.
	 */
	public static Passable create(final String klsName) {
		try {
			Class<?> cls = Class.forName(klsName);
			return cls != null ? (Passable) cls.newInstance() : null;
		} catch (InstantiationException ex) {
			return null;
		} catch (IllegalAccessException ex) {
			return null;
		} catch (ClassNotFoundException ex) {
			return null;
		}
	}

	public static final Parcelable.Creator<Passable> CREATOR = new Parcelable.Creator<Passable>() {
		public Passable createFromParcel(Parcel source) {
			Passable passable = null;
			try {
				passable = new ParcelPassableInput(source).readPassable();
			} catch (IOException e) {
				Trace.e(Passable.class.getName(), "Read Parcel Failed", e);
			}
			return passable;
		}

		public Passable[] newArray(int size) {
			return new Passable[size];
		}
	};
	
	protected static final int NOT_VERSIONED = 0;
	
	public abstract int getPassableVersion();
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	public abstract void loadFromPassableSource(final PassableInput input, final int version);
	
	public abstract void saveToPassableSource(final PassableOutput output);

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		try {
			new ParcelPassableOutput(dest).writePassable(this);
		} catch (IOException e) {
			Trace.e(Passable.class.getName(), "Write Parcel Failed", e);
		}
	}
	
}
