/*
 * Lists app records stored in a greenDAO table in a grid, and lets the user launch, inspect,
 * uninstall or open settings for each entry and re-sort the list. onCreate restores the sort key
 * from preferences, opens the database, fills AppAdapter2 with rows ordered by last update time,
 * registers a package receiver and sends a clear request. Package add and remove broadcasts send
 * the same request, and remove first deletes that package's rows. When a request of type 106
 * succeeds, onRequestSuccess requeries using the shared sortType and sortAscend fields, which the
 * sort dialog listener also sets before it requeries directly. AppAdapter2 binds each ItemRecord:
 * it shows a Glide icon when the package is installed and otherwise decodes the thumbnail bytes
 * stored in the row.
 */
package com.tellevo.app;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talbetor.common.AppUtil;
import cn.talbetor.common.StringUtils2;
import cn.talbetor.common.PackageHelper;
import cn.talbetor.greendao.AppInfoDao;

import com.bumptech.glide.Glide;
import com.tellevo.base.BaseFragment2;
import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.FileRequests;
import com.tellevo.file.PackageChangeReceiver;
import com.tellevo.file.R;
import com.tellevo.file.file.ViewMode;
import com.tellevo.file.fragment.FileListAdapter;

import java.util.List;

import app.model.DaoMaster;
import app.model.DaoSession;
import app.model.ItemRecord;

import androidx.annotation.NonNull;

import app.apkinfo.ApkInfoDialogFragment;
import app.apkinfo.BitmapConfigHelper;

import app.appmanager.PackageUtils;

import app.glide.fetch.TypedRequestManager;

import app.copy.FileUtil2;

import palette.ColorPalette;

public class AppListFragment extends BaseFragment2 {

    /**
     * Context menu ids. onCreateContextMenu adds them and onContextItemSelected dispatches on
     * them, so a new entry must be added in both places.
     */
    public static final int MENU_OPEN = 10001;
    public static final int MENU_APP_INFO = 10002;
    public static final int MENU_UNINSTALL = 10003;
    public static final int MENU_INSPECT = 10004;

    public static final String fragmentTag = "\u0528";

    /**
     * Static, so all instances share it, and each onCreate replaces it with the options built
     * there.
     */
    public static com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;

    public AppAdapter2 adapter;
    public GridView gridView;

    /**
     * Current sort key and direction. onCreate restores them, the sort dialog listener changes
     * them, and onRequestSuccess reads them so that reloads keep the chosen order.
     */
    public AppSortDialogFragment.SortType sortType = AppSortDialogFragment.SortType.NAME;
    public boolean sortAscend = true;

    public boolean useGridLayout = true;

    /**
     * Registered with four separate filters in onCreate and unregistered from the activity in
     * onDestroy.
     */
    public PackageChangeReceiver packageReceiver;
    public static com.nostra13.universalimageloader.core.ImageLoader defaultConfig = com.nostra13.universalimageloader.core.ImageLoader.getInstance();

    /**
     * The database chain is built in onCreate only when an activity is attached. onDestroy closes
     * openHelper, which closes database, and onRequestSuccess checks database.isOpen() before it
     * queries.
     */
    public DaoMaster.DevOpenHelper openHelper;
    public SQLiteDatabase database;
    public DaoMaster daoMaster;
    public DaoSession daoSession;
    public AppInfoDao appInfoDao;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Called before super so the host will call onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public boolean onContextItemSelected(@NonNull MenuItem item) {
        // Only the visible fragment handles the selection. Otherwise false is returned so other
        // fragments get a chance at the same menu item.
        if (getUserVisibleHint()) {
            final Context context = getActivity();
            ContextMenu.ContextMenuInfo menuInfo1 = item.getMenuInfo();
            // Only menus opened on a grid cell carry an AdapterContextMenuInfo, whose position
            // indexes the adapter.
            boolean valid = menuInfo1 != null && menuInfo1 instanceof AdapterView.AdapterContextMenuInfo;
            if (valid) {
                AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo1;
                // getItem returns null only when the adapter has no list yet.
                ItemRecord itemR = (ItemRecord) adapter.getItem(menuInfo.position);
                if (itemR == null) {
                    return false;
                }
                // 根据每行列数，计算所选行列号
                int columns = getResources().getInteger(R.integer.local_wallpapser_columns);
                int row = menuInfo.position / columns;
                int col = (menuInfo.position + 1) % columns;

                // The record's title holds the package name, and every action below uses it as its
                // package argument.
                final String appinfo = itemR.getTitle();
                switch (item.getItemId()) {
                    case MENU_OPEN:
                        if (context != null && !TextUtils.isEmpty(appinfo)) {
                            PackageManager pm = context.getPackageManager();
                            Intent intent = pm.getLaunchIntentForPackage(appinfo);
                            // packages without a launcher activity have no launch intent
                            if (intent != null) {
                                startActivity(intent);
                            }
                        }
                        break;
                    case MENU_APP_INFO:
                        if (context != null) {
                            PackageUtils.openAppDetails(context, appinfo);
                        }
                        break;
                    case MENU_UNINSTALL:
                        if (context != null && !TextUtils.isEmpty(appinfo)) {
                            PackageHelper.uninstall(context, appinfo);
                        }
                        break;
                    case MENU_INSPECT:
                        // The last update time comes from the record's folderId and the install
                        // time from modifiedAt. Each is formatted into the text handed to the
                        // dialog.
                        Long modifiedTime = itemR.getFolderId();
                        Long installTime = itemR.getModifiedAt();
                        String modifiedDate = StringUtils2.formatDate(getContext(), modifiedTime);
                        String installDate = FileUtil2.formatDateWithPattern(getContext(), installTime, "yyyy-MM-dd HH:mm:ss");
                        StringBuffer sb = new StringBuffer();
                        sb.append("Last Update:");
                        sb.append(modifiedDate);
                        sb.append("\nFirst Install:");
                        sb.append(installDate);
                        sb.append("\nSignatures:");
                        String sha1 = StringUtils2.getSignatures(context, appinfo, false);
                        sb.append(sha1);
                        // The dialog gets the package name, the path (the label the grid shows),
                        // the note, the size and the assembled summary text. It is shown through
                        // the child fragment manager under the tag "app_property".
                        ApkInfoDialogFragment dialogFragment = ApkInfoDialogFragment.newInstance(
                                appinfo,
                                itemR.getPath(),
                                itemR.getNote(),
                                itemR.getSize(),
                                sb.toString(),
                                null);
                        dialogFragment.show(getChildFragmentManager(), "app_property");
                        break;
                }
                // A handled selection stops here, so no other fragment acts on it.
                return true;
            }
        }

        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context activity = getActivity();
        if (activity != null) {
            SharedPreferences preferences = activity.getSharedPreferences("preferences_user", Context.MODE_PRIVATE);
            if (preferences != null) {
                sortAscend = preferences.getBoolean("key_app_is_sort_ascend", true);
                // The stored int is matched against each SortType ordinal. The default is the
                // current field's ordinal, which is NAME's when nothing is stored. A stale value,
                // such as 99 with fewer constants, matches nothing and leaves sortType at NAME.
                int sortTypeIndex = preferences.getInt("key_app_is_sort_type", sortType.ordinal());
                for (AppSortDialogFragment.SortType item : AppSortDialogFragment.SortType.values()) {
                    if (item.ordinal() == sortTypeIndex) {
                        sortType = item;
                        break;
                    }
                }
            }
            openHelper = new DaoMaster.DevOpenHelper(activity, "dolphin-greendao-db", null, 0); //创建数据库dolphin-greendao-db
            database = openHelper.getWritableDatabase();
            daoMaster = new DaoMaster(database);
            daoSession = daoMaster.newSession();
            appInfoDao = daoSession.appInfoDao;
        }
        packageReceiver = new PackageChangeReceiver();
        // Added packages only trigger a clear request, and changed packages do nothing. Removed
        // packages first lose their rows, then trigger the same request.
        packageReceiver.listener = new PackageChangeReceiver.PackageListener() {
            @Override
            public void onPackageAdded(String packageName) {
                sendRequest(FileRequests.newClearRequest());
            }

            @Override
            public void onPackageChanged(String packageName) {
            }

            @Override
            public void onPackageRemoved(String packageName) {
                if (getActivity() != null) {
                    org.greenrobot.greendao.query.QueryBuilder<ItemRecord> queryBuilder = appInfoDao.queryBuilder();
                    queryBuilder.where(AppInfoDao.Properties.PkgName.eq(packageName));
                    // delete the stored rows of the removed package
                    queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
                }
                sendRequest(FileRequests.newClearRequest());
            }
        };
        IntentFilter packageFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        // Package broadcasts carry a package: data URI, and an IntentFilter with no data scheme
        // would not match them.
        packageFilter.addDataScheme("package");
        if (activity != null) {
            AppUtil.registerReceiver(activity, packageReceiver, packageFilter, true);
            // These actions arrive without data, so they need a filter with no data scheme. They
            // cannot be added to packageFilter.
            IntentFilter extFilter = new IntentFilter();
            extFilter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE);
            extFilter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE);
            extFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
            extFilter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
            AppUtil.registerReceiver(activity, packageReceiver, extFilter, true);
            IntentFilter searchFilter = new IntentFilter();
            searchFilter.addAction(SearchManager.INTENT_GLOBAL_SEARCH_ACTIVITY_CHANGED);
            AppUtil.registerReceiver(activity, packageReceiver, searchFilter, true);
            IntentFilter searchFilter2 = new IntentFilter();
            searchFilter2.addAction(SearchManager.INTENT_ACTION_SEARCHABLES_CHANGED);
            AppUtil.registerReceiver(activity, packageReceiver, searchFilter2, true);
        }
        // The builder uses the APK icon for loading, empty and failed images, caches on disk but
        // not in memory, and scales exactly. BitmapConfigHelper.createRequest turns it into
        // displayOptions.
        com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
        builder.showImageOnLoading(R.drawable.file_icon_apk);
        builder.showImageForEmptyUri(R.drawable.file_icon_apk);
        builder.showImageOnFail(R.drawable.file_icon_apk);
        builder.bitmapConfig(Bitmap.Config.ARGB_8888);
        builder.cacheInMemory(false);
        builder.cacheOnDisk(true);
        builder.considerExifParams(true);
        builder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY);

        displayOptions = BitmapConfigHelper.createRequest(builder, Bitmap.Config.RGB_565, builder);
        adapter = new AppAdapter2(activity);

        // The first fill is ordered by last update time and then order tag, both descending,
        // whatever the restored sortType is. The saved order is applied only when a type 106
        // request succeeds and onRequestSuccess requeries.
        org.greenrobot.greendao.query.QueryBuilder<ItemRecord> queryBuilder = appInfoDao.queryBuilder();
        queryBuilder.orderDesc(AppInfoDao.Properties.LastUpdateTime, AppInfoDao.Properties.OrderTag);
        adapter.setData(queryBuilder.list());
        sendRequest(FileRequests.newClearRequest());
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, @NonNull View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The order values 0, 1, 2 and 4 set the entry positions. onResume registers only
        // gridView, so menuInfo arrives as an AdapterContextMenuInfo.
        menu.setHeaderIcon(R.drawable.ic_launcher);
        menu.add(Menu.NONE, MENU_OPEN, 0, R.string.open);
        menu.add(Menu.NONE, MENU_APP_INFO, 1, R.string.app_info);
        menu.add(Menu.NONE, MENU_UNINSTALL, 2, R.string.uninstall);
        menu.add(Menu.NONE, MENU_INSPECT, 4, R.string.menu_inspect);
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {
        // Inflates the menu that holds action_sort, which onOptionsItemSelected handles.
        inflater.inflate(R.menu.app_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_app, container, false);

        gridView = (GridView) root.findViewById(R.id.lwp_grid);
        if (useGridLayout) {
            gridView.setAdapter(adapter);
        } else {
            gridView.setAdapter(adapter);
        }

        // Tapping a cell launches an explicit component: the package is the record's title and the
        // class is its mime type field.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (getActivity() != null) {
                    ItemRecord item = (ItemRecord) adapter.getItem(position);
                    if (item != null) {
                        Intent intent = new Intent();
                        try {
                            intent.setClassName(item.getTitle(), item.getMimeType());
                            startActivity(intent);
                        } catch (android.content.ActivityNotFoundException | NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        TextView textView = new TextView(getActivity());
        textView.setGravity(Gravity.CENTER);
        textView.setText(R.string.app_name);
        // AdapterView switches to this view when the adapter reports zero items.
        gridView.setEmptyView(textView);

        return root;
    }

    @Override
    public void onDestroy() {
        Context activity = getActivity();
        if (activity != null) {
            // unregisterReceiver removes every filter registered for this receiver on this
            // context.
            activity.unregisterReceiver(packageReceiver);
        }
        if (openHelper != null) {
            openHelper.close();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only action_sort is handled here, and the method still returns super's result
        // afterwards.
        if (item.getItemId() == R.id.action_sort) {
            if (!isAdded()) {
                return true;
            }
            // The dialog opens with the current key and direction. Its listener stores the new
            // values and requeries at once. The viewMode argument is not read.
            AppSortDialogFragment sortOptions = AppSortDialogFragment.newInstance(sortType, sortAscend, true);
            sortOptions.sortListener = new AppSortDialogFragment.SortListener() {
                @Override
                public void onSortChanged(AppSortDialogFragment.SortType sortType, boolean sortAscend, ViewMode viewMode) {
                    AppListFragment.this.sortType = sortType;
                    AppListFragment.this.sortAscend = sortAscend;
                    // Each case orders by one column. This mapping matches the one in
                    // onRequestSuccess, so a new SortType needs a case in both places. NAME and
                    // NONE both sort by name.
                    switch (sortType) {
                        case FirstInstallTime:
                            if (adapter != null) {
                                org.greenrobot.greendao.query.QueryBuilder<ItemRecord> queryBuilder = appInfoDao.queryBuilder();
                                if (sortAscend) {
                                    queryBuilder.orderAsc(AppInfoDao.Properties.FirstInstallTime);
                                } else {
                                    queryBuilder.orderDesc(AppInfoDao.Properties.FirstInstallTime);
                                }
                                adapter.setData(queryBuilder.list());
                            }
                            break;
                        case LastUpdateTime:
                            if (adapter != null) {
                                org.greenrobot.greendao.query.QueryBuilder<ItemRecord> queryBuilder = appInfoDao.queryBuilder();
                                if (sortAscend) {
                                    queryBuilder.orderAsc(AppInfoDao.Properties.LastUpdateTime);
                                } else {
                                    queryBuilder.orderDesc(AppInfoDao.Properties.LastUpdateTime);
                                }
                                adapter.setData(queryBuilder.list());
                            }
                            break;
                        case NAME:
                        case NONE:
                            if (adapter != null) {
                                org.greenrobot.greendao.query.QueryBuilder<ItemRecord> queryBuilder = appInfoDao.queryBuilder();
                                if (sortAscend) {
                                    queryBuilder.orderAsc(AppInfoDao.Properties.Name);
                                } else {
                                    queryBuilder.orderDesc(AppInfoDao.Properties.Name);
                                }
                                adapter.setData(queryBuilder.list());
                            }
                            break;
                        case SIGNATURES:
                            if (adapter != null) {
                                org.greenrobot.greendao.query.QueryBuilder<ItemRecord> queryBuilder = appInfoDao.queryBuilder();
                                if (sortAscend) {
                                    queryBuilder.orderAsc(AppInfoDao.Properties.Digest);
                                } else {
                                    queryBuilder.orderDesc(AppInfoDao.Properties.Digest);
                                }
                                adapter.setData(queryBuilder.list());
                            }
                            break;
                        default:
                            break;
                    }
                }
            };
            sortOptions.show(getChildFragmentManager(), "appSort");
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Registration is paired with onResume, so the context menu is live only while the
        // fragment is resumed.
        unregisterForContextMenu(gridView);
        super.onPause();
    }

    @Override
    public void onResume() {
        registerForContextMenu(gridView);
        super.onResume();
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int resultCode) {

    }

    @Override
    public void onRequestSuccess(Request request, Bundle resultData) {
        // Only a successful request of type 106 triggers a reload. Other types are ignored.
        int mCommand = request.requestType;
        // reload the app list from the database, unless onDestroy has closed it
        if (mCommand == 106 && adapter != null && database.isOpen()) {
            org.greenrobot.greendao.query.QueryBuilder<ItemRecord> queryBuilder = appInfoDao.queryBuilder();
            org.greenrobot.greendao.Property property;
            switch (sortType) {
                case FirstInstallTime:
                    property = AppInfoDao.Properties.FirstInstallTime;
                    break;
                case LastUpdateTime:
                    property = AppInfoDao.Properties.LastUpdateTime;
                    break;
                case SIGNATURES:
                    property = AppInfoDao.Properties.Digest;
                    break;
                // NAME, NONE and any other constant fall back to sorting by name.
                default:
                    property = AppInfoDao.Properties.Name;
                    break;
            }
            if (sortAscend) {
                queryBuilder.orderAsc(property);
            } else {
                queryBuilder.orderDesc(property);
            }
            adapter.setData(queryBuilder.list());
        }
    }

    /**
     * Adapter over a list of ItemRecord that may be null, in which case getCount gives 0 and
     * getItem gives null. setData swaps the list and notifies the grid. Item ids are simply
     * positions.
     */
    public class AppAdapter2 extends BaseAdapter {
        public static final String TAG = "AppAdapter";
        public List<ItemRecord> items;
        public Context context;
        public LayoutInflater inflater;
        public com.nostra13.universalimageloader.core.ImageLoader imageOptions = com.nostra13.universalimageloader.core.ImageLoader.getInstance();

        public AppAdapter2(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            if (items == null) {
                return 0;
            }
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            if (items == null) {
                return null;
            }
            // Positions come from the grid, so they stay within 0..size-1 of the current list.
            return items.get(position);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Recycled views reuse their ViewHolder, and the background captured at inflate is
         * restored because a palette callback may have replaced it with a solid color. The icon is
         * square, sized from FileListAdapter's size when the fragment is attached and 72
         * otherwise. If PackageManager knows the title as a package, Glide loads the icon from its
         * PackageInfo. Otherwise the stored thumbnail bytes are decoded, or the APK drawable is
         * shown.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v;
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                v = inflater.inflate(R.layout.lwp_item, parent, false);
                holder.icon = (ImageView) v.findViewById(R.id.icon);
                holder.title = (TextView) v.findViewById(R.id.title);
                holder.nowTag = (ImageView) v.findViewById(R.id.nowTag);
                holder.background = v.getBackground();
                v.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                v = convertView;
            }
            final ItemRecord itemR = items.get(position);
            // Records which row this view now shows; the palette callback below compares against
            // it.
            holder.item = itemR;
            v.setBackground(holder.background);
            holder.title.setText(itemR.getPath());//相当于appname

            int dimension = 72;
            Context mContext = getActivity();
            if (mContext != null) {
                Resources resources = mContext.getResources();
                dimension = FileListAdapter.Companion.getIconSize(resources);
            }
            ViewGroup.LayoutParams layout = holder.icon.getLayoutParams();
            if (layout != null) {
                layout.width = layout.height = dimension;
            }
            byte[] byteArray = itemR.getThumbnail();
            // Starts true only when the adapter has a context. It is set to false when the package
            // lookup fails, which sends control to the fallbacks below.
            boolean imageLoaded = this.context != null;
            if (imageLoaded) {
                PackageInfo packageInfo;
                try {
                    PackageManager pm = context.getPackageManager();
                    packageInfo = pm.getPackageInfo(itemR.getTitle(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    packageInfo = null;
                } catch (Throwable e) {
                    e.printStackTrace();
                    packageInfo = null;
                }
                if (packageInfo != null) {
                    Log.w(TAG, "load PackageInfo: " + itemR.getTitle());
                    ((TypedRequestManager) Glide.with(holder.icon)).load(packageInfo).placeholder(R.drawable.file_icon_apk).into(holder.icon);
                } else {
                    Log.w(TAG, "failed getPackageInfo: " + itemR.getTitle());
                    imageLoaded = false;
                }
            }

            if (!imageLoaded) {
                // Cancels any Glide load still pending on this recycled view, so it cannot later
                // overwrite the bitmap set below.
                Glide.with(holder.icon).clear(holder.icon);
            }
            // fall back to the icon stored in the database
            if (!imageLoaded && byteArray != null && byteArray.length > 0) {
                Bitmap bm = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                if (bm != null) {
                    final View rowView = v;
                    // Palette generation runs asynchronously. If the row is recycled for record B
                    // before A's palette finishes, holder.item is B and A's color is skipped.
                    new ColorPalette.Builder(bm).generate(new ColorPalette.OnGeneratedListener() {

                        @Override
                        public void onGenerated(ColorPalette palette) {
                            if (holder.item == itemR) {
                                // The transparent color is passed to palette.getColor, and its
                                // result becomes the row background.
                                int c = getResources().getColor(R.color.transparent);
                                rowView.setBackgroundColor(palette.getColor(c));
                            }
                        }
                    });
                }
                // When decoding fails, bm is null, and setImageBitmap(null) leaves the icon empty.
                holder.icon.setImageBitmap(bm);
            } else if (!imageLoaded) {
                holder.icon.setImageResource(R.drawable.file_icon_apk);
            }
            return v;
        }

        public void setData(List<ItemRecord> items) {
            // Keeps the caller's list itself, so later changes to that list show up on the next
            // redraw.
            this.items = items;
            notifyDataSetChanged();
        }

        /**
         * Cached views for one grid cell, plus the record it shows and the background it was
         * inflated with.
         */
        public class ViewHolder {
            public ImageView icon;
            public TextView title;
            public ImageView nowTag;
            public android.graphics.drawable.Drawable background;
            public ItemRecord item;
        }

    }
}
