/*
 * On each broadcast, picks one of five message strings at random and logs that text as a Flurry
 * event. It then posts a notification with the default sound that opens MainActivity, passing the
 * chosen number as the extra "notifikacija_id". The number is also the notification id, so a
 * message replaces a still-visible notification with the same number.
 */
package com.ixrefen.instaweatherpro;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.flurry.android.FlurryAgent;

import java.util.Random;

public class NotifReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // nextInt(5) gives 0 to 4, so notif_id is 1 to 5. Every value has a case below, so
        // tekst_notif never keeps its initial value.
        int notif_id = new Random().nextInt((5-1)+1)+1;

        String tekst_notif = "unused";
        switch(notif_id){
            case 1: tekst_notif = context.getResources().getString(R.string.notif_1);
                // The event name is the localized message text, so the logged name depends on the
                // device language.
                FlurryAgent.logEvent(context.getResources().getString(R.string.notif_1));
                break;
            case 2: tekst_notif = context.getResources().getString(R.string.notif_2);
                FlurryAgent.logEvent(context.getResources().getString(R.string.notif_2));
                break;
            case 3: tekst_notif = context.getResources().getString(R.string.notif_3);
                FlurryAgent.logEvent(context.getResources().getString(R.string.notif_3));
                break;
            case 4: tekst_notif = context.getResources().getString(R.string.notif_4);
                FlurryAgent.logEvent(context.getResources().getString(R.string.notif_4));
                break;
            case 5: tekst_notif = context.getResources().getString(R.string.notif_5);
                FlurryAgent.logEvent(context.getResources().getString(R.string.notif_5));
                break;
        }

        Intent notifintent = new Intent(context, MainActivity.class);
        notifintent.putExtra("notifikacija_id", notif_id);
        // The message number is the request code, so each shown message keeps its own pending
        // intent and extra; FLAG_ONE_SHOT lets each fire once.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notif_id, notifintent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        // Auto-cancel removes the notification when the user taps it.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setAutoCancel(true)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getResources().getString(R.string.app_name))
                .setContentText(tekst_notif)
                .setContentIntent(pendingIntent);

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        mBuilder.setSound(alarmSound);
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(context.NOTIFICATION_SERVICE);
        notificationManager.notify(notif_id, mBuilder.build());

    }
}
