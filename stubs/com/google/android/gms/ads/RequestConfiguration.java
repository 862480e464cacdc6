// Stand-in for Google Mobile Ads' RequestConfiguration: made by its Builder. Every ad here is
// blank, so test device ids are accepted and not needed. Not the real SDK.
package com.google.android.gms.ads;

import java.util.List;

public class RequestConfiguration {

    public static class Builder {

        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
