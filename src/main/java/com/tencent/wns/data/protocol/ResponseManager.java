/*
 * Turns a finished request's stored stream into a success or failure callback. For a plain reply
 * it marks the request complete, then on WnsCode 0 optionally decompresses the business buffer as
 * directed by busiCompCtl in Extra before calling requestSuccess; a nonzero code is passed to
 * requestFailed, and any exception fails the request with 601. Chunked replies go through
 * handleTlvResponse, which completes the request at the last chunk and passes every chunk on. Both
 * methods are synchronized, so one instance handles one response at a time.
 */
package com.tencent.wns.data.protocol;

import com.tencent.wns.jce.QMF_PROTOCAL.QmfBusiControl;

import com.qq.jce.wup.UniAttribute;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.jce.QMF_PROTOCAL.QmfDownstream;
import com.tencent.wns.util.compress.CompressionFactory;
import com.tencent.wns.util.compress.ICompression;

public class ResponseManager {
    private static final String TAG = "ResponseManager";

    public synchronized void handleResponse(Request request) {
        if (request == null) {
            return;
        }
        
        QmfDownstream stream = request.getStream();
        if (stream == null) {
            return;
        }
        
        try {
            // TLV requests are completed in handleTlvResponse at their last chunk instead.
            if (request.getHasTlv() == false) {
                request.onRequestComplete(stream);
            }
    
            if (stream.WnsCode == 0) {
                UniAttribute attr = new UniAttribute();
                attr.decode(stream.Extra);
                // busiCompCtl is optional; when it is absent or compFlag is 0, BusiBuff is passed
                // on unchanged.
                QmfBusiControl busiCtrl = (QmfBusiControl) attr
                        .get("busiCompCtl");
                if ((busiCtrl != null) && (0 != busiCtrl.compFlag)) {
                    ICompression compression = null;
                    // compFlag 1 selects ZIP and 2 selects GZIP. Any other nonzero flag fails
                    // the request with 601.
                    if (1 == busiCtrl.compFlag) {
                        compression = CompressionFactory
                                .createCompression(CompressionFactory.METHOD.ZIP);
                    } else if (2 == busiCtrl.compFlag) {
                        compression = CompressionFactory
                                .createCompression(CompressionFactory.METHOD.GZIP);
                    }
    
                    if (compression == null) {
                        WnsLog.e(TAG, "decompress fail , busiCtrl.compFlag = " + busiCtrl.compFlag);
                        request.requestFailed(601, com.tencent.wns.data.Error.getErrorMessage(601));
                        return;
                    }
    
                    byte[] temp = compression.decompress(stream.BusiBuff);
                    // The stream's buffer is replaced in place, so requestSuccess sees the
                    // decompressed bytes.
                    stream.BusiBuff = temp;
                }
    
                request.requestSuccess(stream);
            } else {
                request.requestFailed(stream.WnsCode, stream.WnsErrorMsg);
            }
        } catch (Exception e) {
            WnsLog.e(TAG, String.format("[S:%d] ", request.getSeqNo())
                    + "requestComplete fail", e);
            request.requestFailed(601, com.tencent.wns.data.Error.getErrorMessage(601));
        }
    }

    public synchronized void handleTlvResponse(Request request, boolean isEnd,
            byte[] buffer) {
        // Completion uses the stream stored by the first TLV reply and happens before the last
        // chunk is delivered.
        if (true == isEnd && request != null) {
            request.onRequestComplete(request.getStream());
        }

        if (request != null) {
            request.requestTlvSuccess(isEnd, buffer);
        }
    }
}
