/*
 * Schedules a repeating wake-up alarm that broadcasts back to this receiver, and on each broadcast
 * polls a web service for messages, confirms their receipt, then shows one notification per
 * message. The three-argument constructor registers the alarm, and onReceive either cancels it
 * when no competition is loaded or starts MessagePollJob through ReaderTask. That job's onDone
 * calls sendReceipts, which starts MessageReceiptJob, whose onDone calls showNotifications. The
 * context stored in onReceive is the one those later callbacks use.
 */
package aig.app.mensajes;

import app.App;
import scoring.main.Mensajes;
import mssc.webservice.IntegerListProperty;
import aig.mssc.webservice.mensajes.DtoMsg;
import app.async.BackgroundJob;
import app.async.ReaderTask;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import java.util.Calendar;

public class MensajesReceiver extends BroadcastReceiver {
  private final String bundleKey="MensajesReceiverBundle";
  AlarmManager  alarmManager;
  PendingIntent pendingIntent;
  Context       context;
  /**
   * Time in ms of the last poll started by this instance; onReceive compares against it to skip
   * broadcasts arriving within 4 seconds.
   */
  long          lastRun = 0;

  public MensajesReceiver () {
  }

  /**
   * The first alarm fires secondsDelay seconds from now and then repeats at that interval, e.g. 30
   * gives a first fire at now+30 s and an interval of 30000 ms; b rides along as an intent extra.
   */
  public MensajesReceiver (final Context context,final Bundle b, int secondsDelay) {
    this.context = context;
    this.alarmManager=(AlarmManager)this.context.getSystemService (Context.ALARM_SERVICE);
    Intent i = new Intent (this.context,MensajesReceiver.class);
    i.putExtra ("MensajesReceiverBundle",b);

    // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier pending intent for this
    // receiver; FLAG_IMMUTABLE is added from API 31, where a mutability flag is required.
    this.pendingIntent = PendingIntent.getBroadcast (this.context,0,i,PendingIntent.FLAG_CANCEL_CURRENT | (Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_IMMUTABLE : 0));
    Calendar c = Calendar.getInstance ();
    c.setTimeInMillis (System.currentTimeMillis ());
    c.add (Calendar.SECOND,secondsDelay);

    alarmManager.setRepeating (AlarmManager.RTC_WAKEUP,c.getTimeInMillis (),secondsDelay*1000,this.pendingIntent);
  }

  /**
   * Does nothing unless both fields are set, as after the three-argument constructor or the lookup
   * in onReceive.
   */
  public void cancelAlarm () {
    if ((this.alarmManager!=null) && (this.pendingIntent!=null)) {
      this.alarmManager.cancel (this.pendingIntent);
    }
  }

  @Override
  public void onReceive (final Context context,Intent intent) {
    // When no competition is loaded, no poll happens and cancelAlarm is called instead.
    if (App.getValidState ().competition==null) {
      // An instance created without the alarm fields looks them up here; FLAG_NO_CREATE returns
      // the existing matching pending intent or null, and with null cancelAlarm does nothing.
      if (this.alarmManager==null) {
        this.alarmManager=(AlarmManager)context.getSystemService (Context.ALARM_SERVICE);
        this.pendingIntent = PendingIntent.getBroadcast (context,0,new Intent (context,MensajesReceiver.class),PendingIntent.FLAG_NO_CREATE | (Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_IMMUTABLE : 0));
      }
      cancelAlarm ();
    } else {
      this.context = context;
      long diff = (System.currentTimeMillis ()-lastRun);
      // Polls at most once per 4000 ms for this instance; with lastRun still 0 the difference is
      // huge, so the first broadcast polls.
      if (diff>4000) {
        fetchMessages ();
        lastRun = System.currentTimeMillis ();
      }
    }
  }

  /**
   * Collects every message code into one list and confirms them in a background job, which shows
   * the notifications only after the server reports confirmed messages.
   */
  final void sendReceipts (DtoMsg[] msgs) {
    IntegerListProperty confirmadas = new IntegerListProperty (null);
    for (DtoMsg m: msgs) {
      confirmadas.add (m.cod_mensaje);
    }
    BackgroundJob task = new MessageReceiptJob (this,confirmadas,msgs);
    new ReaderTask ().execute (new BackgroundJob[] {task});
  }

  private void fetchMessages () {
    // Polling happens only while the messaging flag (flagM) is set.
    if (App.getValidState ().flagM) {
      BackgroundJob t=new MessagePollJob (this);
      new ReaderTask ().execute (new BackgroundJob[] {t});
    }
  }

  /**
   * The message code is the notification id, so a repeated code replaces the earlier notification;
   * tapping opens Mensajes.
   */
  final void showNotifications (DtoMsg[] mensajes) {
    if ((mensajes!=null) && (mensajes.length>0))
    for (DtoMsg m: mensajes) {
      NotificationHelper.showNotification (m.cod_mensaje,this.context,Mensajes.class,m.getPara (false,false),m.msg,true,true);
    }
  }

}
