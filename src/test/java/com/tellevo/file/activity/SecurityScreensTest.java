package com.tellevo.file.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tellevo.file.HttpService;
import com.tellevo.file.R;
import com.tellevo.file.gusturelock.GestureLockTest;
import com.tellevo.file.httpserver.User;
import com.tellevo.file.ServersTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.event.EventBus;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * The screens that guard the app and its HTTP server: the lock screen every screen opens on resume
 * while the lock is on, and the dialog that asks whether a client of the HTTP server may come in.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityScreensTest {

    /**
     * With the lock on, a screen that resumes opens SecrecyActivity; its button, followed by the
     * stored pattern, turns the lock off and closes it. The button alone does neither.
     */
    @Test
    public void lockedAppShowsTheLockScreenWhoseButtonLiftsTheLock() throws Exception {
        SharedPreferences sp = ApplicationProvider.getApplicationContext()
                .getSharedPreferences("preferences_user", Context.MODE_PRIVATE);
        sp.edit().putBoolean("key_lock", true).putString("key_lock_pattern", "0367").commit();
        Activity screen = Robolectric.buildActivity(OpenSourceActivity.class).setup().get();
        Intent lock = nextStarted(screen, SecrecyActivity.class);

        SecrecyActivity secrecy = Robolectric.buildActivity(SecrecyActivity.class, lock).setup().get();
        assertTrue(secrecy.findViewById(R.id.lockPattern).isShown());
        secrecy.findViewById(R.id.go_on).performClick();
        assertFalse(secrecy.isFinishing());
        assertTrue(sp.getBoolean("key_lock", false));
        GestureLockTest.draw(secrecy.findViewById(R.id.lockPattern), GestureLockTest.L_SHAPE);
        assertTrue(secrecy.isFinishing());
        assertFalse(sp.getBoolean("key_lock", true));
    }

    /**
     * The lock screen takes the stored pattern only: a wrong one keeps it, the right one closes it
     * with the lock still on. Neither the lock screen's own resume nor the screen's resume after the
     * unlock locks again; the screen's next resume does.
     */
    @Test
    public void lockScreenOpensOnlyForTheStoredPattern() throws Exception {
        SharedPreferences sp = ApplicationProvider.getApplicationContext()
                .getSharedPreferences("preferences_user", Context.MODE_PRIVATE);
        sp.edit().putBoolean("key_lock", true).putString("key_lock_pattern", "0367").commit();
        ActivityController<OpenSourceActivity> screen = Robolectric.buildActivity(OpenSourceActivity.class).setup();
        Intent lock = nextStarted(screen.get(), SecrecyActivity.class);

        SecrecyActivity secrecy = Robolectric.buildActivity(SecrecyActivity.class, lock).setup().get();
        assertNoLockAfter(secrecy);
        GestureLockTest.draw(secrecy.findViewById(R.id.lockPattern), GestureLockTest.OTHER);
        assertFalse(secrecy.isFinishing());
        GestureLockTest.draw(secrecy.findViewById(R.id.lockPattern), GestureLockTest.L_SHAPE);
        assertTrue(secrecy.isFinishing());
        assertTrue(sp.getBoolean("key_lock", false));

        screen.pause().resume();
        assertNoLockAfter(screen.get());
        screen.pause().resume();
        nextStarted(screen.get(), SecrecyActivity.class);
    }

    /** Runs the main looper for half a second (the resumed screen reads the lock setting meanwhile): no lock screen starts. */
    private static void assertNoLockAfter(Activity resumed) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 500; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent i; (i = shadowOf(resumed).getNextStartedActivity()) != null; ) {
                assertNotEquals(SecrecyActivity.class.getName(), i.getComponent().getClassName());
            }
        }
    }

    /**
     * A client on another address opens the HTTP server (started with authentication, as its
     * screen does by default): the server asks through AccessConfirmActivity, whose dialog names the
     * client and its browser; accepting closes the dialog and lets the client in.
     */
    @Test
    public void httpClientIsShownForConfirmationAndAccepted() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        int port = ServersTest.freePort();
        Intent start = new Intent(ApplicationProvider.getApplicationContext(), HttpService.class)
                .putExtra(HttpService.EXTRA_PORT, port).putExtra(HttpService.EXTRA_PORT_UPLOAD, ServersTest.freePort())
                .putExtra(HttpService.EXTRA_PATH, Environment.getExternalStorageDirectory().getAbsolutePath());
        ServersTest.stopHttpServer(null);
        ServiceController<HttpService> server = Robolectric.buildService(HttpService.class, start).create()
                .startCommand(0, 1);
        try {
            ServersTest.waitForPort(port);
            confirmClient();
        } finally {
            ServersTest.stopHttpServer(server);
        }
    }


    private static void confirmClient() throws Exception {
        // The screen in front when the client knocks.
        Activity front = Robolectric.buildActivity(OpenSourceActivity.class).setup().get();
        List<User> posted = Collections.synchronizedList(new ArrayList<>());
        Disposable watch = EventBus.getInstance().ofType(User.class).subscribe(posted::add);

        String page = ServersTest.fromLan(HttpService.currentServer, "GET", "/", null);
        assertTrue(page, page.contains("Authorization") && page.contains("<img src=\"/auth_en.jpg\""));
        String picture = ServersTest.fromLan(HttpService.currentServer, "GET", "/auth_en.jpg", null);
        assertTrue(picture.startsWith("HTTP/1.1 200 OK") && picture.contains("JFIF"));
        Intent confirm = nextStarted(front, AccessConfirmActivity.class);

        AccessConfirmActivity a = Robolectric.buildActivity(AccessConfirmActivity.class, confirm).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.authorization), dialog.getTitleView().getText().toString());
        String shown = dialog.getContentView().getText().toString();
        assertTrue(shown, shown.contains("laptop") && shown.contains("TestBrowser/1.0"));

        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
        User granted = posted.get(posted.size() - 1);
        assertEquals("192.168.1.23", granted.getId());
        assertEquals("true", granted.getGranted());
        watch.dispose();
        long end = System.currentTimeMillis() + 10_000;
        while (ServersTest.fromLan(HttpService.currentServer, "GET", "/", null).contains("Authorization")) {
            assertTrue("the accepted client is still asked to authorize", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }

    /** Runs the main looper until the screen has started the given activity, for at most 10 s. */
    private static Intent nextStarted(Activity from, Class<?> type) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                    return i;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError(from.getClass().getSimpleName() + " did not start " + type.getSimpleName());
    }
}
