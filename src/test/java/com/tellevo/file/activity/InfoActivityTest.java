package com.tellevo.file.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The error report of a background operation: InfoActivity.start, called from a non-activity
 * context, starts the dialog activity, which shows the title and the report and goes away with its
 * OK button.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

    @Test
    public void errorReportIsShownAndClosedWithOk() {
        Application app = ApplicationProvider.getApplicationContext();
        InfoActivity.Companion.start(app, "Copy failed", "No space left on device");

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("InfoActivity was not started", started);
        assertEquals(InfoActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<InfoActivity> controller = Robolectric.buildActivity(InfoActivity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Copy failed", dialog.getTitleView().getText().toString());
        assertEquals("No space left on device", dialog.getContentView().getText().toString());

        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isFinishing());
    }
}
