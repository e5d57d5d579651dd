/*
 * Binds the settings screen layout. The two inflate methods build the tree from layout_setting and
 * pass its root to bind. bind looks up every required child by id in a fixed order, then either
 * builds a SettingsBinding or throws a NullPointerException naming the first id it did not find.
 * Thirteen fields are SwitchCompat and most of the others are AppCompatTextView. The rest are
 * container and chrome views: LinearLayout, RelativeLayout, ScrollView, AppBarLayout, Toolbar and
 * a ViewStub. The binding only stores references; reading or changing any setting happens in the
 * code that uses these fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.tellevo.file.R;
import com.google.android.material.appbar.AppBarLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Each field name is the camelCase form of its layout id, so cab_stub, rate_this_app and
 * send_analytics become cabStub, rateThisApp and sendAnalytics.
 */
public final class SettingsBinding implements ViewBinding {
  /**
   * The view bind received, cast to LinearLayout; it is the top of the tree, not one of the
   * children looked up by id.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView about;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * Refers to the ViewStub itself, not to what it inflates; once inflated, a ViewStub removes
   * itself from the hierarchy, and the new view is the one ViewStub.inflate() returns.
   */
  @NonNull
  public final ViewStub cabStub;

  @NonNull
  public final SwitchCompat cbBehavior;

  @NonNull
  public final SwitchCompat cbBiometricAuthentication;

  @NonNull
  public final SwitchCompat cbOpenFolderWithAnimator;

  @NonNull
  public final SwitchCompat cbReadFileHeader;

  @NonNull
  public final SwitchCompat cbRefreshOnResume;

  @NonNull
  public final SwitchCompat cbRoot;

  @NonNull
  public final SwitchCompat cbSendAnalytics;

  @NonNull
  public final SwitchCompat cbSendCrashlytics;

  @NonNull
  public final SwitchCompat cbShizuku;

  @NonNull
  public final SwitchCompat cbShowAppIconOnFolder;

  /**
   * Typed as AppCompatTextView, not SwitchCompat like the other checkBox fields, so this type
   * gives it no checked state.
   */
  @NonNull
  public final AppCompatTextView checkBoxDefaultDisplaySetting;

  @NonNull
  public final SwitchCompat checkBoxFullscreen;

  @NonNull
  public final SwitchCompat checkBoxLock;

  @NonNull
  public final SwitchCompat checkBoxShowHidden;

  @NonNull
  public final AppCompatTextView clearOpenType;

  @NonNull
  public final AppCompatTextView color;

  @NonNull
  public final AppCompatTextView darkTheme;

  @NonNull
  public final AppCompatTextView donate;

  @NonNull
  public final AppCompatTextView innerCache;

  @NonNull
  public final AppCompatTextView language;

  @NonNull
  public final AppCompatTextView listEngine;

  /**
   * A container with its own id, separate from the cbBiometricAuthentication switch; bind needs
   * both ids to be present.
   */
  @NonNull
  public final LinearLayout llBiometricAuthentication;

  @NonNull
  public final LinearLayout llShizuku;

  @NonNull
  public final AppCompatTextView memorymonitor;

  @NonNull
  public final AppCompatTextView opensource;

  @NonNull
  public final AppCompatTextView privacyPolicy;

  @NonNull
  public final AppCompatTextView privacySettings;

  @NonNull
  public final AppCompatTextView rateThisApp;

  /**
   * Found by id below the root, so it is a different object from rootView. Views nested inside it
   * are still found, because each lookup searches the root's children and their descendants.
   */
  @NonNull
  public final ScrollView scrollView;

  /**
   * A LinearLayout under its own id, separate from the cbSendAnalytics switch; bind fails if
   * either is missing.
   */
  @NonNull
  public final LinearLayout sendAnalytics;

  /**
   * Three views share this prefix, cbShizuku, llShizuku and this RelativeLayout, and each is a
   * separate required id.
   */
  @NonNull
  public final RelativeLayout shizuku;

  @NonNull
  public final AppCompatTextView sizeSetting;

  /**
   * The androidx.appcompat Toolbar type, the one AppCompatActivity.setSupportActionBar accepts.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView translator;

  /**
   * Copies each argument into its field with no null or type checks. The argument order must match
   * the field list: all thirteen SwitchCompat parameters share one type, as do the
   * AppCompatTextView ones, so swapping two of them still compiles and silently binds the wrong
   * view.
   */
  public SettingsBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView about, @NonNull AppBarLayout appBar, @NonNull ViewStub cabStub,
      @NonNull SwitchCompat cbBehavior, @NonNull SwitchCompat cbBiometricAuthentication,
      @NonNull SwitchCompat cbOpenFolderWithAnimator, @NonNull SwitchCompat cbReadFileHeader,
      @NonNull SwitchCompat cbRefreshOnResume, @NonNull SwitchCompat cbRoot,
      @NonNull SwitchCompat cbSendAnalytics, @NonNull SwitchCompat cbSendCrashlytics,
      @NonNull SwitchCompat cbShizuku, @NonNull SwitchCompat cbShowAppIconOnFolder,
      @NonNull AppCompatTextView checkBoxDefaultDisplaySetting,
      @NonNull SwitchCompat checkBoxFullscreen, @NonNull SwitchCompat checkBoxLock,
      @NonNull SwitchCompat checkBoxShowHidden, @NonNull AppCompatTextView clearOpenType,
      @NonNull AppCompatTextView color, @NonNull AppCompatTextView darkTheme,
      @NonNull AppCompatTextView donate, @NonNull AppCompatTextView innerCache,
      @NonNull AppCompatTextView language, @NonNull AppCompatTextView listEngine,
      @NonNull LinearLayout llBiometricAuthentication, @NonNull LinearLayout llShizuku,
      @NonNull AppCompatTextView memorymonitor, @NonNull AppCompatTextView opensource,
      @NonNull AppCompatTextView privacyPolicy, @NonNull AppCompatTextView privacySettings,
      @NonNull AppCompatTextView rateThisApp, @NonNull ScrollView scrollView,
      @NonNull LinearLayout sendAnalytics, @NonNull RelativeLayout shizuku,
      @NonNull AppCompatTextView sizeSetting, @NonNull Toolbar toolbar,
      @NonNull AppCompatTextView translator) {
    this.rootView = rootView;
    this.about = about;
    this.appBar = appBar;
    this.cabStub = cabStub;
    this.cbBehavior = cbBehavior;
    this.cbBiometricAuthentication = cbBiometricAuthentication;
    this.cbOpenFolderWithAnimator = cbOpenFolderWithAnimator;
    this.cbReadFileHeader = cbReadFileHeader;
    this.cbRefreshOnResume = cbRefreshOnResume;
    this.cbRoot = cbRoot;
    this.cbSendAnalytics = cbSendAnalytics;
    this.cbSendCrashlytics = cbSendCrashlytics;
    this.cbShizuku = cbShizuku;
    this.cbShowAppIconOnFolder = cbShowAppIconOnFolder;
    this.checkBoxDefaultDisplaySetting = checkBoxDefaultDisplaySetting;
    this.checkBoxFullscreen = checkBoxFullscreen;
    this.checkBoxLock = checkBoxLock;
    this.checkBoxShowHidden = checkBoxShowHidden;
    this.clearOpenType = clearOpenType;
    this.color = color;
    this.darkTheme = darkTheme;
    this.donate = donate;
    this.innerCache = innerCache;
    this.language = language;
    this.listEngine = listEngine;
    this.llBiometricAuthentication = llBiometricAuthentication;
    this.llShizuku = llShizuku;
    this.memorymonitor = memorymonitor;
    this.opensource = opensource;
    this.privacyPolicy = privacyPolicy;
    this.privacySettings = privacySettings;
    this.rateThisApp = rateThisApp;
    this.scrollView = scrollView;
    this.sendAnalytics = sendAnalytics;
    this.shizuku = shizuku;
    this.sizeSetting = sizeSetting;
    this.toolbar = toolbar;
    this.translator = translator;
  }

  /**
   * Returns the same object as getRoot, typed as LinearLayout.
   */
  @NonNull
  public LinearLayout getRootLinearLayout() {
    return rootView;
  }

  /**
   * Meets the ViewBinding contract by returning rootView as a plain View.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent-derived LayoutParams and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed to false so inflate returns the layout root and not parent; parent
    // still supplies LayoutParams for it.
    View root = inflater.inflate(R.layout.layout_setting, parent, false);
    // If attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is added before bind runs, so if bind throws, the inflated view stays attached to
    // parent.
    return bind(root);
  }

  /**
   * Checks the views in the fixed order below and stops at the first one for which ViewBindings.findChildViewById
   * returns null; later views are not looked at. rootView must be a LinearLayout, or the final
   * cast throws ClassCastException.
   */
  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // id is set before each lookup so that on a break it names the missing view. Example: if
      // about, appBar and cab_stub are found but cbBehavior is not, the break leaves id =
      // R.id.cbBehavior and no later id is searched.
      id = R.id.about;
      AppCompatTextView about = ViewBindings.findChildViewById(rootView, id);
      if (about == null) {
        break missingId;
      }

      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.cab_stub;
      // A ViewStub replaces itself when inflated, so this lookup succeeds only while cab_stub is
      // still uninflated in the tree being bound.
      ViewStub cabStub = ViewBindings.findChildViewById(rootView, id);
      if (cabStub == null) {
        break missingId;
      }

      id = R.id.cbBehavior;
      SwitchCompat cbBehavior = ViewBindings.findChildViewById(rootView, id);
      if (cbBehavior == null) {
        break missingId;
      }

      id = R.id.cbBiometricAuthentication;
      SwitchCompat cbBiometricAuthentication = ViewBindings.findChildViewById(rootView, id);
      if (cbBiometricAuthentication == null) {
        break missingId;
      }

      id = R.id.cbOpenFolderWithAnimator;
      SwitchCompat cbOpenFolderWithAnimator = ViewBindings.findChildViewById(rootView, id);
      if (cbOpenFolderWithAnimator == null) {
        break missingId;
      }

      id = R.id.cbReadFileHeader;
      SwitchCompat cbReadFileHeader = ViewBindings.findChildViewById(rootView, id);
      if (cbReadFileHeader == null) {
        break missingId;
      }

      id = R.id.cbRefreshOnResume;
      SwitchCompat cbRefreshOnResume = ViewBindings.findChildViewById(rootView, id);
      if (cbRefreshOnResume == null) {
        break missingId;
      }

      id = R.id.cbRoot;
      SwitchCompat cbRoot = ViewBindings.findChildViewById(rootView, id);
      if (cbRoot == null) {
        break missingId;
      }

      id = R.id.cbSendAnalytics;
      SwitchCompat cbSendAnalytics = ViewBindings.findChildViewById(rootView, id);
      if (cbSendAnalytics == null) {
        break missingId;
      }

      id = R.id.cbSendCrashlytics;
      SwitchCompat cbSendCrashlytics = ViewBindings.findChildViewById(rootView, id);
      if (cbSendCrashlytics == null) {
        break missingId;
      }

      id = R.id.cbShizuku;
      SwitchCompat cbShizuku = ViewBindings.findChildViewById(rootView, id);
      if (cbShizuku == null) {
        break missingId;
      }

      id = R.id.cbShowAppIconOnFolder;
      SwitchCompat cbShowAppIconOnFolder = ViewBindings.findChildViewById(rootView, id);
      if (cbShowAppIconOnFolder == null) {
        break missingId;
      }

      id = R.id.checkBoxDefaultDisplaySetting;
      // The generic lookup result is cast to the declared type on assignment, so a view of another
      // class under this id throws ClassCastException here instead of taking the missing-id path.
      AppCompatTextView checkBoxDefaultDisplaySetting = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxDefaultDisplaySetting == null) {
        break missingId;
      }

      id = R.id.checkBoxFullscreen;
      SwitchCompat checkBoxFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxFullscreen == null) {
        break missingId;
      }

      id = R.id.checkBoxLock;
      SwitchCompat checkBoxLock = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxLock == null) {
        break missingId;
      }

      id = R.id.checkBoxShowHidden;
      SwitchCompat checkBoxShowHidden = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxShowHidden == null) {
        break missingId;
      }

      id = R.id.clearOpenType;
      AppCompatTextView clearOpenType = ViewBindings.findChildViewById(rootView, id);
      if (clearOpenType == null) {
        break missingId;
      }

      id = R.id.color;
      AppCompatTextView color = ViewBindings.findChildViewById(rootView, id);
      if (color == null) {
        break missingId;
      }

      id = R.id.darkTheme;
      AppCompatTextView darkTheme = ViewBindings.findChildViewById(rootView, id);
      if (darkTheme == null) {
        break missingId;
      }

      id = R.id.donate;
      AppCompatTextView donate = ViewBindings.findChildViewById(rootView, id);
      if (donate == null) {
        break missingId;
      }

      id = R.id.innerCache;
      AppCompatTextView innerCache = ViewBindings.findChildViewById(rootView, id);
      if (innerCache == null) {
        break missingId;
      }

      id = R.id.language;
      AppCompatTextView language = ViewBindings.findChildViewById(rootView, id);
      if (language == null) {
        break missingId;
      }

      id = R.id.listEngine;
      AppCompatTextView listEngine = ViewBindings.findChildViewById(rootView, id);
      if (listEngine == null) {
        break missingId;
      }

      id = R.id.llBiometricAuthentication;
      LinearLayout llBiometricAuthentication = ViewBindings.findChildViewById(rootView, id);
      if (llBiometricAuthentication == null) {
        break missingId;
      }

      id = R.id.llShizuku;
      LinearLayout llShizuku = ViewBindings.findChildViewById(rootView, id);
      if (llShizuku == null) {
        break missingId;
      }

      id = R.id.memorymonitor;
      AppCompatTextView memorymonitor = ViewBindings.findChildViewById(rootView, id);
      if (memorymonitor == null) {
        break missingId;
      }

      id = R.id.opensource;
      AppCompatTextView opensource = ViewBindings.findChildViewById(rootView, id);
      if (opensource == null) {
        break missingId;
      }

      id = R.id.privacyPolicy;
      AppCompatTextView privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.privacySettings;
      AppCompatTextView privacySettings = ViewBindings.findChildViewById(rootView, id);
      if (privacySettings == null) {
        break missingId;
      }

      id = R.id.rate_this_app;
      AppCompatTextView rateThisApp = ViewBindings.findChildViewById(rootView, id);
      if (rateThisApp == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.send_analytics;
      LinearLayout sendAnalytics = ViewBindings.findChildViewById(rootView, id);
      if (sendAnalytics == null) {
        break missingId;
      }

      id = R.id.shizuku;
      RelativeLayout shizuku = ViewBindings.findChildViewById(rootView, id);
      if (shizuku == null) {
        break missingId;
      }

      id = R.id.sizeSetting;
      AppCompatTextView sizeSetting = ViewBindings.findChildViewById(rootView, id);
      if (sizeSetting == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.translator;
      AppCompatTextView translator = ViewBindings.findChildViewById(rootView, id);
      if (translator == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all the lookups succeed, so a missing child is
      // reported ahead of a wrong root type.
      return new SettingsBinding((LinearLayout) rootView, about, appBar, cabStub, cbBehavior,
          cbBiometricAuthentication, cbOpenFolderWithAnimator, cbReadFileHeader, cbRefreshOnResume,
          cbRoot, cbSendAnalytics, cbSendCrashlytics, cbShizuku, cbShowAppIconOnFolder,
          checkBoxDefaultDisplaySetting, checkBoxFullscreen, checkBoxLock, checkBoxShowHidden,
          clearOpenType, color, darkTheme, donate, innerCache, language, listEngine,
          llBiometricAuthentication, llShizuku, memorymonitor, opensource, privacyPolicy,
          privacySettings, rateThisApp, scrollView, sendAnalytics, shizuku, sizeSetting, toolbar,
          translator);
    }
    // Reached only through a break; getResourceName turns the int id into its package:type/entry
    // name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
