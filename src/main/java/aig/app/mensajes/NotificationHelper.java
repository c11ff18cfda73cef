/*
 * Builds and posts one high-priority notification that opens a given activity when tapped, with
 * optional light and vibration. On API 26 and above it creates the channel and rebuilds the
 * notification onto it before posting. Each posted id is appended to the shared public list
 * notifiedIds.
 */
package aig.app.mensajes;

import scoring.main.R;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import java.util.ArrayList;
import java.util.List;

public class NotificationHelper {

  /**
   * Used both to create the channel and to tag notifications on API 26+; creating a channel with
   * an existing id does not duplicate it, so doing so on every post is allowed.
   */
  private static final String CHANNEL_ID = "mssc.mensajes";

  /**
   * Grows by one entry per call, duplicates included; nothing in this class removes entries.
   */
  public static final List<Integer> notifiedIds = new ArrayList<Integer> ();

  public static void showNotification (
      int id
      ,Context context
      ,Class<?> to
      ,String messageTitle
      ,String messageText
      ,boolean colorChange
      ,boolean vibrate
      ) {
    NotificationManager nm = (NotificationManager)context.getSystemService (Context.NOTIFICATION_SERVICE);
    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder (context);
    mBuilder.setSmallIcon (R.drawable.ic_launcher);
    mBuilder.setTicker (messageTitle);
    mBuilder.setContentTitle (messageTitle);
    mBuilder.setContentText (messageText);
    mBuilder.setWhen (System.currentTimeMillis ());
    mBuilder.setAutoCancel (true);
    mBuilder.setOngoing (false);
    if (colorChange) {
      // Cyan LED, 500 ms on and 500 ms off.
      mBuilder.setLights (Color.CYAN,500,500);
    }
    if (vibrate) {
      mBuilder.setVibrate (new long[] {100,200,200,200,200,200,1000,200,200,200,1000,200});
    }
    Intent notifyIntent = new Intent (context,to);
    notifyIntent.setFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
    // Request code 0 with FLAG_UPDATE_CURRENT makes all these notifications share one pending
    // intent, updated to the latest target class.
    mBuilder.setContentIntent (PendingIntent.getActivity (context,0,notifyIntent,PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_IMMUTABLE : 0)));
    // Cancelling first makes a notification with the same id get removed and posted anew rather
    // than updated in place.
    nm.cancel (id);
    notifiedIds.add (id);
    Notification n = mBuilder.getNotification ();
    // From API 26 a notification is shown only in a channel.
    if (Build.VERSION.SDK_INT >= 26) {
      nm.createNotificationChannel (new NotificationChannel (CHANNEL_ID,context.getString (R.string.a_mensajes_titulo),NotificationManager.IMPORTANCE_HIGH));
      // recoverBuilder rebuilds a platform builder from the compat-built notification so the
      // channel id can be set on it.
      n = Notification.Builder.recoverBuilder (context,n).setChannelId (CHANNEL_ID).build ();
    }
    // support-v4 r7 has no setPriority, so the priority is set on the built notification.
    n.priority = Notification.PRIORITY_HIGH;
    nm.notify (id,n);
  }
}
