/*
 * Plain data holder for one opinion poll, with text fields and three String lists for expected
 * seats, vote shares and chart data, all public and set once by the constructor.
 */
package com.veldevia.electionwatch.model;

import java.util.List;

public class OpinionPoll {

  public String mId;
  public String mState;
  public String mName;
  public String mTotalSeats;
  public String mDescription;
  public String mDate;
  public List<String> mExpectedSeats;
  public List<String> mVoteShares;
  public List<String> mChartData;
  public String mDetailsUrl;

  /**
   * Description and date come before the seat total here, unlike the field order, so positional
   * callers must follow this parameter list.
   */
  public OpinionPoll(String mId, String mState, String mName, String mDescription, String mDate,
                     String mTotalSeats, List<String> mExpectedSeats, List<String> mVoteShares,
                     List<String> mChartData, String mDetailsUrl) {
    this.mId = mId;
    this.mState = mState;
    this.mName = mName;
    this.mTotalSeats = mTotalSeats;
    this.mDescription = mDescription;
    this.mDate = mDate;
    this.mExpectedSeats = mExpectedSeats;
    this.mVoteShares = mVoteShares;
    this.mChartData = mChartData;
    this.mDetailsUrl = mDetailsUrl;
  }

}
