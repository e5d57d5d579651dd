package com.tellevo.file.gusturelock;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.tellevo.file.R;

import java.util.List;

import app.ui.binding.LockBinding;

/**
 * Asks for the stored unlock pattern. A right pattern closes the screen; with the "unlock" extra
 * it also turns the lock off. A wrong one is shown in red and may be drawn again.
 */
public class LockActivity extends AppCompatActivity {
    public static final String EXTRA_UNLOCK = "unlock";

    private LockBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = LockBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.tipText.setText(R.string.lock_draw_pattern);
        binding.lockPatternView.setOnPatternListener(new LockPatternView.OnPatternListener() {
            @Override
            public void onPatternStart() {
                binding.tipText.setText(R.string.lock_draw_pattern);
            }

            @Override
            public void onPatternCleared() {
            }

            @Override
            public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
            }

            @Override
            public void onPatternDetected(List<LockPatternView.Cell> pattern) {
                check(pattern);
            }
        });
    }

    private void check(List<LockPatternView.Cell> pattern) {
        SharedPreferences sp = getSharedPreferences(LockSetupActivity.PREFS_NAME, Context.MODE_PRIVATE);
        String stored = sp.getString(LockSetupActivity.KEY_PATTERN, null);
        if (stored == null || stored.equals(LockPatternView.patternToString(pattern))) {
            if (getIntent().getBooleanExtra(EXTRA_UNLOCK, false)) {
                sp.edit().putBoolean(LockSetupActivity.KEY_LOCK, false).remove(LockSetupActivity.KEY_PATTERN).apply();
            }
            setResult(RESULT_OK);
            finish();
        } else {
            binding.lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            binding.tipText.setText(R.string.lock_wrong_pattern);
        }
    }
}
