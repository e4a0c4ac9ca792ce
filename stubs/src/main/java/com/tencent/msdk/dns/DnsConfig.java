// Stand-in for the HTTP DNS SDK (not served): only the members the app calls; no DNS server is asked, so no address comes back.
package com.tencent.msdk.dns;

public class DnsConfig {
    public final String dnsId;
    public final String dnsKey;
    public final String dnsIp;
    public final int logLevel;
    public final int timeoutMills;

    private DnsConfig(Builder builder) {
        dnsId = builder.dnsId;
        dnsKey = builder.dnsKey;
        dnsIp = builder.dnsIp;
        logLevel = builder.logLevel;
        timeoutMills = builder.timeoutMills;
    }

    public static class Builder {
        private String dnsId;
        private String dnsKey;
        private String dnsIp;
        private int logLevel;
        private int timeoutMills;

        public Builder dnsId(String dnsId) {
            this.dnsId = dnsId;
            return this;
        }

        public Builder dnsKey(String dnsKey) {
            this.dnsKey = dnsKey;
            return this;
        }

        public Builder dnsIp(String dnsIp) {
            this.dnsIp = dnsIp;
            return this;
        }

        public Builder desHttp() {
            return this;
        }

        public Builder logLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public Builder setCustomNetStack(int netStack) {
            return this;
        }

        public Builder timeoutMills(int timeoutMills) {
            this.timeoutMills = timeoutMills;
            return this;
        }

        public Builder enableReport(boolean enable) {
            return this;
        }

        public DnsConfig build() {
            return new DnsConfig(this);
        }
    }
}
