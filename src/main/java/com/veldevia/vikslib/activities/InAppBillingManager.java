/*
 * Wraps a Play Billing client that stores purchased products as a JSON list in preferences and
 * reports changes to one listener. Purchases arrive through the purchase listener after
 * launchBillingWorkflow, or through queryUserPurchases during a restore. Both paths end in
 * setPurchaseFinalized, which updates or adds stored entries and calls onPurchaseFinalized. A
 * restore runs a subscription query and an in-app query side by side; each clears its own
 * restoring flag and active-SKU set, then prunes stored items of its type that the store no longer
 * returns. startBillingConnection must complete before any query or purchase flow is used.
 */
package com.veldevia.vikslib.activities;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.veldevia.vikslib.ViksLibUtils;
import com.veldevia.vikslib.model.InAppProduct;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class InAppBillingManager {

    private final Context mContext;
    private final InAppBillingManagerListener mListener;
    /**
     * SKU of the last purchase flow launched; it stays empty until launchBillingWorkflow runs and
     * is read when the store reports the item as already owned.
     */
    private String mActiveBillingSku = "";
    private final BillingClient mBillingClient;
    /**
     * Set by restorePurchases and cleared by the matching query callback; the activity reads both
     * flags to decide when a restore has finished.
     */
    transient boolean mRestoringSubscriptions = false;
    transient boolean mRestoringInAppPurchases = false;
    /**
     * SKUs the store returned in the latest query of each type, refilled from scratch on every
     * callback.
     */
    Set<String> mActiveSubsSkus = new HashSet<>();
    Set<String> mActiveInappSkus = new HashSet<>();
    /**
     * Known product SKUs; isSubscriptionProduct classifies SKUs from these arrays and
     * initInAppProducts seeds entries from them.
     */
    public final String[] SUBSCRIPTION_SKUS = {"veldevia.qc.sub.pro"};
    public final String[] INAPP_SKUS = {"veldevia.qc.pro", "veldevia.qc.customtemplates", "veldevia.qc.photofilters", "veldevia.qc.frames", "veldevia.qc.stickers"};
    /**
     * Receives results of purchase flows. Only an OK code with a non-null list processes
     * purchases; other codes, such as a user cancel, are ignored.
     */
    private final PurchasesUpdatedListener purchaseUpdateListener = (billingResult, purchases) -> {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            //item is already owned. Finalize it so that user always gets access to item
            if (!mActiveBillingSku.isEmpty()) {
                setPurchaseFinalized(Arrays.asList(mActiveBillingSku));
            }
        }
    };

    public InAppBillingManager(Context context, InAppBillingManagerListener listener) {
        mContext = context;
        mListener = listener;
        // Pending purchases must be enabled to build the client; they still reach handlePurchase
        // but are only activated once their state is PURCHASED.
        mBillingClient = BillingClient.newBuilder(context).setListener(purchaseUpdateListener).enablePendingPurchases().build();
    }

    public BillingClient getBillingClient() {
        return mBillingClient;
    }

    /**
     * The setup result is forwarded to the listener and disconnects are not acted on, so
     * restorePurchases checks isReady before querying.
     */
    public void startBillingConnection() {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (mListener != null) {
                    mListener.onBillingSetupFinished(billingResult);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }

    /**
     * Remembers the SKU before launching so that an ITEM_ALREADY_OWNED result can still be
     * finalized for it.
     */
    void launchBillingWorkflow(SkuDetails skuDetails, Activity activity) {
        mActiveBillingSku = skuDetails.getSku();
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();

        mBillingClient.launchBillingFlow(activity, billingFlowParams);
    }

    /**
     * Acknowledgement is requested in the background and its result is not awaited; the item is
     * activated locally right away.
     */
    void handlePurchase(Purchase purchase) {
        //only completed purchases are activated
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            // Acknowledge the purchase
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

                mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {

                });
            }
            //activate the item
            setPurchaseFinalized(purchase.getSkus());
        }
    }

    /**
     * Loads the stored list and, for each SKU, refreshes lastUpdated on an entry already present
     * or appends a new active entry. It then saves the whole list once and notifies the listener.
     * Example: stored [veldevia.qc.frames] plus skus [veldevia.qc.sub.pro] saves two entries, the
     * new one flagged as a subscription.
     */
    public void setPurchaseFinalized(List<String> skus) {
        List<InAppProduct> inAppProducts = getInAppActiveItems(mContext);
        for (String sku : skus) {
            boolean isSubscription = isSubscriptionProduct(sku);
            boolean found = false;
            for (InAppProduct inAppProduct : inAppProducts) {
                if (inAppProduct.skuId.equals(sku)) {
                    //item already found. Update the date as re-purchased
                    found = true;
                    inAppProduct.lastUpdated = new Date().getTime();
                    break;
                }
            }
            if (!found) {
                //item not found in the list. Add it.
                inAppProducts.add(new InAppProduct(sku, true, isSubscription, new Date().getTime()));
            }
        }
        saveInAppItems(mContext, inAppProducts);
        if (mListener != null) {
            mListener.onPurchaseFinalized(skus);
        }
    }

    /**
     * Starts both queries with isPurchaseRestored true; their callbacks may finish in either
     * order.
     */
    public void restorePurchases() {
        if (mBillingClient == null || !mBillingClient.isReady()) {
            Toasty.error(mContext, "Something went wrong. Please try again later!", Toast.LENGTH_SHORT, true).show();
            return;
        }

        mRestoringSubscriptions = true;
        mRestoringInAppPurchases = true;
        queryUserPurchases(BillingClient.SkuType.SUBS, true, mActiveSubsSkus);
        queryUserPurchases(BillingClient.SkuType.INAPP, true, mActiveInappSkus);
    }

    /**
     * The callback clears activeSkus before refilling it, so the set holds only this query's
     * results. When restoring, each purchase is finalized, which saves and notifies once per
     * purchase. Stored entries of the queried type that are missing from activeSkus are then
     * dropped, and entries of the other type are kept.
     */
    public void queryUserPurchases(@BillingClient.SkuType String skuType, boolean isPurchaseRestored, Set<String> activeSkus) {
        mBillingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(skuType).build(), (billingResult, purchases) -> {
            activeSkus.clear();
            for (Purchase purchase : purchases) {
                if (isPurchaseRestored) {
                    setPurchaseFinalized(purchase.getSkus());
                }
                activeSkus.addAll(purchase.getSkus());
            }

            // The restoring flag is cleared before the listener is told, so onPurchasesUpdated
            // sees this query as finished.
            if (skuType.equals(BillingClient.SkuType.SUBS)) {
                mRestoringSubscriptions = false;
            } else {
                mRestoringInAppPurchases = false;
            }

            if (isPurchaseRestored) {

                // Reloaded after the finalize calls above so the pruning works on the list they
                // just saved.
                List<InAppProduct> inAppProducts = getInAppActiveItems(mContext);

                List<InAppProduct> productsToSave;
                if (skuType.equals(BillingClient.SkuType.SUBS)) {
                    // Example: with sub.pro and qc.frames stored and sub.pro absent from the
                    // store, only qc.frames is kept.
                    productsToSave = inAppProducts.stream().filter(x -> !x.isSubscription || activeSkus.contains(x.skuId)).collect(Collectors.toList());
                } else {
                    productsToSave = inAppProducts.stream().filter(x -> x.isSubscription || activeSkus.contains(x.skuId)).collect(Collectors.toList());
                }
                saveInAppItems(mContext, productsToSave);

                if (mListener != null) {
                    mListener.onPurchasesUpdated();
                }
            }
        });

    }

    /**
     * Overwrites the whole stored list under the key that getInAppActiveItems reads.
     */
    public void saveInAppItems(Context context, List<InAppProduct> inAppProducts) {
        Gson gson = new GsonBuilder().create();
        String gsonString = gson.toJson(inAppProducts);
        ViksLibUtils.addPreference(context, "InAppActiveItems", gsonString);
    }

    /**
     * Returns a new mutable list so callers can add entries; a missing preference and JSON that
     * fails to parse both give an empty list.
     */
    public static List<InAppProduct> getInAppActiveItems(Context context) {
        String gsonString = ViksLibUtils.getPreference(context, "InAppActiveItems", "");
        if (!gsonString.isEmpty()) {
            try {
                Gson gson = new GsonBuilder().create();
                InAppProduct[] inAppProductsArray = gson.fromJson(gsonString, InAppProduct[].class);
                return new ArrayList<>(Arrays.asList(inAppProductsArray));
            } catch (Exception ignored) {
            }
        }
        return new ArrayList<>();
    }

    /**
     * Distinct SKU ids of the stored items; duplicate ids collapse into one.
     */
    public static Set<String> getInAppActiveSkus(Context context) {
        return getInAppActiveItems(context).stream().map(x -> x.skuId).collect(Collectors.toSet());
    }


    /**
     * Stored entries take priority, and every known SKU without one gets an inactive placeholder
     * with timestamp 0, so the map covers both SKU arrays. If a stored id appears twice, the last
     * one read is kept.
     */
    Map<String, InAppProduct> initInAppProducts() {
        Map<String, InAppProduct> inAppProductsMap = new HashMap<>();

        List<InAppProduct> inAppActiveItems = getInAppActiveItems(mContext);

        for (InAppProduct inAppProduct : inAppActiveItems) {
            inAppProductsMap.put(inAppProduct.skuId, inAppProduct);
        }

        for (String subSku : SUBSCRIPTION_SKUS) {
            if (!inAppProductsMap.containsKey(subSku)) {
                inAppProductsMap.put(subSku, new InAppProduct(subSku, false, true, 0L));
            }
        }

        for (String inAppSku : INAPP_SKUS) {
            if (!inAppProductsMap.containsKey(inAppSku)) {
                inAppProductsMap.put(inAppSku, new InAppProduct(inAppSku, false, false, 0L));
            }
        }

        return inAppProductsMap;
    }

    boolean isSubscriptionProduct(String sku) {
        return Arrays.asList(SUBSCRIPTION_SKUS).contains(sku);
    }


    /**
     * Implemented by the billing activity; onPurchaseFinalized runs once per finalize call, which
     * can be several times during one restore.
     */
    public interface InAppBillingManagerListener {
        void onBillingSetupFinished(BillingResult billingResult);

        void onPurchaseFinalized(List<String> skus);

        void onPurchasesUpdated();
    }
}
