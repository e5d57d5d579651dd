package com.tellevo.file.gusturelock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.test.core.app.ApplicationProvider;

import com.tellevo.file.R;
import com.tellevo.file.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The gesture lock as the settings' lock switch starts it: the set-up screen takes a pattern drawn
 * twice and stores it with the lock on; the lock screen (started with the "unlock" extra, as the
 * switch turned off does) refuses another pattern and turns the lock off with the stored one.
 * Patterns are drawn with touch events on the pattern view's dots.
 */
@RunWith(RobolectricTestRunner.class)
public class GestureLockTest {

    /** Top-left, down the left column, then bottom-middle: "0367". */
    public static final int[][] L_SHAPE = {{0, 0}, {1, 0}, {2, 0}, {2, 1}};
    /** The top row and down the right column: "0125". */
    public static final int[][] OTHER = {{0, 0}, {0, 1}, {0, 2}, {1, 2}};

    @Test
    public void setupStoresTheConfirmedPattern() {
        setLock(L_SHAPE);
        SharedPreferences sp = prefs();
        assertTrue(sp.getBoolean(LockSetupActivity.KEY_LOCK, false));
        assertEquals("0367", sp.getString(LockSetupActivity.KEY_PATTERN, null));
    }

    @Test
    public void lockRefusesAWrongPatternAndUnlocksWithTheStoredOne() {
        setLock(L_SHAPE);
        Intent unlock = tapSettingsLockSwitch(true, LockActivity.class);
        assertTrue(unlock.getBooleanExtra("unlock", false));
        LockActivity lock = Robolectric.buildActivity(LockActivity.class, unlock).setup().get();
        LockPatternView view = lock.findViewById(R.id.lock_pattern);
        TextView tip = lock.findViewById(R.id.tip);

        draw(view, OTHER);
        assertFalse(lock.isFinishing());
        assertEquals(lock.getString(R.string.lock_wrong_pattern), tip.getText().toString());
        assertTrue(prefs().getBoolean(LockSetupActivity.KEY_LOCK, false));

        draw(view, L_SHAPE);
        assertTrue(lock.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
        assertFalse(prefs().getBoolean(LockSetupActivity.KEY_LOCK, true));
        assertFalse(prefs().contains(LockSetupActivity.KEY_PATTERN));
    }

    /** Opens the settings, whose lock switch shows the stored lock, taps it and returns the screen it starts. */
    private static Intent tapSettingsLockSwitch(boolean locked, Class<?> screen) {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SwitchCompat lockSwitch = settings.findViewById(R.id.checkBoxLock);
        assertEquals(locked, lockSwitch.isChecked());
        lockSwitch.performClick();
        for (Intent i; (i = shadowOf(settings).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        throw new AssertionError("the lock switch did not start " + screen.getSimpleName());
    }

    /** Draws the pattern twice on the set-up screen and confirms it. */
    private static void setLock(int[][] pattern) {
        Intent setup = tapSettingsLockSwitch(false, LockSetupActivity.class);
        LockSetupActivity a = Robolectric.buildActivity(LockSetupActivity.class, setup).setup().get();
        LockPatternView view = a.findViewById(R.id.lock_pattern);
        Button confirm = a.findViewById(R.id.right_btn);
        draw(view, pattern);
        assertEquals(a.getString(R.string.lock_confirm_pattern), a.getTitle().toString());
        assertFalse(confirm.isEnabled());
        draw(view, pattern);
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }

    /** One stroke through the dots' centres (row, column) of a pattern view, as a finger draws it. */
    public static void draw(View view, int[][] cells) {
        shadowOf(Looper.getMainLooper()).idle();
        float size = Math.min(view.getWidth(), view.getHeight()) / 3f;
        assertTrue("pattern view not laid out", size > 0);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            float x = (view.getWidth() - size * 3) / 2f + size * (cells[i][1] + 0.5f);
            float y = (view.getHeight() - size * 3) / 2f + size * (cells[i][0] + 0.5f);
            touch(view, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y);
            if (i == cells.length - 1) {
                touch(view, t, MotionEvent.ACTION_UP, x, y);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View view, long downTime, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    private static SharedPreferences prefs() {
        return ApplicationProvider.getApplicationContext()
                .getSharedPreferences(LockSetupActivity.PREFS_NAME, Context.MODE_PRIVATE);
    }
}
