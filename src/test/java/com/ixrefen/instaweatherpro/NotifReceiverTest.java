/*
 * Tests NotifReceiver by calling onReceive directly and reading what it posts through
 * Robolectric's NotificationManager shadow. The first test ties the notification id to which of
 * the five notif strings was shown and expects that text logged to FlurryAgent.events. It then
 * follows the tap intent into MainActivity, which must log notif_id_<n>_opened when created and on
 * a new intent, but not again on resume. The second test posts until two notifications are active
 * and sends each content intent, expecting the started activity to carry that notification's id.
 */
package com.ixrefen.instaweatherpro;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.service.notification.StatusBarNotification;

import com.flurry.android.FlurryAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotifReceiverTest extends AppTestBase {

    @Test
    public void reminderPostsOneOfFiveTextsAndItsTapIsLoggedByMainActivity() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        new NotifReceiver().onReceive(app, new Intent(app, NotifReceiver.class));

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        String text = shadowOf(notification).getContentText().toString();
        List<String> texts = Arrays.asList(app.getString(R.string.notif_1), app.getString(R.string.notif_2),
                app.getString(R.string.notif_3), app.getString(R.string.notif_4), app.getString(R.string.notif_5));
        // indexOf gives -1 for a text outside the five, making id 0 and failing the next check.
        // Otherwise the id is 1 to 5; for example, notif_3 gives 3.
        int id = texts.indexOf(text) + 1;
        assertTrue(id > 0);
        assertEquals(id, shadowOf(notifications).getActiveNotifications()[0].getId());
        // The receiver's only event is the reminder text itself.
        assertEquals(Arrays.asList(text), FlurryAgent.events);

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(tap)).setup();
        assertTrue(FlurryAgent.events.contains("notif_id_" + id + "_opened"));

        FlurryAgent.events.clear();
        controller.newIntent(new Intent(tap));
        assertEquals(Arrays.asList("notif_id_" + id + "_opened"), FlurryAgent.events);
        controller.pause().resume();
        // The pause and resume add no event, so the one opened event logged by newIntent is still
        // the only one.
        assertEquals(1, FlurryAgent.events.size());
    }

    @Test
    public void eachShownReminderOpensWithItsOwnNumber() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Calls can repeat an id, and a repeated id replaces the shown notification rather than
        // adding one, so receiving continues until two distinct ids are active.
        while (shadowOf(notifications).size() < 2) {
            new NotifReceiver().onReceive(app, new Intent(app, NotifReceiver.class));
        }
        for (StatusBarNotification shown : shadowOf(notifications).getActiveNotifications()) {
            shown.getNotification().contentIntent.send();
            // The id travels as the notifikacija_id extra. The default of 0 cannot match a real
            // id, because ids start at 1.
            assertEquals(shown.getId(), shadowOf(app).getNextStartedActivity().getIntExtra("notifikacija_id", 0));
        }
    }
}
