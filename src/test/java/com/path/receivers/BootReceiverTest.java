/*
 * Signs a user up and in, then cancels the ambient presence alarm by hand so that no alarm is
 * scheduled, as after a reboot. It then sends the boot-completed broadcast and checks that an
 * alarm is scheduled again whose intent carries the ambient update action.
 */
package com.path.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.path.StandInsTest;
import com.path.base.App;
import com.path.controllers.AmbientPresenceController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * After a reboot, which drops the app's alarms, the boot broadcast sets the signed-in
 * user's ambient presence alarm again.
 */
@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest extends StandInsTest {
    @Test
    public void bootSetsAmbientAlarmAgain() throws Exception {
        signUp("ann@example.org", "Ann Lee");
        signIn("ann@example.org");
        Application app = RuntimeEnvironment.getApplication();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Application.ALARM_SERVICE);
        AmbientPresenceController ambient = App.get(AmbientPresenceController.class);
        // buildAlarmIntent(false) can return null. When it doesn't, the alarm is cancelled in
        // AlarmManager and the PendingIntent itself is cancelled too, so nothing left over from
        // signing in can satisfy the check.
        if (ambient.buildAlarmIntent(false) != null) {
            alarms.cancel(ambient.buildAlarmIntent(false));
            ambient.buildAlarmIntent(false).cancel();
        }
        assertNull(shadowOf(alarms).getNextScheduledAlarm());

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling the main looper delivers the broadcast to the receiver before the scheduled alarm
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.path.action.update_ambient",
                shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent().getAction());
    }
}
