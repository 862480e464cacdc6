package com.veldevia.vikslib.model;

/**
 * Data class
 * Contains all the data that each possible advertisement for the user of this library can contain
 */
public class HouseAd {
    public String appName;
    public String appIdentifier;
    public String description;
    public int localImageDrawable;
    public String thumbnailUrl;
    public String targetUrl;
    public String androidAppId;
    public String androidTargetUrl;
    public int prerequisites;

    /**
     * -1 marks localImageDrawable and prerequisites as unset. Strings stay null, and the adapter
     * needs thumbnailUrl to be non-null.
     */
    public HouseAd() {
        localImageDrawable = -1;
        prerequisites = -1;
    }

    /**
     * prerequisites is still -1 here, and androidAppId and both target URLs stay null.
     */
    public HouseAd(String appIdentifier, String appName, String description, int localImageDrawable, String thumbnailUrl) {
        prerequisites = -1;
        this.appName = appName;
        this.appIdentifier = appIdentifier;
        this.description = description;
        this.localImageDrawable = localImageDrawable;
        this.thumbnailUrl = thumbnailUrl;
    }

}
