// Stand-in for the QQ account sign-in SDK (not served): only the members the app calls; no sign-in server here.
package oicq.wlogin_sdk.tools;

import android.content.Context;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/** RSA with the platform's own provider: a fresh key pair per GenRSAKey, public keys as X.509 bytes. */
public class RSACrypt {
    private KeyPair keyPair;

    public RSACrypt(Context context) {
    }

    public int GenRSAKey() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            keyPair = generator.generateKeyPair();
            return 0;
        } catch (Exception e) {
            keyPair = null;
            return -1;
        }
    }

    public byte[] get_pub_key() {
        return keyPair == null ? null : keyPair.getPublic().getEncoded();
    }

    public byte[] EncryptData(byte[] publicKey, byte[] data) {
        if (publicKey == null || data == null) {
            return null;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(publicKey));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }
}
