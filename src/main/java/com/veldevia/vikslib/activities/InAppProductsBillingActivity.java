/*
 * Shows the known billing products in a list and lets the user buy one or restore earlier
 * purchases. On creation it seeds mInAppProductsMap from stored items and known SKUs and connects
 * billing. Once setup succeeds, it queries product details for subscriptions and in-app items,
 * attaches them to map entries and pushes the map values to the adapter. Purchases and restores
 * come back through the manager's listener callbacks, which either mark entries active or rebuild
 * the map and query details again.
 */
package com.veldevia.vikslib.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.veldevia.vikslib.R;
import com.veldevia.vikslib.model.InAppProduct;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InAppProductsBillingActivity extends BaseActivity implements InAppBillingManager.InAppBillingManagerListener {

    InAppProductsListAdapter mProductsListAdapter;
    InAppBillingManager mBillingManager;
    String mActivityDescription;
    View mProgressBar;
    Map<String, InAppProduct> mInAppProductsMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_app_products_billing);

        // Extras are read before initUI because initUI shows mActivityDescription.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String activityTitle = extras.getString("title");
            if (activityTitle != null && !activityTitle.isEmpty()) {
                setTitle(activityTitle);
            }
            mActivityDescription = extras.getString("description");
        }

        initUI();
    }

    void initUI() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        if (mActivityDescription != null && !mActivityDescription.isEmpty()) {
            TextView offerTextView = findViewById(R.id.in_app_products_message);
            offerTextView.setText(mActivityDescription);

        }
        RecyclerView offerListRecycler = findViewById(R.id.in_app_products_list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        offerListRecycler.setLayoutManager(layoutManager);
        // Buy taps start a purchase flow with the row's SkuDetails; a row only shows a button once
        // its details are attached.
        mProductsListAdapter = new InAppProductsListAdapter(this, product -> mBillingManager.launchBillingWorkflow(product.skuDetails, this));
        offerListRecycler.setAdapter(mProductsListAdapter);

        mProgressBar = findViewById(R.id.in_app_products_progressbar);

        // The map is built before connecting so that detail and purchase callbacks find their
        // entries.
        mBillingManager = new InAppBillingManager(this, this);
        mInAppProductsMap = mBillingManager.initInAppProducts();
        mBillingManager.startBillingConnection();
    }

    /**
     * Details for SKUs not in the map are dropped. The adapter receives a fresh list of map
     * values, so row order follows the HashMap. The progress bar is hidden even when the query
     * fails, and with two queries in flight the first to finish hides it.
     */
    void querySkuDetails(List<String> skuList, String skuType) {
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(skuType);
        mBillingManager.getBillingClient().querySkuDetailsAsync(params.build(), (billingResult, skuDetailsList) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                for (SkuDetails skuDetails : skuDetailsList) {
                    if (mInAppProductsMap.containsKey(skuDetails.getSku())) {
                        mInAppProductsMap.get(skuDetails.getSku()).skuDetails = skuDetails;
                    }
                }
                runOnUiThread(() -> mProductsListAdapter.updateData(new ArrayList<>(mInAppProductsMap.values())));
            }
            runOnUiThread(() -> mProgressBar.setVisibility(View.GONE));
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.inapp_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        boolean handled = false;
        if (android.R.id.home == id) {
            this.onBackPressed();
            handled = true;
        } else if (R.id.action_restore == id) {
            // The outcome is reported later from onPurchasesUpdated.
            Toasty.info(this, "Restoring purchases...", Toast.LENGTH_SHORT, true).show();
            mBillingManager.restorePurchases();
            handled = true;
        }
        return handled;
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // Nothing is queried after a failed setup, so the progress bar stays visible.
            querySkuDetails(Arrays.asList(mBillingManager.SUBSCRIPTION_SKUS), BillingClient.SkuType.SUBS);
            querySkuDetails(Arrays.asList(mBillingManager.INAPP_SKUS), BillingClient.SkuType.INAPP);
        }
    }

    @Override
    public void onPurchaseFinalized(List<String> skus) {
        for (String sku : skus) {

            // After a map rebuild, the adapter's list can hold older objects than the map, so both
            // are marked.
            mInAppProductsMap.get(sku).active = true;
            mProductsListAdapter.activateSku(sku);
        }
    }

    @Override
    public void onPurchasesUpdated() {
        // Rebuilding from storage drops entries pruned by the restore; the new entries have no
        // SkuDetails, hence the fresh detail queries.
        mInAppProductsMap = mBillingManager.initInAppProducts();
        querySkuDetails(Arrays.asList(mBillingManager.SUBSCRIPTION_SKUS), BillingClient.SkuType.SUBS);
        querySkuDetails(Arrays.asList(mBillingManager.INAPP_SKUS), BillingClient.SkuType.INAPP);

        runOnUiThread(() -> {
            // Each restore query calls this method, so the result message waits until both
            // restoring flags are clear; empty active sets mean the store returned nothing.
            if (!mBillingManager.mRestoringSubscriptions && !mBillingManager.mRestoringInAppPurchases) {
                if (mBillingManager.mActiveInappSkus.isEmpty() && mBillingManager.mActiveSubsSkus.isEmpty()) {
                    Toasty.error(this, R.string.no_purchases_found, Toast.LENGTH_SHORT, true).show();
                } else {
                    Toasty.success(this, R.string.purchase_restored, Toast.LENGTH_SHORT, true).show();
                }
            }
        });
    }
}
