package com.tellevo.file.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.zxing.client.android.Intents;
import com.tellevo.file.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The scan screen (the launcher's scan shortcut starts it): it opens the capture screen for a
 * scan at once and shows the text the scan returns in the QR result dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class ZxingActivityTest {

    @Test
    public void scannedTextIsShown() {
        ZxingActivity a = Robolectric.buildActivity(ZxingActivity.class, new Intent()).setup().get();
        Intent scan = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intents.Scan.ACTION, scan.getAction());
        assertEquals(ZxingCaptureActivity.class.getName(), scan.getComponent().getClassName());

        // The capture screen hands back what it decoded (the camera cannot run here).
        Intent decoded = new Intent(Intents.Scan.ACTION)
                .putExtra(Intents.Scan.RESULT, "Meet at 10:00, room 4")
                .putExtra(Intents.Scan.RESULT_FORMAT, "QR_CODE");
        shadowOf(a).receiveResult(scan, Activity.RESULT_OK, decoded);
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull("no result dialog", dialog);
        assertTrue(dialog.isShowing());
        TextView text = dialog.findViewById(R.id.tv);
        assertEquals("Meet at 10:00, room 4", text.getText().toString());
        TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals(a.getString(R.string.qrcode_result), title.getText().toString());
    }
}
