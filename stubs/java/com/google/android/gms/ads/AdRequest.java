// Stand-in for Google Mobile Ads' AdRequest (not served): a request with nothing in it.
package com.google.android.gms.ads;

public class AdRequest {
    /** The code a load reports when no ad network can be reached. */
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
