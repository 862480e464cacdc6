// Stand-in for Play Billing's SkuDetails: one product of the store catalog, read from its JSON.
// Not the real library.
package com.android.billingclient.api;

import org.json.JSONObject;

public class SkuDetails {

    private final JSONObject mJson;

    SkuDetails(JSONObject json) {
        mJson = json;
    }

    String getType() {
        return mJson.optString("type");
    }

    public String getSku() {
        return mJson.optString("sku");
    }

    public String getTitle() {
        return mJson.optString("title");
    }

    public String getDescription() {
        return mJson.optString("description");
    }

    public String getPrice() {
        return mJson.optString("price");
    }

    public long getPriceAmountMicros() {
        return mJson.optLong("priceAmountMicros");
    }

    public String getSubscriptionPeriod() {
        return mJson.optString("subscriptionPeriod");
    }
}
