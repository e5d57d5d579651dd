package com.tellevo.file.gusturelock;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tellevo.file.R;

import java.util.List;

import app.ui.binding.LockSetupBinding;

/**
 * Sets the unlock pattern: drawn once, then again to confirm. Confirming stores it and turns the
 * lock on (key_lock in preferences_user); cancelling leaves everything as it was.
 */
public class LockSetupActivity extends AppCompatActivity {
    public static final String PREFS_NAME = "preferences_user";
    public static final String KEY_LOCK = "key_lock";
    public static final String KEY_PATTERN = "key_lock_pattern";
    public static final int MIN_CELLS = 4;

    private LockSetupBinding binding;
    private String firstPattern;
    private String confirmedPattern;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = LockSetupBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setTitle(R.string.lock_draw_pattern);
        binding.leftButton.setText(R.string.cancel);
        binding.rightButton.setText(R.string.confirm);
        binding.rightButton.setEnabled(false);
        binding.leftButton.setOnClickListener(v -> {
            if (firstPattern == null) {
                finish();
            } else {
                restart();
            }
        });
        binding.rightButton.setOnClickListener(v -> save());
        binding.lockPatternView.setOnPatternListener(new LockPatternView.OnPatternListener() {
            @Override
            public void onPatternStart() {
            }

            @Override
            public void onPatternCleared() {
            }

            @Override
            public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
            }

            @Override
            public void onPatternDetected(List<LockPatternView.Cell> pattern) {
                onPattern(pattern);
            }
        });
    }

    private void restart() {
        firstPattern = null;
        confirmedPattern = null;
        binding.lockPatternView.clearPattern();
        binding.leftButton.setText(R.string.cancel);
        binding.rightButton.setEnabled(false);
        setTitle(R.string.lock_draw_pattern);
    }

    private void onPattern(List<LockPatternView.Cell> pattern) {
        if (pattern.size() < MIN_CELLS) {
            binding.lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            Toast.makeText(this, R.string.lock_pattern_too_short, Toast.LENGTH_SHORT).show();
            return;
        }
        String drawn = LockPatternView.patternToString(pattern);
        if (firstPattern == null) {
            firstPattern = drawn;
            binding.lockPatternView.clearPattern();
            binding.leftButton.setText(R.string.retry);
            setTitle(R.string.lock_confirm_pattern);
        } else if (firstPattern.equals(drawn)) {
            confirmedPattern = drawn;
            binding.rightButton.setEnabled(true);
        } else {
            binding.lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            Toast.makeText(this, R.string.lock_pattern_mismatch, Toast.LENGTH_SHORT).show();
        }
    }

    private void save() {
        if (confirmedPattern == null) return;
        SharedPreferences sp = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        sp.edit().putString(KEY_PATTERN, confirmedPattern).putBoolean(KEY_LOCK, true).apply();
        finish();
    }
}
