/*
 * Produces an elliptic-curve public key, and then a shared secret from a peer's public key. At
 * class load it chooses, by SDK level, between a native library and the platform's Java EC
 * providers. Below ICE_CREAM_SANDWICH, or at O and above, the native library is prepared, loaded
 * and initialized, and the two generate…Pro methods delegate to native calls. On the levels in
 * between, they use KeyPairGenerator and ECDH KeyAgreement. On the Java path, the private key made
 * by generatePubKeyPro is kept on the instance and used by generatePriKeyPro, so the public key
 * must be generated first on the same object. Failures are logged and yield null.
 */
package com.tencent.wns.openssl;

import android.os.Build;

import com.tencent.base.os.Native;
import com.tencent.wns.debug.WnsLog;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.KeyAgreement;

public class OpenSSLNative
{
	
	private static final String TAG = "OpenSSLNative";
	/**
	 * Set only after native_init succeeds. It stays false on the Java EC path, where a call to
	 * isLoaded reruns loadNativeLib, which only logs again.
	 */
	private static volatile boolean loaded = false;
	
	private long pkey;
	/**
	 * Set by generatePubKeyPro on the Java path only; generatePriKeyPro hands it to the ECDH
	 * agreement.
	 */
	private PrivateKey privateKey;
	/**
	 * Chosen from the SDK level in loadNativeLib and set before the library loads. If loading then
	 * throws, this stays true while loaded is false, so the generate methods retry through
	 * isLoaded and return null if that fails again.
	 */
	private static boolean useOpenssl = false;
	
	public static native void native_init();
	
	private native byte [] generatePubKey(String nistName); 
	private native byte [] generatePriKey(byte []peerPubKey, String nistName); 
	private native void release();
	
	
	public static boolean isLoaded()
	{
		if (!loaded)
			loadNativeLib();
		return loaded;
	}
	
	static {
		loadNativeLib();
	}
	
	private static void loadNativeLib()
	{
		try 
		{
			
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH || Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				useOpenssl = true;
				Native.prepareLibForBuildAndLoad("wns_en", "wnslib");
				native_init();
				loaded = true;  //避免连续装载
			} else {
				// Build.VERSION_CODES.ICE_CREAM_SANDWICH <= Build.VERSION.SDK_INT < 26，使用java EC Algorithm.
				WnsLog.d(TAG, "use java EC Algorithm. Build.VERSION.SDK_INT:" + Build.VERSION.SDK_INT);
			}
			
		} catch (Throwable e)
		{
			WnsLog.e(TAG, "load wns_en failed", e);
			loaded = false;
		}
	}
    
    @Override 
    public void finalize() {
    	WnsLog.e(TAG, "finalize");
    	if (useOpenssl) {
    		release();
    	}
    }
	
	/**
	 * 根据对端公钥和本地私钥生成共享密钥。
	 * @return 共享密钥
	 */
    public byte[] generatePriKeyPro(byte []peerPubKey, String nistName) {
		byte []res = null;
		
		if (useOpenssl) {
			if (isLoaded()) {
				res = generatePriKey(peerPubKey, nistName);
			}
		} else {
			// 使用java EC算法
			try {
				// The peer key must be an X.509 SubjectPublicKeyInfo encoding, the form
				// generatePubKeyPro returns from getEncoded. nistName is not used on this path.
				KeyFactory keyFactory = KeyFactory.getInstance("EC");
				X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(peerPubKey);
				// 服务器给的公钥
				PublicKey serverPubKey = keyFactory.generatePublic(publicKeySpec);

				KeyAgreement kag = KeyAgreement.getInstance("ECDH");
				// privateKey is null unless generatePubKeyPro ran first on this instance.
				kag.init(privateKey);
				kag.doPhase(serverPubKey, true);
				res = kag.generateSecret();
			} catch(InvalidKeySpecException e) {
				WnsLog.e(TAG, "generatePriKeyPro, InvalidKeySpecException", e);
			} catch(InvalidKeyException e) {
				WnsLog.e(TAG, "generatePriKeyPro, InvalidKeyException", e);
			} catch(NoSuchAlgorithmException e) {
				WnsLog.e(TAG, "generatePriKeyPro, NoSuchAlgorithmException", e);
			} catch(Exception e) {
				WnsLog.e(TAG, "generatePriKeyPro, Exception", e);
			}
		}
		
		WnsLog.d(TAG, "get sharedKey, size = " + (null == res ? 0 : res.length));
		return res;
    }
	
	/**
	 * 生成本地公钥
	 * @return 本地公钥
	 */
    public byte []generatePubKeyPro(String nistName) {
		byte []res = null;
		
		if (useOpenssl) {
			if (isLoaded()) {
				res = generatePubKey(nistName);
			}
		} else {
			// 使用java EC算法
			try {
				KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("EC");
				// Uses a fixed 256-bit key size; nistName is not consulted on this path.
				keyPairGenerator.initialize(256, new SecureRandom());
				KeyPair keyPair = keyPairGenerator.generateKeyPair();
				// Kept for the later generatePriKeyPro call. Each call replaces the previous key,
				// so on this path the shared secret uses the key paired with the most recently
				// returned public key.
				privateKey = keyPair.getPrivate();
				PublicKey publicKey = keyPair.getPublic();
				
				res = publicKey.getEncoded();
			} catch(NoSuchAlgorithmException e) {
				WnsLog.e(TAG, "generatePubKeyPro, NoSuchAlgorithmException", e);
			} catch(Exception e) {
				WnsLog.e(TAG, "generatePriKeyPro, Exception", e);
			}
		}
		
		WnsLog.d(TAG, "get pubKey, size = " + (null == res ? 0 : res.length));
		return res;
    	
	}
}
