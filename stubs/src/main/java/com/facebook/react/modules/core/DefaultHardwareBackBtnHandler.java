// Stand-in for React Native (not served in the versions the app uses; no JavaScript runs here): what handles back when JavaScript does not.
package com.facebook.react.modules.core;

public interface DefaultHardwareBackBtnHandler {
}
