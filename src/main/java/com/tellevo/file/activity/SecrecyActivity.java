/*
 * Screen that asks for the lock pattern and, on a match, marks the app unlocked and closes. Each
 * drawn pattern is encoded as a digit string and compared with the pattern LockSetupActivity
 * saved; a mismatch clears the grid for another try. Tapping go_on beforehand makes a correct
 * pattern also turn the lock preference off before closing. With no saved pattern, any drawn
 * pattern counts as correct.
 */
package com.tellevo.file.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;

import com.tellevo.base.BaseActivity;
import com.tellevo.file.R;
import com.tellevo.file.gusturelock.LockSetupActivity;
import com.tellevo.file.view.LockPatternView;

import java.util.List;

public class SecrecyActivity extends BaseActivity {
    /** Set by the right pattern; the resume that follows (of the screen under this one) takes it instead of locking. */
    public static boolean unlocked;
    public LockPatternView patternView;
    /**
     * Set only by the go_on button and never reset, so once tapped every later correct pattern
     * disables the lock.
     */
    private boolean disableRequested;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Clears only the show-title flag, leaving the other display options untouched.
            actionBar.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_TITLE);
            actionBar.setHomeButtonEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        setContentView(R.layout.activity_secrecy);
        patternView = (LockPatternView) findViewById(R.id.lockPattern);
        patternView.setOnPatternListener(new LockPatternView.OnPatternListener() {
            @Override
            public void onPatternStart() {

            }

            @Override
            public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {

            }

            @Override
            public void onPatternDetected(List<LockPatternView.Cell> pattern) {
                // Checked as LockActivity checks it: the cells' numbers (row * 3 + column) against the stored pattern.
                StringBuilder drawn = new StringBuilder();
                // Cells at (0,0), (1,1), (2,2) give the string 048.
                for (LockPatternView.Cell cell : pattern) {
                    drawn.append(cell.row * 3 + cell.column);
                }
                // Null when no pattern has been saved, which the next check treats as a match.
                String stored = getSharedPreferences(LockSetupActivity.PREFS_NAME, Context.MODE_PRIVATE)
                        .getString(LockSetupActivity.KEY_PATTERN, null);
                if (stored == null || stored.equals(drawn.toString())) {
                    unlocked = true;
                    if (disableRequested) {
                        disableLock(patternView);
                    } else {
                        finish();
                    }
                } else {
                    // No attempt limit: a wrong pattern only clears the grid.
                    patternView.clearPattern();
                }
            }

            @Override
            public void onPatternCleared() {

            }
        });
        // The tap only records the request; the preference changes on the next correct pattern.
        findViewById(R.id.go_on).setOnClickListener(view -> disableRequested = true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Leaving by the up arrow closes the screen without setting unlocked.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Writes key_lock as false in preferences_user with a synchronous commit, then closes the
     * screen.
     */
    private void disableLock(View view) {
        SharedPreferences sp = getSharedPreferences("preferences_user", Context.MODE_PRIVATE);
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("key_lock", false);
            editor.commit();
        }
        finish();
    }
}
