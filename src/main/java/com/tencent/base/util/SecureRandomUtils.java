package com.tencent.base.util;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public final class SecureRandomUtils {

	private SecureRandomUtils() {
	}

	/**
	 * A strong generator where the platform has one, else the default one.
	 */
	public static SecureRandom createSecureRandom() {
		try {
			return SecureRandom.getInstance("SHA1PRNG");
		} catch (NoSuchAlgorithmException e) {
			return new SecureRandom();
		}
	}
}
