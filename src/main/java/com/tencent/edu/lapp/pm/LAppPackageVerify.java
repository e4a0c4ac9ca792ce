/*
 * Checks an unpacked package against a signed manifest. loadSignedManifest reads verify.json and
 * verify.signature from the package directory, checks the signature with the embedded public key
 * and parses the manifest, which maps relative file paths to expected SHA-1 strings.
 * verifyAllFiles hashes every listed file and remembers the outcome in state, so later calls
 * return at once; verifyFile checks one absolute path. Both load the manifest lazily on first use.
 */
package com.tencent.edu.lapp.pm;

import android.text.TextUtils;

import com.tencent.edu.utils.AssertUtils;
import com.tencent.edu.utils.FileUtil;
import com.tencent.edu.utils.IoUtils;
import com.tencent.edu.utils.digest.DigestSignUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LAppPackageVerify {
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCrREOFRN9uYS869mOeLmZXFw3djnofd7wbf3ru6zmRB7P6gTpmnvJNnclCcEC7TOmDImvVl+gVPXQ0AmWAI4q042rALV5NPCJiOpIzSgJH2l0F/ZVbj69QztBiKmSHVHqQ8yemqtFljNEJbE9HL3RXE/uwGmHViFl4fGg9am5w7QIDAQAB";

    private String packageDir;
    private JSONObject verifyJson;
    /**
     * 0 means not yet checked, 1 failed and 2 verified; the literals 1 and 2 in verifyAllFiles
     * match STATE_FAILED and STATE_VERIFIED.
     */
    private int state;
    /**
     * Hashes keyed by full path and kept for this object's life, so a file changed after its first
     * hash is not re-read by verifyAllFiles.
     */
    private Map<String, String> fileHashCache;

    private static final int STATE_FAILED = 1;
    private static final int STATE_VERIFIED = 2;

    public LAppPackageVerify(String packageDir) {
        this.packageDir = "";
        this.verifyJson = null;
        this.state = 0;
        this.fileHashCache = new HashMap<>();
        this.packageDir = AssertUtils.assertStringNonEmpty(packageDir);
    }

    /**
     * Returns false when either file is missing, the signature does not match, or anything throws;
     * verifyJson is set only after the signature check passes, so this method never stores an
     * unsigned manifest.
     */
    private boolean loadSignedManifest() {
        InputStream in = null;
        InputStream signIn = null;

        try {
            String verifyFilePath = this.packageDir + "/verify.json";
            File signed = new File(verifyFilePath);

            // 验证签名
            if (signed.exists()) {
                in = new FileInputStream(signed);
            } else {
                return false;
            }

            byte[] signedBytes = FileUtil.inputStream2Byte(in);

            in.close();
            in = null;

            String signFilePath = packageDir + "/verify.signature";
            File file = new File(signFilePath);
            if (file.exists()) {
                signIn = new FileInputStream(file);
            } else {
                return false;
            }

            byte[] signBytes = FileUtil.inputStream2Byte(signIn);
            signIn.close();
            signIn = null;

            boolean verify = DigestSignUtil.verify(PUBLIC_KEY, signedBytes, signBytes);
            if (verify) {
                in = new FileInputStream(signed);
            } else {
                return false;
            }

            String verifyContent = new String(signedBytes, "UTF-8");
            if (verifyContent != null) {
                this.verifyJson = new JSONObject(verifyContent);
            }
            in.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.close(in);
            IoUtils.close(signIn);
        }

        return false;

    }

    public boolean verifyAllFiles() {
        // A stored result is final: once state is 1 or 2 the files are not hashed again.
        if ((this.state != 0) && (this.state == 1)) {
            return false;
        }
        if ((this.state != 0) && (this.state == 2)) {
            return true;
        }

        if ((this.verifyJson == null) && (!loadSignedManifest())) {
            this.state = 1;
            return false;
        }

        if ((this.verifyJson == null) || (TextUtils.isEmpty(this.packageDir))) {
            this.state = 1;
            return false;
        }

        // Each manifest key is a path relative to packageDir, e.g. key js/main.js under /data/app
        // is hashed at /data/app/js/main.js with / as the separator; the first mismatch fails the
        // whole package.
        Iterator<?> it = this.verifyJson.keys();
        while (true) {
            if (it.hasNext()) {
                String key = it.next().toString();
                String actualSHA1 = "";
                try {
                    String expectedSHA1 = this.verifyJson.getString(key);
                    String fullPath = this.packageDir + File.separator + key;
                    actualSHA1 = this.fileHashCache.get(fullPath);
                    if (TextUtils.isEmpty(actualSHA1)) {
                        actualSHA1 = DigestSignUtil.getFileSHA1(fullPath);
                        this.fileHashCache.put(fullPath, actualSHA1);
                    }
                    if (!expectedSHA1.equals(actualSHA1)) {
                        this.state = 1;
                        return false;
                    }
                    continue;
                } catch (JSONException e) {
                    e.printStackTrace();
                    this.state = 1;
                    return false;
                }
            }

            this.state = 2;
            return true;
        }
    }

    public boolean verifyFile(String filePath) {
        if ((this.verifyJson == null) && (!loadSignedManifest())) {
            return false;
        }

        if (this.verifyJson == null) {
            return false;
        }


        String actualSha1 = DigestSignUtil.getFileSHA1(filePath);
        // Strips the package directory and one separator, e.g. /data/app/js/main.js under
        // /data/app becomes js/main.js, so the path must lie under packageDir; a path missing from
        // the manifest makes getString throw inside the try and gives false.
        String relativePath = filePath.substring(this.packageDir.length() + 1, filePath.length());
        try {
            String expectedSha1 = this.verifyJson.getString(relativePath);
            // The comparison ignores case, and this method leaves state and the hash cache
            // untouched.
            if (expectedSha1.equalsIgnoreCase(actualSha1)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
