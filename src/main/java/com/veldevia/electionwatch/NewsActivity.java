/*
 * Shows the latest news in a RecyclerView, with a banner ad and an up button in the action bar.
 * Articles are kept in the shared AppData.newsArticlesList. The adapter reads that list directly,
 * so this activity only fetches while the list is still null and then tells the adapter to
 * refresh. A DownloadContentTask fetches the feed for the configured language, and its listener
 * parses the stream into the shared list. onFinished then refreshes the adapter and hides the
 * progress bar. initUI must run before the download, because the download uses the progress bar
 * and adapter that initUI creates.
 */
package com.veldevia.electionwatch;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.app.NavUtils;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.InputStream;

public class NewsActivity extends BaseActivity {
    private NewsListAdapter mNewsListAdapter;
    private ProgressBar mProgressBar;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTitle(R.string.latest_news);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        initUI();

        // The list is shared app-wide, so reopening this screen reuses an earlier download. A null
        // list means nothing has been stored yet.
        if (AppData.newsArticlesList == null)
            downloadNewsFromServer();
    }

    /**
     * Sets up the list, the progress bar and the banner ad. The ad view is made visible only after
     * its listener reports a loaded ad.
     */
    void initUI() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        RecyclerView recyclerView = findViewById(R.id.news_list_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        DividerItemDecoration decoration = new DividerItemDecoration(recyclerView.getContext(),
                DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(decoration);

        mNewsListAdapter = new NewsListAdapter(this);
        recyclerView.setAdapter(mNewsListAdapter);

        mProgressBar = findViewById(R.id.news_progress_bar);

        mAdView = findViewById(R.id.news_page_banner_ad);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }
        });
        requestBannerAdvertisement();
    }

    void requestBannerAdvertisement() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void downloadNewsFromServer() {
        mProgressBar.setVisibility(View.VISIBLE);
        if (Utils.isNetworkConnected(NewsActivity.this)) {
            DownloadContentTask downloadContentTask = new DownloadContentTask(new DownloadContentTask.TaskListener() {
                @Override
                public void onFinished(String result) {
                    // The adapter reads AppData.newsArticlesList at bind time, so notifying it
                    // picks up whatever the parser stored.
                    mNewsListAdapter.notifyDataSetChanged();
                    mProgressBar.setVisibility(View.GONE);
                }

                @Override
                public void onParseStreamData(InputStream stream) throws IOException {
                    // Replaces the shared list rather than appending to it, so the adapter sees
                    // only the latest feed.
                    AppData.newsArticlesList = JsonContentParser.parseNewsArticles(stream);
                }
            });
            downloadContentTask.execute("https://electionwatch.example/getNews" +
                    "?lang=" + Constants.APP_LANGUAGE);
        } else {
            // With no network, nothing retries. The list stays empty until the screen is created
            // again while the shared list is still null.
            mProgressBar.setVisibility(View.GONE);
            Toast.makeText(this, R.string.connection_error, Toast.LENGTH_SHORT).show();
        }
    }
}
