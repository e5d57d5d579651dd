/*
 * Shows a dialog listing the installed activities that can handle a file-view intent, launches the
 * one the user taps, and can remember that choice per file suffix in a greenDAO table. onCreate
 * builds or copies the target intent and first tries a saved default for the suffix, launching it
 * directly when it still resolves. Otherwise it queries handlers on an IO thread and hands the
 * sorted rows to setupChooserList on the main thread. Each row is a map keyed by the KEY_
 * constants, shared by queryResolveList, the adapter and the click handler. targetIntent, dataUri,
 * file and fileSuffix are set in onCreate and read later by the list, its spinners and its click
 * handler, and most outcomes end in finish().
 */
package com.tellevo.file.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityOptions;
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
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.annotation.NonNull;

import cn.talbetor.common.FileUtil;
import cn.talbetor.common.IntentFactory;
import cn.talbetor.common.LogUtils;
import cn.talbetor.common.StringUtils2;
import cn.talbetor.common.VersionUtils;
import cn.talbetor.greendao.DefaultOpenTypeDao;

import com.tellevo.base.BaseActivity;
import com.tellevo.file.CrashHandler;
import com.tellevo.file.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import androidx.core.content.res.ResourcesCompat;

import app.bridge.DatabaseFactory;

import app.copy.FileUtil2;

import autodispose2.AutoDispose;

import app.model.DaoMaster;
import app.model.DefaultOpenType;

import org.greenrobot.greendao.query.QueryBuilder;

import androidx.core.content.FileProvider;

import io.reactivex.rxjava3.schedulers.Schedulers;

import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * IntentChooser 文件打开方式选择器
 * IntentChooser and choose right app to open file
 * or use default open type
 * 此类用于打开设备中已安装的可以用来打开对应文件的应用选择,打开方式的选择可以设置为默认使用
 * 每种类型的文件默认选择打开方式,都通过 DefaultOpenType 保存在DB中
 */
public class IntentChooser extends BaseActivity {

    public static final String TAG = "IntentChooser";
    /**
     * Extra keys read in onCreate: EXTRA_TYPE and EXTRA_PATH come with ACTION_OPEN_CHOOSER,
     * EXTRA_INTENT carries the nested intent otherwise; EXTRA_PATH is also put on the launched
     * intent for some of this app's own viewers.
     */
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_PATH = "path";
    public static final String EXTRA_INTENT = "intent";
    /**
     * Map keys for one chooser row built in queryResolveList: KEY_PKG and KEY_NAME give the
     * component to launch, KEY_LABEL and KEY_ICON fill the row text view, KEY_APP_LABEL fills the
     * app name view and drives the sort, and KEY_RESOLVE_INFO is present only on rows from the
     * package manager.
     */
    public static final String KEY_LABEL_ACT = "key_labelAct";
    public static final String KEY_LABEL = "key_label";
    public static final String KEY_PKG = "key_pkg";
    public static final String KEY_NAME = "key_name";
    public static final String KEY_ICON = "key_icon";
    public static final String KEY_APP_LABEL = "key_appLabel";
    public static final String KEY_RESOLVE_INFO = "key_resolveInfo";
    public static final String KEY_APP_ICON = "key_app_icon";
    // 欲打开解析 intent
    public Intent targetIntent;

    // 是否根据已有的打开方式设置自动打开
    public boolean openDefaultIfHas = true;
    /**
     * This app's own package, set in onCreate; rows from it sort first and may get the file path
     * extra when launched.
     */
    public String packageName = "";
    /**
     * Authority passed to FileProvider.getUriForFile whenever a local file is turned into a
     * content URI for another app.
     */
    public static final String PROVIDER_AUTHORITY = "com.tellevo.filepro.fileprovider";
    /**
     * Action that makes onCreate build a fresh ACTION_VIEW intent from the path and type extras
     * instead of reading a nested intent.
     */
    public static final String ACTION_OPEN_CHOOSER = "com.tellevo.file.action.OPEN_CHOOSER";
    public View bottomSheetView;
    /**
     * True only when setupChooserList found at least two valid displays on Android 10 or later;
     * enables the display spinner and the per-display launch.
     */
    public boolean multiDisplay = false;
    /**
     * Display picked in the display spinner; stays Integer.MIN_VALUE until a spinner item is
     * selected.
     */
    public int launchDisplayId = Integer.MIN_VALUE;
    public static final String EXTRA_OPEN_DEFAULT_IF_HAS = "openDefaultIfHas";
    /**
     * Local file behind the target data, when one can be resolved; enables the URI spinner and the
     * path extra for in-app viewers.
     */
    public File file = null;
    /**
     * Extension of the target data path, the key under which a default handler is looked up, saved
     * and removed; null or empty turns those features off.
     */
    public String fileSuffix;
    public DefaultOpenTypeDao openTypeDao;
    /**
     * Chooser dialog; dismissing or cancelling it finishes the activity, so code that launches
     * directly clears its listeners and nulls it first.
     */
    public AlertDialog dialog = null;
    /**
     * URI to hand to the chosen app; when set, the click handler uses it as the data instead of
     * converting the file, and the URI spinner overwrites it with the selected form.
     */
    public Uri dataUri = null;
    /**
     * Alternative data used only when non-null, on the direct default launch and its retry.
     */
    public Uri fallbackUri = null;
    public final boolean useBottomSheet = false;


    /**
     * Builds an explicit intent for this chooser that wraps the intent to resolve; onCreate copies
     * it back out through copyNestedIntent, and passing false for openDefaultIfHas forces the list
     * even when a default is saved.
     */
    public static Intent createIntent(Context context, Intent intent, boolean openDefaultIfHas) {
        Intent chooserIntent = new Intent(context, IntentChooser.class);
        chooserIntent.putExtra(EXTRA_INTENT, intent);
        chooserIntent.putExtra(EXTRA_OPEN_DEFAULT_IF_HAS, openDefaultIfHas);
        return chooserIntent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        packageName = getPackageName();
        Intent intent = getIntent();
        if (intent != null) {
            String action = intent.getAction();
            // With the custom action the extras describe the file: an existing path is sent as a
            // file URI, otherwise the caller's own data URI is used, both with the given MIME
            // type.
            if (ACTION_OPEN_CHOOSER.equals(action)) {
                targetIntent = IntentFactory.createActionIntent(Intent.ACTION_VIEW);
                String path = intent.getStringExtra(EXTRA_PATH);
                String type = intent.getStringExtra(EXTRA_TYPE);
                targetIntent.setType(type);
                if (FileUtil2.fileExists(path)) {
                    file = new File(path);
                    targetIntent.setDataAndType(Uri.fromFile(file), type);
                } else {
                    dataUri = intent.getData();
                    targetIntent.setDataAndType(dataUri, type);
                }
            } else {
                // Any other launch must carry the real intent in EXTRA_INTENT; the data URI is
                // mapped back to a local file when FileUtil2 can, and file stays null otherwise.
                targetIntent = copyNestedIntent(intent.getParcelableExtra(EXTRA_INTENT));
                if (targetIntent != null) {
                    dataUri = targetIntent.getData();
                    if (dataUri != null) {
                        Log.i(TAG, "dataUri: " + dataUri);
                        File file = FileUtil2.uriToFile(dataUri);
                        if (file != null) {
                            this.file = file;
                        }
                    }
                }
            }
            // A missing extra means true, so a saved default is tried unless the caller opts out.
            openDefaultIfHas = intent.getBooleanExtra(EXTRA_OPEN_DEFAULT_IF_HAS, true);
        } else {
            // No launching intent: finish is requested but the method goes on, so everything below
            // must cope with a null targetIntent.
            targetIntent = null;
            finish();
        }
        // getPathSuffix gives null for a null intent or one without a data path, which skips every
        // default-handler lookup.
        fileSuffix = getPathSuffix(targetIntent);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_intent_chooser, null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        // Dismissing the dialog or pressing cancel finishes the activity.
        builder.setOnDismissListener(this::onDialogDismissed)
                .setNegativeButton(R.string.cancel, this::onCancelClicked);
        dialog = builder.create();
        // Shown before the query so the layout's loading area is visible while handlers are looked
        // up; onDataLoaded hides it.
        dialog.show();
        // Saved-default path: at most one row for this suffix is read, e.g. a .pdf with a stored
        // row is launched straight away without showing the list.
        if (openDefaultIfHas) {
            List<DefaultOpenType> list = null;
            if (!TextUtils.isEmpty(fileSuffix)) {
                QueryBuilder<DefaultOpenType> qb = getDao().queryBuilder();
                qb.where(DefaultOpenTypeDao.Properties.Suffix.eq(fileSuffix));
                qb.limit(1);
                list = qb.list();
            }
            boolean ext = list != null && !list.isEmpty();
            if (openDefaultIfHas && ext) {
                DefaultOpenType type = list.get(0);
                // The stored record keeps the package in its extension field and the activity
                // class in packageName, matching how the click handler saves it.
                targetIntent.setClassName(type.getExtension(), type.getPackageName());
                // Launch directly only when the saved component still resolves to an activity.
                if (StringUtils2.canResolveIntent(this, targetIntent)) {
                    Uri dataUri = null;
                    File file = null;
                    dataUri = targetIntent.getData();
                    // A file-backed URI is replaced by a FileProvider content URI with read and
                    // write grants so the other app can open it; otherwise the existing data
                    // stays, or fallbackUri is used when the data is null.
                    file = FileUtil2.uriToFile(dataUri);
                    if (file != null) {
                        dataUri = FileProvider.getUriForFile(this, PROVIDER_AUTHORITY, file);
                        targetIntent.setDataAndType(dataUri, targetIntent.getType());
                        targetIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        targetIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    } else {
                        if (dataUri != null) {
                            targetIntent.setData(dataUri);
                        } else if (fallbackUri != null) {
                            targetIntent.setData(fallbackUri);
                        }
                    }
                    // Listeners are cleared after dismiss and the field is nulled so onDestroy
                    // does not dismiss it again and no cancel callback runs later.
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog.setOnDismissListener(null);
                        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, null, (DialogInterface.OnClickListener) null);
                        dialog = null;
                    }
                    // On any launch failure the error is reported and one retry is made, with
                    // fallbackUri swapped in when it is set; a second failure is only reported,
                    // and the activity finishes either way.
                    try {
                        startActivity(targetIntent);
                    } catch (Exception e) {
                        CrashHandler.reportToCrashlytics(e);
                        e.printStackTrace();
                        try {
                            if (fallbackUri != null) {
                                targetIntent.setData(fallbackUri);
                            }
                            startActivity(targetIntent);
                        } catch (Exception e2) {
                            CrashHandler.reportToCrashlytics(e2);
                            e2.printStackTrace();
                        }
                    }
                    finish();
                    return;
                }
                // The saved component did not resolve; clearing it lets queryActivities list every
                // matching handler instead of just that one.
                targetIntent.setComponent(null);
            }
        }
        if (targetIntent == null) {
            finish();
            return;
        }
        // Handler lookup runs on an IO thread and the rows are applied on the main thread;
        // AutoDispose ends the subscription with the activity lifecycle, and an error finishes the
        // activity.
        Observable.just(targetIntent).map(this::queryActivities).subscribeOn(
                Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycle()))).subscribe(list ->
                onDataLoaded(view, list), e -> onLoadError(e));
    }

    /**
     * Opens the system screen where the user lets this app install packages; the result comes back
     * to onActivityResult under request code 10086. A null activity does nothing.
     */
    public static void requestInstallPermission(Activity act) {
        if (act == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        Uri packageUri = Uri.parse("package:" + act.getPackageName());
        intent.setData(packageUri);
        act.startActivityForResult(intent, 10086);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the install-permission request relaunches targetIntent; any other
        // result logs and finishes.
        if (resultCode == RESULT_OK) {
            if (requestCode == 10086) {
                startActivity(targetIntent);
                finish();
                return;
            }
        }
        Log.e(TAG, "NoInstallPermission");
        finish();
    }

    @Override
    public void onDestroy() {
        // Dismisses a dialog still held when the activity is destroyed and drops its listeners and
        // reference.
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
            dialog.setOnDismissListener(null);
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, null, (DialogInterface.OnClickListener) null);
            dialog = null;
        }
    }


    /**
     * 使用 @{BottomSheetDialog} 这种方式时未处理点击查询 intent后打开的操作
     */
    public final BottomSheetDialog createBottomSheetDialog(Context context) {
        BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.ThemeOverlay_Dolphin_BottomSheetDialog_Scrollable);
        // Keeps the inflated sheet in bottomSheetView, the view populateBottomDrawer fills.
        bottomSheetView = LayoutInflater.from(context).inflate(R.layout.chooser_bottomsheet_scrollable, null);
        dialog.setContentView(bottomSheetView);
        View bottomSheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        int height = StringUtils2.getScreenSize(context).y;
        // Peek height is two thirds of the screen height but never below 200 pixels; e.g. a
        // 1920-pixel-tall screen gives 1280, a 240-pixel one gives 200.
        height = Math.max(200, height * 2 / 3);
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomSheet);
        behavior.setPeekHeight(height);
        return dialog;
    }

    /**
     * Fills the sheet's drawer layout with one inflated item per row, in list order, showing
     * label, app name and a square icon of getIconSize pixels; a null or empty list finishes the
     * activity. No click handling is attached here.
     */
    public final void populateBottomDrawer(final List<Map<String, Object>> dataMapDf, View bottomSheetView) {
        if (dataMapDf == null || dataMapDf.size() < 1) {
            finish();
            return;
        }
        int iconSize = getIconSize();
        LinearLayout layout = bottomSheetView.findViewById(R.id.bottom_drawer);
        LayoutInflater inflater = LayoutInflater.from(this);
        int count = 0;
        for (Map<String, Object> map : dataMapDf) {
            View linearLayout = inflater.inflate(R.layout.item_intent_chooser, layout, false);
            TextView tv = linearLayout.findViewById(R.id.text);
            TextView appName = linearLayout.findViewById(R.id.appName);
            Object obj;
            // A missing label or app name shows as empty text rather than the string null.
            if ((obj = map.get(KEY_LABEL)) == null) {
                tv.setText("");
            } else {
                tv.setText(obj.toString());
            }
            if ((obj = map.get(KEY_APP_LABEL)) == null) {
                appName.setText("");
            } else {
                appName.setText(obj.toString());
            }
            if ((obj = map.get(KEY_ICON)) != null && obj instanceof Drawable) {
                Drawable icon = (Drawable) obj;
                icon.setBounds(0, 0, iconSize, iconSize);
                tv.setCompoundDrawables(icon, null, null, null);
            }
            // finalCount is the index before incrementing, so each view is added after the
            // previous one in list order.
            int finalCount = count++;
            layout.addView(linearLayout, finalCount);
        }
    }

    /**
     * Builds the chooser UI once rows are loaded: optional display and URI spinners, the
     * remember-default checkbox or remove-default link, the sized list and its click handler; null
     * or empty rows finish the activity.
     */
    private void setupChooserList(final List<Map<String, Object>> dataMapDf, View view) {
        if (dataMapDf == null || dataMapDf.isEmpty()) {
            finish();
            return;
        }
        int iconSize = getIconSize();
        ListView listView = view.findViewById(R.id.listView);
        // On Android 10 and later, collect the ids and names of valid displays, but only when the
        // system reports more than one display.
        if (VersionUtils.isAtLeastAndroid10()) {
            List<String> spinnerStrs = new ArrayList<>(3);
            List<Integer> spinnerIds = new ArrayList<>(3);
            DisplayManager manager = (DisplayManager) getSystemService(Context.DISPLAY_SERVICE);
            Display[] displays = manager.getDisplays();
            if (displays != null && displays.length > 1) {
                for (Display display : displays) {
                    if (display.isValid()) {
                        int displayId = display.getDisplayId();
                        String name = display.getName();
                        spinnerIds.add(displayId);
                        spinnerStrs.add(name);
                    }
                }
            }
            Spinner spDisplay = view.findViewById(R.id.spDisplay);
            spDisplay.setVisibility(View.GONE);
            // Both lists grow together, so this is true when at least two valid displays were
            // found; the spinner stays hidden otherwise.
            multiDisplay = spinnerStrs.size() > 1 && spinnerStrs.size() == spinnerIds.size();
            if (multiDisplay) {
                spDisplay.setVisibility(View.VISIBLE);
                ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, spinnerStrs);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spDisplay.setAdapter(adapter);
                spDisplay.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Positions line up because ids and names were added in the same order.
                        launchDisplayId = spinnerIds.get(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }
        }
        Spinner spFileOrFileProvider = view.findViewById(R.id.spFileOrFileProvider);
        spFileOrFileProvider.setVisibility(View.GONE);
        // The URI choice is offered only for a local file; the URIs are built off the main thread
        // and the spinner is shown later from setupFileSpinner.
        if (file != null) {
            new Thread(()->setupProviderSpinner(spFileOrFileProvider)).start();
        }
        CheckBox checkBox = view.findViewById(R.id.openDefault);
        TextView title = view.findViewById(R.id.title);
        TextView removeDefault = view.findViewById(R.id.removeDefault);
        title.setText(R.string.select);
        // The listener does nothing; the checkbox state is read only when a row is clicked.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
        });
        SimpleAdapter adapter = createAdapter(dataMapDf, iconSize);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) listView.getLayoutParams();
        if (lp != null) {
            // List height allows iconSize plus 7 pixels per row plus one extra row, capped at two
            // thirds of the screen; e.g. iconSize 84 and 3 rows give 91 * 4 = 364 pixels.
            int maxH = (iconSize + 7) * (adapter.getCount() + 1);
            Point point = StringUtils2.getScreenSize(this);
            if (point != null) {
                maxH = Math.min(maxH, point.y * 2 / 3);
            }
            lp.height = maxH;
        }
        // Same single-row lookup of a saved default for the suffix as in onCreate.
        List<DefaultOpenType> list = null;
        if (!TextUtils.isEmpty(fileSuffix)) {
            QueryBuilder<DefaultOpenType> qb = getDao().queryBuilder();
            qb.where(DefaultOpenTypeDao.Properties.Suffix.eq(fileSuffix));
            qb.limit(1);
            list = qb.list();
        }
        boolean ext = list != null && !list.isEmpty();
        // With openDefaultIfHas, a resolvable saved default is launched directly as in onCreate;
        // without it, an existing default is offered for removal in place of the checkbox.
        if (openDefaultIfHas) {
            if (ext) {
                DefaultOpenType type = list.get(0);
                targetIntent.setClassName(type.getExtension(), type.getPackageName());
                if (StringUtils2.canResolveIntent(this, targetIntent)) {
                    Uri dataUri = null;
                    File file = FileUtil2.uriToFile(targetIntent.getData());
                    if (file != null) {
                        dataUri = FileProvider.getUriForFile(this, PROVIDER_AUTHORITY, file);
                        targetIntent.setDataAndType(dataUri, targetIntent.getType());
                        targetIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        targetIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog.setOnDismissListener(null);
                        dialog = null;
                    }
                    startActivity(targetIntent);
                    finish();
                    return;
                }
            }
        } else {
            if (ext) {
                removeDefault.setVisibility(View.VISIBLE);
                checkBox.setVisibility(View.GONE);
                removeDefault.setOnClickListener(v -> onRemoveDefaultClick(removeDefault, checkBox, v));
            }
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Out-of-range positions and null rows launch nothing and go straight to finish().
                if (position < dataMapDf.size()) {
                    Map<String, Object> map = dataMapDf.get(position);
                    if (map != null) {
                        ResolveInfo info = (ResolveInfo) map.get(KEY_RESOLVE_INFO);
                        String pkg = (String) map.get(KEY_PKG);
                        String name = (String) map.get(KEY_NAME);
                        // The install row from queryResolveList is recognised by the APK MIME type
                        // together with an empty package; install permission is requested first
                        // when the app lacks it, otherwise an install of the same data is started.
                        if ("application/vnd.android.package-archive".equals(targetIntent.getType()) && "".equals(pkg)) {
                            if (!getPackageManager().canRequestPackageInstalls()) {
                                requestInstallPermission(IntentChooser.this);
                                return;
                            }
                            Intent installIntent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                            Uri data = targetIntent.getData();
                            if (VersionUtils.isAtLeastAndroid10()) {
                                // On Android 10 and later a non-content URI is resolved to a path
                                // and, when that file exists, sent as a FileProvider URI through
                                // ACTION_VIEW; content URIs are passed on as they are.
                                if (!"content".equalsIgnoreCase(data.getScheme())) {
                                    installIntent = new Intent(Intent.ACTION_VIEW);
                                    installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    String path = FileUtil.getPathFromUri(IntentChooser.this, data);
                                    if (FileUtil2.fileExists(path)) {
                                        installIntent.setDataAndType(data, targetIntent.getType());
                                        installIntent.setDataAndType(FileProvider.getUriForFile(IntentChooser.this, PROVIDER_AUTHORITY, new File(path)), targetIntent.getType());
                                    }
                                } else {
                                    installIntent.setDataAndType(data, targetIntent.getType());
                                }
                            } else {
                                installIntent.setDataAndType(data, targetIntent.getType());
                            }
                            installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // The activity finishes only when an installer resolves; otherwise the
                            // method returns early and the dialog stays open.
                            if (StringUtils2.canResolveIntent(IntentChooser.this, installIntent)) {
                                startActivity(installIntent);
                                finish();
                            }
                            return;
                        }
                        // Rows from the package manager pin the chosen component; the install row
                        // carries no ResolveInfo.
                        if (info != null) {
                            targetIntent.setClassName(pkg, name);
                        }
                        // With a suffix and the box ticked the choice is stored: mimeType holds
                        // the suffix, extension the package and packageName the activity class,
                        // and insertOrReplace overwrites a record with the same key.
                        if (!TextUtils.isEmpty(fileSuffix) && checkBox.isChecked()) {
                            DefaultOpenType defaultOpenType = new DefaultOpenType();
                            defaultOpenType.mimeType = fileSuffix;
                            defaultOpenType.extension = pkg;
                            defaultOpenType.packageName = name;
                            getDao().insertOrReplace(defaultOpenType);
                        }
                        // An unresolvable component launches nothing and the activity just
                        // finishes.
                        if (StringUtils2.canResolveIntent(IntentChooser.this, targetIntent)) {
                            // A dataUri chosen through the URI spinner wins; for this app's own
                            // zip, image and player activities the absolute file path is also
                            // passed in EXTRA_PATH.
                            if (dataUri != null) {
                                targetIntent.setDataAndType(dataUri, targetIntent.getType());
                                if (TextUtils.equals(pkg, packageName) && file != null) {
                                    if (TextUtils.equals(name, ZipActivity.class.getName())) {
                                        targetIntent.putExtra(EXTRA_PATH, file.getAbsolutePath());
                                    } else if (TextUtils.equals(name, ImageViewerActivity.class.getName())) {
                                        targetIntent.putExtra(EXTRA_PATH, file.getAbsolutePath());
                                    } else if (TextUtils.equals(name, com.tellevo.file.ImageViewActivity.class.getName())) {
                                        targetIntent.putExtra(EXTRA_PATH, file.getAbsolutePath());
                                    } else if (TextUtils.equals(name, PlayerActivity.class.getName())) {
                                        targetIntent.putExtra(EXTRA_PATH, file.getAbsolutePath());
                                    }
                                }
                                targetIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                targetIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            } else {
                                // Without a chosen dataUri, a file-backed data URI is turned into
                                // a FileProvider URI with read and write grants.
                                File file = FileUtil2.uriToFile(targetIntent.getData());
                                if (file != null) {
                                    Uri dataUri = FileProvider.getUriForFile(IntentChooser.this, PROVIDER_AUTHORITY, file);
                                    targetIntent.setDataAndType(dataUri, targetIntent.getType());
                                    targetIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    targetIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                }
                            }
                            if ("application/vnd.android.package-archive".equals(targetIntent.getType())) {
                                LogUtils.logError("hasInstallPermission: ", getPackageManager().canRequestPackageInstalls(), TAG);
                            }
                            try {
                                // With several displays on Android 10 and later, a view intent is
                                // started in a new task on the chosen display when the system
                                // allows it there, and normally otherwise.
                                if (multiDisplay && Intent.ACTION_VIEW.equals(targetIntent.getAction()) && VersionUtils.isAtLeastAndroid10()) {
                                    ActivityOptions options = ActivityOptions.makeBasic();
                                    options.setLaunchDisplayId(launchDisplayId);
                                    ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                                    targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                    if (manager.isActivityStartAllowedOnDisplay(IntentChooser.this, launchDisplayId, targetIntent)) {
                                        startActivity(targetIntent, options.toBundle());
                                    } else {
                                        startActivity(targetIntent);
                                    }
                                } else {
                                    startActivity(targetIntent);
                                }
                            } catch (SecurityException e) {
                                CrashHandler.reportToCrashlytics(e);
                                e.printStackTrace();
                            }
                        }
                    }
                }
                finish();
            }
        });
        // Re-shows the dialog when no direct default launch took over and the activity is not
        // finishing.
        if (dialog != null && !isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @NonNull
    private SimpleAdapter createAdapter(List<Map<String, Object>> dataMapDf, int iconSize) {
        // KEY_LABEL and KEY_ICON both bind to R.id.text: the binder takes the Drawable and sets it
        // as a square left compound drawable, returning false for anything else so SimpleAdapter
        // sets the label text normally.
        SimpleAdapter adapter = new SimpleAdapter(this, dataMapDf, R.layout.item_intent_chooser, new String[]{KEY_LABEL, KEY_ICON, KEY_APP_LABEL}, new int[]{R.id.text, R.id.text, R.id.appName});
        adapter.setViewBinder((view, data, textRepresentation) -> {
            if (view instanceof TextView && data instanceof Drawable) {
                TextView tv = (TextView) view;
                Drawable icon = (Drawable) data;
                icon.setBounds(0, 0, iconSize, iconSize);
                tv.setCompoundDrawables(icon, null, null, null);
                return true;
            }
            return false;
        });
        return adapter;
    }

    /**
     * Map function for onCreate's Observable; when queryResolveList returns null, RxJava's map
     * signals a NullPointerException, which reaches onLoadError and finishes the activity.
     */
    private List queryActivities(Intent intent) throws Exception {
        return queryResolveList(intent);
    }

    /**
     * Static lookup of a saved default for the intent's suffix for callers outside this activity:
     * it opens and closes its own helper, sets the stored component on the given intent and
     * returns that same intent only if it resolves, else null. The passed intent keeps the
     * component even when null is returned.
     */
    public static Intent findDefaultIntent(Context context, Intent intent) {
        Intent intentTarget = null;
        if (intent != null) {
            String suffix = getPathSuffix(intent);
            if (!TextUtils.isEmpty(suffix)) {
                DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "dolphin-greendao-db", null);
                DefaultOpenTypeDao dao = DatabaseFactory.create(helper.getWritableDatabase()).getDefaultOpenTypeDao();
                List<DefaultOpenType> list = null;
                try {
                    if (!TextUtils.isEmpty(suffix)) {
                        QueryBuilder<DefaultOpenType> qb = dao.queryBuilder();
                        qb.where(DefaultOpenTypeDao.Properties.Suffix.eq(suffix));
                        qb.limit(1);
                        list = qb.list();
                    }
                } finally {
                    // Closed even if the query throws; the result list is already in memory by
                    // then.
                    helper.close();
                }
                boolean ext = list != null && !list.isEmpty();
                boolean lsSelection = false;
                if (ext) {
                    DefaultOpenType type = list.get(0);
                    intent.setClassName(type.getExtension(), type.getPackageName());
                    lsSelection = StringUtils2.canResolveIntent(context, intent);
                }
                if (lsSelection) {
                    intentTarget = intent;
                }
            }
        }
        return intentTarget;
    }

    /**
     * Opens the suffix table lazily on first use and caches the DAO in openTypeDao for later
     * lookups, saves and deletes.
     */
    private DefaultOpenTypeDao getDao() {
        if (openTypeDao == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "dolphin-greendao-db", null, 0);
            openTypeDao = DatabaseFactory.create(helper.getWritableDatabase()).getDefaultOpenTypeDao();
        }
        return openTypeDao;
    }

    /**
     * Icon edge in pixels: 42 scaled by the screen density when it is above 1, else 42; e.g.
     * density 2.75 gives (int) 115.5 = 115.
     */
    private int getIconSize() {
        float density = getResources().getDisplayMetrics().density;
        int dpi = getResources().getDisplayMetrics().densityDpi;
        int iconSize = 0;
        if (density > 1f) {
            iconSize = (int) (density * 42);
        } else {
            iconSize = 42;
        }
        return iconSize;
    }

    /**
     * Runs on a worker thread: builds the FileProvider URI and the file URI for file, in that
     * order, and posts the spinner setup to the UI thread.
     */
    private void setupProviderSpinner(Spinner spFileOrFileProvider) {
        List<String> strs = new ArrayList<>(2);
        Uri uri = FileProvider.getUriForFile(this, PROVIDER_AUTHORITY, file);
        strs.add(uri.toString());
        Uri local = Uri.fromFile(file);
        strs.add(local.toString());
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, strs);
        runOnUiThread(()->setupFileSpinner(spFileOrFileProvider, adapter, uri, local));
    }

    private void setupFileSpinner(Spinner spFileOrFileProvider, ArrayAdapter<String> adapter, Uri uri, Uri local) {
        spFileOrFileProvider.setVisibility(View.VISIBLE);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spFileOrFileProvider.setAdapter(adapter);
        spFileOrFileProvider.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the FileProvider URI and position 1 the file URI, matching the
                // order in which strs was filled.
                if (position == 0) {
                    dataUri = uri;
                } else {
                    dataUri = local;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    public static void onCheckChangedNoop(CompoundButton buttonView, boolean isChecked) {
    }

    /**
     * Copies the nested intent without its component, selector, clip data or URI-grant flags, so
     * matching ignores any explicit target and no grant flags set by the sender are carried into
     * later launches.
     */
    private static Intent copyNestedIntent(Intent nested) {
        if (nested == null) {
            return null;
        }
        Intent copy = new Intent(nested);
        copy.setComponent(null);
        copy.setSelector(null);
        copy.setClipData(null);
        copy.setFlags(nested.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
        return copy;
    }

    /**
     * Removes the saved default keyed by the suffix and swaps the remove link back for the
     * checkbox; with a null or empty suffix nothing changes.
     */
    private void onRemoveDefaultClick(TextView removeDefaultItem, CheckBox checkBox, View v) {
        int suffixLength = TextUtils.isEmpty(fileSuffix) ? -1 : fileSuffix.length();
        if (suffixLength > 0) {
            DefaultOpenTypeDao dao = getDao();
            dao.deleteByKey(fileSuffix);
            removeDefaultItem.setVisibility(View.GONE);
            checkBox.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Extension of the data URI's path via FileUtil2; null when there is no intent, data or path.
     */
    private static String getPathSuffix(Intent intent) {
        if (intent != null) {
            Uri data = intent.getData();
            if (data != null) {
                String path = data.getPath();
                if (!TextUtils.isEmpty(path)) {
                    return FileUtil2.getExtensionOf(path);
                }
            }
        }
        return null;
    }

    /**
     * Builds one row per activity matching the intent under MATCH_DEFAULT_ONLY, skipping entries
     * without an ActivityInfo or class name.
     */
    private List<Map<String, Object>> queryResolveList(Intent intent) {
        if (intent == null) {
            return null;
        }
        PackageManager pm = getPackageManager();
        List<ResolveInfo> matches = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        List<Map<String, Object>> dataMapDf = null;
        // APK intents get an extra install row with an empty package and class name, which the
        // click handler recognises.
        if ("application/vnd.android.package-archive".equals(intent.getType())) {
            Map<String, Object> data = new HashMap<>();
            data.put(KEY_PKG, "");
            data.put(KEY_NAME, "");
            data.put(KEY_LABEL, getString(R.string.install));
            data.put(KEY_ICON, ResourcesCompat.getDrawable(getResources(), R.drawable.file_icon_apk, null));
            data.put(KEY_APP_LABEL, getString(R.string.app_name));
            dataMapDf = new ArrayList<>(matches.size());
            dataMapDf.add(data);
        }
        // With no matching activities the result is null, or just the install row for an APK.
        if (matches != null && !matches.isEmpty()) {
            if (dataMapDf == null) {
                dataMapDf = new ArrayList<>(matches.size());
            }
            for (ResolveInfo info : matches) {
                ActivityInfo actInfo = info.activityInfo;
                if (actInfo == null) {
                    continue;
                }
                String act = actInfo.name;
                String pkgName = actInfo.packageName;
                pkgName = pkgName != null ? pkgName : "";
                CharSequence label = actInfo.loadLabel(pm);
                Drawable icon = info.loadIcon(pm);
                CharSequence resLabel = info.loadLabel(pm);
                CharSequence appLabel = pm.getApplicationLabel(actInfo.applicationInfo);
                if (!TextUtils.isEmpty(act)) {
                    Map<String, Object> data = new HashMap<>();
                    data.put(KEY_NAME, act);
                    data.put(KEY_PKG, pkgName);
                    if (resLabel != null) {
                        data.put(KEY_LABEL, resLabel.toString());
                    }
                    if (label != null) {
                        data.put(KEY_LABEL_ACT, label.toString());
                    }
                    if (appLabel != null) {
                        data.put(KEY_APP_LABEL, appLabel.toString());
                    } else {
                        data.put(KEY_APP_LABEL, "");
                    }
                    data.put(KEY_ICON, icon);
                    data.put(KEY_RESOLVE_INFO, info);
                    dataMapDf.add(data);
                }
            }
            // The ResolveInfo list is cleared once its entries are copied into rows.
            matches.clear();
            // sort app list: own package first, then labels containing "file", then by package
            Collections.sort(dataMapDf, new Comparator<Map<String, Object>>() {
                @Override
                public int compare(Map<String, Object> o1, Map<String, Object> o2) {
                    String pkg1 = "";
                    String pkg2 = "";
                    String appLabel1 = "";
                    String appLabel2 = "";
                    if (o1 != null) {
                        pkg1 = (String) o1.get(KEY_PKG);
                        appLabel1 = (String) o1.get(KEY_APP_LABEL);
                    }
                    if (o2 != null) {
                        pkg2 = (String) o2.get(KEY_PKG);
                        appLabel2 = (String) o2.get(KEY_APP_LABEL);
                    }
                    // Missing values become empty strings and labels are lowercased, so the file
                    // test ignores case and null rows compare without exceptions.
                    pkg1 = pkg1 != null ? pkg1 : "";
                    pkg2 = pkg2 != null ? pkg2 : "";
                    appLabel1 = appLabel1 != null ? appLabel1.toLowerCase() : "";
                    appLabel2 = appLabel2 != null ? appLabel2.toLowerCase() : "";
                    // Own-package rows go first unless both share a package; e.g. this app, one
                    // labelled My Files from z.files and one labelled Gallery from a.gallery sort
                    // as this app, My Files, Gallery, since the label test comes before the
                    // package comparison.
                    if (pkg1.equals(packageName) && !pkg1.equals(pkg2)) {
                        return -1;
                    }
                    if (pkg2.equals(packageName) && !pkg1.equals(pkg2)) {
                        return 1;
                    }
                    boolean contains1 = appLabel1.contains("file") || appLabel1.contains("文件");
                    boolean contains2 = appLabel2.contains("file") || appLabel2.contains("文件");
                    if (contains1) {
                        if (!contains2) {
                            return -1;
                        }
                    } else {
                        if (contains2) {
                            return 1;
                        }
                    }
                    return pkg1.compareTo(pkg2);
                }
            });
        }
        return dataMapDf;
    }

    /**
     * Hides the loading area, then builds the list; setupChooserList finishes on null or empty
     * rows.
     */
    private void onDataLoaded(View view, List list) throws Exception {
        if (view != null) {
            View loadingView = view.findViewById(R.id.loadingArea);
            loadingView.setVisibility(View.GONE);
        }
        setupChooserList(list, view);
    }

    /**
     * A failed handler query only logs and closes the chooser.
     */
    private void onLoadError(Throwable e) throws Exception {
        e.printStackTrace();
        finish();
    }

    /**
     * The cancel button and any dismissal both end the activity.
     */
    private void onCancelClicked(DialogInterface dialog, int which) {
        finish();
    }

    private void onDialogDismissed(DialogInterface dialog) {
        Log.i(TAG, "onDismiss");
        finish();
    }
}
