// Stand-in for Play Billing's QueryPurchasesParams: the product type to list.
// Not the real library.
package com.android.billingclient.api;

public class QueryPurchasesParams {

    String mProductType;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        private final QueryPurchasesParams mParams = new QueryPurchasesParams();

        public Builder setProductType(String productType) {
            mParams.mProductType = productType;
            return this;
        }

        public QueryPurchasesParams build() {
            return mParams;
        }
    }
}
