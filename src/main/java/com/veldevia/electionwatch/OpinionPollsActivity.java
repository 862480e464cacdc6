/*
 * Lists opinion polls from the shared AppData.pollsList and downloads them once while that list is
 * still null. The screen also shows a banner and a one-time interstitial ad. The interstitial is
 * loaded together with the banner. After it has loaded, the first back press or up tap shows it
 * instead of leaving, and later presses navigate normally. mInterstitialAd holds the ready ad and
 * is cleared when the ad is dismissed, fails to show or fails to load. Whenever it is null, the
 * navigation handlers leave the screen directly.
 */
package com.veldevia.electionwatch;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.core.app.NavUtils;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class OpinionPollsActivity extends BaseActivity {
    private OpinionPollsListAdapter mPollsListAdapter;
    private ProgressBar mProgressBar;
    private AdView mAdView;
    /**
     * Holds the loaded interstitial. It is null until a load succeeds and is set back to null
     * after the ad closes or fails.
     */
    InterstitialAd mInterstitialAd;
    /**
     * Set when the interstitial is shown and never reset, so each instance of this activity shows
     * the ad at most once.
     */
    boolean interstitialAdShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTitle(R.string.opinion_polls);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_opinion_polls);

        initUI();

        // Polls are cached app-wide, so revisiting this screen reuses the earlier download.
        if (AppData.pollsList == null)
            downloadPollsFromServer();
    }

    void initUI() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        RecyclerView recyclerView = findViewById(R.id.polls_list_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        DividerItemDecoration decoration = new DividerItemDecoration(recyclerView.getContext(),
                DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(decoration);

        mPollsListAdapter = new OpinionPollsListAdapter(this);
        recyclerView.setAdapter(mPollsListAdapter);

        mProgressBar = findViewById(R.id.polls_progress_bar);

        mAdView = findViewById(R.id.polls_page_banner_ad);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }
        });
        requestAdvertisement();
    }

    /**
     * Loads the banner, then registers a test device and starts an asynchronous interstitial load
     * whose callbacks set or clear mInterstitialAd.
     */
    void requestAdvertisement() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Marks the listed device id as a test device in the global Mobile Ads request
        // configuration.
        List<String> testDeviceIds = new ArrayList<>();
        testDeviceIds.add("4766EC9E0A7D9B456DB579B5FFB77C01");
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);

        AdRequest interstitialAdRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, getString(R.string.interstitial_ad_id), interstitialAdRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // Stores the ad for the navigation handlers and attaches the callback that
                        // clears it after use.
                        mInterstitialAd = interstitialAd;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // A dismissed interstitial cannot be shown again, so the field is
                                // cleared and a fresh banner and interstitial are requested.
                                // interstitialAdShown stays true, so the back and up handlers of
                                // this instance never show the new interstitial.
                                mInterstitialAd = null;
                                requestAdvertisement();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Clearing the field makes the next back or up press navigate
                                // instead of trying the same ad again.
                                mInterstitialAd = null;
                            }

                            @Override
                            public void onAdShowedFullScreenContent() { }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // A failed load leaves no ad, so back and up navigate directly.
                        mInterstitialAd = null;
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                // With an ad ready, the first press shows it and stays on this screen. Once
                // interstitialAdShown is true, or when no ad has loaded, up navigates to the
                // parent activity.
                if (!interstitialAdShown && mInterstitialAd != null) {
                    interstitialAdShown = true;
                    mInterstitialAd.show(this);
                } else {
                    NavUtils.navigateUpFromSameTask(this);
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    //================================================================================
    // Download opinion polls stream from server
    //================================================================================
    public void downloadPollsFromServer() {
        mProgressBar.setVisibility(View.VISIBLE);
        if (Utils.isNetworkConnected(OpinionPollsActivity.this)) {
            DownloadContentTask downloadPollsTask = new DownloadContentTask(new DownloadContentTask.TaskListener() {
                @Override
                public void onFinished(String result) {
                    mPollsListAdapter.notifyDataSetChanged();
                    mProgressBar.setVisibility(View.GONE);
                }

                @Override
                public void onParseStreamData(InputStream stream) throws IOException {
                    // Replaces the shared polls list that OpinionPollsListAdapter reads at bind
                    // time.
                    AppData.pollsList = JsonContentParser.parseOpinionPolls(stream);
                }
            });
            // The language code comes from Constants.APP_LANGUAGE, the same value MyApp uses to
            // set the locale.
            downloadPollsTask.execute("https://electionwatch.example/getPolls" +
                    "?v=2&lang="+Constants.APP_LANGUAGE);
        } else {
            // With no network, nothing retries, so the list stays empty until the screen is
            // created again while AppData.pollsList is still null.
            mProgressBar.setVisibility(View.GONE);
            Toast.makeText(this, R.string.connection_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Mirrors the up button. The first back press with a loaded ad shows the ad instead of
        // closing, and the next press closes the screen.
        if (!interstitialAdShown && mInterstitialAd != null) {
            interstitialAdShown = true;
            mInterstitialAd.show(this);
        } else {
            super.onBackPressed();
        }
    }
}
