/*
 * Hosts the camera scanner used by ZxingActivity. A CaptureManager built from the launch intent
 * and the DecoratedBarcodeView runs decoding, and the pause, resume, destroy and state-saving
 * calls are forwarded to it so the camera follows the lifecycle. A switch in the layout turns the
 * torch on or off.
 */
package com.tellevo.file.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.tellevo.file.R;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import androidx.annotation.NonNull;
import app.ui.binding.ActivityZxingCaptureBinding;
import drawer.DrawerConfig;

public class ZxingCaptureActivity extends AppCompatActivity {

    public CaptureManager captureManager;
    public DecoratedBarcodeView barcodeView;
    public DrawerConfig resultCallback;
    public ActivityZxingCaptureBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityZxingCaptureBinding.inflate(getLayoutInflater(), null, false);
        setContentView(binding.rootView);

        // The toolbar and scanner view are looked up by id from the layout the binding inflated.
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Scan Barcode");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        barcodeView = findViewById(R.id.zxing_barcode_scanner);

        // The manager reads its scan settings from the launch intent and saved state before decode
        // starts.
        captureManager = new CaptureManager(this, barcodeView);
        captureManager.initializeFromIntent(getIntent(), savedInstanceState);
        captureManager.decode();

        binding.switchFlashlight.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            onTorchToggled(compoundButton,isChecked);
        });
    }

    /** Called when the switch in the layout is toggled. */
    public final void onTorchToggled(CompoundButton compoundButton, boolean checked) {
        if (checked) {
            barcodeView.setTorchOn();
        } else {
            barcodeView.setTorchOff();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The manager is released after the base teardown.
        captureManager.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner view handles the key first, and the activity gets it only when the view does
        // not consume it.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    /**
     * Forwarding pause and resume lets the manager stop and restart the camera with the screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        captureManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        captureManager.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        captureManager.onSaveInstanceState(outState);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
