package com.tellevo.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The second splash (the manifest declares it; nothing in the program starts it, DeferredInitRunnable only calls its
 * static initStorage): opened for a result with storage access granted, it waits its half second, opens Whale once
 * and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivity2Test {

    @Test
    public void opensWhaleAfterItsDelay() {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SplashActivity2.Companion.startForResult(caller, 7);
        Intent open = shadowOf(caller).getNextStartedActivityForResult().intent;
        shadowOf(app).clearNextStartedActivities();

        SplashActivity2 splash = Robolectric.buildActivity(SplashActivity2.class, open).setup().get();
        assertNull("Whale opened before the delay", shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        Intent whale = shadowOf(splash).getNextStartedActivity();
        assertEquals(Whale.class.getName(), whale.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(splash).getResultCode());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull("Whale opened twice", shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void grantingStorageInTheDialogOpensWhaleOnce() {
        Application app = ApplicationProvider.getApplicationContext();
        org.robolectric.android.controller.ActivityController<SplashActivity2> c = Robolectric.buildActivity(SplashActivity2.class).setup();
        SplashActivity2 splash = c.get();
        shadowOf(app).clearNextStartedActivities();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        splash.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        c.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(Whale.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertNull("Whale opened twice", shadowOf(splash).getNextStartedActivity());
    }
}
