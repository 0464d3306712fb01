// Stand-in for MoPub's MoPubErrorCode (MoPub's modules are not served).
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_CONNECTION(1);

    private final int intCode;

    MoPubErrorCode(int intCode) {
        this.intCode = intCode;
    }

    public int getIntCode() {
        return intCode;
    }
}
