/*
 * Feeds data messages straight into MyFirebaseMessagingService.onMessageReceived and reads back
 * what the service posted through Robolectric's shadow of the NotificationManager. The first test
 * follows a posted notification from its tap intent into MainActivity and on to the article's view
 * intent. The second test checks the fallback title, then sends messages that must post nothing.
 * setUp gets the application, the notification shadow and the service, and the push helper builds
 * each message from a topic and a JSON body.
 */
package com.veldevia.electionwatch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;

import com.google.firebase.messaging.RemoteMessage;
import com.veldevia.electionwatch.notification.MyFirebaseMessagingService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NewsPushTest {
    private static final String ARTICLE = "https://news.example/counting-begins";
    private MyApp app;
    private ShadowNotificationManager notifications;
    private MyFirebaseMessagingService service;

    @After
    public void tearDown() {
        Host.settle();
    }

    @Before
    public void setUp() {
        Host.boot();
        app = (MyApp) RuntimeEnvironment.getApplication();
        // The shadow records every notification the service posts, so a test can read them by
        // index and count them.
        notifications = shadowOf(app.getSystemService(NotificationManager.class));
        // setupService builds the service and runs its creation callbacks, so onMessageReceived
        // can be called on it directly.
        service = Robolectric.setupService(MyFirebaseMessagingService.class);
    }

    /** What the push server sends: a data message. */
    private void push(String topic, String body) {
        // Only the data map is filled, so the service gets a data message with no notification
        // part.
        Map<String, String> data = new HashMap<>();
        // A null topic leaves the "topic" key out entirely rather than storing null, which is the
        // no-topic case in the second test.
        if (topic != null) {
            data.put("topic", topic);
        }
        data.put("body", body);
        service.onMessageReceived(new RemoteMessage(data));
    }

    @Test
    public void newsPushPostsNotificationWhoseTapOpensTheArticle() {
        push("news_update", "{\"title\":\"Results day\",\"heading\":\"Counting begins\",\"url\":\"" + ARTICLE + "\"}");
        // Index 0 is the first notification posted since setUp.
        Notification notification = notifications.getNotification(0);
        assertEquals("Results day", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Counting begins", notification.extras.getString(Notification.EXTRA_TEXT));

        // The saved intent is what the notification would send on a tap; starting MainActivity
        // with it stands in for the user's tap.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        MainActivity main = AppFlowTest.startWithLanguage(app, "en", MainActivity.class, tap);
        // MainActivity is expected to pass the tap on at once as an ACTION_VIEW of the article
        // URL.
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(ARTICLE), view.getData());
    }

    @Test
    public void emptyTitleFallsBackAndOtherMessagesAreDropped() {
        // The "test_news_update" topic also posts, and an empty title is expected to become
        // "Election Watch".
        push("test_news_update", "{\"title\":\"\",\"heading\":\"Counting begins\",\"url\":\"" + ARTICLE + "\"}");
        assertEquals("Election Watch", notifications.getNotification(0).extras.getString(Notification.EXTRA_TITLE));
        // Clearing here makes the size check below count only what the next three pushes post.
        app.getSystemService(NotificationManager.class).cancelAll();

        push("poll_update", "{\"title\":\"Poll\",\"heading\":\"h\",\"url\":\"" + ARTICLE + "\"}");
        push(null, "{\"title\":\"No topic\",\"heading\":\"h\",\"url\":\"" + ARTICLE + "\"}");
        // Topic is right but the body has no "title" key at all; unlike the empty title above,
        // this post is expected to be dropped.
        push("news_update", "{\"heading\":\"No title\",\"url\":\"" + ARTICLE + "\"}");
        assertEquals(0, notifications.size());
    }
}
