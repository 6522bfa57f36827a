/*
 * Stand-in for the ad service's AdRequest (play-services-ads is not served here): a request
 * carries nothing, since the stand-in never has an ad to serve.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
