// Stand-in for Play Billing's Purchase: a completed purchase of one sku by the local
// store. Not the real library.
package com.android.billingclient.api;

import java.util.List;

public class Purchase {

    public @interface PurchaseState {
        int PURCHASED = 1;
    }

    private final String mSku;
    final String mType;
    private final String mPurchaseToken;
    boolean mAcknowledged = false;

    Purchase(String sku, String type, String purchaseToken) {
        mSku = sku;
        mType = type;
        mPurchaseToken = purchaseToken;
    }

    /** The local store makes only completed purchases. */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public boolean isAcknowledged() {
        return mAcknowledged;
    }

    public String getPurchaseToken() {
        return mPurchaseToken;
    }

    public List<String> getSkus() {
        return List.of(mSku);
    }
}
