/*
 * Settings screen. onCreate inflates the view binding, reads saved values from several
 * SharedPreferences files into its switches and labels, and attaches handlers that write each
 * change straight back with commit. Most switches use the file named after the package plus
 * "_preferences". Fullscreen and hidden-file display use "preferences_user", size, theme and
 * biometric values go through PrefsUtil, and the lock switch mirrors LockSetupActivity's file.
 * Some handlers do more than store a value: they run a root check, ask Shizuku for permission,
 * show a biometric prompt, switch the analytics SDKs or post codes on the event bus. onCreate must
 * run before onResume, because it assigns lockSwitch and the listener that onResume detaches and
 * reattaches.
 */
package com.tellevo.file;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.preference.PreferenceManager;

import cn.talbetor.common.AppConstants;
import cn.talbetor.common.PrefsUtil;
import cn.talbetor.common.StringUtils2;
import cn.talbetor.greendao.DefaultOpenTypeDao;
import cn.talbetor.greendao.RuntimeRecordDao;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tellevo.base.BaseActivity;
import com.tellevo.file.activity.FragmentContainerActivity;
import com.tellevo.file.activity.OpenSourceActivity;
import com.tellevo.file.activity.Porpoise;
import com.tellevo.file.file.DisplaySetting;
import com.tellevo.file.file.SortType;
import com.tellevo.file.file.ViewMode;
import com.tellevo.file.fragment.FileType;
import com.tellevo.file.gusturelock.LockActivity;
import com.tellevo.file.gusturelock.LockSetupActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.ui.binding.SettingsBinding;
import androidx.appcompat.app.AlertDialog;
import drawer.DrawerConfig;
import drawer.DrawerGravity;
import app.logging.Logger2;
import app.model.DaoMaster;
import app.model.DaoSession;
import rikka.shizuku.Shizuku;
import root.RootChecker;
import shizuku.ShizukuHelper;

import java.util.Locale;
import java.util.concurrent.Executor;

import app.ui2.AboutDialogFragment;

/**
 * Implements ColorChooserDialog.ColorCallback so that the chooser opened by showColorDialog
 * reports its result back here, through onColorSelection or onColorChooserDismissed.
 */
public class SettingActivity extends BaseActivity implements com.afollestad.materialdialogs.color.ColorChooserDialog.ColorCallback {

    public static final String TAG = "SettingActivity";

    /**
     * Last background set by applyActionBarColor. It is null until the first call, and that null
     * is what makes the first call set the colour directly instead of crossfading from an old
     * background.
     */
    public Drawable currentActionBarDrawable = null;

    /**
     * Starts as the settings colour resource, but applyActionBarColor overwrites it with whatever
     * colour it applies. Both multi-window callbacks later pass this value to setEdgeColor again.
     */
    public int settingsColor;
    public int settingsDarkColor;

    public int accentColor;
    public int primaryColor;
    public int primaryDarkColor;
    public int textColorSecondary;
    public int textColorSecondaryInverse;

    public boolean biometricSupported;

    public int textColorPrimary;
    public int textColorPrimaryInverse;
    /**
     * The only request code onActivityResult reacts to, and then only by logging it. Every other
     * code goes to the superclass alone.
     */
    public static final int REQUEST_CODE = 100;
    public SettingsBinding binding;
    public ComponentName componentName;
    public SwitchCompat lockSwitch;
    /**
     * Kept in a field so onResume can remove it, set the switch from storage, and put it back
     * without the listener firing.
     */
    public CompoundButton.OnCheckedChangeListener lockSwitchListener;

    /**
     * Routes a drawable's redraw and animation requests: invalidation re-sets the drawable as the
     * action bar background, and scheduling goes through the handler field. The handler is
     * declared below, but it is read only when a callback runs, after all field initialisers have
     * finished.
     */
    public final Drawable.Callback drawableCallback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(Drawable who) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setBackgroundDrawable(who);
            }
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            // Drawable scheduling times are on the uptime clock, which is the clock
            // Handler.postAtTime expects, so the time is passed on unchanged.
            handler.postAtTime(what, when);
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            handler.removeCallbacks(what);
        }
    };
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, so
     * posted runnables run on that thread.
     */
    public final Handler handler = new Handler();

    public DaoMaster daoMaster;
    public DaoSession daoSession;
    public SQLiteDatabase database;
    public RuntimeRecordDao recordDao;
    public DaoMaster.DevOpenHelper dbOpenHelper;
    public Toolbar toolbar;
    public DrawerConfig styleConfig;

    /**
     * Called with the DisplaySetting returned by the sort dialog, and only its showHidden flag
     * reaches the switch. If the flag differs from the switch's state, setChecked fires the
     * switch's listener, which then writes key_show_hidden to "preferences_user".
     */
    public static void syncSortSwitch(SwitchCompat showHiddenSwitch, DisplaySetting newSetting) {
        showHiddenSwitch.setChecked(newSetting.showHidden);
        Log.i(TAG, "onSortChanged: " + newSetting);
    }

    /**
     * Pads the app bar by the inset amounts so its content sits clear of the system area.
     * Returning CONSUMED stops those insets from reaching the bar's children.
     */
    public static WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        // status bars and display cutout
        Insets inset = insets.getInsets(129);
        v.setPadding(inset.left, inset.top, inset.right, inset.bottom);
        return WindowInsetsCompat.CONSUMED;
    }

    /**
     * Static accessor that the anonymous callbacks below use to reach this activity's binding.
     */
    public static SettingsBinding getBinding(SettingActivity settingActivity) {
        return settingActivity.binding;
    }

    /**
     * Builds a two-layer background with a plain colour under the actionbar_bottom drawable. On
     * the first call it is set directly. On later calls a TransitionDrawable crossfades from the
     * previous layer to the new one over 200 ms.
     */
    private void applyActionBarColor(int color) {
        ActionBar actionBar = getSupportActionBar();
        Drawable newDrawable = new LayerDrawable(new Drawable[] {new ColorDrawable(color),
            getResources().getDrawable(R.drawable.actionbar_bottom)});

        if (currentActionBarDrawable == null) {
            if (actionBar != null) {
                actionBar.setBackgroundDrawable(newDrawable);
            }
        } else {
            TransitionDrawable td = new TransitionDrawable(new Drawable[] {currentActionBarDrawable, newDrawable});
            if (actionBar != null) {
                actionBar.setBackgroundDrawable(td);
            }
            td.startTransition(200);
        }
        // Keeps the plain layer, not the transition, so the next call fades from the fully applied
        // colour.
        currentActionBarDrawable = newDrawable;
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowHomeEnabled(true);
        }
        if (toolbar != null) toolbar.setBackgroundColor(color);
        // onCreate calls this with settingsDarkColor. After that call settingsColor holds the dark
        // shade, so setEdgeColor, the status bar and the multi-window callbacks all use the dark
        // colour, not the settings_color resource.
        settingsColor = color;
    }

    /**
     * Key in the default shared preferences. It holds the list position picked in
     * showLanguageDialog, which getAppLocale turns back into a Locale.
     */
    public static final String LANGUAGE_KEY         = "language";
    /**
     * Maps the stored index to a Locale. Index 0, and any index without a case (for example 9 or
     * -1), keeps the system default. Index 6 gives language "ug" with China's country code "CN".
     * Index 8 gives "ar" with no country. The case numbers must follow the order of
     * R.array.languages, because the dialog stores the position of the picked item.
     */
    public static Locale getAppLocale(Context context) {
        Locale localeInMap = Locale.getDefault();
        android.content.SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        int index = sharedPreferences.getInt(LANGUAGE_KEY, 0);// 0 default
        switch (index) {
            case 0:
                localeInMap = Locale.getDefault();
                break;
            case 1:
                localeInMap = Locale.ENGLISH;
                break;
            case 2:
                localeInMap = Locale.SIMPLIFIED_CHINESE;
                break;
            case 3:
                localeInMap = Locale.TRADITIONAL_CHINESE;
                break;
            case 4:
                localeInMap = Locale.TAIWAN;
                break;
            case 5:
                localeInMap = Locale.FRANCE;
                break;
            case 6:
                localeInMap = new Locale("ug", Locale.CHINA.getCountry());
                break;
            case 7:
                localeInMap = new Locale("kk", "KZ");
                break;
            case 8:
                localeInMap = new Locale("ar");
                break;
        }
        return localeInMap;
    }

    /**
     * Click handler for the colour row, which opens the colour chooser.
     */
    private void onColorClicked(View preference) {
        showColorDialog();
    }

    /**
     * Click handler for the list-engine row, which opens the engine dialog.
     */
    private void onListEngineClicked(View preference) {
        showListEngineDialog();
    }

    /**
     * Sets the chosen locale on the Resources configuration of the given context and applies it
     * with updateConfiguration. Strings loaded from that context afterwards use the chosen
     * language. Views built before the call keep their text.
     */
    public static void applyLocale(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        Locale targetLocale = getAppLocale(context);
        if (targetLocale != null) {
            config.setLocale(targetLocale);
        }
        resources.updateConfiguration(config, dm);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE:
                Logger2.log("requestCode:", requestCode, TAG);
                break;
        }
    }

    /**
     * Calls Whale.startWhale with this activity before the default back handling finishes the
     * screen.
     */
    @Override
    public void onBackPressed() {
        Whale.startWhale(this);
        super.onBackPressed();
    }

    /**
     * The order of steps matters here. Listeners for most switches are attached before the saved
     * values are loaded into them. The lock switch listener is created here, but it is attached
     * only in onResume.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.setting);
            actionBar.setSubtitle(R.string.app_name);
            // This clears the title flag, but setDisplayShowTitleEnabled(true) below sets it
            // again, so the bar ends up showing the title.
            actionBar.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_TITLE);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);

            actionBar.setDisplayShowTitleEnabled(true);

            // Temporary background. If a toolbar is found further down it becomes the action bar,
            // and applyActionBarColor then replaces this background.
            actionBar.setBackgroundDrawable(new ColorDrawable(ResourcesCompat.getColor(getResources(), R.color.primary, null)));
        }

        // Inflated without a parent; setContentView then gives the root its layout parameters.
        binding = SettingsBinding.inflate(getLayoutInflater(), null, false);
        View contentView = binding.getRoot();
        setContentView(contentView);

        settingsColor = getResources().getColor(R.color.settings);
        settingsDarkColor = getResources().getColor(R.color.settings_dark);

        primaryColor = ResourcesCompat.getColor(getResources(), R.color.primary, null);
        primaryDarkColor = getResources().getColor(R.color.primary_dark);

        accentColor = getResources().getColor(R.color.accent);

        textColorPrimary = getResources().getColor(R.color.textColorPrimary);
        textColorSecondary = getResources().getColor(R.color.textColorSecondary);
        textColorPrimaryInverse = getResources().getColor(R.color.textColorPrimaryInverse);
        textColorSecondaryInverse = getResources().getColor(R.color.textColorSecondaryInverse);
        // In edge-to-edge mode the app bar takes the top insets and the scroll view takes the
        // bottom ones. The scroll view listener returns the insets unconsumed, so its children
        // still receive them.
        if (edgeToEdge) {
            ViewCompat.setOnApplyWindowInsetsListener(binding.appBar, SettingActivity::onApplyWindowInsets);
            binding.appBar.setBackgroundColor(settingsDarkColor);

            ViewCompat.setOnApplyWindowInsetsListener(binding.scrollView, new OnApplyWindowInsetsListener() {
                        @NonNull
                        @Override
                        public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
                            // navigation bars
                            Insets inset = insets.getInsets(2);
                            v.setPadding(inset.left, inset.top, inset.right, inset.bottom);
                            return insets;
                        }
                    }
            );
            StatusBarHelper.setLightStatusBar(getWindow(), getWindow().getDecorView(), false);
        }
        binding.color.setOnClickListener((View v) -> onColorClicked(v));
        binding.listEngine.setOnClickListener((View v) -> onListEngineClicked(v));
        binding.sizeSetting.setOnClickListener((View v) -> showSizeDialog());
        binding.language.setOnClickListener((View v) -> showLanguageDialog());

        binding.darkTheme.setOnClickListener((View v) -> showThemeDialog());
        binding.privacyPolicy.setOnClickListener((View v) -> openPrivacyPolicy());
        binding.opensource.setOnClickListener((View v) -> openOpenSourceLicenses());
        binding.about.setOnClickListener((View v) -> showAboutDialog());
        binding.translator.setOnClickListener((View v) -> showTranslatorDialog());
        binding.rateThisApp.setOnClickListener((View v) -> openFeedback());

        // These listeners are attached before the stored values are loaded further down. Any
        // setChecked there that changes a switch from its layout state runs the handler. The
        // handler writes the same value back, and for root, Shizuku, scrolling behaviour and
        // analytics its other effects also run.
        binding.cbShowAppIconOnFolder.setOnCheckedChangeListener(((CompoundButton buttonView, boolean isChecked) -> onShowAppIconToggled(isChecked)));
        binding.cbOpenFolderWithAnimator.setOnCheckedChangeListener(((CompoundButton buttonView, boolean isChecked) -> onOpenFolderAnimationToggled(isChecked)));
        binding.cbSendAnalytics.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> onAnalyticsToggled(buttonView, isChecked));
        binding.cbSendCrashlytics.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> onCrashlyticsToggled(buttonView, isChecked));
        // The analytics row is shown only for the pro instance, but its checkbox listener is
        // attached in every build.
        if (AppConstants.isProInstance()) {
            binding.sendAnalytics.setVisibility(View.VISIBLE);
        }
        binding.cbBehavior.setOnCheckedChangeListener(((CompoundButton buttonView, boolean isChecked) -> onScrollingBehaviorToggled(isChecked)));
        binding.cbRefreshOnResume.setOnCheckedChangeListener(((CompoundButton buttonView, boolean isChecked) -> onRefreshOnResumeToggled(isChecked)));
        binding.cbRoot.setOnCheckedChangeListener(((CompoundButton buttonView, boolean isChecked) -> onRootToggled(isChecked)));

        // Null in view binding when the current layout variant has no Shizuku switch, so each use
        // is guarded.
        if (binding.cbShizuku != null) {
            binding.cbShizuku.setOnCheckedChangeListener(((CompoundButton buttonView, boolean isChecked) -> onShizukuToggled(isChecked)));
        }

        binding.cbReadFileHeader.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> onReadFileHeaderToggled(isChecked));

        // Accepts either strong biometrics or the device credential. Only BIOMETRIC_SUCCESS shows
        // the row. Every other result, including none enrolled, hides it.
        BiometricManager biometricManager = BiometricManager.from(this);
        int errorCode = biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG | BiometricManager.Authenticators.DEVICE_CREDENTIAL);
        switch (errorCode) {
            case BiometricManager.BIOMETRIC_SUCCESS:
                Log.d(TAG, "App can authenticate using biometrics.");
                binding.llBiometricAuthentication.setVisibility(View.VISIBLE);
                // Read from the PrefsUtil.PREFS_NAME file. The listener is attached after
                // setChecked, so restoring the saved state does not open a prompt.
                boolean isAppLockEnabled = getSharedPreferences(PrefsUtil.PREFS_NAME, Context.MODE_PRIVATE).getBoolean("key_biometric_authentication", false);
                binding.cbBiometricAuthentication.setChecked(isAppLockEnabled);
                binding.cbBiometricAuthentication.setOnCheckedChangeListener(((CompoundButton buttonView, boolean isChecked) -> onBiometricToggled(isChecked)));
                break;
            case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
                Log.e(TAG, "No biometric features available on this device.");
                binding.llBiometricAuthentication.setVisibility(View.GONE);
                break;
            case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
                Log.e(TAG, "Biometric features are currently unavailable.");
                binding.llBiometricAuthentication.setVisibility(View.GONE);
                break;
            default:
                binding.llBiometricAuthentication.setVisibility(View.GONE);
                break;
        }

        // If the layout has a toolbar, it replaces the theme's action bar. This must happen before
        // applyActionBarColor, so the colour goes to the toolbar-backed bar.
        toolbar =  findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setTitle(R.string.setting);
            ActionBarDrawerToggle.Delegate toggleDelegate = this.getDrawerToggleDelegate();
            if (toggleDelegate != null) {
                toolbar.setNavigationIcon(toggleDelegate.getThemeUpIndicator());
            }
        }

        // Trace: settingsColor starts as the settings resource, and this call replaces it with
        // settingsDarkColor. The next line and the status bar therefore get the dark colour.
        applyActionBarColor(settingsDarkColor);
        setEdgeColor(settingsColor);

        // Drawer settings stored in styleConfig: opens from the left, 2400 velocity threshold,
        // black scrim fading from 0.8 to 0 alpha, and a touch edge 32 dp wide converted to pixels
        // for this screen's density.
        DrawerConfig.Builder builder = new DrawerConfig.Builder();
        builder.config.gravity = DrawerGravity.LEFT;
        int drawerColor = getResources().getColor(R.color.primary, null);
        DrawerConfig config = builder.config;
        config.primaryColor = drawerColor;
        config.velocityThreshold = 2400f;
        config.scrimColor = 0xFF000000;
        config.scrimStartAlpha = 0.8f;
        config.scrimEndAlpha = 0f;
        config.touchSize = StringUtils2.dpToPx(getResources(), 32);

        styleConfig = config;

        // The package name plus "_preferences" is the file that
        // PreferenceManager.getDefaultSharedPreferences opens by default. Values written through
        // PreferenceManager, such as the language and list engine, therefore land in this same
        // file.
        SharedPreferences sp = getSharedPreferences(SettingActivity.this.getPackageName() + "_preferences", MODE_PRIVATE);
        binding.cbRefreshOnResume.setChecked(sp.getBoolean("key_refreshOnResume", true));
        binding.cbShowAppIconOnFolder.setChecked(sp.getBoolean("key_showAppIconOnFolder", true));
        binding.cbOpenFolderWithAnimator.setChecked(sp.getBoolean("key_openFolderWithAnimation", false));
        // Stored inverted: the switch is checked when key_homeScrollingViewBehavior is false.
        // onScrollingBehaviorToggled writes it back the same way.
        binding.cbBehavior.setChecked(!sp.getBoolean("key_homeScrollingViewBehavior", false));
        binding.cbReadFileHeader.setChecked(sp.getBoolean("key_readFileHeader", false));
        binding.cbRoot.setChecked(sp.getBoolean("key_root", false));
        binding.cbSendAnalytics.setChecked(sp.getBoolean("key_send_analytics", true));
        binding.cbSendCrashlytics.setChecked(sp.getBoolean("key_send_crashlytics", true));

        // Shizuku.getUid can throw when the Shizuku service is unavailable. uid then stays at -1,
        // so the switch shows checked only if the stored flag is true and the service reports uid
        // 0.
        if (binding.cbShizuku != null) {
            binding.cbShizuku.setEnabled(true);
            int uid = -1;
            try {
                uid = Shizuku.getUid();
            } catch (Exception e) {
                e.printStackTrace();
            }
            binding.cbShizuku.setChecked(sp.getBoolean("key_Shizuku", false) && (uid == 0 /*Root*/));
        }

        // Index 1 shows the sizeSettingsMac label. Every other value, including the default 0,
        // shows sizeSettingsWin.
        int sizeIndex = getSharedPreferences(PrefsUtil.PREFS_NAME, Context.MODE_PRIVATE).getInt("key_size_setting", 0);
        binding.sizeSetting.setText(sizeIndex == 1 ? R.string.sizeSettingsMac : R.string.sizeSettingsWin);

        Window window = getWindow();
        if (window != null) {
            window.addFlags(Integer.MIN_VALUE);//  WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
            window.setStatusBarColor(settingsColor);
        }
        binding.donate.setVisibility(View.GONE);


        // Found by id instead of through the binding. They are final so the lambdas below can
        // capture them.
        final SwitchCompat showHiddenSwitch = findViewById(R.id.checkBoxShowHidden);
        final SwitchCompat fullScreenSwitch = findViewById(R.id.checkBoxFullscreen);
        lockSwitch = (SwitchCompat) findViewById(R.id.checkBoxLock);
        // Checking opens LockSetupActivity. Unchecking opens LockActivity with "unlock" set to
        // true. The switch state is not stored here: onResume reloads it from the lock
        // preferences, so backing out of either screen without a change restores the old position.
        lockSwitchListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    startActivity(new Intent(SettingActivity.this, LockSetupActivity.class));
                } else {
                    Intent intent = new Intent(SettingActivity.this, LockActivity.class);
                    intent.putExtra("unlock", true);
                    startActivity(intent);
                }
            }
        };

        // Fullscreen and hidden-file display live in their own "preferences_user" file, which is
        // separate from the package-named file above.
        SharedPreferences userPrefs = getSharedPreferences("preferences_user", Context.MODE_PRIVATE);
        if (userPrefs != null) {
            fullScreenSwitch.setChecked(userPrefs.getBoolean("key_fullscreen", false));
            showHiddenSwitch.setChecked(userPrefs.getBoolean("key_show_hidden", true));
        }

        // commit writes synchronously, so the sort dialog opened later reads the value just
        // stored.
        showHiddenSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (userPrefs != null) {
                SharedPreferences.Editor userPrefsEditor = userPrefs.edit();
                userPrefsEditor.putBoolean("key_show_hidden", isChecked);
                userPrefsEditor.commit();
            }
        });

        // The sort dialog receives the same prefs file and switch, so it can read the current
        // defaults and update the hidden-files switch afterwards.
        binding.checkBoxDefaultDisplaySetting.setOnClickListener((v) -> showSortDialog(userPrefs, showHiddenSwitch, v));
        // Applies fullscreen to this activity at once, then stores the choice.
        fullScreenSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                StringUtils2.setFullscreen(isChecked, SettingActivity.this);
                if (userPrefs != null) {
                    SharedPreferences.Editor userPrefsEditor = userPrefs.edit();
                    userPrefsEditor.putBoolean("key_fullscreen", isChecked);
                    userPrefsEditor.commit();
                }
            }
        });

        // Opens the greenDAO database on the calling thread and creates a session. The session
        // supplies the runtime-record DAO kept in recordDao and the default-open-type DAO used by
        // the clear action below.
        dbOpenHelper = new DaoMaster.DevOpenHelper(this, "dolphin-greendao-db", null, 0);
        database = dbOpenHelper.getWritableDatabase();
        daoMaster = new DaoMaster(database);
        daoSession = daoMaster.newSession();
        recordDao = daoSession.getRuntimeRecordDao();
        final DefaultOpenTypeDao dao = daoSession.getDefaultOpenTypeDao();
        final TextView clearOpenType = findViewById(R.id.clearOpenType);
        clearOpenType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes every stored default-open-type entry in one call.
                dao.deleteAll();
            }
        });

        final TextView innerCache = findViewById(R.id.innerCache);
        innerCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the absolute path of the app's internal cache directory to
                // Porpoise.openPath.
                Porpoise.openPath(SettingActivity.this, getCacheDir().getAbsolutePath());
            }
        });
        final TextView memoryMonitor = findViewById(R.id.memorymonitor);
        // All three rows are hidden; their click listeners stay attached.
        clearOpenType.setVisibility(View.GONE);
        innerCache.setVisibility(View.GONE);
        memoryMonitor.setVisibility(View.GONE);


    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    /**
     * Older overload without a configuration. Both overloads reapply the edge colour before
     * passing the change to the superclass.
     */
    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        setEdgeColor(settingsColor);
        super.onMultiWindowModeChanged(isInMultiWindowMode);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        setEdgeColor(settingsColor);
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
    }


    /**
     * The up button relaunches the home screen, then finishes. Control then falls through to the
     * superclass, and its return value is returned for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Whale.startWhale(this);
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The lock switch shows the stored lock (set or removed on the lock screens) without starting them again.
        lockSwitch.setOnCheckedChangeListener(null);
        lockSwitch.setChecked(getSharedPreferences(LockSetupActivity.PREFS_NAME, Context.MODE_PRIVATE).getBoolean(LockSetupActivity.KEY_LOCK, false));
        lockSwitch.setOnCheckedChangeListener(lockSwitchListener);
    }

    /**
     * Dismissing stores nothing; a colour is saved only through onColorSelection.
     */
    @Override
    public void onColorChooserDismissed(@NonNull com.afollestad.materialdialogs.color.ColorChooserDialog dialog) {

    }

    /**
     * Saves the picked colour under key_color with a synchronous commit. This screen's own colours
     * are not changed.
     */
    @Override
    public void onColorSelection(@NonNull com.afollestad.materialdialogs.color.ColorChooserDialog dialog, int selectedColor) {
        SharedPreferences.Editor editor = getSharedPreferences(
                SettingActivity.this.getPackageName() + "_preferences",
                MODE_PRIVATE).edit();
        editor.putInt("key_color", selectedColor);
        editor.commit();
    }

    /**
     * Shown through the support fragment manager under the tag "about".
     */
    public void showAboutDialog() {
        AboutDialogFragment aboutDialogFragment = new AboutDialogFragment();
        aboutDialogFragment.show(getSupportFragmentManager(), "about");
    }

    /**
     * A new prompt is built on every toggle, and its callbacks run on the main executor. Checking
     * starts authentication, and only onAuthenticationSucceeded stores true. On an error,
     * including the cancel button, the switch is unchecked. That re-enters this method with false,
     * which stores false without a prompt.
     */
    public void onBiometricToggled(boolean isChecked) {
        Executor executor = ContextCompat.getMainExecutor(this);
        final BiometricPrompt biometricPrompt = new BiometricPrompt(this, executor,
                new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                getBinding(SettingActivity.this).cbBiometricAuthentication.setChecked(false);
                Toast.makeText(SettingActivity.this, "Authentication error: " + errString, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAuthenticationFailed() {
                // Runs on each unrecognised attempt while the prompt stays open, so the switch
                // waits for the prompt's success or error.
                Toast.makeText(SettingActivity.this, "Authentication failed", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                Toast.makeText(SettingActivity.this, "Authentication succeeded!", Toast.LENGTH_SHORT).show();

                PrefsUtil.putBoolean(SettingActivity.this, "key_biometric_authentication", true);
            }
        });

        // The prompt is built without allowing device credentials, and in that case PromptInfo
        // requires a negative button. Here that button is the platform cancel string.
        final BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
            .setTitle(getResources().getString(R.string.setting_biometric_authentication))
            .setSubtitle(getResources().getString(R.string.app_name))
            .setNegativeButtonText(getResources().getString(android.R.string.cancel))
            .build();

        if (isChecked) {
            biometricPrompt.authenticate(promptInfo);
        } else {
            PrefsUtil.putBoolean(SettingActivity.this, "key_biometric_authentication", false);
        }
    }

    /**
     * Stores the inverse of the switch, as onCreate's reading expects. Then every other activity
     * tracked by vFISHv is finished, and this screen stays open.
     */
    public void onScrollingBehaviorToggled(boolean isChecked) {
        getSharedPreferences(SettingActivity.this.getPackageName() + "_preferences", MODE_PRIVATE).edit()
                .putBoolean("key_homeScrollingViewBehavior", !isChecked) // We would like to set ScrollingViewBehavior if isChecked false
                .commit();
        vFISHv.getInstance().finishAllActivityExcept(this);
    }

    public void onOpenFolderAnimationToggled(boolean isChecked) {
        getSharedPreferences(SettingActivity.this.getPackageName() + "_preferences", MODE_PRIVATE).edit()
                .putBoolean("key_openFolderWithAnimation", isChecked)
                .commit();
    }

    public void onShowAppIconToggled(boolean isChecked) {
        getSharedPreferences(SettingActivity.this.getPackageName() + "_preferences", MODE_PRIVATE).edit()
                .putBoolean("key_showAppIconOnFolder", isChecked)
                .commit();
    }

    /**
     * The result comes back through the ColorCallback methods. User input of hex colours is
     * allowed, but alpha input is off.
     */
    public void showColorDialog() {
        com.afollestad.materialdialogs.color.ColorChooserDialog.Builder builder = new com.afollestad.materialdialogs.color.ColorChooserDialog.Builder(SettingActivity.this, R.string.color);
        builder.customButton(com.afollestad.dialogs.commons.R.string.md_custom_label);
        builder.doneButton(R.string.ok);
        builder.cancelButton(R.string.cancel);
        builder.backButton(R.string.back);
        builder.dynamicButtonColor(true);
        builder.allowUserColorInput(true);
        builder.allowUserColorInputAlpha(false);
        builder.show(SettingActivity.this.getSupportFragmentManager());
    }

    /**
     * These final methods accept a listener's view or button argument, ignore it, and forward to
     * the matching show, open or toggle method.
     */
    public final void onTranslatorClicked(View preference) {
        showTranslatorDialog();
    }

    public final void onFeedbackClicked(View preference) {
        openFeedback();
    }

    public final void onShowAppIconChecked(CompoundButton compoundButton, boolean isChecked) {
        onShowAppIconToggled(isChecked);
    }

    public final void onOpenFolderAnimationChecked(CompoundButton compoundButton, boolean isChecked) {
        onOpenFolderAnimationToggled(isChecked);
    }

    /**
     * Stores the choice and applies it at once to the FirebaseAnalytics collection flag.
     */
    public final void onAnalyticsToggled(CompoundButton buttonView, boolean isChecked) {
        getSharedPreferences(SettingActivity.this.getPackageName() + "_preferences", MODE_PRIVATE).edit()
                .putBoolean("key_send_analytics", isChecked)
                .commit();
        FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(isChecked);
    }

    public final void onCrashlyticsToggled(CompoundButton buttonView, boolean isChecked) {
        getSharedPreferences(SettingActivity.this.getPackageName() + "_preferences", MODE_PRIVATE).edit()
                .putBoolean("key_send_crashlytics", isChecked)
                .commit();
        // Same pairing of preference and SDK flag as for analytics. Crashlytics is there only once
        // Firebase has been set up with the app's options (none in this build).
        if (!FirebaseApp.getApps(this).isEmpty()) {
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(isChecked);
        }
    }

    public final void onScrollingBehaviorChecked(CompoundButton compoundButton, boolean isChecked) {
        onScrollingBehaviorToggled(isChecked);
    }

    public final void onRefreshOnResumeChecked(CompoundButton compoundButton, boolean isChecked) {
        onRefreshOnResumeToggled(isChecked);
    }

    public final void onRootChecked(CompoundButton compoundButton, boolean isChecked) {
        onRootToggled(isChecked);
    }

    public final void onShizukuChecked(CompoundButton compoundButton, boolean isChecked) {
        onShizukuToggled(isChecked);
    }

    public final void onReadFileHeaderChecked(CompoundButton compoundButton, boolean isChecked) {
        onReadFileHeaderToggled(isChecked);
    }

    public final void onBiometricChecked(CompoundButton compoundButton, boolean isChecked) {
        onBiometricToggled(isChecked);
    }

    /**
     * Defaults are hidden files shown, ascending order, sort by name, grid view, and a column
     * count computed for this screen; stored values override them. Sort type and view mode are
     * stored as enum ordinals, so reordering SortType or ViewMode changes what saved values mean.
     */
    public final void showSortDialog(final SharedPreferences userPrefs, SwitchCompat showHiddenSwitch, View preference2) {
        boolean showHidden = true;
        boolean isSortAscend = true;
        int columnCount = AppConstants.computeColumnCount(SettingActivity.this);
        int sortTypeIndex = SortType.NAME.ordinal();
        int viewModeIndex = ViewMode.GRID.ordinal();
        if (userPrefs != null) {
            showHidden = userPrefs.getBoolean("key_show_hidden", true);
            isSortAscend = userPrefs.getBoolean("key_is_sort_ascend", true);
            columnCount = userPrefs.getInt("key_grid_column", columnCount);
            sortTypeIndex = userPrefs.getInt("key_is_sort_type", sortTypeIndex);
            viewModeIndex = userPrefs.getInt("key_displayType", viewModeIndex);
        }
        FileType sortFragment = FileType.newInstance(sortTypeIndex, isSortAscend, viewModeIndex, true, columnCount, showHidden);
        // The dialog's result only syncs the hidden-files switch; the dialog itself handles the
        // other fields.
        sortFragment.setSortListener(newSetting -> syncSortSwitch(showHiddenSwitch, newSetting));
        sortFragment.show(getSupportFragmentManager(), "defaultDisplay");
    }

    public final void onSizeClicked(View preference) {
        showSizeDialog();
    }

    public final void onLanguageClicked(View preference) {
        showLanguageDialog();
    }

    public final void onThemeClicked(View preference) {
        showThemeDialog();
    }



    public final void onPrivacyClicked(View preference) {
        openPrivacyPolicy();
    }

    public final void onOpenSourceClicked(View preference) {
        openOpenSourceLicenses();
    }

    public final void onAboutClicked(View preference) {
        showAboutDialog();
    }

    /**
     * Acts only on request code 1001831, the code passed to ShizukuHelper.checkPermission. The
     * switch and key_Shizuku both get isChecked && granted. For example, true with a denied grant
     * stores false and shows the toast. setChecked here re-enters onShizukuToggled through the
     * switch listener.
     */
    public final void onShizukuPermissionResult(boolean isChecked, int requestCode, int grantResult) {
        if (1001831 == requestCode) {
            boolean granted = (PackageManager.PERMISSION_GRANTED == grantResult);
            Log.i(TAG, "shizuku onRequestPermissionResult: " + granted + " " + requestCode);
            SharedPreferences sp = getSharedPreferences(SettingActivity.this.getPackageName() + "_preferences", MODE_PRIVATE);
            binding.cbShizuku.setChecked(isChecked && granted);
            sp.edit().putBoolean("key_Shizuku", isChecked && granted).commit();
            if (!granted) Toast.makeText(this, "Shizuku permission error", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * No item is pre-selected; a tap stores its position at once. That position must match the
     * case numbers in getAppLocale. Then Whale is started; this method does not call applyLocale
     * itself.
     */
    public void showLanguageDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(SettingActivity.this);
        builder.title(R.string.language);
        builder.items(R.array.languages);
        builder.itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                PreferenceManager.getDefaultSharedPreferences(SettingActivity.this).edit().putInt(LANGUAGE_KEY, which).commit();
                Intent[] intents = {new Intent(SettingActivity.this, Whale.class)};
                ContextCompat.startActivities(SettingActivity.this, intents);
            }
        });
        builder.show();
    }

    /**
     * Reads from the package-named file with a default of 1 and writes through PreferenceManager,
     * which by default opens the same file. Returning true lets the dialog accept the pick.
     */
    public void showListEngineDialog() {
        int listEngine = getSharedPreferences(SettingActivity.this.getPackageName() + "_preferences", MODE_PRIVATE).getInt("key_list_engine", 1);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(SettingActivity.this);
        builder.title(R.string.listEngine);
        builder.items(R.array.listEngines);
        builder.itemsCallbackSingleChoice(listEngine, new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                PreferenceManager.getDefaultSharedPreferences(SettingActivity.this).edit().putInt("key_list_engine", which).commit();
                return true;
            }
        });
        builder.show();
    }

    /**
     * Opens the privacy statement page inside FragmentContainerActivity.
     */
    public void openPrivacyPolicy() {
        FragmentContainerActivity.startWithUrl(SettingActivity.this, "http://app.example/2018/02/24/Privacy-Statement");

    }

    public void openFeedback() {
        StringUtils2.sendFeedback(SettingActivity.this);
    }

    /**
     * Keys written by these toggles are the ones onCreate reads back into its switches.
     */
    public void onReadFileHeaderToggled(boolean isChecked) {
        getSharedPreferences(SettingActivity.this.getPackageName() + "_preferences", MODE_PRIVATE).edit()
                .putBoolean("key_readFileHeader", isChecked)
                .commit();
    }

    public void onRefreshOnResumeToggled(boolean isChecked) {
        getSharedPreferences(SettingActivity.this.getPackageName() + "_preferences", MODE_PRIVATE).edit()
                .putBoolean("key_refreshOnResume", isChecked)
                .commit();
    }

    /**
     * Only enabling runs a root check. With no root found, the switch is unchecked. That re-enters
     * this method with false, which emits 30001 and stores false; the outer call then returns
     * before storing. With root found, 30000 is emitted and true is stored.
     */
    public void onRootToggled(boolean isChecked) {

        if (isChecked) {
            RootChecker rootChecker = new RootChecker(this);
            boolean isRooted = rootChecker.isRooted();
            if (!isRooted) {
                binding.cbRoot.setChecked(false);
                Toast.makeText(this, "We didn't find indication of root", Toast.LENGTH_LONG).show();
                return;
            } else ResultUtil.emitResult(30000, app.event.EventBus.getInstance());
        } else {
            ResultUtil.emitResult(30001, app.event.EventBus.getInstance());
        }
        getSharedPreferences(SettingActivity.this.getPackageName() + "_preferences", MODE_PRIVATE).edit()
                .putBoolean("key_root", isChecked)
                .commit();
    }

    /**
     * The stored string picks the pre-selected row: "light" is 0, "dark" is 1, and "default" or
     * any unknown value is 2. The cases in the click handler must follow the order of
     * R.array.themeEntryArray.
     */
    public void showThemeDialog() {
        SharedPreferences prefs = getSharedPreferences(PrefsUtil.PREFS_NAME, Context.MODE_PRIVATE);
        String theme = prefs.getString("themePref", "default");
        int checkedItem = 2;
        switch (theme) {
            case "light":
                checkedItem = 0;
                break;
            case "dark":
                checkedItem = 1;
                break;
        }

        AlertDialog.Builder alert = new AlertDialog.Builder(this, R.style.RoundShapeTheme);
        alert.setSingleChoiceItems(R.array.themeEntryArray, checkedItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Each choice is saved first and then applied through ThemeHelper, so the stored
                // value and the active theme agree.
                switch (which) {
                    case 0:
                        PrefsUtil.putString(SettingActivity.this, "themePref", "light");
                        ThemeHelper.applyTheme("light");
                        break;
                    case 1:
                        PrefsUtil.putString(SettingActivity.this, "themePref", "dark");
                        ThemeHelper.applyTheme("dark");
                        break;
                    case 2:
                        PrefsUtil.putString(SettingActivity.this, "themePref", "default");
                        ThemeHelper.applyTheme("default");
                        break;
                }
                dialog.dismiss();
            }
        });

        Dialog dialog = alert.create();
        StringUtils2.setDialogStyle(dialog, 6, false);
        dialog.show();
    }

    /**
     * Registered on the first toggle and kept for the activity's life. The lambda captures the
     * isChecked of that first call, and onShizukuPermissionResult receives that captured value for
     * every later result.
     */
    public Shizuku.OnRequestPermissionResultListener shizukuPermissionListener = null;
    public void onShizukuToggled(boolean isChecked) {
        if (shizukuPermissionListener == null) {
            Shizuku.addRequestPermissionResultListener(shizukuPermissionListener = (requestCode, grantResult) ->
                    this.onShizukuPermissionResult(isChecked, requestCode, grantResult));
        }
        if (isChecked) {
            // With permission already granted, true is stored at once. Without it, the switch is
            // unchecked immediately. That re-enters this method with false, which stores false; a
            // permission result later arrives through the listener.
            boolean flag = ShizukuHelper.checkPermission(1001831);
            Log.i(TAG, "shizuku hasPermission: " + flag);
            if (flag) {
                getSharedPreferences(SettingActivity.this.getPackageName() + "_preferences", MODE_PRIVATE).edit()
                        .putBoolean("key_Shizuku", true).commit();
            } else {
                binding.cbShizuku.setChecked(false);
            }
        } else {
            getSharedPreferences(SettingActivity.this.getPackageName() + "_preferences", MODE_PRIVATE).edit()
                    .putBoolean("key_Shizuku", false).commit();
        }
    }

    public void openOpenSourceLicenses() {
        Intent aboutIntent = new Intent(SettingActivity.this, OpenSourceActivity.class);
        startActivity(aboutIntent);
    }

    /**
     * Same key and file that onCreate reads for the label. Picking an item updates the label with
     * its text and stores its index.
     */
    public void showSizeDialog() {
        int sizeIndex = getSharedPreferences(PrefsUtil.PREFS_NAME, Context.MODE_PRIVATE).getInt("key_size_setting", 0);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(SettingActivity.this);
        builder.items(R.array.sizeSettings);
        builder.itemsCallbackSingleChoice(sizeIndex, new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                getBinding(SettingActivity.this).sizeSetting.setText(text);
                PrefsUtil.putInt(SettingActivity.this, "key_size_setting", which);
                return true;
            }
        });
        builder.show();
    }

    public final void relaunchHome() {
        Whale.startWhale(SettingActivity.this);
    }

    /**
     * Static credits text with one thanks button; nothing is stored.
     */
    public void showTranslatorDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(SettingActivity.this);
        builder.title("翻译Translator");
        builder.content("Français Translator One: translator1@mail.example\n" +
                "\n" +
                "维吾尔语～哈萨克语翻译者/ئۇيغۇرچە-قازاقچىگە تەرجىمە قىلغۇچى：\n" +
                "Translator Two، Translator Three.\n" +
                "QQ: 10000001\n" +
                "10000000000：ئۈندىدار/微信\n" +
                "Email: translator2@mail.example\n" +
                "10000001@mail.example\n" +
                "\n" +
                "UTK(UTG) Translation Group\n" +
                "\n" +
                "Persian Telegram: @translator_four\n");
        builder.positiveText("Thanks!");
        builder.show();
    }


}
