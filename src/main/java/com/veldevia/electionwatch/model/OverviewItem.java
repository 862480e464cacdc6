/*
 * Groups one snapshot of every content kind in this model package: a latest-version string plus
 * one list each of live results, news, polls, past results, upcoming elections and useful links.
 * The constructor stores each list as given, so a caller that later changes one of those lists
 * changes this item too.
 */
package com.veldevia.electionwatch.model;

import java.util.List;

public class OverviewItem {
  public String mId;
  public String mLatestAppVersion;
  public List<LiveResult> mCurrentLiveResults;
  public List<NewsArticle> mNewsArticlesList;
  public List<OpinionPoll> mPollsList;
  public List<FinalResult> mLastElectionsResultsList;
  public List<UpcomingElection> mUpcomingElectionsList;
  public List<UsefulLink> mUsefulLinksList;

  public OverviewItem(String mId, String mLatestAppVersion,
                      List<LiveResult> mCurrentLiveResults,
                      List<NewsArticle> mNewsArticlesList, List<OpinionPoll> mPollsList,
                      List<FinalResult> mLastElectionsResultsList,
                      List<UpcomingElection> mUpcomingElectionsList,
                      List<UsefulLink> mUsefulLinksList) {
    this.mId = mId;
    this.mLatestAppVersion = mLatestAppVersion;
    this.mCurrentLiveResults = mCurrentLiveResults;
    this.mNewsArticlesList = mNewsArticlesList;
    this.mPollsList = mPollsList;
    this.mLastElectionsResultsList = mLastElectionsResultsList;
    this.mUpcomingElectionsList = mUpcomingElectionsList;
    this.mUsefulLinksList = mUsefulLinksList;
  }
}
