package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's request. The test devices are accepted; nothing is fetched.
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
