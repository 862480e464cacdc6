/*
 * Holds app-wide values: fixed endpoint URLs and preference keys, the supported language codes,
 * and mutable statics that other classes assign at run time, such as APP_LANGUAGE and the screen
 * sizes. GetColor maps a non-negative int onto a fixed list of pastel hex colour strings.
 */
package com.veldevia.electionwatch;

public class Constants {
    static final String BROWSER_TYPE_COMMON = "_common";
    public static final boolean DEBUG = false;
    static final String LIVE_RESULTS_URL = "https://api.example/getLiveResults?";
    static final String NEWS_URL = "https://api.example/getNews";
    static final String OVERVIEW_URL = "https://api.example/getOverview?v=3";
    static final String PAST_RESULTS_URL = "https://api.example/getPastElectionResults";
    public static final int PENDING_INTENT_NEWS = 0;
    static final String POLLS_URL = "https://api.example/getPolls?v=2";
    static final String PREF_TOPIC_SUBSCRIPTION_DONE = "ElectionWatchTopicSubscriptionDone_v1";
    static final String PREMIUM_CONTENT_KEY = "ElectionWatchPremiumContent";
    public static final String TERMS_AND_CONDITIONS_URL = "https://terms.example/community/terms?lang=";
    static final String UPCOMING_ELECTIONS_URL = "https://api.example/getUpcomingElections";
    public static final String[] SUPPORTED_LANGS = {"en", "hi", "bn", "gu", "kn", "ta", "ml", "te", "pa", "ur"};
    static String APP_ID = BuildConfig.APPLICATION_ID;
    /**
     * Starts as English and is overwritten when the first-launch screen saves a choice, so readers
     * see whatever was last assigned.
     */
    public static String APP_LANGUAGE = "en";
    /**
     * -1 marks these sizes as not yet assigned.
     */
    static int SCREEN_WIDTH = -1;
    static int SCREEN_HEIGHT = -1;
    static int PREVIEW_ITEM_WIDTH = -1;
    /**
     * Six colours appear twice, for example #D6EAF8 and #FADBD8, so evenly spread inputs pick them
     * twice as often as the rest.
     */
    private static final String[] COLORS_ARRAY = {"#D5F5E3", "#FDEBD0", "#F2D7D5", "#D0ECE7", "#EBDEF0", "#F2F3F4", "#E8DAEF", "#D4E6F1", "#D4EFDF", "#D6EAF8", "#EAEDED", "#D6EAF8", "#FAE5D3", "#D1F2EB", "#F6DDCC", "#FADBD8", "#FCF3CF", "#FAE5D3", "#EBDEF0", "#FDEBD0", "#E5E8E8", "#F2D7D5", "#FADBD8"};

    /**
     * The array holds 23 colours, so 30 picks index 7. A negative randomFactor gives a negative
     * remainder and an out-of-bounds index.
     */
    static String GetColor(int randomFactor) {
        return COLORS_ARRAY[randomFactor % COLORS_ARRAY.length];
    }
}
