// Stand-in for the Beacon report SDK (not served): only the members the app calls.
package com.tencent.beacon.event.open;

/** Start-up settings of the report SDK. */
public class BeaconConfig {
    final boolean needInitQimei;
    final String model;
    final String wifiMacAddress;
    final String oaid;

    private BeaconConfig(Builder b) {
        needInitQimei = b.needInitQimei;
        model = b.model;
        wifiMacAddress = b.wifiMacAddress;
        oaid = b.oaid;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private boolean needInitQimei = true;
        private String model;
        private String wifiMacAddress;
        private String oaid;

        public Builder setNeedInitQimei(boolean needInitQimei) {
            this.needInitQimei = needInitQimei;
            return this;
        }

        public Builder setModel(String model) {
            this.model = model;
            return this;
        }

        public Builder setWifiMacAddress(String wifiMacAddress) {
            this.wifiMacAddress = wifiMacAddress;
            return this;
        }

        public Builder setOaid(String oaid) {
            this.oaid = oaid;
            return this;
        }

        public BeaconConfig build() {
            return new BeaconConfig(this);
        }
    }
}
