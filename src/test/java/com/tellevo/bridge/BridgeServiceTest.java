package com.tellevo.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import androidx.test.core.app.ApplicationProvider;

import com.tellevo.file.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/**
 * The Shizuku bridge with no Shizuku, as on this host: started the way the folder page's Shizuku favourite starts it,
 * it cannot reach Shizuku, says so in its foreground notification and opens Shizuku's app page; the notification's
 * Stop button ends it.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeServiceTest {

    @Test
    public void withoutShizukuTheNotificationTellsTheErrorAndItsStopButtonEndsTheService() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeService.startService(activity, "/sdcard/Android/data");
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull("no bridge service started", started);
        assertEquals("/sdcard/Android/data", started.getStringExtra(BridgeService.EXTRA_INIT_PATH));
        ServiceController<BridgeService> controller =
                Robolectric.buildService(BridgeService.class, started).create().startCommand(0, 1);
        BridgeService service = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertEquals(app.getString(R.string.shell), String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)));
        String text = String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT));
        assertTrue(text, text.startsWith("Error:"));
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, page.getAction());
        assertEquals("package:moe.shizuku.privileged.api", page.getDataString());

        assertNotNull("the notification has no Stop button", shown.actions);
        Notification.Action stop = shown.actions[0];
        assertEquals(app.getString(R.string.stop), String.valueOf(stop.title));
        stop.actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("Stop left the service running", shadowOf(service).isStoppedBySelf());
        controller.destroy();
    }
}
