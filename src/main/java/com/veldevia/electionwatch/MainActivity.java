/*
 * Shows the election overview screen; on a fresh install it instead starts
 * FirstLaunchPreferenceActivity and finishes before any setup. Otherwise onCreate sets the layout
 * and initializes ViksLib. It subscribes to notification topics once per install, builds two
 * horizontal lists in initUI, and downloads the overview only while AppData.overviewItem is null.
 * The parse callback fills that static field, and the finish callback refreshes both adapters and
 * hides the progress bar, so initUI must run before downloadOverviewFromServer. Back opens the
 * exit dialog, whose callback finishes the activity.
 */
package com.veldevia.electionwatch;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldevia.electionwatch.notification.NotificationManager;
import com.veldevia.vikslib.ViksLib;
import com.veldevia.vikslib.ViksLibUtils;
import com.veldevia.vikslib.dialogs.ExitDialogHelper;
import com.veldevia.vikslib.interfaces.ExitDialogEventHandler;

import java.io.IOException;
import java.io.InputStream;

/**
 * Overview screen: live results and news from AppData.overviewItem, and the way to the other
 * screens. On a fresh install it hands over to FirstLaunchPreferenceActivity instead.
 */
public class MainActivity extends BaseActivity implements ExitDialogEventHandler {
    private OverviewLiveResultsAdapter mLiveResultsAdapter;
    private OverviewNewsAdapter mNewsAdapter;
    private ProgressBar mProgressBar;
    private ExitDialogHelper mExitDialogHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a first run nothing below runs, so no topics are subscribed yet; after the language
        // choice AppFlowTest sees only the language topic.
        if (Utils.isFirstRun(this)) {
            startActivity(new Intent(this, FirstLaunchPreferenceActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        ViksLib.init(Constants.DEBUG, Constants.APP_LANGUAGE, Constants.APP_ID);
        mExitDialogHelper = new ExitDialogHelper(this, false, this);

        // The preference stays empty until the first subscribe, which stores "true" in it. Later
        // starts skip this block, as AppFlowTest checks.
        if (ViksLibUtils.getPreference(this, Constants.PREF_TOPIC_SUBSCRIPTION_DONE, "").isEmpty()) {
            NotificationManager.subscribeToAllTopics();
            ViksLibUtils.addPreference(this, Constants.PREF_TOPIC_SUBSCRIPTION_DONE, "true");
        }

        initUI();
        // The overview lives in a static field, so a recreated screen reuses it instead of
        // downloading again.
        if (AppData.overviewItem == null)
            downloadOverviewFromServer();

        // A tapped news notification starts this screen with the article to open.
        Bundle extras = getIntent().getExtras();
        // Comparing from the constant side keeps a missing "type" extra from throwing.
        if (extras != null && "notification_news".equals(extras.getString("type"))) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(extras.getString("url"))));
        }
    }

    void initUI() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        Constants.SCREEN_WIDTH = displayMetrics.widthPixels;
        Constants.SCREEN_HEIGHT = displayMetrics.heightPixels;
        Constants.PREVIEW_ITEM_WIDTH = Constants.SCREEN_WIDTH;

        RecyclerView liveResultsView = findViewById(R.id.overview_live_results_list);
        liveResultsView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mLiveResultsAdapter = new OverviewLiveResultsAdapter(this);
        liveResultsView.setAdapter(mLiveResultsAdapter);

        RecyclerView newsView = findViewById(R.id.overview_news_list);
        newsView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mNewsAdapter = new OverviewNewsAdapter(this);
        newsView.setAdapter(mNewsAdapter);

        mProgressBar = findViewById(R.id.overview_progress_bar);
    }

    public void downloadOverviewFromServer() {
        // Shown first because both branches end by hiding it; ContentTest waits for GONE before it
        // reads the lists.
        mProgressBar.setVisibility(View.VISIBLE);
        if (Utils.isNetworkConnected(this)) {
            DownloadContentTask downloadOverviewTask = new DownloadContentTask(new DownloadContentTask.TaskListener() {
                @Override
                public void onFinished(String result) {
                    mLiveResultsAdapter.notifyDataSetChanged();
                    mNewsAdapter.notifyDataSetChanged();
                    mProgressBar.setVisibility(View.GONE);
                }

                @Override
                public void onParseStreamData(InputStream stream) throws IOException {
                    AppData.overviewItem = JsonContentParser.parseOverviewItem(stream);
                }
            });
            // The language is appended with "&lang=", so OVERVIEW_URL must already carry a query
            // string.
            downloadOverviewTask.execute(Constants.OVERVIEW_URL + "&lang=" + Constants.APP_LANGUAGE);
        } else {
            mProgressBar.setVisibility(View.GONE);
            // No request is made while offline. AppData.overviewItem stays null, so the next
            // creation of this screen tries again.
            Toast.makeText(this, R.string.connection_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Click handlers receive the clicked View and only start their screen. News and Polls name
     * this screen as their parent.
     */
    public void OnNewsButtonClicked(View v) {
        startActivity(new Intent(this, NewsActivity.class));
    }

    public void OnPollsButtonClicked(View v) {
        startActivity(new Intent(this, OpinionPollsActivity.class));
    }

    public void OnAboutButtonClicked(View v) {
        startActivity(new Intent(this, AboutAppActivity.class));
    }

    @Override
    public void onBackPressed() {
        // Replaces the default Back, which would close the screen, with the exit dialog; the
        // dialog calls onExitApplication to finish.
        mExitDialogHelper.showExitApplicationDialog(true);
    }

    @Override
    public void onExitApplication() {
        finish();
    }
}
