package com.tencent.wns.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * The sign-in tickets of an account: A2 and the keys issued with it (skey, vkey, st, open id and
 * key, web key and the per-domain pskeys). Version tells which cryptor stored them.
 */
public class A2Ticket implements Parcelable {

	private byte[] a2;
	private byte[] skey;
	private byte[] vkey;
	private byte[] stSig;
	private byte[] stKey;
	private byte[] openid;
	private byte[] openkey;
	private byte[] webKey;
	private Map<String, byte[]> pSkey = new HashMap<String, byte[]>();
	private int version;

	public byte[] getA2() {
		return a2;
	}

	public void setA2(byte[] a2) {
		this.a2 = a2;
	}

	public byte[] getSkey() {
		return skey;
	}

	public void setSkey(byte[] skey) {
		this.skey = skey;
	}

	public byte[] getVkey() {
		return vkey;
	}

	public void setVkey(byte[] vkey) {
		this.vkey = vkey;
	}

	public byte[] getStSig() {
		return stSig;
	}

	public void setStSig(byte[] stSig) {
		this.stSig = stSig;
	}

	public byte[] getStKey() {
		return stKey;
	}

	public void setStKey(byte[] stKey) {
		this.stKey = stKey;
	}

	public byte[] getOpenid() {
		return openid;
	}

	public void setOpenid(byte[] openid) {
		this.openid = openid;
	}

	public byte[] getOpenkey() {
		return openkey;
	}

	public void setOpenkey(byte[] openkey) {
		this.openkey = openkey;
	}

	public byte[] getWebKey() {
		return webKey;
	}

	public void setWebKey(byte[] webKey) {
		this.webKey = webKey;
	}

	public Map<String, byte[]> getpSkey() {
		return pSkey;
	}

	public void setpSkey(Map<String, byte[]> pSkey) {
		this.pSkey = pSkey != null ? pSkey : new HashMap<String, byte[]>();
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByteArray(a2);
		dest.writeByteArray(skey);
		dest.writeByteArray(vkey);
		dest.writeByteArray(stSig);
		dest.writeByteArray(stKey);
		dest.writeByteArray(openid);
		dest.writeByteArray(openkey);
		dest.writeByteArray(webKey);
		Bundle domains = new Bundle();
		for (Map.Entry<String, byte[]> entry : pSkey.entrySet()) {
			domains.putByteArray(entry.getKey(), entry.getValue());
		}
		dest.writeBundle(domains);
		dest.writeInt(version);
	}

	public static final Parcelable.Creator<A2Ticket> CREATOR = new Parcelable.Creator<A2Ticket>() {
		@Override
		public A2Ticket createFromParcel(Parcel source) {
			A2Ticket ticket = new A2Ticket();
			ticket.a2 = source.createByteArray();
			ticket.skey = source.createByteArray();
			ticket.vkey = source.createByteArray();
			ticket.stSig = source.createByteArray();
			ticket.stKey = source.createByteArray();
			ticket.openid = source.createByteArray();
			ticket.openkey = source.createByteArray();
			ticket.webKey = source.createByteArray();
			Bundle domains = source.readBundle(A2Ticket.class.getClassLoader());
			if (domains != null) {
				for (String key : domains.keySet()) {
					ticket.pSkey.put(key, domains.getByteArray(key));
				}
			}
			ticket.version = source.readInt();
			return ticket;
		}

		@Override
		public A2Ticket[] newArray(int size) {
			return new A2Ticket[size];
		}
	};
}
