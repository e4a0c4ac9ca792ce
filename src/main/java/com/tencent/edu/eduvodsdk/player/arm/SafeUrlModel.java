/*
 * Plain data holder that pairs an int return code with a nested ResultBean of sign, us, exper and
 * timestamp values. All access goes through getters and setters that do no checks.
 */
package com.tencent.edu.eduvodsdk.player.arm;

public class SafeUrlModel {
    private int retcode;
    private ResultBean result;

    public int getRetcode() {
        return retcode;
    }

    public void setRetcode(int retcode) {
        this.retcode = retcode;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Nested holder whose fields are set and read only through their accessor pairs.
     */
    public static class ResultBean {
        private String sign;
        private String us;
        private int exper;
        private String timestamp;

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getUs() {
            return us;
        }

        public void setUs(String us) {
            this.us = us;
        }

        public int getExper() {
            return exper;
        }

        public void setExper(int exper) {
            this.exper = exper;
        }

        /**
         * This accessor pair is named T but reads and writes the timestamp field.
         */
        public String getT() {
            return timestamp;
        }

        public void setT(String timestamp) {
            this.timestamp = timestamp;
        }
    }
}
