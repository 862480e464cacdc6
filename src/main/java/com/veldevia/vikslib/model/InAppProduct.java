/*
 * Holds one in-app product's id, active and subscription flags, and last update time, in a
 * Serializable form.
 */
package com.veldevia.vikslib.model;

import com.android.billingclient.api.SkuDetails;

import java.io.Serializable;

/**
 * Data class
 * Contains all the data that an in-app product should contain
 */
public class InAppProduct implements Serializable {
    public String skuId = "";
    public boolean active;
    public long lastUpdated;
    public boolean isSubscription = false;
    /**
     * Transient, so Java serialization skips it and a deserialized instance has it null until it
     * is set again.
     */
    public transient SkuDetails skuDetails;

    public InAppProduct() {
        //blank
    }

    public InAppProduct(String skuId, boolean active, boolean isSubscription, long lastUpdated) {
        this.skuId = skuId;
        this.active = active;
        this.isSubscription = isSubscription;
        this.lastUpdated = lastUpdated;
    }
}
