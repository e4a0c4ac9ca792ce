// Stand-in for the QQ account SDK's TEA cipher (not served): a plain 16-round TEA in CBC mode with a random first block and PKCS#5 padding; it round-trips its own output and claims no other format.
package oicq.wlogin_sdk.tools;

import java.security.SecureRandom;

public class cryptor {
    private static final int DELTA = 0x9E3779B9;
    private static final int ROUNDS = 16;
    private static final SecureRandom RANDOM = new SecureRandom();

    public static byte[] encrypt(byte[] in, int offset, int len, byte[] key) {
        if (in == null || key == null || key.length < 16 || offset < 0 || len < 0 || offset + len > in.length) {
            return null;
        }
        int[] k = toKey(key);
        int pad = 8 - len % 8;
        byte[] plain = new byte[len + pad];
        System.arraycopy(in, offset, plain, 0, len);
        for (int i = len; i < plain.length; i++) {
            plain[i] = (byte) pad;
        }
        byte[] out = new byte[8 + plain.length];
        byte[] iv = new byte[8];
        RANDOM.nextBytes(iv);
        System.arraycopy(iv, 0, out, 0, 8);
        byte[] prev = iv;
        byte[] block = new byte[8];
        for (int i = 0; i < plain.length; i += 8) {
            for (int j = 0; j < 8; j++) {
                block[j] = (byte) (plain[i + j] ^ prev[j]);
            }
            byte[] c = encipher(block, k);
            System.arraycopy(c, 0, out, 8 + i, 8);
            prev = c;
        }
        return out;
    }

    public static byte[] decrypt(byte[] in, int offset, int len, byte[] key) {
        if (in == null || key == null || key.length < 16 || offset < 0 || len < 16 || len % 8 != 0
                || offset + len > in.length) {
            return null;
        }
        int[] k = toKey(key);
        byte[] plain = new byte[len - 8];
        byte[] prev = new byte[8];
        System.arraycopy(in, offset, prev, 0, 8);
        byte[] block = new byte[8];
        for (int i = 0; i < plain.length; i += 8) {
            System.arraycopy(in, offset + 8 + i, block, 0, 8);
            byte[] p = decipher(block, k);
            for (int j = 0; j < 8; j++) {
                plain[i + j] = (byte) (p[j] ^ prev[j]);
            }
            prev = block.clone();
        }
        int pad = plain[plain.length - 1] & 0xFF;
        if (pad < 1 || pad > 8) {
            return null;
        }
        for (int i = plain.length - pad; i < plain.length; i++) {
            if ((plain[i] & 0xFF) != pad) {
                return null;
            }
        }
        byte[] out = new byte[plain.length - pad];
        System.arraycopy(plain, 0, out, 0, out.length);
        return out;
    }

    private static int[] toKey(byte[] key) {
        int[] k = new int[4];
        for (int i = 0; i < 4; i++) {
            k[i] = readInt(key, i * 4);
        }
        return k;
    }

    private static byte[] encipher(byte[] b, int[] k) {
        int y = readInt(b, 0);
        int z = readInt(b, 4);
        int sum = 0;
        for (int i = 0; i < ROUNDS; i++) {
            sum += DELTA;
            y += ((z << 4) + k[0]) ^ (z + sum) ^ ((z >>> 5) + k[1]);
            z += ((y << 4) + k[2]) ^ (y + sum) ^ ((y >>> 5) + k[3]);
        }
        return toBytes(y, z);
    }

    private static byte[] decipher(byte[] b, int[] k) {
        int y = readInt(b, 0);
        int z = readInt(b, 4);
        int sum = DELTA * ROUNDS;
        for (int i = 0; i < ROUNDS; i++) {
            z -= ((y << 4) + k[2]) ^ (y + sum) ^ ((y >>> 5) + k[3]);
            y -= ((z << 4) + k[0]) ^ (z + sum) ^ ((z >>> 5) + k[1]);
            sum -= DELTA;
        }
        return toBytes(y, z);
    }

    private static int readInt(byte[] b, int off) {
        return ((b[off] & 0xFF) << 24) | ((b[off + 1] & 0xFF) << 16) | ((b[off + 2] & 0xFF) << 8) | (b[off + 3] & 0xFF);
    }

    private static byte[] toBytes(int y, int z) {
        return new byte[] {(byte) (y >>> 24), (byte) (y >>> 16), (byte) (y >>> 8), (byte) y,
                (byte) (z >>> 24), (byte) (z >>> 16), (byte) (z >>> 8), (byte) z};
    }
}
