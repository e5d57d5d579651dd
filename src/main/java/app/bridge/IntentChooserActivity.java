/*
 * Shows a dialog listing the activities that can handle a file-viewing intent, then launches the
 * one the user picks and can remember it per file extension. onCreate builds the target intent
 * either from the chooser action's path and type extras or from a forwarded intent extra. It may
 * launch a stored default at once; otherwise it queries targets off the main thread and hands them
 * to showTargets and bindTargetList. FileUriSpinnerListener, installed by setupSpinner, writes
 * dataUri back through setDataUri, and the list click handler reads it when it builds the launched
 * intent. File URIs are turned into FileProvider content URIs under AUTHORITY before launch.
 */
package app.bridge;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.hardware.display.DisplayManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.talbetor.common.FileUtil;
import cn.talbetor.common.IntentFactory;
import cn.talbetor.common.LogUtils;
import cn.talbetor.common.StringUtils2;
import cn.talbetor.common.VersionUtils;
import cn.talbetor.greendao.DefaultOpenTypeDao;

import com.tellevo.base.BaseActivity;
import com.tellevo.file.CrashHandler;
import com.tellevo.file.R;

import app.model.DaoMaster;
import app.model.DefaultOpenType;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.core.content.FileProvider;

import io.reactivex.rxjava3.core.Observable;

import app.copy.FileUtil2;

public class IntentChooserActivity extends BaseActivity {
  /**
   * Extra key under which createIntent stores the forwarded intent; onCreate reads it back when
   * the action is not ACTION_OPEN_CHOOSER.
   */
  public static final String EXTRA_INTENT = "intent";
  /**
   * Extra key for the openDefaultIfHas flag; onCreate treats a missing extra as true.
   */
  public static final String EXTRA_OPEN_DEFAULT = "openDefaultIfHas";
  public static final String TAG = "IntentChooser";
  /**
   * Keys of the per-target maps built by queryTargets; createAdapter binds KEY_LABEL, KEY_ICON and
   * KEY_APP_LABEL, and the click handler reads KEY_PKG, KEY_NAME and KEY_RESOLVE_INFO.
   */
  public static final String KEY_ICON = "key_icon";
  public static final String KEY_APP_ICON = "key_app_icon";
  public static final String KEY_LABEL = "key_label";
  public static final String KEY_LABEL_ACT = "key_labelAct";
  public static final String KEY_APP_LABEL = "key_appLabel";
  public static final String KEY_RESOLVE_INFO = "key_resolveInfo";
  public static final String KEY_PKG = "key_pkg";
  public static final String KEY_NAME = "key_name";
  /**
   * Action that makes onCreate build a fresh VIEW intent from the "path" and "type" extras instead
   * of reading EXTRA_INTENT.
   */
  public static final String ACTION_OPEN_CHOOSER = "com.tellevo.file.action.OPEN_CHOOSER";
  /**
   * FileProvider authority used for every content URI this class builds from a File.
   */
  public static final String AUTHORITY = "com.tellevo.filepro.fileprovider";
  /**
   * Static, so the setting is shared by all instances; when true, the launch paths rewrite a file
   * URI in the intent's data into a FileProvider content URI.
   */
  public static boolean useFileUri = true;
  /**
   * The intent being resolved; the chosen or stored component is set on it in place, and it is the
   * intent that gets launched.
   */
  public Intent intent;
  public boolean openDefaultIfHas = true;
  public AlertDialog dialog;
  /**
   * Extension of the intent's data path, taken from extractExtension; null disables both the
   * stored-default lookup and saving a new default.
   */
  public String extension;
  /**
   * Created lazily by getDao and cached for the activity's lifetime.
   */
  public DefaultOpenTypeDao dao;
  /**
   * The click handler uses displayId only while this is true; bindTargetList sets it to false.
   */
  public boolean launchOnDisplay = false;
  /**
   * Integer.MIN_VALUE marks that no display has been chosen.
   */
  public int displayId = Integer.MIN_VALUE;
  /**
   * Set only when the data path names an existing file; a non-null value makes bindTargetList
   * offer the URI-form spinner.
   */
  public File file = null;
  /**
   * When non-null, the click handler launches with this URI in preference to rewriting the
   * intent's own data; FileUriSpinnerListener replaces it on selection.
   */
  public Uri dataUri = null;

  @SuppressWarnings("WeakerAccess")
  public static boolean isUseFileUri() {
    return useFileUri;
  }

  /**
   * 根据扩展名，先尝试使用默认打开方式打开。 如果找到匹配格式的Intent， 则返回Intent；如果无法解析返回null.
   *
   * @param src 原始intent
   * @return 处理后的intent, 如果无法处理返回null
   */
  @SuppressWarnings({"unused", "RedundantSuppression"})
  public static Intent resolveDefaultIntent(Context context, Intent src) {
    // Runs the same stored-default lookup as onCreate, but without the dialog and with its own
    // database handle. It needs a non-empty extension and returns src itself, changed in place, or
    // null when there is no stored row or the component cannot be resolved. src keeps the class
    // name set on it even when null is returned.
    if (src == null) {
      return null;
    }

    String extension = extractExtension(src);
    if (TextUtils.isEmpty(extension)) {
      return null;
    }

    DefaultOpenTypeDao dao =
        DatabaseFactory.create(
                DatabaseHelperFactory.openWritableDatabase(context, "dolphin-greendao-db", null))
            .defaultOpenTypeDao;

    List<DefaultOpenType> list;
    if (!TextUtils.isEmpty(extension)) {
      org.greenrobot.greendao.query.QueryBuilder<DefaultOpenType> builder = dao.queryBuilder();
      builder.ޘ(DefaultOpenTypeDao.Properties.Suffix.Ԩ(extension));
      builder.ކ(1);
      list = builder.އ();
    } else {
      list = null;
    }
    if (list == null || list.isEmpty()) {
      return null;
    }

    // Only the first row of the query result is used.
    DefaultOpenType tmp = list.get(0);
    src.setClassName(tmp.getExtension(), tmp.getPackageName());
    if (!StringUtils2.canResolveIntent(context, src)) {
      return null;
    }

    return src;
  }

  /**
   * 创建一个Intent，显示选择打开文件的列表。
   */
  @SuppressWarnings("WeakerAccess")
  public static Intent createIntent(Context context, Intent intent, boolean openDefaultIfHas) {
    // Wraps the target intent and the flag as extras that onCreate reads back.
    Intent i = new Intent(context, IntentChooserActivity.class);
    i.putExtra(EXTRA_INTENT, intent);
    i.putExtra(EXTRA_OPEN_DEFAULT, openDefaultIfHas);
    return i;
  }

  @SuppressWarnings("UnusedDeclaration")
  public static void openUnknownSourcesSettings(Activity activity) {
    // Opens the system page that lets this package install unknown apps; the request code 10086 is
    // the one onActivityResult checks.
    if (activity == null) {
      return;
    }

    Intent intent =
        new Intent(
            Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + activity.getPackageName()));
    activity.startActivityForResult(intent, 10086);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // -1 is Activity.RESULT_OK: on a successful return from the settings page, this.intent is
    // started. Any other outcome only logs; every path finishes the activity.
    if (resultCode == -1 && requestCode == 10086) {
      startActivity(intent);
      finish();
    } else {
      Log.e(TAG, "NoInstallPermission");
      finish();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent data = getIntent();
    if (data != null) {
      // With the chooser action, a VIEW intent is built: if the "path" extra names an existing
      // file, its file URI is used and the field file is set; otherwise the caller's data URI is
      // used with the given type.
      if (ACTION_OPEN_CHOOSER.equals(data.getAction())) {
        Intent intent = IntentFactory.createActionIntent(Intent.ACTION_VIEW);
        String path = data.getStringExtra("path");
        String type = data.getStringExtra("type");

        intent.setType(type);
        if (FileUtil2.fileExists(path)) {
          file = new File(path);
          intent.setDataAndType(Uri.fromFile(file), type);
        } else {
          dataUri = data.getData();
          intent.setDataAndType(dataUri, type);
        }
        this.intent = intent;
      } else {
        // Otherwise the forwarded intent is used, and it is stripped before anything reads it.
        // That way its target is only what this activity chooses, and it carries only the grants
        // added here.
        this.intent = data.getParcelableExtra(EXTRA_INTENT);
        if (this.intent != null) {
          stripTargetAndGrants(this.intent);
          dataUri = this.intent.getData();
          if (dataUri != null) {
            Log.i(TAG, "dataUri: " + dataUri);
            String scheme = dataUri.getScheme();
            // Only a file: URI whose path exists sets file; content URIs leave it null, so no
            // URI-form spinner is offered.
            if (ContentResolver.SCHEME_FILE.equals(scheme)) {
              String path = dataUri.getPath();
              if (FileUtil2.fileExists(path)) {
                file = new File(path);
                Log.i(TAG, "file: " + file);
              }
            }
          }
        }
      }
      this.openDefaultIfHas = data.getBooleanExtra(EXTRA_OPEN_DEFAULT, true);
    } else {
      // finish() does not return, so the rest of onCreate still runs; extractExtension accepts a
      // null intent and yields null.
      this.intent = null;
      finish();
    }
    this.extension = extractExtension(this.intent);

    LayoutInflater inflater = LayoutInflater.from(this);
    // The dialog is shown before targets load, so its loading area stays visible until showTargets
    // hides it.
    final View view = inflater.inflate(R.layout.layout_intent_chooser, null, false);
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setView(view);
    // Dismissing the dialog in any way finishes the activity, as does the cancel button.
    builder.setOnDismissListener(this::onDismissed);
    builder.setNegativeButton(R.string.cancel, this::onCancelClicked);
    dialog = builder.create();
    dialog.show();

    // Stored-default path: if a row exists for the extension and the component it names resolves,
    // the intent is launched at once and the list is never shown. Otherwise the code falls through
    // to the asynchronous query.
    if (openDefaultIfHas) {
      List<DefaultOpenType> list;
      if (!TextUtils.isEmpty(extension)) {
        org.greenrobot.greendao.query.QueryBuilder<DefaultOpenType> queryBuilder = getDao().queryBuilder();
        queryBuilder.ޘ(DefaultOpenTypeDao.Properties.Suffix.Ԩ(extension));
        queryBuilder.ކ(1);
        list = queryBuilder.އ();
      } else {
        list = null;
      }
      if (openDefaultIfHas && list != null && !list.isEmpty()) {
        DefaultOpenType tmp = list.get(0);
        intent.setClassName(tmp.getExtension(), tmp.getPackageName());
        if (StringUtils2.canResolveIntent(this, intent)) {
          // The data URI is parsed as a java.net.URI to make a File; a content or null URI makes
          // this throw. The exception is caught, file stays null, and the URI is left unchanged. A
          // file URI becomes a content URI under AUTHORITY, with read and write grants added.
          if (useFileUri) {
            // 将file://类型的uri通过FileProvider转换为content://类型的uri
            Uri uri = intent.getData();
            File file = null;
            try {
              file = new File(new URI(uri.toString()));
            } catch (Exception e) {
              e.printStackTrace();
            }
            if (file != null) {
              uri = FileProvider.getUriForFile(IntentChooserActivity.this, AUTHORITY, file);
              intent.setDataAndType(uri, intent.getType());
              intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
              intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
          } else {
            // Without URI rewriting, the dataUri taken from the incoming intent is put back, with
            // grants.
            if (dataUri != null) {
              intent.setData(dataUri);
              intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
              intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
          }
          // The dialog is torn down before launching, so a late dismissal has no listener left to
          // act on.
          if (this.dialog != null) {
            dialog.dismiss();
            dialog.setOnDismissListener(null);
            dialog.ؠ(DialogInterface.BUTTON_NEGATIVE, null, null);
            dialog = null;
          }
          startActivity(intent);
          finish();
          return;
        }
      }
    }
    // queryTargets runs on the scheduler given to subscribeOn, and results come back on the
    // Android main thread for the UI work in showTargets.
    Observable<List<Map<String, Object>>> targets = Observable.just(intent)
        .י(this::queryTargets)
        .subscribeOn(ua9b.u528_2.ԫ())
        .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread());

    // Results go to showTargets with the inflated view, and errors go to onLoadError, which
    // finishes; getLifecycle() is passed into the subscription setup.
    u25e.u52a_2.Ϳ(u397.u528_2.Ԭ(getLifecycle()))
        .Ԩ(targets)
        .Ԫ(t -> showTargets(view, t), this::onLoadError);
  }

  @Override
  @SuppressWarnings("WeakerAccess")
  public void onDestroy() {
    super.onDestroy();
    // The dialog is dismissed and released so its window does not outlive the activity.
    if (dialog != null) {
      dialog.dismiss();
      dialog.setOnDismissListener(null);
      dialog.ؠ(DialogInterface.BUTTON_NEGATIVE, null, null);
      dialog = null;
    }
  }

  /**
   * Opens the same database name as resolveDefaultIntent, once per activity.
   */
  public final DefaultOpenTypeDao getDao() {
    if (dao == null) {
      dao = DatabaseFactory.create(
              new DaoMaster.DevOpenHelper(this, "dolphin-greendao-db", null, 0).getWritableDatabase())
          .defaultOpenTypeDao;
    }
    return dao;
  }

  @androidx.annotation.NonNull
  public final SimpleAdapter createAdapter(List<Map<String, Object>> targets, final int iconSize) {
    // KEY_LABEL and KEY_ICON both bind to R.id.text: SimpleAdapter sets the label string as text,
    // and the binder below places the Drawable as a left compound drawable sized iconSize by
    // iconSize. Returning false hands strings back to SimpleAdapter's default binding.
    SimpleAdapter adapter =
        new SimpleAdapter(
            IntentChooserActivity.this,
            targets,
            R.layout.item_intent_chooser,
            new String[]{KEY_LABEL, KEY_ICON, KEY_APP_LABEL},
            new int[]{R.id.text, R.id.text, R.id.appName});
    adapter.setViewBinder(
        (view, data, textRepresentation) -> {
          if (view instanceof TextView && data instanceof Drawable) {
            TextView v = (TextView) view;
            Drawable img = (Drawable) data;
            img.setBounds(0, 0, iconSize, iconSize);
            v.setCompoundDrawables(img, null, null, null);

            return true;
          }
          return false;
        });
    return adapter;
  }

  /**
   * Builds one map per activity that PackageManager reports for the intent with
   * MATCH_DEFAULT_ONLY. Entries without activityInfo or with an empty class name are skipped. For
   * APK data an install entry comes first before sorting, and a null intent yields null.
   */
  public final List<Map<String, Object>> queryTargets(Intent intent) {
    if (intent == null) {
      return null;
    }

    PackageManager pm = getPackageManager();
    final List<ResolveInfo> resolves = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

    final String ownPackage = IntentChooserActivity.this.getPackageName();
    List<Map<String, Object>> results = null;
    String type = intent.getType();
    // The install entry has an empty package and class name; the click handler uses the empty
    // package together with the APK type to start the install flow instead of a normal launch.
    if ("application/vnd.android.package-archive".equals(type)) {
      Map<String, Object> map = new HashMap<>();
      map.put(KEY_PKG, "");
      map.put(KEY_NAME, "");
      map.put(KEY_LABEL, getString(R.string.install));
      Drawable drawable = androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.file_icon_apk, null);
      map.put(KEY_ICON, drawable);
      map.put(KEY_APP_LABEL, getString(R.string.app_name));
      results = new ArrayList<>(resolves.size());
      results.add(map);
    }

    // With no resolvers, the result is the install-only list for APKs, and null for any other
    // type.
    if (resolves == null || resolves.isEmpty()) {
      return results;
    }

    if (results == null) {
      results = new ArrayList<>(resolves.size());
    }
    for (final ResolveInfo resolve : resolves) {
      ActivityInfo activityInfo = resolve.activityInfo;
      if (activityInfo == null) {
        continue;
      }

      final String className = activityInfo.name;
      // A null package becomes "" so the comparator and setClassName get a string.
      final String packageName = activityInfo.packageName != null ? activityInfo.packageName : "";

      final CharSequence labelAct = activityInfo.loadLabel(pm);
      final Drawable iconAct = resolve.loadIcon(pm);
      final CharSequence label = resolve.loadLabel(pm);
      final CharSequence appLabel = pm.getApplicationLabel(activityInfo.applicationInfo);

      if (TextUtils.isEmpty(className)) {
        continue;
      }
      final Map<String, Object> map = new HashMap<>();
      map.put(KEY_NAME, className);
      map.put(KEY_PKG, packageName);

      if (label != null) {
        map.put(KEY_LABEL, label.toString());
      }
      if (labelAct != null) {
        map.put(KEY_LABEL_ACT, labelAct.toString());
      }
      // A missing application label is stored as "" so the adapter's app-name view is always
      // bound.
      if (appLabel != null) {
        map.put(KEY_APP_LABEL, appLabel.toString());
      } else {
        map.put(KEY_APP_LABEL, "");
      }
      map.put(KEY_ICON, iconAct);
      map.put(KEY_RESOLVE_INFO, resolve);
      results.add(map);
    }
    resolves.clear();

    // 本应用排在最前，其次是标签含有"file"或"文件"的应用，其余按包名排序
    Collections.sort(
        results,
        new Comparator<Map<String, Object>>() {

          @Override
          public int compare(Map<String, Object> lhs, Map<String, Object> rhs) {
            String lhsPkg = "";
            String rhsPkg = "";
            String lhsLabel = "";
            String rhsLabel = "";
            if (lhs != null) {
              lhsPkg = (String) lhs.get(KEY_PKG);
              lhsLabel = (String) lhs.get(KEY_APP_LABEL);
            }
            if (rhs != null) {
              rhsPkg = (String) rhs.get(KEY_PKG);
              rhsLabel = (String) rhs.get(KEY_APP_LABEL);
            }
            lhsPkg = lhsPkg != null ? lhsPkg : "";
            rhsPkg = rhsPkg != null ? rhsPkg : "";
            lhsLabel = lhsLabel != null ? lhsLabel.toLowerCase() : "";
            rhsLabel = rhsLabel != null ? rhsLabel.toLowerCase() : "";

            // The inequality check stops two entries of this app from each claiming to come first;
            // they fall through to the later rules instead.
            if (lhsPkg.equals(ownPackage) && !lhsPkg.equals(rhsPkg)) {
              return -1;
            }

            if (rhsPkg.equals(ownPackage) && !lhsPkg.equals(rhsPkg)) {
              return 1;
            }

            boolean lhsFileApp = lhsLabel.contains("file") || lhsLabel.contains("文件");
            boolean rhsFileApp = rhsLabel.contains("file") || rhsLabel.contains("文件");

            if (lhsFileApp) {
              if (!rhsFileApp) {
                return -1;
              }
            } else {
              if (rhsFileApp) {
                return 1;
              }
            }

            // Equal packages compare as 0, and Collections.sort is stable, so several activities
            // of one package keep the PackageManager order.
            return lhsPkg.compareTo(rhsPkg);
          }
        });

    return results;
  }

  public final void onDismissed(DialogInterface dialog) {
    Log.i(TAG, "onDismiss");
    finish();
  }

  public final void onCancelClicked(DialogInterface dialog, int which) {
    finish();
  }

  public final List loadTargets(Intent intent) throws Exception {
    return this.queryTargets(intent);
  }

  /**
   * Hides the loading area, then binds the list into the same view.
   */
  public final void showTargets(View view, List targets) throws Exception {
    if (view != null) {
      view.findViewById(R.id.loadingArea).setVisibility(View.GONE);
    }
    this.bindTargetList(targets, view);
  }

  /**
   * Any query failure closes the chooser.
   */
  public final void onLoadError(Throwable throwable) throws Exception {
    throwable.printStackTrace();
    this.finish();
  }

  /**
   * Touches views, so it must run on the UI thread; fillSpinner posts it there with runOnUiThread.
   */
  public final void setupSpinner(Spinner spinner, ArrayAdapter adapter, Uri fpUri, Uri fileUri) {
    spinner.setVisibility(View.VISIBLE);
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spinner.setAdapter(adapter);
    spinner.setOnItemSelectedListener(new FileUriSpinnerListener(this, fpUri, fileUri));
  }

  /**
   * Runs on the background thread started by bindTargetList and requires file to be non-null. The
   * list holds the content URI at index 0 and the file URI at index 1, the order
   * FileUriSpinnerListener relies on.
   */
  public final void fillSpinner(Spinner spinner) {
    List<String> list = new ArrayList<>(2);
    Uri fpUri = FileProvider.getUriForFile(IntentChooserActivity.this, AUTHORITY, file);
    list.add(fpUri.toString());
    Uri fileUri = Uri.fromFile(file);
    list.add(fileUri.toString());
    ArrayAdapter adapter =
        new ArrayAdapter<>(IntentChooserActivity.this, android.R.layout.simple_spinner_item, list);
    runOnUiThread(
        () -> {
          setupSpinner(spinner, adapter, fpUri, fileUri);
        });
  }

  /**
   * Static accessors through which the spinner listeners in this package read and write the
   * chooser's state.
   */
  public static int getDisplayId(IntentChooserActivity that) {
    return that.displayId;
  }

  public static void setDisplayId(IntentChooserActivity that, int id) {
    that.displayId = id;
  }

  public static void setDataUri(IntentChooserActivity that, Uri data) {
    that.dataUri = data;
  }

  /**
   * Deletes the stored defaults for the current extension and swaps the remove link back to the
   * checkbox so a new default can be chosen; with no extension it does nothing.
   */
  public final void onRemoveDefault(TextView removeDefault, CheckBox openDefault, View v) {
    if (!TextUtils.isEmpty(extension)) {
      getDao().deleteBySuffix(extension);
      removeDefault.setVisibility(View.GONE);
      openDefault.setVisibility(View.VISIBLE);
    }
  }

  public final void bindTargetList(final List<Map<String, Object>> targets, final View view) {
    // A null or empty target list finishes the activity instead of showing an empty chooser.
    if (targets != null && !targets.isEmpty()) {
      final SimpleAdapter adapter;
      final int iconSize = getIconSize();
      final ListView listView = view.findViewById(R.id.listView);
      final CheckBox openDefault = view.findViewById(R.id.openDefault);
      final TextView title = view.findViewById(R.id.title);
      final TextView removeDefault = view.findViewById(R.id.removeDefault);

      // With multi-display support, the valid displays are collected only when there is more than
      // one. The display spinner stays hidden and launchOnDisplay is reset to false, so the click
      // handler takes the plain launch path.
      if (VersionUtils.isMultiDisplaySupported()) {
        List<String> displayName = new ArrayList<>(3);
        List<Integer> displayId = new ArrayList<>(3);
        DisplayManager dm = (DisplayManager) getSystemService(Context.DISPLAY_SERVICE);
        Display[] displays = dm.getDisplays();
        if (displays != null && displays.length > 1) {
          for (Display display : displays) {
            if (!display.isValid()) {
              continue;
            }
            int id = display.getDisplayId();
            String name = display.getName();
            displayId.add(id);
            displayName.add(name);
          }
        }

        Spinner spDisplay = view.findViewById(R.id.spDisplay);
        spDisplay.setVisibility(View.GONE);
        if (displayName.size() > 1) {
          displayName.size();
          displayId.size();
        }
        launchOnDisplay = false;
      }

      // Hidden by default; only when file is set does a background thread build the two URIs and
      // reveal the spinner through setupSpinner.
      Spinner spFileOrFileProvider = view.findViewById(R.id.spFileOrFileProvider);
      spFileOrFileProvider.setVisibility(View.GONE);
      if (file != null) {
        new Thread(
            () -> {
              fillSpinner(spFileOrFileProvider);
            })
            .start();
      }

      title.setText(R.string.select);
      // The checkbox state matters only at click time, where isChecked is read.
      openDefault.setOnCheckedChangeListener(
          (buttonView, isChecked) -> {
            // noop
          });

      adapter = createAdapter(targets, iconSize);
      // Height is one row per item plus one, capped at two thirds of the screen height. For
      // example, iconSize 84 gives rows of 91; ten targets make 91 × 11 = 1001, and on a
      // 1200-pixel-tall screen that is capped to 800.
      LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView.getLayoutParams();
      if (params != null) {
        int itemHeight = iconSize + 7;
        int height = itemHeight * (adapter.getCount() + 1);
        Point size = StringUtils2.getScreenSize(this);
        if (size != null) {
          height = Math.min(height, 2 * size.y / 3);
        }
        params.height = height;
      }

      // Repeats the stored-default lookup from onCreate against the same extension.
      final List<DefaultOpenType> list;
      if (!TextUtils.isEmpty(extension)) {
        org.greenrobot.greendao.query.QueryBuilder<DefaultOpenType> queryBuilder = getDao().queryBuilder();
        queryBuilder.ޘ(DefaultOpenTypeDao.Properties.Suffix.Ԩ(extension));
        queryBuilder.ކ(1);
        list = queryBuilder.އ();
      } else {
        list = null;
      }

      boolean hasDefault = list != null && !list.isEmpty();
      // When defaults are allowed and one resolves, the file URI is rewritten, the dialog torn
      // down and the intent launched, skipping the list. An unresolvable default falls through to
      // showing the list.
      if (openDefaultIfHas) {
        if (hasDefault) {
          DefaultOpenType tmp = list.get(0);
          intent.setClassName(tmp.getExtension(), tmp.getPackageName());
          if (StringUtils2.canResolveIntent(this, intent)) {
            if (useFileUri) {
              // 将file://类型的uri通过FileProvider转换为content://类型的uri
              Uri uri = intent.getData();
              File file = null;
              try {
                file = new File(new URI(uri.toString()));
              } catch (Exception e) {
                e.printStackTrace();
              }
              if (file != null) {
                uri = FileProvider.getUriForFile(IntentChooserActivity.this, AUTHORITY, file);
                intent.setData(uri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
              }
            }
            if (this.dialog != null) {
              dialog.dismiss();
              dialog.setOnDismissListener(null);
              dialog = null;
            }
            startActivity(intent);
            finish();
            return;
          }
        }
      } else {
        // When defaults are not opened automatically but one exists, the remove link replaces the
        // checkbox.
        if (hasDefault) {
          removeDefault.setVisibility(View.VISIBLE);
          openDefault.setVisibility(View.GONE);
          removeDefault.setOnClickListener(v -> onRemoveDefault(removeDefault, openDefault, v));
        }
      }

      listView.setAdapter(adapter);
      final Activity activity = this;
      listView.setOnItemClickListener(
          new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
              // Guards against positions beyond the target list.
              if (position < targets.size()) {
                Map<String, Object> map = targets.get(position);
                if (map != null) {
                  ResolveInfo info = (ResolveInfo) map.get(KEY_RESOLVE_INFO);
                  final String pkg = (String) map.get(KEY_PKG);
                  final String name = (String) map.get(KEY_NAME);

                  // This branch handles only the install entry, which has an empty package.
                  // Without install permission it opens the settings page, and the return skips
                  // finish() so the activity waits for onActivityResult.
                  if ("application/vnd.android.package-archive".equals(getTargetIntent(IntentChooserActivity.this).getType())
                      && "".equals(pkg)) {
                    PackageManager pm = getPackageManager();
                    if (!pm.canRequestPackageInstalls()) {
                      openUnknownSourcesSettings(activity);
                    } else {
                      Intent installIntent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                      Uri dataUri = intent.getData();

                      //noinspection ConstantConditions
                      if (!VersionUtils.isMultiDisplaySupported()
                          || ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(dataUri.getScheme())) {
                        installIntent.setDataAndType(dataUri, intent.getType());
                      } else {
                        installIntent = new Intent(Intent.ACTION_VIEW);
                        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        String downloadPath = FileUtil.getPathFromUri(activity, dataUri);
                        if (FileUtil2.fileExists(downloadPath)) {
                          installIntent.setDataAndType(dataUri, intent.getType());
                          Uri fileUri =
                              FileProvider.getUriForFile(activity, AUTHORITY, new File(downloadPath));
                          installIntent.setDataAndType(fileUri, intent.getType());
                        }
                      }
                      installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                      // The activity finishes here only if something can handle the install
                      // intent; the return below skips the common finish().
                      if (StringUtils2.canResolveIntent(activity, installIntent)) {
                        activity.startActivity(installIntent);
                        finish();
                      }
                    }
                    return;
                  }

                  // Only real resolver entries carry a ResolveInfo, so only they set an explicit
                  // component.
                  if (info != null) {
                    intent.setClassName(pkg, name);
                  }
                  // A checked box saves package and class for the extension; lookups later use
                  // only the first matching row.
                  if (!TextUtils.isEmpty(extension) && openDefault.isChecked()) {
                    DefaultOpenType type = new DefaultOpenType();
                    type.suffix = extension;
                    type.packageName = pkg;
                    type.className = name;

                    getDao().insert(type);
                  }
                  // Chooses the launch URI: dataUri, from the incoming intent or the spinner,
                  // wins; otherwise a file URI in the intent is rewritten to a content URI.
                  if (StringUtils2.canResolveIntent(IntentChooserActivity.this, intent)) {
                    if (dataUri != null) {
                      intent.setDataAndType(dataUri, intent.getType());
                      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                      intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    } else if (useFileUri) {
                      // 将file://类型的uri通过FileProvider转换为content://类型的uri
                      Uri uri = intent.getData();
                      File file = null;
                      try {
                        file = new File(new URI(uri.toString()));
                      } catch (Exception e) {
                        e.printStackTrace();
                      }
                      if (file != null) {
                        uri = FileProvider.getUriForFile(IntentChooserActivity.this, AUTHORITY, file);
                        intent.setDataAndType(uri, intent.getType());
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                      }
                    }

                    String mineType = intent.getType();
                    // For APKs the install permission is only logged here; it does not change the
                    // launch.
                    if ("application/vnd.android.package-archive".equals(mineType)) {
                      boolean hasPerm = getPackageManager().canRequestPackageInstalls();
                      LogUtils.logError("hasInstallPermission: ", hasPerm, "IntentChooser");
                    }
                    try {
                      // The display-targeted launch needs launchOnDisplay, a VIEW action and
                      // multi-display support, and falls back to a plain start when the system
                      // disallows displayId.
                      if (launchOnDisplay && Intent.ACTION_VIEW.equals(intent.getAction())
                          && VersionUtils.isMultiDisplaySupported()) {
                        ActivityOptions options = ActivityOptions.makeBasic();
                        options.setLaunchDisplayId(displayId);
                        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

                        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (am.isActivityStartAllowedOnDisplay(
                            IntentChooserActivity.this, displayId, intent)) {
                          startActivity(intent, options.toBundle());
                        } else {
                          startActivity(intent);
                        }
                      } else {
                        startActivity(intent);
                      }
                    } catch (SecurityException ex) {
                      CrashHandler.reportToCrashlytics(ex);
                      ex.printStackTrace();
                    }
                  }
                }
              }
              // Every click that reaches here closes the chooser, whether or not anything was
              // launched.
              finish();
            }
          });

      // Shows the dialog again only if it still exists, is hidden and the activity is not
      // finishing.
      if (dialog != null && !isFinishing() && !dialog.isShowing()) {
        dialog.show();
      }
    } else {
      finish();
    }
  }

  /**
   * Clears any explicit target (component, package, selector) and any clip data and URI-grant
   * flags that came with the forwarded intent, so grants come only from flags this class adds
   * later.
   */
  private static void stripTargetAndGrants(Intent target) {
    target.setComponent(null);
    target.setPackage(null);
    target.setSelector(null);
    target.setClipData(null);
    target.setFlags(target.getFlags()
        & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
  }

  /**
   * Scales a 42-unit icon by density, with densities of 1 or less using 42. For example, density
   * 2.0 gives 84 pixels, and 0.75 gives 42.
   */
  private int getIconSize() {
    float density = getResources().getDisplayMetrics().density;
    int densityDpi = getResources().getDisplayMetrics().densityDpi;

    return density > 1 ? (int) (density * 42) : 42;
  }

  public static Intent getTargetIntent(IntentChooserActivity that) {
    return that.intent;
  }

  public static String getExtension(IntentChooserActivity that) {
    return that.extension;
  }

  public static Uri getDataUri(IntentChooserActivity that) {
    return that.dataUri;
  }

  /**
   * Returns the extension of the data URI's path through FileUtil2.getExtensionOf. It returns null
   * when the intent, its data or the path is missing or empty.
   */
  public static String extractExtension(Intent intent) {
    if (intent != null) {
      Uri tmp = intent.getData();
      if (tmp != null) {
        String path = tmp.getPath();
        if (!TextUtils.isEmpty(path)) {
          return FileUtil2.getExtensionOf(path);
        }
      }
    }
    return null;
  }
}
