/*
 * Builds the address of an embedded feedback web page for the current account. getUrl reads the
 * nickname, avatar URL and account id and replaces nulls with empty strings. buildUrl packs these
 * fields into a query string, DES-encrypts it with APP_KEY and hex-encodes the result as the data
 * parameter. It then appends URL-encoded device, app version and network parameters. desCrypto,
 * getMD5 and the two hex helpers do the encoding.
 */
package com.tencent.edu.module.setting;

import com.tencent.edu.kernel.login.misc.LoginStatus;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.module.photo.compress.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class Tucao {
    private final static String APP_KEY = "YOUR_KEY";
    private final static String APP_ID = "YOUR_APP_ID";

    /**
     * A current account must exist, because its data is dereferenced without a check; an empty
     * nickname falls back to the account id.
     */
    public static String getUrl() {
        AccountMgr.AccountData account = AccountMgr.getInstance().getCurrentAccountData();
        String nikeName = account.getNickName();
        if (TextUtils.isEmpty(nikeName)) {
            nikeName = account.getAccountId();
        }
        String userHeadUrl = AccountMgr.getInstance().getCurrentAccountData().getFaceUrl();

        String openId = account.getAccountId();

        // The fallback can still leave the nickname null when the account id is null. All three
        // fields become empty strings here because URLEncoder.encode throws on null.
        if (nikeName == null) {
            nikeName = "";
        }

        if (userHeadUrl == null) {
            userHeadUrl = "";
        }

        if (openId == null) {
            openId = "";
        }
        LogUtils.i("SuggestionFeedbackActivity", APP_ID + "userHeadUrl:" + userHeadUrl + "nickName:" + nikeName + "openid:" + openId);
        return buildUrl(APP_ID, APP_KEY, userHeadUrl, nikeName, openId);
    }


    /**
     * The result is the base path plus data, osVersion, clientVersion, an optional d-wx-push and
     * netType, joined by '&'.
     */
    private static String buildUrl(String appId, String appKey, String headImgUrl, String nikeName, String openId) {

        final StringBuilder urlBuilder = new StringBuilder("https://support.qq.com/embed/app/").append(appId).append("?");

        try {
            StringBuilder dataBuilder = new StringBuilder();
            dataBuilder.append("headimgurl=").append(URLEncoder.encode(headImgUrl, "UTF-8")).append("&");
            dataBuilder.append("nickname=").append(URLEncoder.encode(nikeName, "UTF-8")).append("&");
            // The token is the MD5 hex of openId followed by appKey. For example, openId "123"
            // hashes the string "123" + appKey.
            dataBuilder.append("token=").append(getMD5(openId + appKey)).append("&");// App key

            // The id goes under weixin or qq depending on the login type, and is sent again as
            // openid below.
            if (LoginStatus.isOriginWXLogin()) {
                dataBuilder.append("weixin=").append(openId).append("&");// openid
                dataBuilder.append("d-wx-push=1").append("&");// 微信推送消息
            } else {
                dataBuilder.append("qq=").append(openId).append("&"); // openid
            }

            dataBuilder.append("openid=").append(openId).append("&");// openid
            // The whole data string, trailing '&' included, is encrypted. The lowercase hex output
            // needs no URL encoding, but if desCrypto fails, its null is appended as the text
            // "null".
            urlBuilder.append("data=").append(desCrypto(dataBuilder.toString().getBytes(), appKey));
            int versionCode = VersionUtils.getVersionCode();
            String version = VersionUtils.getVersionName() + "," + Integer.toString(versionCode); //当前软件版本名
            String androidSystemVersion = Build.MODEL + "," + Integer.toString(Build.VERSION.SDK_INT) + "," + Build.VERSION.RELEASE; //Android系统版本名称
            String netType = (Utils.isWifi() ? "1" : "2"); //当前网络类型
            // The remaining parameters stay outside the encryption and are URL-encoded one by one;
            // d-wx-push is repeated here for that login type.
            urlBuilder.append("&").append("osVersion=").append(URLEncoder.encode(androidSystemVersion, "UTF-8"));
            urlBuilder.append("&").append("clientVersion=").append(URLEncoder.encode(version, "UTF-8"));
            urlBuilder.append("&");
            if (LoginStatus.isOriginWXLogin()) {

                urlBuilder.append("d-wx-push=1").append("&");
            }
            // netType is "1" on Wi-Fi and "2" otherwise.
            urlBuilder.append("netType=").append(URLEncoder.encode(netType, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // The JVM always supports UTF-8, so this catch should not run; if it did, the URL
            // built up to that point would be returned.
            e.printStackTrace();
        }

        return urlBuilder.toString();
    }


    /**
     * DESKeySpec takes the first 8 bytes of the password in the default charset and throws if
     * there are fewer. Every failure, including that one, is caught and ends in a null return.
     */
    public static String desCrypto(byte[] datasource, String password) {
        try {
            SecureRandom random = new SecureRandom();
            DESKeySpec desKey = new DESKeySpec(password.getBytes());
            // 创建一个密匙工厂，然后用它把DESKeySpec转换成
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey securekey = keyFactory.generateSecret(desKey);
            // Cipher对象实际完成加密操作
            Cipher cipher = Cipher.getInstance("DES");
            // 用密匙初始化Cipher对象
            cipher.init(Cipher.ENCRYPT_MODE, securekey, random);
            // 真正开始加密操作
            return bytesToHex(cipher.doFinal(datasource));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    private static final String[] HEX_DIGIT_STRINGS = new String[] //
            {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    // byte转换为hex
    private static String byteToHex(byte value) {
        // Java bytes are signed, so -1 first becomes 255; then 255 / 16 = 15 and 255 % 16 = 15,
        // which gives "ff".
        int iVal = value;
        if (iVal < 0) iVal += 256; // 使iVal处在正数范围内
        int iD1 = iVal / 16; // 左边一个数字值
        int iD2 = iVal % 16; // 右边一个数字值
        return HEX_DIGIT_STRINGS[iD1] + HEX_DIGIT_STRINGS[iD2];
    }


    // byte[]转化为hex字符串
    private static String bytesToHex(byte bytes[]) {
        // Writes two characters per byte, so an 8-byte cipher block gives 16 hex characters.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            sb.append(byteToHex(bytes[i])); // 连续处理各个数字
        }
        return sb.toString();
    }

    private final static char[] HEX_CHARS = "0123456789abcdef".toCharArray();


    /**
     * Gives the same output as bytesToHex by masking nibbles: for 0xA7, (0xA7 & 0xF0) >>> 4 = 10
     * gives 'a', and 0xA7 & 0x0F = 7 gives '7'.
     */
    public static String asHex(byte buf[]) {
        char[] chars = new char[2 * buf.length];
        for (int i = 0; i < buf.length; ++i) {
            chars[2 * i] = HEX_CHARS[(buf[i] & 0xF0) >>> 4];
            chars[2 * i + 1] = HEX_CHARS[buf[i] & 0x0F];
        }
        return new String(chars);
    }

    /**
     * Hashes the text's bytes in the default charset into a 16-byte digest, returned as 32
     * lowercase hex characters; the empty string comes back only when MD5 is unavailable.
     */
    public static String getMD5(String text) {
        try {
            // 创建具有指定算法名称的信息摘要
            MessageDigest md5 = MessageDigest
                    .getInstance("MD5");
            // 使用指定的字节数组更新摘要，然后完成摘要计算
            md5.update(text.getBytes());
            return asHex(md5.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return "";
    }
}
