package com.tencent.wns.data;

/**
 * The WNS session ticket of a uin: B2, its GT key, the uid it was issued for and the hash of
 * the A2 it was got with. Version tells which cryptor stored it.
 */
public class B2Ticket {

	private long uin;
	private byte[] b2;
	private byte[] b2Gt;
	private byte[] uid;
	private int a2Hash;
	private int version;

	public B2Ticket() {
	}

	public B2Ticket(long uin, byte[] b2, byte[] b2Gt, byte[] uid) {
		this.uin = uin;
		this.b2 = b2;
		this.b2Gt = b2Gt;
		this.uid = uid;
	}

	public long getUin() {
		return uin;
	}

	public void setUin(Long uin) {
		this.uin = uin != null ? uin : 0L;
	}

	public byte[] getB2() {
		return b2;
	}

	public void setB2(byte[] b2) {
		this.b2 = b2;
	}

	public byte[] getB2Gt() {
		return b2Gt;
	}

	public void setB2Gt(byte[] b2Gt) {
		this.b2Gt = b2Gt;
	}

	public byte[] getUid() {
		return uid;
	}

	public void setUid(byte[] uid) {
		this.uid = uid;
	}

	public int getA2Hash() {
		return a2Hash;
	}

	public void setA2Hash(int a2Hash) {
		this.a2Hash = a2Hash;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}
}
