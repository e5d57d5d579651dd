/*
 * Shows installed live wallpapers in a grid backed by a greenDAO table, which is read once in
 * onCreate and read again whenever a request with code 105 succeeds. onCreate opens the database,
 * hands one package receiver to AppUtil.registerReceiver with four filters, and sends the first
 * sync request. Package additions send another sync; removals first delete the matching rows and
 * then sync. The nested adapter draws each icon from the installed package through Glide, falls
 * back to a stored image URI through Universal Image Loader, and tags the current wallpaper.
 * onDestroy unregisters the receiver and closes the database, so later request results must check
 * that it is still open.
 */
package app.apkinfo;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.talbetor.common.AppUtil;
import cn.talbetor.common.PackageHelper;
import cn.talbetor.common.StringUtils2;
import cn.talbetor.greendao.LiveWallpaperDao;

import com.bumptech.glide.Glide;
import com.tellevo.base.BaseFragment2;
import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.PackageChangeReceiver;
import com.tellevo.file.R;
import com.tellevo.file.RequestFlag;
import com.tellevo.file.fragment.FileListAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import app.glide.fetch.TypedRequestManager;
import app.model.DaoMaster;
import app.model.DaoSession;
import app.model.Item;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class LiveWallpaperFragment extends BaseFragment2
{
    public static final String TAG55 = "LiveWallpaperFragment";
    /**
     * Menu ids added in onCreateContextMenu and matched in onContextItemSelected.
     */
    public static final int MENU_OPEN = 1001;
    public static final int MENU_UNINSTALL = 1002;

    public WallpaperAdapter adapter;
    public GridView gridView;
    public static ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Static, so all instances share it and each onCreate overwrites it with the same settings.
     */
    public static DisplayImageOptions displayOptions;

    public PackageChangeReceiver packageReceiver;
    /**
     * Set in onCreate only when an activity is attached; closed through dbHelper in onDestroy.
     */
    public SQLiteDatabase db;
    public DaoMaster.DevOpenHelper dbHelper;
    public DaoMaster daoMaster;
    public DaoSession daoSession;
    public LiveWallpaperDao wallpaperDao;

    @Override
    public boolean onContextItemSelected(MenuItem menuItem)
    {
        // Context item callbacks can reach every fragment in the activity, so a hidden fragment
        // returns false and leaves the item to the others.
        if (!getUserVisibleHint())
        {
            return false;
        }
        FragmentActivity act = getActivity();
        ContextMenu.ContextMenuInfo menuInfo = menuItem.getMenuInfo();
        // The instanceof test also rules out null; the position indexes the adapter's current
        // list.
        if (menuInfo != null && menuInfo instanceof AdapterView.AdapterContextMenuInfo)
        {
            AdapterView.AdapterContextMenuInfo adapterContextMenuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
            Item item = (Item) adapter.getItem(adapterContextMenuInfo.position);
            if (item == null)
            {
                return false;
            }
            Resources resources = getResources();
            int columns = resources.getInteger(R.integer.local_wallpapser_columns);
            int row = adapterContextMenuInfo.position / columns;
            int column = (adapterContextMenuInfo.position + 1) % columns;
            String name = item.getName();
            // Open passes the row's package name and note to StringUtils2.openPackage, as a grid
            // click does.
            switch (menuItem.getItemId())
            {
                case MENU_OPEN:
                    if (act != null)
                    {
                        StringUtils2.openPackage(act, name, item.getNote());
                    }
                    break;
                case MENU_UNINSTALL:
                    // Uninstall is skipped for a null or empty package name.
                    if (!TextUtils.isEmpty(name))
                    {
                        PackageHelper.uninstall(act, name);
                    }
                    break;
            }
            // Any menu id is consumed once a row item exists, including ids this fragment did not
            // add.
            return true;
        }
        return false;
    }

    @Override
    public void loadData()
    {

    }

    @Override
    public void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        FragmentActivity ac = getActivity();
        if (ac != null)
        {
            // Opens the greenDAO database for writing; wallpaperDao is the table used by the list
            // queries and by the delete on package removal.
            dbHelper = new DaoMaster.DevOpenHelper(ac, "dolphin-greendao-db", null, 0);
            db = dbHelper.getWritableDatabase();
            daoMaster = new DaoMaster(db);
            daoSession = daoMaster.newSession();
            wallpaperDao = daoSession.liveWallpaperDao;
        }

        packageReceiver = new PackageChangeReceiver();
        // Package events keep the table in line with what is installed: an addition only asks for
        // a sync, a removal deletes local rows first, and a change is ignored.
        packageReceiver.listener = new PackageChangeReceiver.PackageListener()
        {
            @Override
            public void onPackageAdded(String packageName)
            {
                sendRequest(RequestFlag.newSyncAllRequest());
            }

            @Override
            public void onPackageRemoved(String packageName)
            {
                // The local delete is skipped while detached, but a sync is still requested.
                if (getActivity() != null)
                {
                    QueryBuilder<Item> queryBuilder = wallpaperDao.queryBuilder();
                    queryBuilder.where(LiveWallpaperDao.Properties.PkgName.eq(packageName));
                    // Deletes in SQL without detaching cached entities, so Item objects the
                    // adapter already holds stay in memory until the next query replaces its list.
                    queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
                }
                sendRequest(RequestFlag.newSyncAllRequest());
            }

            @Override
            public void onPackageChanged(String packageName)
            {

            }
        };
        IntentFilter pkgFilter = new IntentFilter("android.intent.action.PACKAGE_ADDED");
        pkgFilter.addAction("android.intent.action.PACKAGE_REMOVED");
        pkgFilter.addAction("android.intent.action.PACKAGE_CHANGED");
        // Package broadcasts carry a package: data URI, so this filter matches them only with the
        // package scheme declared.
        pkgFilter.addDataScheme("package");
        if (ac != null)
        {
            AppUtil.registerReceiver(ac, packageReceiver, pkgFilter, true);
        }

        // A new filter without a data scheme is needed because these broadcasts carry no data and
        // would not match a filter that declares one.
        pkgFilter = new IntentFilter();
        pkgFilter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE);
        pkgFilter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE);
        pkgFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
        pkgFilter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);

        if (ac != null)
        {
            AppUtil.registerReceiver(ac, packageReceiver, pkgFilter, true);
        }

        pkgFilter = new IntentFilter();
        pkgFilter.addAction("android.search.action.GLOBAL_SEARCH_ACTIVITY_CHANGED");
        if (ac != null)
        {
            AppUtil.registerReceiver(ac, packageReceiver, pkgFilter, true);
        }


        pkgFilter = new IntentFilter();
        pkgFilter.addAction("android.search.action.SEARCHABLES_CHANGED");
        if (ac != null)
        {
            AppUtil.registerReceiver(ac, packageReceiver, pkgFilter, true);
        }

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        // The APK icon stands in while loading, for an empty URI and on failure; images are cached
        // on disk only, and RGB_565 uses two bytes per pixel instead of four.
        builder.showImageOnLoading(R.drawable.file_icon_apk)
                .showImageForEmptyUri(R.drawable.file_icon_apk)
                .showImageOnFail(R.drawable.file_icon_apk)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565);
        displayOptions = builder.build();

        // The adapter is filled from the table ordered by OrderTag before any sync completes, so
        // earlier results show at once.
        adapter = new WallpaperAdapter(getActivity());
        QueryBuilder<Item> queryBuilder = wallpaperDao.queryBuilder();
        queryBuilder.orderAsc(LiveWallpaperDao.Properties.OrderTag);
        List<Item> results = queryBuilder.list();
        adapter.setItems(results);

        // The sync result arrives in onRequestSuccess, which reloads the list.
        sendRequest(RequestFlag.newSyncAllRequest());
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        menu.setHeaderIcon(R.drawable.ic_launcher);
        // Orders 0 and 1 put Open above Uninstall.
        menu.add(0, MENU_OPEN, 0, R.string.open);
        menu.add(0, MENU_UNINSTALL, 1, R.string.uninstall);
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_lwp, null);
        gridView = view.findViewById(R.id.lwp_grid);
        gridView.setAdapter(adapter);
        // A click opens the package named by the row; a long press brings up the context menu
        // registered in onResume.
        gridView.setOnItemClickListener((parent, view1, position, id) ->
        {
            FragmentActivity act = getActivity();
            if (act != null)
            {
                Item item = (Item) adapter.getItem(position);
                if (item != null)
                {
                    StringUtils2.openPackage(act, item.getName(), item.getNote());
                }
            }
        });
        // The empty view shows whenever the adapter count is zero, including before any list is
        // set.
        gridView.setEmptyView(view.findViewById(android.R.id.empty));
        return view;
    }

    @Override
    public void onDestroy()
    {
        Context ac = getActivity();
        if (ac != null)
        {
            // The receiver is unregistered only if an activity is still attached.
            ac.unregisterReceiver(packageReceiver);
        }
        if (dbHelper != null)
        {
            // Closing the helper is what makes db.isOpen() false for a sync that finishes later.
            dbHelper.close();
        }
        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        // The context menu is registered in onResume and removed here, so it is only active while
        // the fragment is resumed.
        unregisterForContextMenu(gridView);
        super.onPause();
    }

    @Override
    public void onRequestError(Request request, Bundle result, int sessionId)
    {
    }

    @Override
    public void onRequestSuccess(Request request, Bundle result)
    {
        // Only code 105 reloads the list; other codes are ignored.
        switch (request.code)
        {
            case 105:
                // A sync that ends after onDestroy finds the database closed and is ignored.
                if (adapter != null && db.isOpen())
                {
                    QueryBuilder<Item> queryBuilder = wallpaperDao.queryBuilder();
                    queryBuilder.orderAsc(LiveWallpaperDao.Properties.OrderTag);
                    List<Item> results = queryBuilder.list();
                    adapter.setItems(results);
                }
                break;

        }
    }

    @Override
    public void onResume()
    {
        registerForContextMenu(gridView);
        super.onResume();
    }

    /**
     * Inner, not static, so it can call the fragment's getActivity() and read displayOptions.
     */
    public class WallpaperAdapter extends BaseAdapter
    {
        public static final String TAG = "LwpAdapter";
        public Context context;
        public List<Item> items;
        public ImageLoader imageLoader = ImageLoader.getInstance();
        public LayoutInflater inflater;

        public class ViewHolder
        {
            public TextView title;
            public ImageView icon;
            public ImageView nowTag;
        }

        public WallpaperAdapter(Context paramContext)
        {
            this.context = paramContext;
            inflater = LayoutInflater.from(paramContext);
        }

        @Override
        public int getCount()
        {
            // With no list yet the count is 0, so getView is never asked for a row.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position)
        {
            // A position must lie inside the current list; only the null list gives null.
            return items == null ? null : items.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // The id is the position, so it follows the order of the list, not the row.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;
            // A new row is inflated only when no recycled view is given; its ViewHolder saves
            // repeated findViewById calls.
            if (convertView == null)
            {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.lwp_item, null);
                holder.icon = convertView.findViewById(R.id.icon);
                holder.title = convertView.findViewById(R.id.title);
                holder.nowTag = convertView.findViewById(R.id.nowTag);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }
            Item item = items.get(position);
            holder.title.setText(item.getLabel());
            boolean isLoaded = false;
            Context act = getActivity();

            // 72 px is used while detached; otherwise the size comes from
            // FileListAdapter.getIconSize.
            int iconSize = 72;
            if (act != null)
            {
                Resources resources = act.getResources();
                iconSize = FileListAdapter.getIconSize(resources);
            }
            // The size is set on every bind because recycled views keep the last size they were
            // given.
            ViewGroup.LayoutParams layoutParams = holder.icon.getLayoutParams();
            if (layoutParams != null)
            {
                layoutParams.width = iconSize;
                layoutParams.height = iconSize;
            }

            // isLoaded starts true and is reset when the package lookup fails, so the stored image
            // is used only as a fallback.
            if (context != null)
            {
                isLoaded = true;
                PackageInfo packageInfo = null;
                try
                {
                    // Throws NameNotFoundException for a package that is not installed, for
                    // example a row whose package was removed before the sync ran; packageInfo
                    // then stays null.
                    packageInfo = context.getPackageManager().getPackageInfo(item.getName(), 0);
                }
                catch (PackageManager.NameNotFoundException e)
                {
                    e.printStackTrace();
                }
                catch (Throwable e)
                {
                    e.printStackTrace();
                }
                if (packageInfo != null)
                {
                    Log.w(TAG, "load PackageInfo: " + item.getName());
                    ((TypedRequestManager) Glide.with(holder.icon)).load(packageInfo).placeholder(R.drawable.file_icon_apk).into(holder.icon);
                }
                else
                {
                    Log.w(TAG, "failed getPackageInfo: " + item.getName());
                    isLoaded = false;
                }
            }

            // Fall back to the stored image when the package icon could not be loaded
            if (!isLoaded)
            {
                // The row's title string is passed as the image URI.
                LiveWallpaperFragment.imageLoader.displayImage(item.getTitle(), holder.icon, displayOptions, null);
            }

            // Mark the live wallpaper that is currently set
            boolean canShow = false;
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(act);
            WallpaperInfo wallpaperInfo = wallpaperManager.getWallpaperInfo();
            String packageName = item.getName();
            // Only package names are compared, so every row of the active wallpaper's package is
            // tagged; getWallpaperInfo returns null for a static wallpaper, which hides every tag.
            if (packageName != null && wallpaperInfo != null && packageName.equals(wallpaperInfo.getPackageName()))
            {
                canShow = true;
            }
            // Set on every bind so a recycled view does not keep a tag from an earlier row.
            holder.nowTag.setVisibility(canShow ? View.VISIBLE : View.GONE);

            return convertView;
        }

        public void setItems(List<Item> items)
        {
            // The list is kept by reference, and notifyDataSetChanged redraws the grid from it.
            this.items = items;
            notifyDataSetChanged();
        }
    }
}
