package com.tellevo.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.hardware.biometrics.BiometricManager;

import androidx.biometric.BiometricPrompt;
import androidx.biometric.BiometricViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.test.core.app.ApplicationProvider;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import cn.talbetor.common.PrefsUtil;

/** The settings' single-choice dialogs (material-dialogs' rows of radio buttons) and the app lock's biometric switch. */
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

    /**
     * The app lock's biometric switch: an unrecognised finger leaves the prompt open and the switch
     * on, and the success that follows turns the lock on.
     */
    @Test
    public void biometricSwitchStaysOnThroughAFailedAttempt() {
        Application app = ApplicationProvider.getApplicationContext();
        ((ShadowBiometricManager) Shadow.extract(app.getSystemService(BiometricManager.class))).setCanAuthenticate(true);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.binding.cbBiometricAuthentication.performClick();
        StartApp.idle();
        // The prompt's callback, as the system calls it for each attempt.
        BiometricPrompt.AuthenticationCallback prompt = ReflectionHelpers.callInstanceMethod(
                new ViewModelProvider(settings).get(BiometricViewModel.class), "getClientCallback");
        prompt.onAuthenticationFailed();
        prompt.onAuthenticationSucceeded(ReflectionHelpers.callConstructor(BiometricPrompt.AuthenticationResult.class,
                ClassParameter.from(BiometricPrompt.CryptoObject.class, null),
                ClassParameter.from(int.class, BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC)));
        assertTrue(settings.binding.cbBiometricAuthentication.isChecked());
        assertTrue(PrefsUtil.getBoolean(settings, "key_biometric_authentication", false));
    }
}
