/*
 * Plain data holder for one upcoming election; every field, the seat counts included, is a public
 * String set once by the constructor.
 */
package com.veldevia.electionwatch.model;

public class UpcomingElection {
  public String mId;
  public String mState;
  public String mTenure;
  public String mDueDate;
  /**
   * The three seat fields are separate Strings, so any arithmetic on them needs parsing first.
   */
  public String mAssemblySeats;
  public String mLSSeats;
  public String mRSSeats;

  public UpcomingElection(String mId, String mState, String mTenure, String mDueDate,
                          String mAssemblySeats, String mLSSeats, String mRSSeats) {
    this.mId = mId;
    this.mState = mState;
    this.mTenure = mTenure;
    this.mDueDate = mDueDate;
    this.mAssemblySeats = mAssemblySeats;
    this.mLSSeats = mLSSeats;
    this.mRSSeats = mRSSeats;
  }
}
