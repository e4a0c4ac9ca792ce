/*
 * Checks an unpacked offline package folder in two stages: verify.json must match verify.signature
 * under the embedded public key, and then each file listed in verify.json must have the SHA-1
 * recorded for it. verifySignature reads and parses verify.json into verifyJson only when the
 * signature holds. verifyAllFiles and verifyFile call it lazily while verifyJson is still null.
 * verifyAllFiles stores its outcome in state and keeps computed hashes in fileHashCache, so repeat
 * calls do no file I/O.
 */
package com.tencent.edu.webview.offline;

import android.text.TextUtils;

import com.tencent.edu.webview.util.MiscUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OfflineVerify {

    private String basePath = "";
    private JSONObject verifyJson = null;
    /**
     * 0 means not yet checked; once verifyAllFiles sets STATE_FAILED or STATE_PASSED, every later
     * call returns that stored result.
     */
    private int state = 0;
    private static final int STATE_FAILED = 1; // 校验失败态
    private static final int STATE_PASSED = 2; // 校验通过态

    /**
     * Passed to MiscUtil.verify to check verify.signature against the raw bytes of verify.json.
     */
    private static String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCrREOFRN9uYS869mOeLmZXFw3djnofd7wbf3ru6zmRB7P6gTpmnvJNnclCcEC7TOmDImvVl+gVPXQ0AmWAI4q042rALV5NPCJiOpIzSgJH2l0F/ZVbj69QztBiKmSHVHqQ8yemqtFljNEJbE9HL3RXE/uwGmHViFl4fGg9am5w7QIDAQAB";


    /**
     * Keyed by full file path and kept for the life of this object, so a file is hashed at most
     * once per instance unless its cached hash is empty.
     */
    private Map<String, String> fileHashCache = new HashMap<>();

    public OfflineVerify(String basePath) {
        this.basePath = basePath;
    }

    /**
     * Returns true only when the signature holds and every key of verify.json names a file whose
     * SHA-1 equals the listed value; a verify.json with no keys passes.
     */
    public boolean verifyAllFiles() {
        if (this.state != 0) {
            if (this.state == STATE_FAILED) {
                return false;
            }

            if (this.state == STATE_PASSED) {
                return true;
            }
        }
        boolean verifyRet = true;


        // verifyJson is set only by a successful verifySignature, so a failed signature here is
        // stored as STATE_FAILED and never retried by this method.
        if (this.verifyJson == null) {
            verifyRet = verifySignature();
            if (!verifyRet) {
                this.state = STATE_FAILED;
                return false;
            }
        }

        // An empty basePath also ends in STATE_FAILED, even after the signature check.
        if (this.verifyJson != null && !TextUtils.isEmpty(this.basePath)) {
            Iterator<?> iter = this.verifyJson.keys();
            while (iter.hasNext()){
                String fileName = iter.next().toString();
                try {
                    String configHash = this.verifyJson.getString(fileName);
                    // 判断文件是否缓存，如果有并且设置值，否则计算并缓存
                    String fileFullPath = this.basePath + File.separator + fileName;
                    String fileHash = this.fileHashCache.get(fileFullPath);
                    if (TextUtils.isEmpty(fileHash)) {
                        fileHash = MiscUtil.getFileSHA1(fileFullPath);
                        fileHashCache.put(fileFullPath, fileHash);
                    }
                    if (!configHash.equals(fileHash)) {
                        this.state = STATE_FAILED;
                        return false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    this.state = STATE_FAILED;
                    return false;
                }
            }
            this.state = STATE_PASSED;
            return true;
        } else {
            this.state = STATE_FAILED;
        }
        return false;
    }

    /**
     * Checks one file by its full path and does not read or change state or fileHashCache. The
     * path must start with basePath plus one separator: "/p/js/a.js" with basePath "/p" is looked
     * up as "js/a.js". A file not listed in verify.json makes getString throw, and the result is
     * false.
     */
    public boolean verifyFile(String path) {
        boolean verifyRet = true;

        if (this.verifyJson == null) {
            verifyRet = verifySignature();
            if (!verifyRet) {
                return false;
            }
        }

        if (this.verifyJson != null && !TextUtils.isEmpty(this.basePath)) {
            String fileSHA = MiscUtil.getFileSHA1(path);
            String relativePath = path.substring(this.basePath.length() + 1, path.length());
            try {
                String configHash = this.verifyJson.getString(relativePath);
                if (configHash.equals(fileSHA)) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;
        }

        return false;
    }

    /**
     * Reads verify.json and verify.signature from basePath in full and checks the signature over
     * the raw bytes. Only on success is verify.json decoded as UTF-8 and parsed into verifyJson. A
     * missing file or an empty basePath gives false. Any exception, including invalid JSON, gives
     * false and leaves verifyJson unchanged.
     */
    public boolean verifySignature() {
        InputStream filecontent = null;
        InputStream filecontent2 = null;
        try {
            if (TextUtils.isEmpty(this.basePath)) {
                return false;
            }
            File configFile = new File(this.basePath + "/verify.json");
            if (configFile.exists()) {
                filecontent = new FileInputStream(configFile);
                byte[] configContent = MiscUtil.inputStream2Byte(filecontent);
                filecontent.close();
                File sigFile = new File(this.basePath + "/verify.signature");
                if (sigFile.exists()) {
                    filecontent2 = new FileInputStream(sigFile);
                    byte[] sigContent = MiscUtil.inputStream2Byte(filecontent2);
                    filecontent2.close();
                    // true表示验证签名成功，false表示签名失败
                    if (MiscUtil.verify(publicKey, configContent, sigContent)) {
                        String jsonStr = new String(configContent, "UTF-8");
                        if (jsonStr != null) {
                            this.verifyJson = new JSONObject(jsonStr);
                        }
                        filecontent.close();
                        filecontent.close();
                        filecontent2.close();
                        return true;
                    } else {
                        filecontent.close();
                        filecontent2.close();
                        return false;
                    }
                } else {
                    filecontent.close();
                    return false;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            // 出错时关闭已打开的流
            try {
                if (filecontent != null) {
                    filecontent.close();
                }
                if (filecontent2 != null) {
                    filecontent2.close();
                }
            } catch (IOException closeError) {
                closeError.printStackTrace();
                return false;
            }
            e.printStackTrace();
            return false;
        }
    }
}
