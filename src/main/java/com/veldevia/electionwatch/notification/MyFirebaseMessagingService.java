/*
 * Turns incoming push data messages into a news notification that reopens MainActivity with the
 * article url. onMessageReceived routes by the data map's topic value, processNewsMessage parses
 * the JSON body and builds the tap intent, and sendNotification makes sure the channel exists
 * before posting; every other message is dropped silently.
 */
package com.veldevia.electionwatch.notification;

import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.veldevia.electionwatch.Constants;
import com.veldevia.electionwatch.MainActivity;
import com.veldevia.electionwatch.R;

import java.util.Map;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

  @Override
  public void onNewToken(String token) {
    // Only defers to the base class; the token is neither stored nor sent anywhere here.
    super.onNewToken(token);
  }

  @Override
  public void onMessageReceived(RemoteMessage remoteMessage) {
    Map<String,String> data = remoteMessage.getData();
    // A message with an empty data map, or with no topic key, shows nothing.
    if (data.size() > 0) {
      String topic = data.get("topic");
      if (topic == null) {
        return;
      }
      switch (topic) {
        // Both topics share one handler, so a test send yields the same notification as a live
        // one.
        case "news_update":
        case "test_news_update":
          processNewsMessage(data.get("body"));
          break;
        default:
          break;
      }
    }
  }

  private void processNewsMessage(String payload) {
    if (payload == null) {
      return;
    }
    // A missing key or a non-string value makes get or the cast throw, and the catch below
    // swallows it, so a bad body posts nothing.
    try {
      JSONObject notificationJson = new JSONObject(payload);

      String title = (String) notificationJson.get("title");
      // Only an empty title gets the fallback; a missing title key has already thrown above.
      if (title.isEmpty()) {
        title = "Election Watch";
      }

      String message = (String) notificationJson.get("heading");

      String newsUrl = (String) notificationJson.get("url");
      Intent intent = new Intent(this, MainActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      // The type and url extras travel with the launch so the receiving activity can tell a news
      // tap from a normal start.
      intent.putExtra("type", "notification_news");
      intent.putExtra("url", newsUrl);
      PendingIntent pendingIntent;
      // FLAG_IMMUTABLE exists from API 23, so older versions use FLAG_UPDATE_CURRENT alone.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // A fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
        // extras, so a tap opens the latest url.
        pendingIntent = PendingIntent.getActivity(this, Constants.PENDING_INTENT_NEWS, intent,
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
      } else {
        pendingIntent = PendingIntent.getActivity(this, Constants.PENDING_INTENT_NEWS, intent,
            PendingIntent.FLAG_UPDATE_CURRENT);
      }
      // The fixed id 0 means each news message replaces the previous notification instead of
      // adding another.
      sendNotification(title, message, pendingIntent, 0,
          R.drawable.ic_notification_news);
    } catch (Exception ignored) {
    }
  }

  private void sendNotification(String title, String message, PendingIntent pendingIntent,
                                int notificationId, int notificationIconResId) {
    String channelId = "default";
    android.app.NotificationManager notificationManager =
        (android.app.NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // Runs on every message; recreating an existing channel keeps any importance the user has
      // changed.
      NotificationChannel channel = new NotificationChannel(channelId,
          "ElectionWatch", android.app.NotificationManager.IMPORTANCE_DEFAULT);
      notificationManager.createNotificationChannel(channel);
    }
    Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    // The message fills both the collapsed text and the expanded big-text view, and auto-cancel
    // dismisses the notification on tap.
    NotificationCompat.Builder notificationBuilder =
        new NotificationCompat.Builder(this, channelId)
            .setSmallIcon(notificationIconResId)
            .setColor(getResources().getColor(R.color.colorPrimary))
            .setContentTitle(title)
            .setContentText(message)
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
            .setContentIntent(pendingIntent);
    notificationManager.notify(notificationId, notificationBuilder.build());
  }
}
