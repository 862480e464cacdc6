/*
 * Builds and shows an exit confirmation dialog that promotes up to two other apps and can offer a
 * rating button. The Exit button, a tap on a promoted app and the rating button all end with the
 * handler's onExitApplication; Cancel has no callback. Promotions come from the shared
 * AppData.gPromotedApps list, which getPromotedAppsList fills with two built-in entries when it is
 * null or empty. The click handlers dismiss mExitDialog, so showExitApplicationDialog must run
 * before any of them can fire.
 */
package com.veldevia.vikslib.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.veldevia.vikslib.AppData;
import com.veldevia.vikslib.R;
import com.veldevia.vikslib.interfaces.ExitDialogEventHandler;
import com.veldevia.vikslib.model.HouseAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class ExitDialogHelper {

    private Context mContext;
    /**
     * Replaced on each showExitApplicationDialog call; the promoted-app and rating handlers
     * dismiss whichever instance was built last.
     */
    private AlertDialog mExitDialog;
    private ExitDialogEventHandler mHandler;

    /**
     * When skipHouseAdsRetrieval is false, asks AppData to refresh house ads, passing null as the
     * second argument; this class reads promotions only from AppData.gPromotedApps.
     */
    public ExitDialogHelper(Context context, boolean skipHouseAdsRetrieval, ExitDialogEventHandler handler) {
        mContext = context;
        mHandler = handler;
        if (!skipHouseAdsRetrieval) {
            AppData.retrieveHouseAds(context, null);
        }
    }

    public void showExitApplicationDialog(boolean canReview) {
        View dialogView = View.inflate(mContext, R.layout.exit_dialog, null);
        ViewGroup adLayout = dialogView.findViewById(R.id.app_promotion_layout);
        // At most two promoted apps are shown
        int adCount = 0;
        for (final HouseAd thisHouseAd : getPromotedAppsList()) {
            // The post-increment compares the old count: the first two items see 0 and 1 and are
            // shown, and the third sees 2 and breaks.
            if (adCount++ >= 2)
                break;
            View adItem = LayoutInflater.from(mContext).inflate(R.layout.app_promotion_item, adLayout, false);
            // The tag carries the identifier so the click listener can pass it to
            // onClickPromotedApp without capturing the ad.
            adItem.setTag(thisHouseAd.appIdentifier);
            ImageView adThumbnailView = adItem.findViewById(R.id.app_promotion_thumbnail);
            TextView adTitleView = adItem.findViewById(R.id.app_promotion_title);
            TextView adDescriptionView = adItem.findViewById(R.id.app_promotion_description);
            // A localImageDrawable of -1 means there is no bundled image, so Glide loads
            // thumbnailUrl and shows the store icon while loading or on failure.
            if (thisHouseAd.localImageDrawable != -1)
                adThumbnailView.setImageResource(thisHouseAd.localImageDrawable);
            else
                Glide.with(mContext).load(thisHouseAd.thumbnailUrl)
                        .placeholder(R.drawable.google_play)
                        .error(R.drawable.google_play)
                        .into(adThumbnailView);
            adTitleView.setText(thisHouseAd.appName);
            adDescriptionView.setText(thisHouseAd.description);
            adItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickPromotedApp((String)view.getTag());
                }
            });
            adLayout.addView(adItem);
        }
        // The rating button is made visible and wired up only when the caller says a review is
        // allowed.
        if(canReview) {
            Button rateBtn = dialogView.findViewById(R.id.exit_rateButton);
            rateBtn.setVisibility(View.VISIBLE);
            rateBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showRatingPageAndExit();
                }
            });
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(dialogView);
        mExitDialog = builder.create();
        // The title colour is applied through an HTML font tag, because the dialog title accepts a
        // CharSequence.
        mExitDialog.setTitle(Html.fromHtml("<font color='#0B656F'>"+"Exit"+"</font>"));
        mExitDialog.setButton(DialogInterface.BUTTON_POSITIVE,"Exit",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mHandler.onExitApplication();
                    }
                });
        // A null Message attaches no callback, so Cancel only closes the dialog and the app keeps
        // running.
        mExitDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", (Message) null);
        mExitDialog.setIcon(android.R.drawable.ic_dialog_alert);
        mExitDialog.show();
    }

    /**
     * Identifiers starting with EXT- are links: the first matching ad supplies androidTargetUrl,
     * or targetUrl when that is null, and an empty URL opens nothing. Other identifiers are
     * package names, launched if installed or otherwise opened through a market URI. Both paths
     * then dismiss the dialog and report exit.
     */
    private void onClickPromotedApp(String identifier) {
        if(identifier.startsWith("EXT-")){
            for (HouseAd thisHouseAd : AppData.gPromotedApps) {
                if (thisHouseAd.appIdentifier.equals(identifier)) {
                    String targetUrl = thisHouseAd.androidTargetUrl == null ?
                            thisHouseAd.targetUrl : thisHouseAd.androidTargetUrl;
                    if (!targetUrl.isEmpty()) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl));
                        mContext.startActivity(intent);
                    }
                    // Stops at the first ad whose identifier matches, so duplicates after it are
                    // ignored.
                    break;
                }
            }
            mExitDialog.dismiss();
            mHandler.onExitApplication();
            return;
        }
        Intent launchIntent = mContext.getPackageManager().getLaunchIntentForPackage(identifier);
        if (launchIntent != null) {
            //Launch app
            mContext.startActivity(launchIntent);
        } else {
            //Open on Google Play
            Intent marketIntent = new Intent(Intent.ACTION_VIEW);
            marketIntent.setData(
                    Uri.parse("market://details?id=" + identifier)
            );
            mContext.startActivity(marketIntent);
        }
        mExitDialog.dismiss();
        mHandler.onExitApplication();
    }

    /**
     * Opens the store page of this app's own package name, dismissing the dialog first and
     * signalling exit after the activity starts.
     */
    private void showRatingPageAndExit() {
        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
        marketIntent.setData(Uri.parse("market://details?id=" +
                mContext.getApplicationContext().getPackageName()));
        mExitDialog.dismiss();
        mContext.startActivity(marketIntent);
        mHandler.onExitApplication();
    }

    /**
     * When the list is empty, each default entry is added only if its identifier differs from
     * AppData.APP_ID, so neither default promotes the running app. The shared list itself is
     * returned, not a copy.
     */
    private List<HouseAd> getPromotedAppsList() {
        if (AppData.gPromotedApps == null || AppData.gPromotedApps.size() <= 0) {
            AppData.gPromotedApps = new ArrayList<>();
            //Promote inspirations app
            if (!AppData.APP_ID.equals("example.Inspirations"))
                AppData.gPromotedApps.add(new HouseAd(
                        "example.Inspirations",
                        "Inspirations",
                        "Best inspirational app with quotes, stories, images and videos!",
                        -1,
                        "https://lh3.googleusercontent.com/CX4EV9YnZZ0VOiSD4sjWA2aubXfNET4IA6fDbICkSvJBCUz4VzSgjsSbjY6A5nOnxssU2xA5YQcV79Wrr6e3uvxucQ"
                ));

            //Promote funny videos app
            if (!AppData.APP_ID.equals("example.funnyvid"))
                AppData.gPromotedApps.add(new HouseAd(
                        "example.funnyvid",
                        "Funny Videos",
                        "Watch best funny and crazy videos!",
                        -1,
                        "https://lh3.googleusercontent.com/xjvswhhPMYQZTEbhERYhIWGJ69CvU7O7EkZiuA_XqPYdOIgMS9dbhnuajnD-pfg1cXD6dKg5Zw5JChroC3nNYdrXGWg"
                ));
        }
        //Randomize returned results
        long seed = System.nanoTime();
        // Shuffles the shared list in place with a seed from System.nanoTime, so the two shown ads
        // vary between calls and AppData keeps the new order.
        Collections.shuffle(AppData.gPromotedApps, new Random(seed));
        Collections.shuffle(AppData.gPromotedApps, new Random(seed));
        return AppData.gPromotedApps;
    }

    /**
     * Lets callers refresh house ads later when the constructor was told to skip it.
     */
    public void retrieveHouseAds() {
        AppData.retrieveHouseAds(mContext, null);
    }
}
