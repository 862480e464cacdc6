/*
 * Plain data holder for one titled link with an image url, all four public String fields set once
 * by the constructor.
 */
package com.veldevia.electionwatch.model;

public class UsefulLink {
  public String mId;
  public String mTitle;
  public String mUrl;
  public String mImageUrl;

  public UsefulLink(String mId, String mTitle, String mUrl, String mImageUrl) {
    this.mId = mId;
    this.mTitle = mTitle;
    this.mUrl = mUrl;
    this.mImageUrl = mImageUrl;
  }
}
