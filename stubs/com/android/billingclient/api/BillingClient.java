// Stand-in for Play Billing's BillingClient: a local store selling the products of catalog.json
// (next to this class). It sells nothing unless a test calls setStoreSelling(true); purchases are
// kept in memory for the JVM. Not the real library.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BillingClient {

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_ALREADY_OWNED = 7;
    }

    private static boolean sStoreSelling = false;
    private static final List<Purchase> sPurchases = new ArrayList<>();

    private final PurchasesUpdatedListener mListener;
    private boolean mReady = false;

    private BillingClient(PurchasesUpdatedListener listener) {
        mListener = listener;
    }

    /**
     * The context is ignored in this stub.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** For tests only: true makes the store sell; false stops it and forgets all purchases. */
    public static void setStoreSelling(boolean selling) {
        sStoreSelling = selling;
        if (!selling) {
            sPurchases.clear();
        }
    }

    /**
     * This stub connects at once and reports OK synchronously. The real client connects
     * asynchronously, can report errors, and may later call onBillingServiceDisconnected, which
     * this stub never calls.
     */
    public void startConnection(BillingClientStateListener listener) {
        mReady = true;
        listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public boolean isReady() {
        return mReady;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails skuDetails : readCatalog()) {
            if (skuDetails.getType().equals(params.mType)
                    && params.mSkus.contains(skuDetails.getSku())) {
                found.add(skuDetails);
            }
        }
        listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), found);
    }

    /**
     * This stub returns nothing and shows no purchase screen. The real method returns a
     * BillingResult and opens the Play purchase flow. Here the purchase either completes
     * immediately or reports USER_CANCELED.
     */
    public void launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!sStoreSelling) {
            BillingResult canceled = new BillingResult(BillingResponseCode.USER_CANCELED);
            mListener.onPurchasesUpdated(canceled, null);
            return;
        }
        SkuDetails skuDetails = params.mSkuDetails;
        Purchase purchase = new Purchase(skuDetails.getSku(), skuDetails.getType(),
                UUID.randomUUID().toString());
        sPurchases.add(purchase);
        mListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), List.of(purchase));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params,
                                    AcknowledgePurchaseResponseListener listener) {
        for (Purchase purchase : sPurchases) {
            if (purchase.getPurchaseToken().equals(params.mPurchaseToken)) {
                purchase.mAcknowledged = true;
            }
        }
        listener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params,
                                    PurchasesResponseListener listener) {
        List<Purchase> found = new ArrayList<>();
        for (Purchase purchase : sPurchases) {
            if (purchase.mType.equals(params.mProductType)) {
                found.add(purchase);
            }
        }
        listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), found);
    }

    private static List<SkuDetails> readCatalog() {
        try (InputStream in = BillingClient.class.getResourceAsStream("catalog.json")) {
            JSONArray items = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            List<SkuDetails> catalog = new ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
                catalog.add(new SkuDetails(items.getJSONObject(i)));
            }
            return catalog;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Cannot read the store catalog", e);
        }
    }

    public static class Builder {

        private PurchasesUpdatedListener mListener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(mListener);
        }
    }
}
