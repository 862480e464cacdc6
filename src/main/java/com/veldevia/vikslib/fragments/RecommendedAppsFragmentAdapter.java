/*
 * Binds each promoted app from AppData.gPromotedApps to a row showing its name and a Glide-loaded
 * thumbnail, and handles row clicks. The item count comes from mDataList, which points at the same
 * global list and is re-pointed by refreshDataSource before a full redraw, while binding reads the
 * global list directly. When a listener exists, a click first opens the app, its store page or an
 * external link, then reports the item to the listener.
 */
package com.veldevia.vikslib.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.veldevia.vikslib.AppData;
import com.veldevia.vikslib.R;
import com.veldevia.vikslib.ViksLibUtils;
import com.veldevia.vikslib.model.HouseAd;

import java.util.List;

/**
 * Adapter that displays recommended app data
 */
class RecommendedAppsFragmentAdapter extends RecyclerView.Adapter<RecommendedAppsFragmentAdapter.ViewHolder> {
    private Context mContext;
    private final RecommendedAppsFragment.OnRecommendedAppsFragmentInteractionListener mListener;
    /**
     * Refers to the global list itself, not a copy, so changes to its contents show in
     * getItemCount; only reassigning the static field needs refreshDataSource.
     */
    private List<HouseAd> mDataList;

    RecommendedAppsFragmentAdapter(Context context, RecommendedAppsFragment.OnRecommendedAppsFragmentInteractionListener listener) {
        mContext = context;
        mListener = listener;
        setDataSource();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recommended_app_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // The passed position is replaced by the holder's current binding position before the
        // global list is indexed.
        position = holder.getBindingAdapterPosition();
        holder.mItem = AppData.gPromotedApps.get(position);
        holder.mTitle.setText(holder.mItem.appName);

        // Thumbnails load only for a non-empty URL and a Context that Glide accepts; the
        // placeholder shows while loading and the error drawable if loading fails.
        if (!holder.mItem.thumbnailUrl.isEmpty() && ViksLibUtils.isValidContextForGlide(mContext)) {
            Glide.with(mContext)
                    .load(holder.mItem.thumbnailUrl)
                    .placeholder(R.drawable.ic_loading_blur)
                    .error(R.drawable.external_link)
                    .into(holder.mIcon);
        }

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener a click does nothing at all: no launch and no callback.
                if (null != mListener) {
                    onClickRecommendedApp(holder.mItem.appIdentifier);
                    // Notify the active callbacks interface
                    mListener.onRecommendedAppsFragmentInteraction(holder.mView, holder.mItem);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    void refreshDataSource() {
        setDataSource();
        notifyDataSetChanged();
    }

    private void setDataSource() {
        mDataList = AppData.gPromotedApps;
    }

    private void onClickRecommendedApp(String appIdentifier) {
        // Identifiers prefixed "EXT-" are external links: the first ad with that identifier
        // supplies the URL, preferring androidTargetUrl when it is non-null over targetUrl, and an
        // empty URL opens nothing.
        if (appIdentifier.startsWith("EXT-")) {
            String url;
            for (HouseAd item : AppData.gPromotedApps) {
                if (item.appIdentifier.equals(appIdentifier)) {
                    url = item.androidTargetUrl == null ? item.targetUrl : item.androidTargetUrl;
                    if (!url.isEmpty()) {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                    break;
                }
            }
        } else {
            Intent launchIntent = mContext.getPackageManager().getLaunchIntentForPackage(appIdentifier);
            if (null != launchIntent) { //found installed package
                mContext.startActivity(launchIntent);
            } else {
                //open google play store page for package
                Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                marketIntent.setData(Uri.parse("market://details?id=" + appIdentifier));
                mContext.startActivity(marketIntent);
            }
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final View mView;
        final TextView mTitle;
        final ImageView mIcon;
        /**
         * Set on each bind and read by that row's click listener.
         */
        HouseAd mItem;

        ViewHolder(View view) {
            super(view);
            mView = view;
            mTitle = view.findViewById(R.id.recommended_app_title);
            mIcon = view.findViewById(R.id.recommended_app_icon);
        }
    }
}
