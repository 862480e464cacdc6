// Stand-in for Play Billing's AcknowledgePurchaseResponseListener: hears how it went.
// Not the real library.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {

    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
