package com.tellevo.file.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.tellevo.file.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The chat's send side, opened as TransferCheckActivity opens it: the screen starts (its message bar sets up the
 * emoji keyboard) and shows the bar.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferActivityTest {

    @Test
    public void sendScreenOpensWithItsMessageBar() {
        Activity check = Robolectric.buildActivity(Activity.class).setup().get();
        TransferCheckActivity.Companion.launchTransferActivity(check, TransferActivity.TYPE_SEND);
        Intent send = shadowOf(check).getNextStartedActivity();
        TransferActivity transfer = Robolectric.buildActivity(TransferActivity.class, send).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(transfer.findViewById(R.id.etContent));
        assertNotNull(transfer.findViewById(R.id.emojiBtn));
    }
}
