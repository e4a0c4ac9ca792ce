/*
 * Defines the result codes used by the list data cache and the two callback shapes it reports
 * through. ICacheCallback is called by DiscCache with the code, keys and bodies, while
 * IDataCacheResultCallBack receives a code together with a ResultParam bundle.
 */
package com.tencent.edu.kernel.listdatacache;

public class ListDataCacheCallBack {

    /**
     * DiscCache itself sets SUCCESS, FAIL, FAIL_NULL_POINTER, FAIL_NO_READ_PERMISSION,
     * FAIL_NO_WRITE_PERMISSION, FAIL_NO_VALUE, FAIL_DISC_EXPIRED, FAIL_EXCEPTION and
     * FAIL_WRITE_DISC.
     */
    public enum ErrorCode {
        SUCCESS,
        FAIL,
        FAIL_NULL_POINTER,
        FAIL_WRITE_MEMERY,
        FAIL_READ_MEMERY,
        FAIL_MEMERY_DATA_OVER_SIZE,
        FAIL_MEMERY_EXPIRED,
        FAIL_MEMERY_NO_VALUE,
        FAIL_WRITE_DISC,
        FAIL_READ_DISC,
        FAIL_NETWORK,
        FAIL_NO_WRITE_PERMISSION,
        FAIL_NO_READ_PERMISSION,
        FAIL_DISC_EXPIRED, 
        FAIL_NO_SDCARD, 
        FAIL_MEMERY_VALIDTIME_NEED_POSITIVE, 
        FAIL_NO_VALUE,
        FAIL_EXCEPTION,
        FAIL_WNS_NETWORK;
    }

    public interface IDataCacheResultCallBack {
        /**
         * Bundles the keys, bodies, code and freshness window of one cache result, so the callback
         * takes a single argument besides the code.
         */
        public final class ResultParam {
            public String cmd = null;
            public String hashKey = null;
            public byte[] reqBody = null;
            public byte[] rspBody = null;
            public ErrorCode code = ErrorCode.FAIL;
            public int validSeconds = -1;

            public ResultParam(
                    final ErrorCode code,
                    final String hashKey,
                    final String cmd,
                    final byte[] reqBody,
                    final byte[] rspBody,
                    final int pvalidSeconds) {
                this.code = code;
                this.hashKey = hashKey;
                this.cmd = cmd;
                this.reqBody = reqBody;
                this.rspBody = rspBody;
                this.validSeconds = pvalidSeconds;
            }
        }

        void onCompleted(final ErrorCode code, final ResultParam arg);
    }

    public interface ICacheCallback {
        /**
         * DiscCache calls this on the UI thread for completed get and put tasks and on the calling
         * thread for early failures; rspBody is null on a failed get.
         */
        void OnCompleted(
                final ErrorCode code,
                final String hashKey,
                final String cmd,
                final byte[] reqBody,
                final byte[] rspBody);
    }


}
