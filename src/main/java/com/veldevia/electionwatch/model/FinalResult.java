/*
 * Plain data holder for one finished election result, with every field public and set once by the
 * constructor.
 */
package com.veldevia.electionwatch.model;

import java.util.List;

public class FinalResult {

  public String mId;
  public int mResultAreaCode;
  public String mParentName;
  public String mName;
  public String mElectionType;
  public int mYear;
  public String mTotalSeats;
  public List<String> mPartyResults;
  public String mDetailsUrl;

  /**
   * Seat totals and party results are kept as text, while area code and year are ints; the list is
   * stored as given, not copied.
   */
  public FinalResult(String mId, int resultAreaCode, String mParentName, String mName, String mElectionType,
                     int mYear, String mTotalSeats, List<String> mPartyResults, String mDetailsUrl) {
    this.mId = mId;
    this.mResultAreaCode = resultAreaCode;
    this.mParentName = mParentName;
    this.mName = mName;
    this.mElectionType = mElectionType;
    this.mYear = mYear;
    this.mTotalSeats = mTotalSeats;
    this.mPartyResults = mPartyResults;
    this.mDetailsUrl = mDetailsUrl;
  }
}
