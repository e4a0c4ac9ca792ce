// Stand-in for the QQ account sign-in SDK (not served): only the members the app calls; no sign-in server here.
package oicq.wlogin_sdk.tools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.security.MessageDigest;

public class util {
    public static boolean LOGCAT_OUT = false;
    public static int LOG_LEVEL = 0;

    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    public static String buf_to_string(byte[] buf) {
        if (buf == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(buf.length * 2);
        for (byte b : buf) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString().toUpperCase();
    }

    public static int buf_to_int8(byte[] buf, int offset) {
        return buf[offset] & 0xFF;
    }

    public static int buf_to_int32(byte[] buf, int offset) {
        return ((buf[offset] & 0xFF) << 24) | ((buf[offset + 1] & 0xFF) << 16)
                | ((buf[offset + 2] & 0xFF) << 8) | (buf[offset + 3] & 0xFF);
    }

    public static void printException(Exception e) {
        if (LOGCAT_OUT) {
            Log.w("wlogin_sdk", e);
        }
    }

    /** Quick sign-in needs the QQ app on the device. */
    public static boolean CheckMayFastLogin(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** MD5 of the first signing certificate of an installed package, or null. */
    public static byte[] getPkgSigFromApkName(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return null;
            }
            return MessageDigest.getInstance("MD5").digest(info.signatures[0].toByteArray());
        } catch (Exception e) {
            return null;
        }
    }

    /** The QQ app's public key for this app; no QQ app here, so none. */
    public static byte[] get_cp_pubkey(Context context, long appId, long subAppId) {
        return null;
    }

    /** Whether a quick sign-in failure means the saved sign-in must be dropped; no reason is known here. */
    public static boolean shouldKick(int reason) {
        return false;
    }
}
