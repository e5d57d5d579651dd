package com.tellevo.file.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.tellevo.file.R;
import com.tellevo.file.SettingActivity;
import com.tellevo.file.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The settings' "open source" entry opens the licence list, which names the libraries and their
 * authors.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenSourceActivityTest {

    @Test
    public void settingsEntryOpensTheLibraryList() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.opensource).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertNotNull("the entry started nothing", next);
        assertEquals(OpenSourceActivity.class.getName(), next.getComponent().getClassName());

        OpenSourceActivity list = Robolectric.buildActivity(OpenSourceActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shown = StartApp.visibleTexts(list.getWindow().getDecorView());
        int first = shown.indexOf("ThreeTenABP");
        assertTrue(shown.toString(), first >= 0 && "JakeWharton".equals(shown.get(first + 1)));
        assertTrue(shown.toString(), shown.contains("OkHttp") && shown.contains("Square"));
    }
}
