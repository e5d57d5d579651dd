package com.tellevo.file.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;

import com.tellevo.base.BaseActivity;
import com.tellevo.file.R;
import com.tellevo.file.view.LockPatternView;

import java.util.List;

public class SecrecyActivity extends BaseActivity {
    public LockPatternView patternView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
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
                pattern.size();
            }

            @Override
            public void onPatternCleared() {

            }
        });
        findViewById(R.id.go_on).setOnClickListener(view -> disableLock(view));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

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
