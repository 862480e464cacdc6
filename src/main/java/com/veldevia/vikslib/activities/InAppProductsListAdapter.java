/*
 * Renders billing products as rows with title, description, price, a struck-through higher price,
 * and either a buy button or an already-purchased view. The activity replaces the whole list with
 * updateData after each detail query and flips single rows with activateSku after a purchase. Buy
 * taps are passed to a listener along with the row's current product.
 */
package com.veldevia.vikslib.activities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldevia.vikslib.R;
import com.veldevia.vikslib.model.InAppProduct;

import java.time.Period;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mehdi.sakout.fancybuttons.FancyButton;

class InAppProductsListAdapter extends RecyclerView.Adapter<InAppProductsListAdapter.ViewHolder> {

    private List<InAppProduct> mInAppProductsList = new ArrayList<>();
    private final Context mContext;
    private final OnInAppProductInteractionListener mListener;

    InAppProductsListAdapter(Context context, OnInAppProductInteractionListener listener) {
        mContext = context;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.in_app_product_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // Rows whose SkuDetails have not arrived yet are left unbound, with no text or buy state
        // set.
        holder.mItem = mInAppProductsList.get(holder.getBindingAdapterPosition());
        if (holder.mItem.skuDetails == null) {
            return;
        }
        holder.mView.setBackgroundResource(holder.mItem.isSubscription ? R.color.LightGoldenrodYellow : R.color.LightYellow);

        holder.mProductName.setText(holder.mItem.skuDetails.getTitle());
        holder.mProductDescription.setText(holder.mItem.skuDetails.getDescription());
        String price = holder.mItem.skuDetails.getPrice();
        // The displayed original price assumes a 50 percent discount; see getFullPrice.
        String priceWithoutDiscount = getFullPrice(holder.mItem.skuDetails.getPriceAmountMicros(), 50, getSubstringUntilFirstNumber(holder.mItem.skuDetails.getPrice()));
        if (holder.mItem.isSubscription) {
            String subscriptionDescription = "month";
            try {
                // Example: a period of P3M passes 3 to the month format; a missing or unparseable
                // period keeps the word month.
                Period period = Period.parse(holder.mItem.skuDetails.getSubscriptionPeriod());
                subscriptionDescription = String.format(Locale.US, mContext.getString(R.string.month_format), period.getMonths());
            } catch (Exception ignored) {
            }
            price = price + " / " + subscriptionDescription;
        }
        holder.mProductPrice.setText(price);
        holder.mProductPriceWithoutDiscount.setText(priceWithoutDiscount);
        holder.mProductPriceWithoutDiscount.setPaintFlags(holder.mProductPriceWithoutDiscount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.mOfferDescription.setText(String.format(Locale.US, mContext.getString(R.string.inapp_offer_description), 50));
        holder.mProductName.setTextColor(holder.mItem.isSubscription ? Color.parseColor("#FF1493") : Color.DKGRAY);
        // Active items hide the buy button and show the purchased view instead.
        holder.mBuyButton.setVisibility(holder.mItem.active ? View.GONE : View.VISIBLE);
        holder.mAlreadyPurchasedView.setVisibility(holder.mItem.active ? View.VISIBLE : View.GONE);
        if (!holder.mItem.active) {
            ((FancyButton) holder.mBuyButton).setText(holder.mItem.isSubscription ? mContext.getString(R.string.subscribe) : mContext.getString(R.string.buy));
        }
    }

    @Override
    public int getItemCount() {
        return mInAppProductsList.size();
    }


    /**
     * Keeps the given list reference and redraws every row.
     */
    public void updateData(List<InAppProduct> inAppProductList) {
        mInAppProductsList = inAppProductList;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final View mView;
        final TextView mProductName, mProductDescription, mProductPrice, mProductPriceWithoutDiscount, mOfferDescription;
        InAppProduct mItem;
        final View mBuyButton;
        final View mAlreadyPurchasedView;


        ViewHolder(View view) {
            super(view);

            mView = view.findViewById(R.id.inapp_product_view);
            mProductName = view.findViewById(R.id.inapp_product_name);
            mProductDescription = view.findViewById(R.id.inapp_product_description);
            mProductPrice = view.findViewById(R.id.inapp_product_price);
            mProductPriceWithoutDiscount = view.findViewById(R.id.inapp_product_price_without_discount);
            mOfferDescription = view.findViewById(R.id.inapp_offer_description);
            mBuyButton = view.findViewById(R.id.inapp_product_buy_button);
            mAlreadyPurchasedView = view.findViewById(R.id.inapp_product_done_view);

            // Set once per holder, it reads mItem at tap time, so it follows whichever product was
            // bound last.
            mBuyButton.setOnClickListener(v -> mListener.onInAppProductBuy(mItem));
        }
    }

    /**
     * Only the first row with a matching id is changed and redrawn.
     */
    public void activateSku(String sku) {
        for (int i = 0; i < mInAppProductsList.size(); i++) {
            if (mInAppProductsList.get(i).skuId.equals(sku)) {
                mInAppProductsList.get(i).active = true;
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Takes the text before the first digit as the currency prefix: $4.99 gives $.
     */
    String getSubstringUntilFirstNumber(String in) {
        String[] firstNumberSplit = in.split("[0-9]");
        return firstNumberSplit[0];
    }

    /**
     * Inverts a percentage discount in micros using integer division, then scales to units.
     * Example: 4990000 micros at offer 50 becomes 499000000 / 50 = 9980000, shown as $9.98 with a
     * space on each side. The offer must stay below 100, or the division by zero throws.
     */
    String getFullPrice(long priceAmountMicro, int offer, String currency) {
        long offerAmountMicro = priceAmountMicro;
        offerAmountMicro = offerAmountMicro * 100;
        offerAmountMicro = offerAmountMicro / (100 - offer);
        double offerPrice = (double) offerAmountMicro / 1000000;
        return String.format(Locale.US, " %s%.2f ", currency, offerPrice);
    }

    public interface OnInAppProductInteractionListener {
        void onInAppProductBuy(InAppProduct product);
    }
}
