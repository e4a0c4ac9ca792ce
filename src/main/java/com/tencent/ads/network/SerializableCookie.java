/*
 * Lets an HttpCookie plus its expiry date pass through Java serialization, which HttpCookie does
 * not support on its own. writeObject writes the cookie's fields one by one and readObject
 * rebuilds a new HttpCookie from them, so getCookie returns the rebuilt copy after deserialization
 * and the constructor's cookie otherwise.
 */
package com.tencent.ads.network;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.HttpCookie;
import java.util.Date;

public class SerializableCookie implements Serializable {

	private static final long serialVersionUID = 6374381828722046732L;

	/**
	 * Transient and final, so a deserialized instance leaves this null and readObject cannot
	 * assign it; restoredCookie carries the rebuilt cookie instead.
	 */
	private final transient HttpCookie cookie;

	/**
	 * Null for instances made by the constructor; set only by readObject.
	 */
	private transient HttpCookie restoredCookie;
	
	private Date expiryDate;

	public SerializableCookie(HttpCookie cookie, Date expiryDate) {
		this.cookie = cookie;
		this.expiryDate = expiryDate;
	}

	/**
	 * Reads fields in exactly the order writeObject writes them: name, value, comment, domain,
	 * path, version, secure flag, expiry date. Changing either method's order breaks stored data.
	 * Only these cookie fields survive a round trip.
	 */
	private void readObject(ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		String name = (String) in.readObject();
		String value = (String) in.readObject();
		
		this.restoredCookie = new HttpCookie(name, value);
		this.restoredCookie.setComment((String) in.readObject());
		this.restoredCookie.setDomain((String) in.readObject());
		this.restoredCookie.setPath((String) in.readObject());
		this.restoredCookie.setVersion(in.readInt());
		this.restoredCookie.setSecure(in.readBoolean());
		this.expiryDate = (Date) in.readObject();
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		HttpCookie current = getCookie();
		out.writeObject(current.getName());
		out.writeObject(current.getValue());
		out.writeObject(current.getComment());
		out.writeObject(current.getDomain());
		out.writeObject(current.getPath());
		out.writeInt(current.getVersion());
		out.writeBoolean(current.getSecure());
		out.writeObject(this.expiryDate);
	}
	
	public Date getExpiryDate() {
		return expiryDate;
	}

	/**
	 * Prefers the restored cookie, so the result is non-null both for constructed and for
	 * deserialized instances, given a non-null cookie.
	 */
	public HttpCookie getCookie() {
		HttpCookie bestCookie = this.cookie;
		if (this.restoredCookie != null)
			bestCookie = this.restoredCookie;
		return bestCookie;
	}

}
