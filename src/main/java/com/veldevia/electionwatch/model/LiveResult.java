/*
 * Plain data holder for one live result, with every field public and all but id set by the
 * constructor.
 */
package com.veldevia.electionwatch.model;

import java.util.List;

public class LiveResult {
  /**
   * The constructor never sets id, so it stays null until assigned directly.
   */
  public Long id;

  public String mState;
  public String mDescription;
  public String mDate;
  public String mTotalSeats;
  public String mMajorityMark;
  public String mDetailsUrl;
  public List<String> mPartyResults;

  /**
   * The details url comes before the seat figures here, unlike the field order, so positional
   * callers must follow this parameter list.
   */
  public LiveResult(String mState, String mDescription, String mDate, String mDetailsUrl,
                    String mTotalSeats, String mMajorityMark, List<String> mPartyResults) {
    this.mState = mState;
    this.mDescription = mDescription;
    this.mDate = mDate;
    this.mTotalSeats = mTotalSeats;
    this.mMajorityMark = mMajorityMark;
    this.mDetailsUrl = mDetailsUrl;
    this.mPartyResults = mPartyResults;
  }
}
