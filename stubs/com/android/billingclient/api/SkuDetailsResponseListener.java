// Stand-in for Play Billing's SkuDetailsResponseListener: hears the products a query found.
// Not the real library.
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {

    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
