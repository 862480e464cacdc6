package com.veldevia.electionwatch;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.veldevia.electionwatch";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String VERSION_NAME = "1.24";
    public static final int VERSION_CODE = 25;
}
