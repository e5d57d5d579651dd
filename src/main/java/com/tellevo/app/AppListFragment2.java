/*
 * Shows installed apps in a grid RecyclerView filled from a greenDAO table of ItemRecord rows, and
 * offers per-app actions through a context menu. onCreate opens the database, fills the adapter
 * ordered by last update time, registers a package receiver and sends a clear request;
 * onRequestSuccess reloads the table in that same order when the request finishes. The receiver
 * deletes rows and list entries for removed packages and sends the request again when a package is
 * added. The sort dialog from the options menu replaces the list with a freshly ordered query, and
 * the name sort runs off the main thread with a pinyin-aware comparator.
 */
package com.tellevo.app;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import cn.talbetor.common.AppUtil;
import cn.talbetor.common.FileUtil;
import cn.talbetor.common.PackageHelper;
import cn.talbetor.common.StringUtils2;
import cn.talbetor.greendao.AppInfoDao;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tellevo.base.BaseFragment2;
import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.FileRequests;
import com.tellevo.file.PackageChangeReceiver;
import com.tellevo.file.R;
import com.tellevo.file.activity.Porpoise;
import com.tellevo.file.file.ViewMode;

import androidx.annotation.NonNull;
import app.apkinfo.ApkInfoDialogFragment;
import app.apkinfo.BitmapConfigHelper;
import app.apkinfo.ErrorLogConsumer;
import app.appmanager.PackageUtils;
import app.ui.binding.FragmentUserAppsBinding;
import app.copy.FileUtil2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import app.model.DaoMaster;
import app.model.DaoSession;
import app.model.ItemRecord;
import androidx.core.content.FileProvider;
import org.greenrobot.greendao.query.QueryBuilder;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import pinyin.PinyinHelper;
import app.garvarex.DocumentViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AppListFragment2 extends BaseFragment2 {
    public static final String TAG = "\u0529";
    /**
     * These ids are shared by onCreateContextMenu, which adds the items, and
     * onContextItemSelected, which switches on them, so both must keep using the same constants.
     */
    public static final int MENU_OPEN = 10001;
    public static final int MENU_APP_INFO = 10002;
    public static final int MENU_UNINSTALL = 10003;
    public static final int MENU_INSPECT = 10004;
    public static final int MENU_OPEN_IN_STORE = 10005;
    public static final int MENU_SHARE = 10006;
    public static final int MENU_OPEN_EXTERNAL_DIR = 10007;
    public static final int MENU_OPEN_CACHE_DIR = 10008;
    /**
     * Created in onCreate and registered there under four separate filters; onDestroy removes it
     * with a single unregisterReceiver call, which drops every filter it was registered with.
     */
    public PackageChangeReceiver packageReceiver;
    /**
     * Both values start from SharedPreferences in onCreate and are then replaced by whatever the
     * sort dialog's listener reports.
     */
    public AppSortDialogFragment.SortType sortType = AppSortDialogFragment.SortType.NAME;
    public boolean sortAscend = true;
    public boolean useGridLayout = true;
    public AppAdapter adapter;
    /**
     * dbHelper, database, daoMaster, daoSession and appInfoDao are only assigned in onCreate when
     * getActivity() is non-null. onDestroy closes dbHelper, which is why onRequestSuccess checks
     * database.isOpen() before querying.
     */
    public DaoMaster.DevOpenHelper dbHelper;
    public SQLiteDatabase database;
    public DaoMaster daoMaster;
    public DaoSession daoSession;
    public AppInfoDao appInfoDao;
    /**
     * Static, so one set of icon options is shared by every instance, and each onCreate builds and
     * assigns it again.
     */
    public static DisplayImageOptions iconOptions;
    public FragmentUserAppsBinding binding;
    //在GIRD模式下，长按需要记录下当前长按的位置
    public int longClickPosition = -1;
    /**
     * Lives on the fragment rather than the view, so it survives onDestroyView and keeps
     * bindToRecyclerView from running a second time when the view is recreated.
     */
    private boolean adapterBound = false;

    @Override
    public void loadData() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Without this flag the framework never calls onCreateOptionsMenu or onOptionsItemSelected
        // for this fragment, and the sort action would not appear.
        setHasOptionsMenu(true);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public boolean onContextItemSelected(@NonNull MenuItem item) {
        // Context menu selections are offered to every fragment in turn. A fragment that is not
        // visible returns false so the selection passes on to the one that is.
        if (getUserVisibleHint()) {
            FragmentActivity activity = getActivity();
            ContextMenu.ContextMenuInfo menuInfo = item.getMenuInfo();
            int selectPosition = -1;
            ItemRecord menuItem = null;
            // The long-click position is used first. The AdapterContextMenuInfo position is only a
            // fallback, and a null item found there ends handling with false.
            if (longClickPosition > -1) {
                menuItem = adapter.getItem(longClickPosition);
                selectPosition = longClickPosition;
            } else if (menuInfo != null && menuInfo instanceof AdapterView.AdapterContextMenuInfo) {
                AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
                menuItem = adapter.getItem(info.position);
                if (menuItem == null) {
                    return false;
                }
                selectPosition = info.position;
            } else {
                return false;
            }
            int columnsGird = getResources().getInteger(R.integer.local_wallpapser_columns);
            int column = selectPosition / columnsGird;
            int row = (selectPosition + 1) % columnsGird;

            // Every action below works on the package name, which is read from the record's title
            // field.
            String pkgName = menuItem.getTitle();
            switch (item.getItemId()) {
                case MENU_OPEN:
                    launchApp(activity, pkgName);
                    break;
                case MENU_APP_INFO:
                    if (activity != null)
                        PackageUtils.openAppDetails(activity, pkgName);
                    break;
                case MENU_UNINSTALL:
                    if (activity != null && !TextUtils.isEmpty(pkgName)) {
                        PackageHelper.uninstall(activity, pkgName);
                    }
                    break;
                case MENU_INSPECT: {
                    // The dialog text has three lines: "Last Update" comes from folderId formatted
                    // by StringUtils2.formatTime, "First Install" comes from modifiedAt formatted
                    // as yyyy-MM-dd HH:mm:ss, and the third line holds the app's signatures.
                    Long packageSize = menuItem.getFolderId();
                    assert packageSize != null;
                    Long firstInstallTime = menuItem.getModifiedAt();
                    assert firstInstallTime != null;
                    String firstInstallDateTime = StringUtils2.formatTime(getContext(), packageSize);
                    String lastUpdateTime = FileUtil2.formatDateWithPattern(getContext(), firstInstallTime, "yyyy-MM-dd HH:mm:ss");
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append("Last Update:").append(firstInstallDateTime).append("\n");
                    stringBuffer.append("First Install:").append(lastUpdateTime).append("\n");
                    stringBuffer.append("Signatures:").append(StringUtils2.getSignatures(activity, pkgName, true));

                    // Arguments passed in order: package name, record path, note, size, the
                    // composed text, and null for the last parameter.
                    ApkInfoDialogFragment dialogFragment = ApkInfoDialogFragment.newInstance(pkgName, menuItem.getPath(), menuItem.getNote(), menuItem.getSize(), stringBuffer.toString(), null);
                    // Shown with the child fragment manager, so the dialog belongs to this
                    // fragment rather than to the activity.
                    dialogFragment.show(getChildFragmentManager(), "app_property");
                }
                break;
                case MENU_OPEN_IN_STORE:
                    if (activity != null)
                        StringUtils2.openInStore(activity, pkgName);
                    break;
                case MENU_SHARE:
                    try {
                        if (activity != null) {
                            // Shares the installed APK file itself. FileProvider turns it into a
                            // content URI that the receiving app can read, and it throws
                            // IllegalArgumentException for a path outside its configured roots;
                            // that exception, like any other here, is only printed.
                            String apkPath = FileUtil.getApkSourceDir(activity, pkgName);
                            if (!TextUtils.isEmpty(apkPath) && FileUtil2.fileExists(apkPath)) {
                                Intent backupIntent = new Intent(Intent.ACTION_SEND);
                                Uri spareAppUri = FileProvider.getUriForFile(activity, "com.tellevo.filepro.fileprovider", new File(apkPath));
                                backupIntent.setType("application/vnd.android.package-archive");
                                backupIntent.putExtra(Intent.EXTRA_STREAM, spareAppUri);
                                // The record path is sent as both the title and the text extra,
                                // and the package name (the title) as the subject.
                                final String sendPath = menuItem.getPath();
                                backupIntent.putExtra(Intent.EXTRA_SUBJECT, menuItem.getTitle());
                                backupIntent.putExtra(Intent.EXTRA_TITLE, sendPath);
                                backupIntent.putExtra(Intent.EXTRA_TEXT, sendPath);
                                // The chooser only opens when at least one activity can take the
                                // intent; otherwise nothing happens.
                                if (StringUtils2.isResolvable(activity, backupIntent)) {
                                    activity.startActivity(Intent.createChooser(backupIntent, activity.getResources().getString(R.string.share)));
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MENU_OPEN_EXTERNAL_DIR:
                    if (activity != null) {
                        String packageName = activity.getPackageName();
                        // Builds the target app's folder from this app's own external cache path.
                        // For example, "/storage/emulated/0/Android/data/own.pkg/cache" is cut
                        // before "own.pkg", giving ".../Android/data/", and then "x.y" is
                        // appended. getExternalCacheDir() returns null when shared storage is
                        // unavailable, and a path that does not contain the package name makes
                        // lastIndexOf return -1, so substring throws.
                        String s = activity.getExternalCacheDir().getAbsolutePath();
                        String substring = s.substring(0, s.lastIndexOf(packageName));
                        String param = substring + pkgName;
                        Porpoise.openPath(activity, param);
                    }
                    break;
                case MENU_OPEN_CACHE_DIR:
                    if (activity != null) {
                        String packageName = activity.getPackageName();
                        // Same derivation from the internal cache dir. For example,
                        // "/data/user/0/own.pkg/cache" becomes "/data/user/0/x.y".
                        String s = activity.getCacheDir().getAbsolutePath();
                        String substring = s.substring(0, s.lastIndexOf(packageName));
                        String param = substring + pkgName;
                        Porpoise.openPath(activity, param);
                    }
                    break;
                default:
                    break;
            }
            // A handled selection stops here, so no other fragment acts on it.
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here: the database and DAO must exist before the adapter is filled further
        // down, because that query reads appInfoDao, which is assigned only inside this activity
        // check.
        super.onCreate(savedInstanceState);
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            SharedPreferences sp = activity.getSharedPreferences("preferences_user", Context.MODE_PRIVATE);
            if (sp != null) {
                sortAscend = sp.getBoolean("key_app_is_sort_ascend", true);
                // The preference holds the enum ordinal, and the loop maps it back to a constant.
                // For example, a stored 2 selects the third declared SortType. A stored number
                // that matches no constant leaves the default NAME in place.
                int viewTypeInt = sp.getInt("key_app_is_sort_type", sortType.ordinal());
                for (AppSortDialogFragment.SortType smt : AppSortDialogFragment.SortType.values()) {
                    if (smt.ordinal() == viewTypeInt) {
                        sortType = smt;
                        break;
                    }
                }
            }
            dbHelper = new DaoMaster.DevOpenHelper(activity, "dolphin-greendao-db", null, 0);
            // getWritableDatabase opens the file, or creates it, and the DaoMaster, session and
            // DAO below all come from that one connection.
            database = dbHelper.getWritableDatabase();
            daoMaster = new DaoMaster(database);
            daoSession = daoMaster.newSession();
            appInfoDao = daoSession.appInfoDao;
        }
        packageReceiver = new PackageChangeReceiver();
        packageReceiver.listener = new PackageChangeReceiver.PackageListener() {
            @Override
            public void onPackageRemoved(String pkg) {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    // Removes every row whose PkgName equals the removed package. The delete runs
                    // without detaching entities that greenDAO may still hold in its identity
                    // scope.
                    QueryBuilder<ItemRecord> queryBuilder = appInfoDao.queryBuilder();
                    queryBuilder.where(AppInfoDao.Properties.PkgName.eq(pkg));
                    queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
                }
                if (adapter != null && !TextUtils.isEmpty(pkg)) {
                    List<ItemRecord> itemRecords = adapter.getData();
                    if (itemRecords != null) {
                        // The list is matched on title, not on the PkgName column, and the loop
                        // keeps the last match. If positions 2 and 5 both hold the package, index
                        // ends at 5 and only that entry is removed.
                        int index = -1;
                        for (int i = 0; i < itemRecords.size(); i++) {
                            ItemRecord itemRecord = itemRecords.get(i);
                            if (pkg.equals(itemRecord.getTitle())) {
                                index = i;
                            }
                        }
                        if (index >= 0 && index < itemRecords.size()) {
                            itemRecords.remove(index);
                            // getData() is the adapter's own backing list, so the entry is removed
                            // in place and notifyItemRemoved animates just that row instead of
                            // rebinding everything.
                            adapter.notifyItemRemoved(index);
                        }
                    }
                }
            }

            @Override
            public void onPackageChanged(String pkg) {
            }

            @Override
            public void onPackageAdded(String pkg) {
                // Broadcasts can arrive after the fragment is detached, so the request is only
                // sent while it is added; its success handler then reloads the table.
                if (AppListFragment2.this.isAdded()) {
                    AppListFragment2.this.sendRequest(FileRequests.newClearRequest());
                }
            }
        };
        // Package broadcasts carry a "package:" data URI, so this filter needs the data scheme;
        // without it, no package event would match.
        final IntentFilter packageFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        packageFilter.addDataScheme("package");

        if (activity != null) {
            AppUtil.registerReceiver(activity, packageReceiver, packageFilter, true);
        }

        if (activity != null) {
            // These actions carry no package data URI, so they get their own filter without a data
            // scheme, registered on the same receiver.
            String[] intentStr = {
                    Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE,
                    Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE,
                    Intent.ACTION_LOCALE_CHANGED,
                    Intent.ACTION_CONFIGURATION_CHANGED,};
            final IntentFilter filter = new IntentFilter();
            for (String s : intentStr) {
                filter.addAction(s);
            }
            AppUtil.registerReceiver(activity, packageReceiver, filter, true);

            // Single-action arrays, each registered as a separate filter on the same receiver.
            String[] intentOnV16Str = {SearchManager.INTENT_GLOBAL_SEARCH_ACTIVITY_CHANGED,};
            final IntentFilter intentFilterFor16 = new IntentFilter();
            for (String s : intentOnV16Str) {
                intentFilterFor16.addAction(s);
            }
            AppUtil.registerReceiver(activity, packageReceiver, intentFilterFor16, true);

            String[] s = {SearchManager.INTENT_ACTION_SEARCHABLES_CHANGED,};
            final IntentFilter intentFilterFor18 = new IntentFilter();
            for (String value : s) {
                intentFilterFor18.addAction(value);
            }
            AppUtil.registerReceiver(activity, packageReceiver, intentFilterFor18, true);
        }

        // The APK icon is used while loading, for an empty URI and on failure. Icons are cached on
        // disk but not in memory.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageOnLoading(R.drawable.file_icon_apk);
        builder.showImageForEmptyUri(R.drawable.file_icon_apk);
        builder.showImageOnFail(R.drawable.file_icon_apk);
        builder.bitmapConfig(Bitmap.Config.ARGB_8888);
        builder.cacheInMemory(false);
        builder.cacheOnDisk(true);
        builder.considerExifParams(true);
        builder.imageScaleType(ImageScaleType.EXACTLY);
        iconOptions = BitmapConfigHelper.createRequest(builder, Bitmap.Config.RGB_565, builder);

        // The adapter starts empty and is then filled synchronously on the main thread, newest
        // LastUpdateTime first, with ties broken by OrderTag descending.
        adapter = new AppAdapter(activity, 0, new ArrayList<>());
        QueryBuilder<ItemRecord> queryBuilder = appInfoDao.queryBuilder();
        queryBuilder.orderDesc(AppInfoDao.Properties.LastUpdateTime, AppInfoDao.Properties.OrderTag);
        adapter.setNewData(queryBuilder.list());
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Returning false leaves the long click unconsumed, so the context menu registered
                // in onResume still opens, and the recorded position tells onContextItemSelected
                // which app was pressed.
                longClickPosition = position;
                return false;
            }
        });

        // Its completion lands in onRequestSuccess, which queries the table again and replaces the
        // adapter's list.
        sendRequest(FileRequests.newClearRequest());
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, @NonNull View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The order values set the display order, from 0 for Open up to 7 for the external storage
        // entry.
        menu.setHeaderIcon(R.drawable.ic_launcher);
        menu.add(0, MENU_OPEN, 0, R.string.open);
        menu.add(0, MENU_APP_INFO, 1, R.string.app_info);
        menu.add(0, MENU_UNINSTALL, 2, R.string.uninstall);
        menu.add(0, MENU_INSPECT, 4, R.string.menu_inspect);
        menu.add(0, MENU_OPEN_IN_STORE, 5, R.string.open_in_store);
        menu.add(0, MENU_SHARE, 6, R.string.share);
        //需要检查权限
        if (DocumentViewModel.hasPersistedAccess(getActivity(), "primary:Android/data")) {
            menu.add(0, MENU_OPEN_EXTERNAL_DIR, 7, R.string.app_external_storage);
        }
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.app_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView is assigned from the binding root and is what this method returns.
        binding = FragmentUserAppsBinding.inflate(inflater, container, false);
        contentView = binding.rootView;
        // The column count comes from the same integer resource that onContextItemSelected reads.
        GridLayoutManager grid = new GridLayoutManager(getContext(),
                getResources().getInteger(R.integer.local_wallpapser_columns));
        binding.appRv.setLayoutManager(grid);
        if (useGridLayout) {
            binding.appRv.setAdapter(adapter);
        } else {
            binding.appRv.setAdapter(adapter);
        }
        // The adapter is bound once, after the first setAdapter; a recreated view only gets
        // setAdapter, since the adapter refuses a second binding.
        if (!adapterBound) {
            adapter.bindToRecyclerView(binding.appRv);
            adapterBound = true;
        }
        return contentView;
    }

    @Override
    public void onDestroy() {
        final Context activity = getActivity();
        if (activity != null) {
            // A single call removes the receiver from all four filters it was registered with in
            // onCreate.
            activity.unregisterReceiver(packageReceiver);
        }
        if (dbHelper != null) {
            // After this, the database reports itself closed, which makes onRequestSuccess ignore
            // any late results.
            dbHelper.close();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (R.id.action_sort == item.getItemId()) {
            // If the fragment is detached, the click counts as handled but no dialog opens, since
            // it could not be shown with the child fragment manager.
            if (!AppListFragment2.this.isAdded()) return true;
            // The dialog opens with the current sort type and direction, so it can show them as
            // the current selection.
            AppSortDialogFragment appInfoFragment = AppSortDialogFragment.newInstance(sortType, sortAscend, true);
            appInfoFragment.sortListener = new AppSortDialogFragment.SortListener() {
                @Override
                public void onSortChanged(AppSortDialogFragment.SortType sortType, boolean ascend, ViewMode displayMode) {
                    Log.e(TAG, sortType.toString());
                    AppListFragment2.this.sortType = sortType;
                    AppListFragment2.this.sortAscend = ascend;
                    // Each selection starts a fresh query builder, so orderings from earlier
                    // selections never pile up.
                    final QueryBuilder<ItemRecord> queryBuilder = appInfoDao.queryBuilder();
                    switch (sortType) {
                        case NONE:
                        case NAME:
                            if (AppListFragment2.this.adapter != null) {
                                // The name sort queries and sorts on an io thread, then hands the
                                // list to the adapter on the main thread. Errors go to
                                // ErrorLogConsumer instead of crashing the stream.
                                Observable.just(sortAscend)
                                        .map(asc -> {
                                            if (asc.booleanValue()) {
                                                queryBuilder.orderAsc(AppInfoDao.Properties.Name);
                                            } else {
                                                queryBuilder.orderDesc(AppInfoDao.Properties.Name);
                                            }
                                            // The database ordering is only a starting order:
                                            // Collections.sort is stable, so it survives only
                                            // among records the comparator treats as equal.
                                            final List<ItemRecord> appInfoList = queryBuilder.list();
                                            // Compares the records' path values. Empty values
                                            // become " " so charAt(0) cannot fail. Records whose
                                            // first character is a pinyin character are grouped
                                            // apart from the rest. Otherwise the pinyin keys are
                                            // compared ignoring case, and when the keys match the
                                            // raw strings decide.
                                            Collections.sort(appInfoList, new Comparator<ItemRecord>() {
                                                @Override
                                                public int compare(ItemRecord o1, ItemRecord o2) {
                                                    String str1 = o1.getPath();
                                                    String str2 = o2.getPath();
                                                    if (TextUtils.isEmpty(str1) || str1.length() < 1) {
                                                        str1 = " ";
                                                    }
                                                    if (TextUtils.isEmpty(str2) || str2.length() < 1) {
                                                        str2 = " ";
                                                    }
                                                    int priorFirst1 = -1;
                                                    int priorFirst2 = 1;
                                                    final boolean sp1 = PinyinHelper.isPinyinChar(str1.charAt(0));
                                                    final boolean sp2 = PinyinHelper.isPinyinChar(str2.charAt(0));
                                                    // For example, with sortAscend true: a pinyin-first
                                                    // str1 against a non-pinyin str2 sets priorFirst1 to
                                                    // 1 and returns -1, so str1 sorts first. In the
                                                    // mirrored case the next branch returns 1, so the
                                                    // two branches agree. With sortAscend false both
                                                    // signs flip.
                                                    if (sp1 && !sp2) {
                                                        if (sortAscend) {
                                                            priorFirst1 = 1;
                                                        }
                                                        return (-1) * priorFirst1;
                                                    }
                                                    if (!sp1 && sp2) {
                                                        if (sortAscend) {
                                                            return 1;
                                                        }
                                                        return -1;
                                                    }

                                                    // An empty separator joins the syllables, so the
                                                    // keys compare as single words.
                                                    String sKey1 = PinyinHelper.toPinyin(str1, "");
                                                    String sKey2 = PinyinHelper.toPinyin(str2, "");
                                                    // A null key for the first string, or two equal
                                                    // keys, skips to the raw string comparison below.
                                                    // That comparison decides between different
                                                    // characters that share the same pinyin.
                                                    if ((sKey1 != null) && (!sKey1.equals(sKey2))) {
                                                        if (!sortAscend) {
                                                            priorFirst2 = -1;
                                                        }
                                                        int re = sKey1.compareToIgnoreCase(sKey2);
                                                        return priorFirst2 * re;
                                                    }
                                                    if (!sortAscend) {
                                                        priorFirst2 = -1;
                                                    }
                                                    int re = str1.compareToIgnoreCase(str2);
                                                    return priorFirst2 * re;
                                                }
                                            });
                                            return appInfoList;
                                        }).subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(infoList -> {
                                            adapter.setNewData(infoList);
                                        }, new ErrorLogConsumer(0));


                            }
                            break;
                        // These sorts are plain ORDER BY queries run synchronously on the main
                        // thread.
                        case LastUpdateTime:
                            if (AppListFragment2.this.adapter != null) {
                                if (sortAscend) {
                                    queryBuilder.orderAsc(AppInfoDao.Properties.LastUpdateTime);
                                } else {
                                    queryBuilder.orderDesc(AppInfoDao.Properties.LastUpdateTime);
                                }
                                adapter.setNewData(queryBuilder.list());
                            }
                            break;
                        case FirstInstallTime:
                            if (AppListFragment2.this.adapter != null) {
                                if (sortAscend) {
                                    queryBuilder.orderAsc(AppInfoDao.Properties.FirstInstallTime);
                                } else {
                                    queryBuilder.orderDesc(AppInfoDao.Properties.FirstInstallTime);
                                }
                                adapter.setNewData(queryBuilder.list());
                            }
                            break;
                        case SIGNATURES:
                            if (AppListFragment2.this.adapter != null) {
                                if (sortAscend) {
                                    queryBuilder.orderAsc(AppInfoDao.Properties.Digest);
                                } else {
                                    queryBuilder.orderDesc(AppInfoDao.Properties.Digest);
                                }
                                adapter.setNewData(queryBuilder.list());
                            }
                            break;
                        default:
                            break;
                    }

                }
            };
            appInfoFragment.show(getChildFragmentManager(), "appSort");
        }
        // Falls through to the superclass for every item, including the sort action after its
        // dialog is shown.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Context menu registration is tied to pause and resume, so the list only produces context
        // menus while the fragment is resumed.
        if (binding.appRv != null) {
            unregisterForContextMenu(binding.appRv);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (binding.appRv != null) {
            registerForContextMenu(binding.appRv);
        }
        super.onResume();
    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int statusCode) {
    }

    @Override
    public void onRequestSuccess(Request request, Bundle resultData) {
        // 106 is the request type sent by FileRequests.newClearRequest(); a result that arrives
        // after onDestroy closed the database is dropped
        if (request.requestType == 106 && adapter != null && database.isOpen()) {
            QueryBuilder<ItemRecord> queryBuilder = appInfoDao.queryBuilder();
            queryBuilder.orderDesc(AppInfoDao.Properties.LastUpdateTime, AppInfoDao.Properties.OrderTag);
            // This reload always uses the default order, so a sort chosen in the dialog is
            // replaced after each completed clear request.
            adapter.setNewData(queryBuilder.list());
        }
    }

    /**
     * Does nothing for a null activity or an empty package name. An app with no launcher activity
     * gets a null launch intent and shows an "error" toast. Otherwise the intent is started with
     * FLAG_ACTIVITY_NEW_TASK if it resolves, or a freshly fetched launch intent without that flag
     * is started instead. Exceptions from starting the activity are only printed.
     */
    public void launchApp(Activity activity, String pkgName) {
        if (activity != null && !TextUtils.isEmpty(pkgName)) {
            PackageManager pm = activity.getPackageManager();
            Intent callApp = pm.getLaunchIntentForPackage(pkgName);
            if (callApp == null) {
                showToast("error");
                return;
            }
            callApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                if (StringUtils2.isResolvable(activity, callApp)) {
                    startActivity(callApp);
                } else {
                    startActivity(pm.getLaunchIntentForPackage(pkgName));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
