/*
 * Plain data holder for one news item, with every field a public String set once by the
 * constructor.
 */
package com.veldevia.electionwatch.model;

public class NewsArticle {
  public String id;
  public String mTitle;
  public String mDescription;
  public String mSource;
  public String mUrl;
  public String mImageUrl;
  public String mDate;
  public String mState;

  /**
   * No argument is checked, so null values pass straight into the fields.
   */
  public NewsArticle(String id, String mTitle, String mDescription, String mSource,
                     String mUrl, String mImageUrl, String mDate, String mState) {
    this.id = id;
    this.mTitle = mTitle;
    this.mDescription = mDescription;
    this.mSource = mSource;
    this.mUrl = mUrl;
    this.mImageUrl = mImageUrl;
    this.mDate = mDate;
    this.mState = mState;
  }
}
