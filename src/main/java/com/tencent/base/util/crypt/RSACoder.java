/*
 * Static helpers for RSA: initKey generates a key pair and stores it in a map, the getters pull
 * keys from that map as Key objects or as encoded bytes, and the encrypt and decrypt methods run
 * one Cipher pass with a public or private key given either way. Byte keys are decoded as PKCS#8
 * for private keys and X.509 for public keys, which are the formats getEncoded returns for the two
 * halves of a generated pair. No state is kept between calls; each builds its own Cipher.
 */
package com.tencent.base.util.crypt;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RSACoder{
	/**
	 * Names the algorithm used for the key generator, the key factories and the Cipher lookups.
	 */
	public static final String KEY_ALGORITHM = "RSA"; 
	/**
	 * Map keys under which initKey stores the pair and the getters look it up.
	 */
	public static final String PUBLIC_KEY = "RsaPublicKey"; 
	public static final String PRIVATE_KEY = "RsaPrivateKey";
	/**
	 * Each call is a single doFinal with no chunking, so the data must fit in one RSA block. For a
	 * 2048-bit key that is at most 256 bytes, or 245 with PKCS#1 v1.5 padding (256 minus 11).
	 */
	public static final int KEY_SIZE = 2048; 
	
	/**
	 * Uses a ready Key; Cipher.init throws InvalidKeyException if it is not an RSA key fit for the
	 * mode.
	 */
	private static byte[] doByPrivateKey(int operateMode,String algorithm,byte[] data,Key key)throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
		Cipher cipher = Cipher.getInstance(algorithm);
		cipher.init(operateMode, key);
		return cipher.doFinal(data);		
	}
	
	/**
	 * Decodes PKCS#8 bytes, such as those from getPrivateKey, into a private key; malformed bytes
	 * raise InvalidKeySpecException before any cipher work.
	 */
	private static byte[] doByPrivateKey(int operateMode,String algorithm,byte[] data,byte[] key)throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
		PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(key);
		KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
		PrivateKey pKey = keyFactory.generatePrivate(pkcs8KeySpec);
		Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
		cipher.init(operateMode, pKey);
		return cipher.doFinal(data);		
	}
	
	private static byte[] doByPublicKey(int operateMode,String algorithm,byte[] data,Key key)throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
		Cipher cipher = Cipher.getInstance(algorithm);
		cipher.init(operateMode, key);
		return cipher.doFinal(data);		
	}
	
	/**
	 * Same as the private-key path but decodes X.509 bytes, such as those from getPublicKey.
	 */
	private static byte[] doByPublicKey(int operateMode,String algorithm,byte[] data,byte[] key)throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
		X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(key);
		KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
		PublicKey pKey = keyFactory.generatePublic(x509KeySpec);
		Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
		cipher.init(operateMode, pKey);
		return cipher.doFinal(data);		
	}

	/**
	 * Reverses encryptByPublicKey with the private half of the same pair.
	 */
	public static byte[] decryptByPrivateKey(byte[] data,Key key)throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
		return doByPrivateKey(Cipher.DECRYPT_MODE, KEY_ALGORITHM, data, key);
	}
	
	public static byte[] decryptByPrivateKey(byte[] data,byte[] key)throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
		return doByPrivateKey(Cipher.DECRYPT_MODE, KEY_ALGORITHM, data, key);
	}
	
	public static byte[] decryptByPublicKey(byte[] data,Key key)throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
		return doByPublicKey(Cipher.DECRYPT_MODE, KEY_ALGORITHM, data, key);
	}
	
	public static byte[] decryptByPublicKey(byte[] data,byte[] key)throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
		return doByPublicKey(Cipher.DECRYPT_MODE, KEY_ALGORITHM, data, key);
	}
	
	/**
	 * Output of the private-key encrypts is reversed by the matching decryptByPublicKey calls.
	 */
	public static byte[] encryptByPrivateKey(byte[] data,Key key)throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
		return doByPrivateKey(Cipher.ENCRYPT_MODE, KEY_ALGORITHM, data, key);
	}
	
	public static byte[] encryptByPrivateKey(byte[] data,byte[] key)throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
		return doByPrivateKey(Cipher.ENCRYPT_MODE, KEY_ALGORITHM, data, key);
	}
	
	public static byte[] encryptByPublicKey(byte[] data,Key key)throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
		return doByPublicKey(Cipher.ENCRYPT_MODE, KEY_ALGORITHM, data, key);
	}
	
	public static byte[] encryptByPublicKey(byte[] data,byte[] key)throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
		return doByPublicKey(Cipher.ENCRYPT_MODE, KEY_ALGORITHM, data, key);
	}
	
	/**
	 * Returns null when the map has no entry; a value that is not a Key throws ClassCastException.
	 */
	public static Key getOriPrivateKey(Map<String, Object> keyMap){
		return (Key)keyMap.get(PRIVATE_KEY);
	}
	
	public static Key getOriPublicKey(Map<String, Object> keyMap){
		return (Key)keyMap.get(PUBLIC_KEY);
	}
	
	/**
	 * Returns the key's encoded form, which the byte-key private methods accept; a missing entry
	 * throws NullPointerException.
	 */
	public static byte[] getPrivateKey(Map<String, Object> keyMap){
		Key key = (Key)keyMap.get(PRIVATE_KEY); 
		return key.getEncoded(); 
	}
	
	/**
	 * Public counterpart, giving bytes for the byte-key public methods.
	 */
	public static byte[] getPublicKey(Map<String, Object> keyMap){
		Key key = (Key)keyMap.get(PUBLIC_KEY); 
		return key.getEncoded(); 
	}
	
	/**
	 * Each call generates a new pair of KEY_SIZE bits, so keys from separate calls do not pair
	 * with each other; the map holds exactly two entries.
	 */
	public static Map<String, Object> initKey() throws NoSuchAlgorithmException{
		KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance(KEY_ALGORITHM); 
		keyPairGen.initialize(KEY_SIZE);
		KeyPair keyPair = keyPairGen.generateKeyPair(); 
		 
		RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic(); 
		RSAPrivateKey privateKey = (RSAPrivateKey) keyPair.getPrivate(); 
				 
		Map<String, Object> keyMap = new HashMap<String, Object>(2); 
				 
		keyMap.put(PUBLIC_KEY, publicKey); 
		keyMap.put(PRIVATE_KEY, privateKey); 
		return keyMap;
	}
	
}
