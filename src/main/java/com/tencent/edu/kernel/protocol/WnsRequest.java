/*
 * Wraps a protobuf request message so it can be sent through the request manager under the "wns"
 * protocol key. getByteData writes a request head into the message by reflection, serializes it
 * and keeps the bytes, so retries, request ids and offline copies all share one payload. The style
 * chosen at construction is written into the head's ext mask. It also decides how handleResponse
 * decodes the reply: gzip-inflated for 1, used as is for 0, and rejected for anything else.
 * Decoding creates a fresh responseClass instance and merges the bytes into it.
 */
package com.tencent.edu.kernel.protocol;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.proto.pb.PbMsgHead;
import com.tencent.edu.protocol.impl.BaseCSRequest;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.pbmsghead.pbmsghead;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.zip.GZIPInputStream;

/**
 * A protobuf request on the "wns" protocol. Its authority is the auth type's integer followed by
 * the command, e.g. WithAuth with "foo" gives "1foo". R is the request message type, T the
 * response message type.
 */
public class WnsRequest<R extends MessageMicro, T extends MessageMicro> extends BaseCSRequest<T> {
    public static final String PROTOCOL_NAME = "wns";
    public static final int STYLE_GZIP = 1;
    public static final int STYLE_OTHER = 2;
    public static final int STYLE_PLAIN = 0;
    private static final String TAG = "WnsRequest";
    private final AuthType authType;
    /**
     * Null until the first successful serialization. A failed attempt leaves it null, so the next
     * getByteData call tries again.
     */
    private byte[] cachedBytes;
    private final MessageMicro message;
    private final Class<T> responseClass;
    private final String simpleCmd;
    private final int style;

    public WnsRequest(AuthType authType, String simpleCmd, R message, Class<T> responseClass) {
        // Defaults the style to 0, so responses are parsed without decompression.
        this(authType, simpleCmd, message, 0, responseClass);
    }

    public WnsRequest(AuthType authType, String simpleCmd, R message, int style, Class<T> responseClass) {
        super(KernelUtil.genCmd(authType, simpleCmd));
        this.authType = authType;
        this.simpleCmd = simpleCmd;
        this.message = message;
        this.responseClass = responseClass;
        this.style = style;
    }

    /**
     * Only fields declared on the message's own class are scanned, not inherited ones. The first
     * field of either request head type is overwritten with a head built from current framework state.
     * Messages without such a field are sent unchanged.
     */
    private void fillRequestHead() throws IllegalAccessException {
        Class objCls = this.message.getClass();
        for (Field field : objCls.getDeclaredFields()) {
            field.setAccessible(true);
            Class fieldType = field.getType();
            // Matched by fully qualified class name rather than by class identity.
            if (fieldType.getName().equals(PbMsgHead.PbReqMsgHead.class.getName())) {
                PbMsgHead.PbReqMsgHead msgHead = new PbMsgHead.PbReqMsgHead();
                msgHead.uint32_platform_type.set(1);
                msgHead.uint32_version.set(EduFramework.get().getVersionCode());
                msgHead.uint32_ext_mask.set(this.style);
                msgHead.uint32_login_type.set(EduFramework.getAccountManager().getLoginType());
                PbMsgHead.PbReqMsgHead.IapUser user = new PbMsgHead.PbReqMsgHead.IapUser();
                // Long.parseLong throws NumberFormatException if the uin is empty or not numeric.
                // getByteData catches it and returns null for that call.
                user.uint64_user_id.set(Long.parseLong(EduFramework.getAccountManager().getUin()));
                msgHead.msg_iap_user.set(user);
                // The head object already held by the field is mutated through set, so the field
                // must be non-null.
                Object value = field.get(this.message);
                ((PbMsgHead.PbReqMsgHead) value).set(msgHead);
                // Only the first matching field is filled.
                break;
            }
            // The second head type is compared by class identity, and its value comes from
            // PBMsgHelper given the style.
            if (fieldType == pbmsghead.PbReqMsgHead.class) {
                ((pbmsghead.PbReqMsgHead) field.get(this.message)).set(PBMsgHelper.getPbReqMsgHead(this.style));
                break;
            }
        }
    }

    public static byte[] unzip(byte[] data) {
        byte[] unCompress;
        // Null or empty input is returned as is.
        if (data == null || data.length == 0) {
            unCompress = data;
        } else {
            unCompress = data;
            ByteArrayInputStream in = new ByteArrayInputStream(data);
            // If the input is not valid gzip, the stream throws and the exception is printed.
            // unCompress still holds the original data at that point, and that is what gets
            // returned.
            try {
                GZIPInputStream gzip = new GZIPInputStream(in);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int n;
                // Reads in 1024-byte chunks until read returns -1 at the end of the stream.
                while ((n = gzip.read(buffer)) >= 0) {
                    out.write(buffer, 0, n);
                }
                gzip.close();
                unCompress = out.toByteArray();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return unCompress;
    }

    public AuthType getAuthType() {
        return this.authType;
    }

    @Override
    public byte[] getByteData() {
        // Later calls return the stored bytes, so the head reflects framework state as it was at
        // the first serialization.
        if (this.cachedBytes != null) {
            return this.cachedBytes;
        }
        try {
            fillRequestHead();
            this.cachedBytes = this.message.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this.cachedBytes;
    }

    @Override
    public Object getRequestInfo() {
        // Returns the message itself, which the debug push serializes to JSON in place of the base
        // class's class@hash text.
        return this.message;
    }

    public String getSimpleCmd() {
        return this.simpleCmd;
    }

    @Override
    public T handleResponse(byte[] data) throws Exception {
        byte[] bytes = data;
        // With style 1, the null check only trips when data itself is null, because unzip hands
        // back its input when inflating fails.
        if (this.style == 1) {
            bytes = unzip(data);
            if (bytes == null) {
                throw new IllegalArgumentException("handleResponse unzip error");
            }
        } else if (this.style != 0) {
            throw new IllegalArgumentException("unsupported style:" + this.style);
        }
        // newInstance needs an accessible no-arg constructor. A mergeFrom parse error propagates
        // to the caller, and RequestExecuteListener turns it into code -9001.
        MessageMicro instance = this.responseClass.newInstance();
        instance.mergeFrom(bytes);
        return (T) instance;
    }

    @Override
    public String getProtocol() {
        return PROTOCOL_NAME;
    }
}
