/*
 * Wraps Firebase topic subscription: an on/off toggle for any topic, a bulk subscribe to the news
 * topic plus the current language topic, and a language switch that joins one lang_ topic and
 * leaves every other supported one.
 */
package com.veldevia.electionwatch.notification;

import com.google.firebase.messaging.FirebaseMessaging;
import com.veldevia.electionwatch.Constants;

public class NotificationManager {

  public static final String TOPIC_NEWS = "news_update";
  private static final String TOPIC_LANG = "lang_";
  /**
   * TOPIC_LANG is only a prefix; subscribeToAllTopics appends the language before using it.
   */
  private static String[] allTopics = { TOPIC_NEWS, TOPIC_LANG };

  public static void updateTopicSubscription(String topicName, boolean shouldSubscribe) {
    if (shouldSubscribe) {
      FirebaseMessaging.getInstance().subscribeToTopic(topicName);
    } else {
      FirebaseMessaging.getInstance().unsubscribeFromTopic(topicName);
    }
  }

  public static void subscribeToAllTopics() {
    for (String topic : allTopics) {
      // The language topic takes the saved language, e.g. "lang_en".
      FirebaseMessaging.getInstance().subscribeToTopic(topic.equals(TOPIC_LANG) ? TOPIC_LANG + Constants.APP_LANGUAGE : topic);
    }
  }

  /**
   * Subscribes before unsubscribing, so the old and new language topics may both be active for a
   * moment.
   */
  public static void updateLanguageSubscription(String selectedLang) {
    FirebaseMessaging.getInstance().subscribeToTopic(TOPIC_LANG + selectedLang);
    for (String lang : Constants.SUPPORTED_LANGS) {
      if (!lang.equals(selectedLang)) {
        FirebaseMessaging.getInstance().unsubscribeFromTopic( TOPIC_LANG + lang);
      }
    }
  }
}
