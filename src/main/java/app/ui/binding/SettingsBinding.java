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

import u1080.u528_2;
import u1080.u529_2;
import u588.u79a_2;
import u588.u79c_2;

/**
 * Typed holder for the views of R.layout.layout_setting, with one final field per required view.
 * Instances come from inflate or bind, and no field is reassigned after construction.
 */
public final class SettingsBinding implements u528_2 {
  /**
   * This is the same object that getRoot and getRootLinearLayout return. bind casts whatever root
   * it is given to LinearLayout.
   */
  @u79a_2
  public final LinearLayout rootView;

  @u79a_2
  public final AppCompatTextView about;

  @u79a_2
  public final AppBarLayout appBar;

  /**
   * This field holds the ViewStub itself. An inflated ViewStub removes itself from its parent, so
   * after inflation this reference is no longer in the visible hierarchy, and the inflated view
   * has to be reached another way.
   */
  @u79a_2
  public final ViewStub cabStub;

  @u79a_2
  public final SwitchCompat cbBehavior;

  @u79a_2
  public final SwitchCompat cbBiometricAuthentication;

  @u79a_2
  public final SwitchCompat cbOpenFolderWithAnimator;

  @u79a_2
  public final SwitchCompat cbReadFileHeader;

  @u79a_2
  public final SwitchCompat cbRefreshOnResume;

  @u79a_2
  public final SwitchCompat cbRoot;

  @u79a_2
  public final SwitchCompat cbSendAnalytics;

  @u79a_2
  public final SwitchCompat cbSendCrashlytics;

  @u79a_2
  public final SwitchCompat cbShizuku;

  @u79a_2
  public final SwitchCompat cbShowAppIconOnFolder;

  @u79a_2
  public final AppCompatTextView checkBoxDefaultDisplaySetting;

  @u79a_2
  public final SwitchCompat checkBoxFullscreen;

  @u79a_2
  public final SwitchCompat checkBoxLock;

  @u79a_2
  public final SwitchCompat checkBoxShowHidden;

  @u79a_2
  public final AppCompatTextView clearOpenType;

  @u79a_2
  public final AppCompatTextView color;

  @u79a_2
  public final AppCompatTextView darkTheme;

  @u79a_2
  public final AppCompatTextView donate;

  @u79a_2
  public final AppCompatTextView innerCache;

  @u79a_2
  public final AppCompatTextView language;

  @u79a_2
  public final AppCompatTextView listEngine;

  @u79a_2
  public final LinearLayout llBiometricAuthentication;

  @u79a_2
  public final LinearLayout llShizuku;

  @u79a_2
  public final AppCompatTextView memorymonitor;

  @u79a_2
  public final AppCompatTextView opensource;

  @u79a_2
  public final AppCompatTextView privacyPolicy;

  @u79a_2
  public final AppCompatTextView privacySettings;

  @u79a_2
  public final AppCompatTextView rateThisApp;

  @u79a_2
  public final ScrollView scrollView;

  @u79a_2
  public final LinearLayout sendAnalytics;

  @u79a_2
  public final RelativeLayout shizuku;

  @u79a_2
  public final AppCompatTextView sizeSetting;

  @u79a_2
  public final Toolbar toolbar;

  @u79a_2
  public final AppCompatTextView translator;

  /**
   * The references are stored as given, with no checks. Only bind makes sure none of them is null.
   */
  public SettingsBinding(@u79a_2 LinearLayout rootView,
      @u79a_2 AppCompatTextView about, @u79a_2 AppBarLayout appBar, @u79a_2 ViewStub cabStub,
      @u79a_2 SwitchCompat cbBehavior, @u79a_2 SwitchCompat cbBiometricAuthentication,
      @u79a_2 SwitchCompat cbOpenFolderWithAnimator, @u79a_2 SwitchCompat cbReadFileHeader,
      @u79a_2 SwitchCompat cbRefreshOnResume, @u79a_2 SwitchCompat cbRoot,
      @u79a_2 SwitchCompat cbSendAnalytics, @u79a_2 SwitchCompat cbSendCrashlytics,
      @u79a_2 SwitchCompat cbShizuku, @u79a_2 SwitchCompat cbShowAppIconOnFolder,
      @u79a_2 AppCompatTextView checkBoxDefaultDisplaySetting,
      @u79a_2 SwitchCompat checkBoxFullscreen, @u79a_2 SwitchCompat checkBoxLock,
      @u79a_2 SwitchCompat checkBoxShowHidden, @u79a_2 AppCompatTextView clearOpenType,
      @u79a_2 AppCompatTextView color, @u79a_2 AppCompatTextView darkTheme,
      @u79a_2 AppCompatTextView donate, @u79a_2 AppCompatTextView innerCache,
      @u79a_2 AppCompatTextView language, @u79a_2 AppCompatTextView listEngine,
      @u79a_2 LinearLayout llBiometricAuthentication, @u79a_2 LinearLayout llShizuku,
      @u79a_2 AppCompatTextView memorymonitor, @u79a_2 AppCompatTextView opensource,
      @u79a_2 AppCompatTextView privacyPolicy, @u79a_2 AppCompatTextView privacySettings,
      @u79a_2 AppCompatTextView rateThisApp, @u79a_2 ScrollView scrollView,
      @u79a_2 LinearLayout sendAnalytics, @u79a_2 RelativeLayout shizuku,
      @u79a_2 AppCompatTextView sizeSetting, @u79a_2 Toolbar toolbar,
      @u79a_2 AppCompatTextView translator) {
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
   * Typed access to the root; it returns the same reference as getRoot.
   */
  @u79a_2
  public LinearLayout getRootLinearLayout() {
    return rootView;
  }

  @Override
  @u79a_2
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached.
   */
  @u79a_2
  public static SettingsBinding inflate(@u79a_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. If attachToParent is true and parent is
   * null, the addView call throws NullPointerException.
   */
  @u79a_2
  public static SettingsBinding inflate(@u79a_2 LayoutInflater inflater,
      @u79c_2 ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because LayoutInflater.inflate returns the parent, not the
    // new view, when it attaches, and bind needs the inflated layout root. The parent is still
    // passed so the root's layout params are resolved against it.
    View root = inflater.inflate(R.layout.layout_setting, parent, false);
    // Attaching here has the same effect as attachToRoot true, but the value handed to bind stays
    // the layout root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the views in the fixed order below and stops at the first one for which u529_2.Ϳ
   * returns null; later views are not looked at. rootView must be a LinearLayout, or the final
   * cast throws ClassCastException.
   */
  @u79a_2
  public static SettingsBinding bind(@u79a_2 View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // id is reassigned before every lookup, so at each break it still names the view that
      // failed. For example, if about and appBar are found but the next result is null, id equals
      // R.id.cab_stub.
      id = R.id.about;
      AppCompatTextView about = u529_2.Ϳ(rootView, id);
      if (about == null) {
        break missingId;
      }

      id = R.id.appBar;
      AppBarLayout appBar = u529_2.Ϳ(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      // A few ids are snake_case while the fields are camelCase: cab_stub gives cabStub,
      // rate_this_app gives rateThisApp, and send_analytics gives sendAnalytics. Search by the id
      // when renaming.
      id = R.id.cab_stub;
      ViewStub cabStub = u529_2.Ϳ(rootView, id);
      if (cabStub == null) {
        break missingId;
      }

      id = R.id.cbBehavior;
      SwitchCompat cbBehavior = u529_2.Ϳ(rootView, id);
      if (cbBehavior == null) {
        break missingId;
      }

      id = R.id.cbBiometricAuthentication;
      SwitchCompat cbBiometricAuthentication = u529_2.Ϳ(rootView, id);
      if (cbBiometricAuthentication == null) {
        break missingId;
      }

      id = R.id.cbOpenFolderWithAnimator;
      SwitchCompat cbOpenFolderWithAnimator = u529_2.Ϳ(rootView, id);
      if (cbOpenFolderWithAnimator == null) {
        break missingId;
      }

      id = R.id.cbReadFileHeader;
      SwitchCompat cbReadFileHeader = u529_2.Ϳ(rootView, id);
      if (cbReadFileHeader == null) {
        break missingId;
      }

      id = R.id.cbRefreshOnResume;
      SwitchCompat cbRefreshOnResume = u529_2.Ϳ(rootView, id);
      if (cbRefreshOnResume == null) {
        break missingId;
      }

      id = R.id.cbRoot;
      SwitchCompat cbRoot = u529_2.Ϳ(rootView, id);
      if (cbRoot == null) {
        break missingId;
      }

      id = R.id.cbSendAnalytics;
      SwitchCompat cbSendAnalytics = u529_2.Ϳ(rootView, id);
      if (cbSendAnalytics == null) {
        break missingId;
      }

      id = R.id.cbSendCrashlytics;
      SwitchCompat cbSendCrashlytics = u529_2.Ϳ(rootView, id);
      if (cbSendCrashlytics == null) {
        break missingId;
      }

      id = R.id.cbShizuku;
      SwitchCompat cbShizuku = u529_2.Ϳ(rootView, id);
      if (cbShizuku == null) {
        break missingId;
      }

      id = R.id.cbShowAppIconOnFolder;
      SwitchCompat cbShowAppIconOnFolder = u529_2.Ϳ(rootView, id);
      if (cbShowAppIconOnFolder == null) {
        break missingId;
      }

      id = R.id.checkBoxDefaultDisplaySetting;
      AppCompatTextView checkBoxDefaultDisplaySetting = u529_2.Ϳ(rootView, id);
      if (checkBoxDefaultDisplaySetting == null) {
        break missingId;
      }

      id = R.id.checkBoxFullscreen;
      SwitchCompat checkBoxFullscreen = u529_2.Ϳ(rootView, id);
      if (checkBoxFullscreen == null) {
        break missingId;
      }

      id = R.id.checkBoxLock;
      SwitchCompat checkBoxLock = u529_2.Ϳ(rootView, id);
      if (checkBoxLock == null) {
        break missingId;
      }

      id = R.id.checkBoxShowHidden;
      SwitchCompat checkBoxShowHidden = u529_2.Ϳ(rootView, id);
      if (checkBoxShowHidden == null) {
        break missingId;
      }

      id = R.id.clearOpenType;
      AppCompatTextView clearOpenType = u529_2.Ϳ(rootView, id);
      if (clearOpenType == null) {
        break missingId;
      }

      id = R.id.color;
      AppCompatTextView color = u529_2.Ϳ(rootView, id);
      if (color == null) {
        break missingId;
      }

      id = R.id.darkTheme;
      AppCompatTextView darkTheme = u529_2.Ϳ(rootView, id);
      if (darkTheme == null) {
        break missingId;
      }

      id = R.id.donate;
      AppCompatTextView donate = u529_2.Ϳ(rootView, id);
      if (donate == null) {
        break missingId;
      }

      id = R.id.innerCache;
      AppCompatTextView innerCache = u529_2.Ϳ(rootView, id);
      if (innerCache == null) {
        break missingId;
      }

      id = R.id.language;
      AppCompatTextView language = u529_2.Ϳ(rootView, id);
      if (language == null) {
        break missingId;
      }

      id = R.id.listEngine;
      AppCompatTextView listEngine = u529_2.Ϳ(rootView, id);
      if (listEngine == null) {
        break missingId;
      }

      id = R.id.llBiometricAuthentication;
      LinearLayout llBiometricAuthentication = u529_2.Ϳ(rootView, id);
      if (llBiometricAuthentication == null) {
        break missingId;
      }

      id = R.id.llShizuku;
      LinearLayout llShizuku = u529_2.Ϳ(rootView, id);
      if (llShizuku == null) {
        break missingId;
      }

      id = R.id.memorymonitor;
      AppCompatTextView memorymonitor = u529_2.Ϳ(rootView, id);
      if (memorymonitor == null) {
        break missingId;
      }

      id = R.id.opensource;
      AppCompatTextView opensource = u529_2.Ϳ(rootView, id);
      if (opensource == null) {
        break missingId;
      }

      id = R.id.privacyPolicy;
      AppCompatTextView privacyPolicy = u529_2.Ϳ(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.privacySettings;
      AppCompatTextView privacySettings = u529_2.Ϳ(rootView, id);
      if (privacySettings == null) {
        break missingId;
      }

      id = R.id.rate_this_app;
      AppCompatTextView rateThisApp = u529_2.Ϳ(rootView, id);
      if (rateThisApp == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = u529_2.Ϳ(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.send_analytics;
      LinearLayout sendAnalytics = u529_2.Ϳ(rootView, id);
      if (sendAnalytics == null) {
        break missingId;
      }

      id = R.id.shizuku;
      RelativeLayout shizuku = u529_2.Ϳ(rootView, id);
      if (shizuku == null) {
        break missingId;
      }

      id = R.id.sizeSetting;
      AppCompatTextView sizeSetting = u529_2.Ϳ(rootView, id);
      if (sizeSetting == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = u529_2.Ϳ(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.translator;
      AppCompatTextView translator = u529_2.Ϳ(rootView, id);
      if (translator == null) {
        break missingId;
      }

      // Reached only when every lookup gave a non-null view. The argument order must match the
      // constructor's parameter order. Many neighbours share a type, so a swap would still
      // compile.
      return new SettingsBinding((LinearLayout) rootView, about, appBar, cabStub, cbBehavior,
          cbBiometricAuthentication, cbOpenFolderWithAnimator, cbReadFileHeader, cbRefreshOnResume,
          cbRoot, cbSendAnalytics, cbSendCrashlytics, cbShizuku, cbShowAppIconOnFolder,
          checkBoxDefaultDisplaySetting, checkBoxFullscreen, checkBoxLock, checkBoxShowHidden,
          clearOpenType, color, darkTheme, donate, innerCache, language, listEngine,
          llBiometricAuthentication, llShizuku, memorymonitor, opensource, privacyPolicy,
          privacySettings, rateThisApp, scrollView, sendAnalytics, shizuku, sizeSetting, toolbar,
          translator);
    }
    // Reached only through a break. The label missingId and this local share a name, which Java
    // allows because labels and variables live in separate namespaces. getResourceName returns the
    // full form, e.g. "<package>:id/cab_stub".
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name, so a layout lacking a view reports which one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
