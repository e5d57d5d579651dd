package com.tellevo.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.talbetor.common.PrefsUtil;

/** The settings' single-choice dialogs (material-dialogs' rows of radio buttons). */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /** The size unit row opens its choices; the one tapped closes the dialog, shows in the row and is kept. */
    @Test
    public void sizeUnitDialogSetsTheUnit() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.binding.sizeSetting.performClick();
        StartApp.idle();
        MaterialDialog units = (MaterialDialog) ShadowDialog.getLatestDialog();
        units.getRecyclerView().findViewHolderForAdapterPosition(1).itemView.performClick();
        StartApp.idle();
        assertFalse(units.isShowing());
        assertEquals(settings.getString(R.string.sizeSettingsMac), settings.binding.sizeSetting.getText().toString());
        assertEquals(1, PrefsUtil.getInt(settings, "key_size_setting", 0));
    }
}
