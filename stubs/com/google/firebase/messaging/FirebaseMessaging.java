// Stand-in for Firebase Cloud Messaging's FirebaseMessaging: keeps the set of subscribed topics
// in memory. Not the real SDK.
package com.google.firebase.messaging;

import java.util.HashSet;
import java.util.Set;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private final Set<String> mTopics = new HashSet<>();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void subscribeToTopic(String topic) {
        mTopics.add(topic);
    }

    public void unsubscribeFromTopic(String topic) {
        mTopics.remove(topic);
    }

    /** For tests: the topics subscribed now. */
    public Set<String> getSubscribedTopics() {
        return mTopics;
    }
}
