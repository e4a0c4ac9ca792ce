/*
 * Static helpers that share no mutable state apart from a CRC-64 lookup table filled once when the
 * class loads. They cover time formatting, byte-array copying and keys, CRC-64, FNV and MD5
 * hashing, serial AsyncTask start, a delayed post, and queries on network, screen and package
 * state through Android system services. String hashing goes through getBytes and then
 * crc64Long(byte[]). makeKey produces the same bytes as getBytes, so a key and a hash made from
 * the same string start from identical input.
 */
package com.tencent.edu.common;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;

import com.tencent.edu.kernel.AppRunTime;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MiscUtils
{
    /**
     * Polynomial for the table-driven, right-shifting CRC-64. CRC64_INIT of -1 sets all 64 bits of
     * the starting register.
     */
    private static final long CRC64_POLY = 0x95AC9329AC4BC9B5L;
    private static final long CRC64_INIT = -1L;
    /**
     * Holds one entry for each byte value: the register after eight shift-and-XOR steps that start
     * from that byte. The static block fills it before any crc64Long call can run.
     */
    private static long[] crc64Table = new long[256];
    static
    {
        for (int i = 0; i < 256; i++)
        {
            long crc = i;
            for (int j = 0; j < 8; j++)
            {
                // Shifts right one bit and XORs in the polynomial when the bit shifted out was 1.
                // The shift is the signed >>, so a negative value keeps ones in its top bits.
                crc = (crc >> 1) ^ (((int) crc & 0x01) != 0 ? CRC64_POLY : 0);
            }
            crc64Table[i] = crc;
        }
    }

    @SuppressLint("DefaultLocale")
	public static String StringOfTime(Long secondTime)
	{
		// Hours do not wrap at 24. For 90061, 90061/3600 = 25, 1501 % 60 = 1 and 61 % 60 = 1,
		// giving 25:01:01.
		return String.format("%02d:%02d:%02d", secondTime / 3600, (secondTime / 60) % 60, secondTime % 60);
	}

    @SuppressLint("SimpleDateFormat")
    public static String TransTime(Long second)
	{
    	// Treats second as Unix epoch seconds, and *1000 gives the milliseconds Date expects. The
    	// formatter uses the default time zone, so the output is local clock time.
    	Date date = new Date(second * 1000); 
    	SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
		return simpleDateFormat.format(date);
	}

    public static byte[] copyOfRange(byte[] bytes, int start, int end)
    {
        int isize = end - start;
        if (isize < 0)
        {
            throw new IllegalArgumentException(start + " > " + end);
        }

        byte[] result = new byte[isize];
        // If end runs past the source, only bytes.length - start bytes are copied and the rest
        // stay zero. With length 4, start 2 and end 6 the result is [b2, b3, 0, 0].
        System.arraycopy(bytes, start, result, 0, Math.min(bytes.length - start, isize));

        return result;
    }

    public static final long crc64Long(String s) {
        // A null or empty string returns 0, while an empty byte array given to the other overload
        // returns CRC64_INIT (-1).
        if ((s == null) || (s.length() == 0)) {
            return 0;
        }
        return crc64Long(getBytes(s));
    }

    public static final long crc64Long(byte[] buf)
    {
        long crc = CRC64_INIT;
        for (int i = 0, len = buf.length; i < len; i++)
        {
            // (int)crc keeps the low 32 bits. The byte is sign-extended in the XOR, but masking
            // with 0xFF keeps only the low 8 bits, which form the table index for this step.
            int mi = (int)crc;
            mi = (mi ^ buf[i]) & 0xFF;
            long lj = crc64Table[mi];
            // Drops the consumed byte and folds in its table entry. The register is not inverted
            // at the end, so the raw register is returned.
            crc = (crc >> 8);
            crc = (crc ^ lj);
        }
        return crc;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static <Params, Progress, Result> void executeAsyncTaskOnSerialExcuter(AsyncTask<Params, Progress, Result> asyncTask , Params... params)
    {
        // executeOnExecutor exists only from API 11. Below that the plain execute() is used, and
        // the platform's default executor decides whether tasks overlap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            asyncTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, params);
        } else {
            asyncTask.execute(params);
        }
    }
    
    public static boolean judgeDeviceState() {
        return false;
    }
    
	/**
	 * 将字符串转为 key 字节
	 */
	public static byte[] makeKey(final String name)
	{
		return getBytes(name);
	}

    public static byte[] getBytes(String s)
    {
        // Writes two bytes per char, low byte first: "A" (0x0041) becomes {0x41, 0x00}.
        byte[] bytes = new byte[s.length() * 2];
        int index = 0;
        for (char ch : s.toCharArray())
        {
            bytes[index++] = (byte) (ch & 0xFF);
            bytes[index++] = (byte) (ch >> 8);
        }
        return bytes;
    }

    /**
     * 比较key
     */
    public static boolean isSameKey(final byte[] key1, final byte[] key2)
    {
        // Returns true when key2 begins with every byte of key1, so extra trailing bytes in key2
        // are accepted. {1} against {1,2} gives true, while {1,2} against {1} gives false.
        int isize = key1.length;
        if (key2.length < isize)
        {
            return false;
        }
        for (int i = 0; i < isize; i++)
        {
            if (key1[i] != key2[i])
            {
                return false;
            }
        }
        return true;
    }

    /**
     * 计算字节数组的 FNV hash 值
     */
	public static int getFNVHash(final byte[] buf)
	{
		int isize = 0;
		// FNV-1a offset basis and prime. Each byte is sign-extended before the XOR, and the
		// multiply wraps around in 32 bits.
		final int fnv_seed = 0x811c9dc5;
		isize = fnv_seed;
		for (byte b : buf)
		{
			isize = (isize ^ b) * 0x01000193;
		}
		// Extra shift-and-add and shift-and-XOR rounds spread the influence of the last bytes into
		// all bits. The result can be negative.
		isize += (isize << 13);
		isize ^= (isize >> 7);
		isize += (isize << 3);
		isize ^= (isize >> 17);
		isize += (isize << 5);
		return isize;
	}

    public static String getMD5Key(final byte[] buf)
    {
        byte[] digest = null;

        try
        {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(buf);
            digest = md.digest();
        }
        catch (NoSuchAlgorithmException e)
        {
        }

        // Reads the 16-byte digest as a signed two's-complement number, takes its absolute value
        // and prints it in base 36 (0-9, a-z), giving a short lowercase key with no sign.
        BigInteger bi = new BigInteger(digest);
        return bi.abs().toString(36);
    }
    
    /** 
     * 判断移动数据是否打开 
     */  
    public static boolean isMobileConnected(Context context)
    {  
        if (context == null)
        {
            throw new NullPointerException("context == null");
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);  
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();  
        // Tests only the active network's type, not isConnected() as isNetworkAvailable does.
        return activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE;  
    }

    /**
     * 判断网络是否已连接
     */
    public static boolean isNetworkAvailable(Context context)
    {
        if (context == null)
        {
            throw new NullPointerException("context == null");
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetInfo != null && activeNetInfo.isConnected();
    }
    
    /** 
     * 判断wifi是否打开 
     */  
    public static boolean isWifiConnected(Context context)
    {
        if (context == null)
        {
            throw new NullPointerException("context == null");
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();  
        // As in isMobileConnected, a WiFi active network counts here without an isConnected()
        // check.
        return (activeNetInfo != null) && (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI);
    }

    /**
     * Bitmap占用内存数(字节)为多少
     */
    @SuppressLint("NewApi")
    public static int getBitmapSize(Bitmap bitmap)
    {
        if (bitmap == null)
        {
            return -1;
        }
        // Multiplies row stride by height, so any row padding is counted. A null bitmap gives -1
        // rather than a size.
        return (bitmap.getRowBytes() * bitmap.getHeight()); // 返回bitmap占用内存的字节数
    }

    /**
     * 设置超时时间
     */
    public static void setTimeOut(Runnable runnable, long timeout)
    {
        // Handler.postDelayed takes milliseconds. The runnable runs once on the handler that
        // ThreadMgr returns.
        ThreadMgr.getInstance().getUIThreadHandler().postDelayed(runnable, timeout);
    }

    //判断设备是否处于锁屏状态
    public static boolean isScreenLocked(Context c)
    {
        KeyguardManager mKeyguardManager = (KeyguardManager) c.getSystemService(Context.KEYGUARD_SERVICE);
        return mKeyguardManager.inKeyguardRestrictedInputMode();
    }

    public static String loadWording(int id)
    {
        // id must be a string resource id. It is resolved through the application held by
        // AppRunTime.
        return AppRunTime.getInstance().getApplication().getString(id);
    }

    //判断设备屏幕是否自动旋转
    public static boolean isScreenAutoRotate(Context c)
    {
        boolean bRotate = false;
        int value = 0;
        try
        {
            // ACCELEROMETER_ROTATION is 1 when auto-rotate is on. If the setting is missing, the
            // exception is printed and value stays 0, giving false.
            value = Settings.System.getInt(c.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        }
        catch (Settings.SettingNotFoundException e)
        {
            e.printStackTrace();
        }
        if (value == 1)
        {
            bRotate = true;
        }
        return bRotate;
    }

    public static boolean isPackageInstalled(String packageName)
    {
        Context cx = AppRunTime.getInstance().getApplication().getApplicationContext();
        PackageInfo packageInfo = null;
        try
        {
            // getPackageInfo throws when the package is not found. Any exception is caught and
            // leaves packageInfo null, so every failure reads as not installed.
            packageInfo = cx.getPackageManager().getPackageInfo(packageName, 0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        if (packageInfo != null)
        {
            return true;
        }
        return false;
    }
}
