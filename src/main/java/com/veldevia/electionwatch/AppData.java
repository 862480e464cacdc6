/*
 * Process-wide static cache of downloaded content that classes in this package read and write
 * directly, with no locking, plus a flag for a live-results refresh. clearLanguageSpecificData
 * sets the five content fields to null and leaves gRefreshingLiveResults unchanged.
 */
package com.veldevia.electionwatch;

import com.veldevia.electionwatch.model.FinalResult;
import com.veldevia.electionwatch.model.NewsArticle;
import com.veldevia.electionwatch.model.OpinionPoll;
import com.veldevia.electionwatch.model.OverviewItem;
import com.veldevia.electionwatch.model.UpcomingElection;

import java.util.List;

public class AppData {
    static boolean gRefreshingLiveResults = false;
    static List<NewsArticle> newsArticlesList;
    static OverviewItem overviewItem;
    static List<FinalResult> pastResultsList;
    static List<OpinionPoll> pollsList;
    static List<UpcomingElection> upcomingElectionsList;

    static void clearLanguageSpecificData() {
        overviewItem = null;
        upcomingElectionsList = null;
        pollsList = null;
        pastResultsList = null;
        newsArticlesList = null;
    }
}
