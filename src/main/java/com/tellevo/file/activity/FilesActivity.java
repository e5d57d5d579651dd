/*
 * Shows the device's files filtered by MIME type: a spinner is filled from a loader cursor of MIME
 * types, and picking an entry starts a worker thread that queries the external MediaStore files
 * table, keeps paths that still exist on disk, builds file items and posts them to the folder
 * fragment on the main thread. The volatile mimeType field is shared by the spinner listener, the
 * worker loop and teardown: a worker stops as soon as the field no longer equals the type it was
 * started with. onCreate has to run first, since it creates the binding, adapter, fragment and
 * handler that every later callback and posted runnable uses.
 */
package com.tellevo.file.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.CharArrayBuffer;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import cn.talbetor.common.StringUtils2;

import com.tellevo.base.RequestActivity;
import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.FileRequests;
import com.tellevo.file.R;
import com.tellevo.file.StatusBarHelper;
import com.tellevo.file.fragment.DolphinFolderFragment;
import com.tellevo.file.provider.DolphinContract;
import com.tellevo.uilib.activityswitcher.ActivitySwitcher;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;

import androidx.core.app.ActivityOptionsCompat;

import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import app.ui.binding.FilesBinding;

import drawer.DrawerConfig;
import drawer.DrawerGravity;

import androidx.core.graphics.Insets;

import app.io.IoUtil;

import app.logging.Logger2;

import androidx.core.content.res.ResourcesCompat;

import query.CallLogQuery;
import table.BucketItem;

import app.copy.FileUtil2;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import androidx.cursoradapter.widget.CursorAdapter;

public class FilesActivity extends RequestActivity {
    public static final String TAG = "FilesActivity";
    /**
     * Built from FileColumn in declaration order, so a column's position here equals its enum
     * ordinal, which is also what FileColumn.getIndex returns.
     */
    public static final String[] PROJECTION = {
            FileColumn.ID.columnName, FileColumn.TITLE.columnName, FileColumn.DISPLAY_NAME.columnName,
            FileColumn.MIME_TYPE.columnName,FileColumn.DATA.columnName,FileColumn.DATE_MODIFIED.columnName,
            FileColumn.SIZE.columnName
    };
    /**
     * Set in onCreate; applyThemeColor and the runnable the worker posts both read it, so they
     * need onCreate to have run.
     */
    public FilesBinding binding;

    public ActionBar  actionBar;

    /**
     * Checked once, near the end of onCreate, to decide whether the system bar tint setup runs.
     */
    public boolean    tintSystemBars = false;

    public SystemBarTintManager tintManager;

    public int              themeColor;
    /**
     * Holds the last layered background given to the action bar; while it is null, applyThemeColor
     * sets the new background directly instead of cross-fading.
     */
    public Drawable         currentBackground = null;
    public Toolbar        toolbar;

    /**
     * Created in onCreate; it receives each loaded file list and gets first refusal on the back
     * press.
     */
    public DolphinFolderFragment fileFragment;
    /**
     * Pairs each MediaStore column with a type name for BucketItem; because getIndex returns
     * ordinal(), reordering the constants changes the indexes and must be matched in PROJECTION.
     */
    public enum FileColumn implements BucketItem {
        ID(BaseColumns._ID, "integer"),
        TITLE(MediaStore.Files.FileColumns.TITLE, "text"),
        DISPLAY_NAME(MediaStore.Files.FileColumns.DISPLAY_NAME,"text"),
        MIME_TYPE(MediaStore.Files.FileColumns.MIME_TYPE, "text"),
        DATA(MediaStore.Files.FileColumns.DATA, "text"),
        DATE_MODIFIED(MediaStore.Files.FileColumns.DATE_MODIFIED, "integer"),
        SIZE(MediaStore.Files.FileColumns.SIZE, "integer");
        public final String columnName;
        public final String columnType;
        FileColumn(String name, String type) {
            this.columnName = name;
            this.columnType = type;
        }

        @Override
        public int getIndex() {
            return ordinal();
        }

        @Override
        public String getName() {
            return columnName;
        }

        @Override
        public String getType() {
            return columnType;
        }
    }
    /**
     * Built when the activity is constructed, so it posts to the main thread; the worker uses it
     * to hand results to the UI, and drawableCallback schedules frames on it.
     */
    public final Handler  handler  = new Handler();
    /**
     * Exact types are matched first, case-insensitively, and map to localized strings or short
     * fixed names. Anything else goes to case-sensitive prefix rules that take the subtype:
     * "audio/mpeg" gives "mpeg " plus the audio label, "video/webm" gives "webm " plus the video
     * label, and "application/x-foo" gives just "x-foo". Anything still unmatched, for example
     * "image/svg+xml", is returned unchanged, and null stays null.
     */
    public static String getMimeTypeLabel(Context ctx,String mime){
        String title = mime;
        if ("text/plain".equalsIgnoreCase(mime)) {
            title = ctx.getString(R.string.mime_type_text_plain);
        } else if ("text/html".equalsIgnoreCase(mime)) {
            title = ctx.getString(R.string.mime_type_text_html);
        } else if ("application/zip".equalsIgnoreCase(mime)) {
            title = ctx.getString(R.string.mime_type_zip);
        } else if ("application/gzip".equalsIgnoreCase(mime)) {
            title = "gzip";
        } else if ("application/json".equalsIgnoreCase(mime)) {
            title = "json";
        } else if ("application/javascript".equalsIgnoreCase(mime)) {
            title = "javascript";
        } else if ("application/java-archive".equalsIgnoreCase(mime)) {
            title = "java archive";
        }
        else if ("image/jpeg".equalsIgnoreCase(mime)) {
            title = ctx.getString(R.string.mime_type_image_jpeg);
        } else if ("image/png".equalsIgnoreCase(mime)) {
            title = ctx.getString(R.string.mime_type_image_png);
        } else if ("image/gif".equalsIgnoreCase(mime)) {
            title = ctx.getString(R.string.mime_type_image_gif);
        } else if ("image/x-ms-bmp".equalsIgnoreCase(mime)) {
            title = ctx.getString(R.string.mime_type_image_bmp);
        }else if ("image/webp".equalsIgnoreCase(mime)) {
            title = ctx.getString(R.string.mime_type_image_webp);
        }else if ("video/mp4".equalsIgnoreCase(mime)) {
            title = ctx.getString(R.string.mime_type_video_mp4);
        } else if ("application/ogg".equalsIgnoreCase(mime)) {
            title = ctx.getString(R.string.mime_type_ogg);
        } else if ("application/apk".equalsIgnoreCase(mime)) {
            title = ctx.getString(R.string.mime_type_apk);
        }
        else if ("application/vnd.android.package-archive".equalsIgnoreCase(mime)
                ||"application/vnd.android".equalsIgnoreCase(mime)) {
            title = ctx.getString(R.string.mime_type_apk);
        }
        else if ("application/x-7z-compressed".equalsIgnoreCase(mime)) {
            title = ctx.getString(R.string.mime_type_7z);
        } else if ("application/pdf".equalsIgnoreCase(mime)) {
            title = ctx.getString(R.string.mime_type_pdf);
        } else if ("application/msword".equalsIgnoreCase(mime)
                || "application/vnd.openxmlformats-officedocument.wordprocessingml.document".equalsIgnoreCase(mime)) {
            title = ctx.getString(R.string.mime_type_msword);
        } else if ("application/vnd.ms-powerpoint".equalsIgnoreCase(mime)
                || "application/mspowerpoint".equalsIgnoreCase(mime)
                || "application/vnd.openxmlformats-officedocument.presentationml.presentation".equalsIgnoreCase(mime)) {
            title = ctx.getString(R.string.mime_type_msppt);
        } else if ("application/vnd.ms-excel".equalsIgnoreCase(mime)
                || "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet".equalsIgnoreCase(mime)
        ) {
            title = ctx.getString(R.string.mime_type_msexcel);
        }else if ("application/x-rar-compressed".equalsIgnoreCase(mime)) {
            title = ctx.getString(R.string.mime_type_rar);
        }else if (mime != null &&mime.startsWith("audio/")) {
            title = (mime.length() > "audio/".length()
                    ? mime.substring("audio/".length(), mime.length())
                    : "") + " " + ctx.getString(R.string.mime_type_audio);
        } else if (mime != null &&mime.startsWith("video/")) {
            title = (mime.length() > "video/".length()
                    ? mime.substring("video/".length(), mime.length())
                    : "") + " " + ctx.getString(R.string.mime_type_video);
        } else if (mime != null &&mime.startsWith("text/")) {
            title = (mime.length() > "text/".length()
                    ? mime.substring("text/".length(), mime.length())
                    : "") + " " + ctx.getString(R.string.mime_type_text);
        } else if (mime != null &&mime.startsWith("application/")) {
            title = mime.length() > "application/".length()
                    ? mime.substring("application/".length(), mime.length())
                    : "";
        }
        return title;
    }
    /**
     * A null context does nothing. An Activity context starts the screen with the zoom enter and
     * exit animations passed as an options bundle. Any other context starts it without options.
     */
    public static void startFilesActivity(Context ctx, boolean newDoc) {
        if(ctx != null) {
            Intent start = new Intent(ctx, FilesActivity.class);
            if(ctx instanceof Activity) {
                ((Activity) ctx).startActivity(start, ActivityOptionsCompat.makeCustomAnimation((Activity) ctx,
                        R.anim.zoom_enter, R.anim.zoom_exit).toBundle());
            } else {
                ctx.startActivity(start);
            }
        }
    }
    /**
     * Caches one spinner row's two text views; the CharArrayBuffer starts at 20 chars and is
     * reused across binds, growing when a longer MIME string is copied into it.
     */
    public class ViewHolder {
        public TextView nameView;
        public TextView typeView;
        public CharArrayBuffer charBuffer;
        public int itemId          =-1;

        public int getItemId() {
            return itemId;
        }

        public ViewHolder(View rootView) {
            nameView   = rootView.findViewById(R.id.text);
            typeView  = rootView.findViewById(R.id.textView);
            typeView.setTextColor(Color.GRAY);
            charBuffer = new CharArrayBuffer(20);
        }

        public void bind(Cursor cursor) {
            // The column is read at the ordinal of the contract's MIME_TYPE enum constant, so the
            // loader's projection must keep the same order as that enum.
            cursor.copyStringToBuffer(DolphinContract.MediaStoreFilesMimeTypesTable.MimeTypesColumns.MIME_TYPE.ordinal(), charBuffer);
            typeView.setText(charBuffer.data, 0, charBuffer.sizeCopied);
            String mime = typeView.getText().toString();
            if(!TextUtils.isEmpty(mime)){
                nameView.setText(getMimeTypeLabel(nameView.getContext(),mime));
            }else{
                nameView.setText(R.string.mime_type_any);
                typeView.setText("*/*");
            }
            typeView.setVisibility(View.VISIBLE);
            // itemId is read from cursor column 1 and exposed through getItemId.
            itemId = cursor.getInt(1);
        }

    }
    public FileTypeAdapter adapter;
    /**
     * Starts without a cursor; onLoadFinished swaps in the MIME-type cursor and onLoaderReset
     * removes it. getItem returns the MIME string at a position, which the spinner listener turns
     * into the current filter.
     */
    public class FileTypeAdapter extends CursorAdapter {
        public FileTypeAdapter(Context context) {
            super(context, null, false);
        }

        @Override
        public Object getItem(int position) {
            // With no cursor yet, null is returned, and the listener maps that to an empty filter.
            final Cursor cursor = getCursor();
            if (cursor != null) {
                cursor.moveToPosition(position);
                return cursor.getString(DolphinContract.MediaStoreFilesMimeTypesTable.MimeTypesColumns.MIME_TYPE.ordinal());
            }
            return null;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            final ViewHolder holder = (ViewHolder) view.getTag();
            holder.bind(cursor);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            // Each new row gets its ViewHolder as its tag, so bindView can fetch it back without
            // looking up views again.
            View view = LayoutInflater.from(context).inflate(R.layout.filetype_item, null);
            view.setTag(new ViewHolder(view));
            return view;
        }
    }

    public DrawerConfig shadowConfig;
    /**
     * Forwards invalidations to the support action bar's background and runs or cancels a
     * drawable's scheduled frames through handler.
     */
    public final Drawable.Callback drawableCallback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(@NonNull Drawable who) {
            ActionBar bar = getSupportActionBar();
            if (bar != null) {
                bar.setBackgroundDrawable(who);
            }
        }
        @Override
        public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {
            handler.postAtTime(what, when);
        }
        @Override
        public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {
            handler.removeCallbacks(what);
        }
    };
    /**
     * Pads the view by the insets picked by the given type mask and returns CONSUMED, so views
     * beneath it receive no further insets; onCreate attaches it to the app bar.
     */
    public static WindowInsetsCompat applyPadding(View view, WindowInsetsCompat windowInsets) {
        Insets insets;
        insets = windowInsets.getInsets(129);
        view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
        return WindowInsetsCompat.CONSUMED;
    }

    /**
     * Sets left, right and bottom margins from the insets but leaves the top margin alone. The
     * cast needs a parent whose layout params extend MarginLayoutParams, or it throws
     * ClassCastException.
     */
    public static WindowInsetsCompat applyMargin(View view, WindowInsetsCompat windowInsets) {
        Insets insets;
        insets = windowInsets.getInsets(519);
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        mlp.leftMargin = insets.left;
        mlp.bottomMargin = insets.bottom;
        mlp.rightMargin = insets.right;
        view.setLayoutParams(mlp);
        return WindowInsetsCompat.CONSUMED;
    }

    @Override
    public void onBackPressed() {
        // The fragment handles back first, for example to leave a nested folder; the activity only
        // closes when the fragment declines.
        if (fileFragment != null && fileFragment.consumeBackPress()) {
            return;
        }
        super.onBackPressed();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        actionBar           = null;
        // The init request goes out only when read-storage permission is already granted;
        // otherwise no request is sent from here.
        if(  FileUtil2.hasReadStoragePermission(this)){
            sendRequest(FileRequests.newInitRequest());
        }

        // The binding must exist before setContentView and before the listeners below, which reach
        // views through it.
        binding = FilesBinding.inflate(getLayoutInflater(), null, false);
        setContentView(binding.rootView);

        // Inset listeners are installed only in edge-to-edge mode: the app bar takes padding and
        // the fragment container takes side and bottom margins.
        if (edgeToEdge) {
            ViewCompat.setOnApplyWindowInsetsListener(binding.appBar, FilesActivity::applyPadding);
            ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.fragmentLayout), FilesActivity::applyMargin);

            StatusBarHelper.setLightStatusBar(getWindow(), getWindow().getDecorView(), false);
        }
        String fromIntentAction = null;
        themeColor = ResourcesCompat.getColor(getResources(), R.color.primary, null);
        // Drawer settings: left gravity, fling velocity threshold 2400, black scrim fading from
        // alpha 0.8 to 0, and a 32 dp edge touch area converted to pixels. The result is kept in
        // shadowConfig.
        DrawerConfig.Builder drawerConfigBuilder = new DrawerConfig.Builder();
        drawerConfigBuilder.config.gravity = DrawerGravity.LEFT;
        int primaryColor = getResources().getColor(R.color.primary, null);
        DrawerConfig drawerConfig = drawerConfigBuilder.config;
        drawerConfig.primaryColor = primaryColor;
        drawerConfig.velocityThreshold = 2400f;
        drawerConfig.scrimColor = Color.BLACK;
        drawerConfig.scrimStartAlpha = 0.8f;
        drawerConfig.scrimEndAlpha = 0f;
        drawerConfig.touchSize = StringUtils2.dpToPx(getResources(), 32);
        shadowConfig = drawerConfig;
        // The adapter is attached empty; rows only appear once loader 0 delivers its cursor to
        // onLoadFinished.
        adapter = new FileTypeAdapter(this);
        binding.typeSpinner.setAdapter(adapter);
        binding.typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Object mime = adapter.getItem(position);
                // The shared field is written before the new thread starts, so an older worker
                // still looping sees the change on its next row and quits. Each selection starts
                // its own thread.
                mimeType =   mime == null ? "" : mime.toString();
                final String selectedMimeType = mimeType;
                new Thread(() -> loadFiles(selectedMimeType)).start();
            }
            // Runs off the main thread. An empty type means no filter; otherwise only rows with
            // that exact MIME type are selected. Rows are ordered by MIME type and then by
            // modification date.
            private void loadFiles(final String mimeType){
                final CallLogQuery   query  = new CallLogQuery();
                if(!TextUtils.isEmpty(mimeType)){
                    query.addEquals(FilesActivity.FileColumn.MIME_TYPE.columnName, mimeType);
                }
                query.orderBy(FilesActivity.FileColumn.MIME_TYPE.columnName, true);
                query.orderBy(FilesActivity.FileColumn.DATE_MODIFIED.columnName, true);
                final boolean isFilterHidden=StringUtils2.isFilterHidden();

                List<String> results =new ArrayList<>();
                long start=System.currentTimeMillis();
                int count = 0;
                Cursor cursor = getContentResolver().query(
                        MediaStore.Files.getContentUri("external"), PROJECTION,
                        query.getSelection(), query.getSelectionArgs(),
                        query.getSortOrder());
                // A null or empty cursor skips the loop, and an empty list is still posted, so the
                // subtitle then shows a count of 0.
                if(cursor != null&&cursor.moveToFirst()){
                    do {
                        final String path = cursor.getString(cursor.getColumnIndex(FileColumn.DATA.columnName));
                        results.add(path);
                        count++;
                        // Another type was selected meanwhile, drop this result
                        if (FilesActivity.this.mimeType != null&& !FilesActivity.this.mimeType.equals(mimeType)){
                            Log.e(TAG,"mimeType changed");
                            IoUtil.closeQuietly(cursor);
                            return;
                        }else{
                            // Logs progress every 200 rows, for example at 200 and 400.
                            if(count%200==0){
                                Log.e(TAG,mimeType+" count:"+count);
                            }
                        }
                    }while(cursor.moveToNext());
                }
                IoUtil.closeQuietly(cursor);
                Log.e(TAG,mimeType+" total count:"+count);
                // Rows whose file no longer exists on disk are dropped, so the number shown can be
                // lower than the number of rows read.
                final List  files    = new ArrayList<>();
                for (String path : results) {
                    if(FileUtil2.fileExists(path)){
                        files.add(DolphinFolderFragment.createFileItem(new File(path), mimeType,isFilterHidden,false,true));
                   }
                }
                Log.e(TAG,"run: "+(System.currentTimeMillis()-start));
                // Runs on the main thread through handler. The subtitle joins the file count and
                // the label of the field's current type, for example "12  " followed by the PDF
                // label.
                handler.post(() -> {
                    String mimTypeLabel= getMimeTypeLabel(binding.toolbar.getContext(),FilesActivity.this.mimeType);
                    binding.toolbar.setTitle(R.string.frag_documents);
                    binding.toolbar.setSubtitle(files.size()+"  "+mimTypeLabel);
                    fileFragment.showFileList(files);
                });
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // fromIntentAction is null at this point, so the toolbar title stays the documents string.
        this.toolbar = binding.toolbar;
        if (toolbar != null) {
            toolbar.setTitle(R.string.frag_documents);
            if(!TextUtils.isEmpty(fromIntentAction)){
                toolbar.setTitle(fromIntentAction);

            }
            toolbar.setElevation(0f);
            // actionBar is read before setSupportActionBar swaps in the toolbar, and the tint
            // block later uses its null-ness to pick the top inset.
            this.actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setElevation(0);
            }
            setSupportActionBar(this.toolbar);
            final ActionBarDrawerToggle.Delegate drawerToggleDelegate = getDrawerToggleDelegate();
            if (drawerToggleDelegate != null) {
                toolbar.setNavigationIcon(drawerToggleDelegate.getThemeUpIndicator());
            }

        }
        // The fragment is created with all of its flags turned off; replace then commit schedules
        // it into fragmentLayout, and the transaction runs asynchronously.
        fileFragment = DolphinFolderFragment.newInstance(
                "media", false, false, false, false,false, false);

        fileFragment.setMenuOptions(false, false);
        fileFragment.setUserVisibleHint(true);

        final FragmentTransaction                transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragmentLayout,fileFragment, null);
        transaction.commit();
        // Called after setSupportActionBar so that getSupportActionBar inside it returns the
        // toolbar-backed bar.
        applyThemeColor(themeColor);


        // The status bar tint is on only when not fullscreen. The navigation bar is tinted at
        // alpha 0.8, and fragmentroot is padded so content clears both system bars.
        if (this.tintSystemBars) {
            tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(fullscreen ? false:true);
            tintManager.setNavigationBarTintEnabled(false);
            tintManager.setTintColor(themeColor);
            tintManager.setStatusBarTintColor(themeColor);
            setTranslucentStatus(true);
            setTranslucentNavigation(true);
            tintManager.setNavigationBarTintColor(themeColor);
            tintManager.setNavigationBarTintEnabled(true);
            tintManager.setNavigationBarAlpha(0.8f);
            tintManager.setNavigationBarTintResource(R.color.color_tab_indicator);
            final SystemBarTintManager.SystemBarConfig config = tintManager.getConfig();
            final View fragmentroot =   findViewById(R.id.fragmentroot);
            fragmentroot.setPadding(0, config.getPixelInsetTop(actionBar == null ? false : true), 0, config.getPixelInsetBottom());

        }
        // Applies the theme color to the window edges; the multi-window callbacks below apply it
        // again.
        setEdgeColor(themeColor);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_close, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public void onDestroy() {
        // Makes a running load stop at its next row
        mimeType = "notExitsMimeType";
        super.onDestroy();
    }
    /**
     * Volatile so the worker thread sees writes made on the main thread without locking. It is
     * null until the first selection.
     */
    public volatile String mimeType;
    /**
     * Both overloads reapply the edge color before handing on to super.
     */
    @Override
    public void onMultiWindowModeChanged(final boolean isInMultiWindowMode) {
        setEdgeColor(themeColor);
        super.onMultiWindowModeChanged(isInMultiWindowMode);
    }

    @Override
    public void onMultiWindowModeChanged(final boolean isInMultiWindowMode, @NonNull final Configuration newConfig) {
        setEdgeColor(themeColor);
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
    }

    /**
     * Home first replaces mimeType so a running load stops, then finishes. Close finishes without
     * touching the field here; onDestroy changes it afterwards. Every item still reaches super.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item != null) {
            if (android.R.id.home ==item.getItemId()) {
                this.mimeType = "notExitsMimeType";
                this.finish();
            }
            if (R.id.action_switch_page == item.getItemId()) {
                ActivitySwitcher.Holder.INSTANCE.switchPage();
            }
            if (R.id.action_close == item.getItemId()) {
                FilesActivity.this.finish();
            }
        }
        return super.onOptionsItemSelected(item);
    }



    /**
     * Only id 0 is served: a cursor of MIME types from the contract's URI, ordered by the MIME
     * column with no filter added. Any other id returns null.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args)  {
        CallLogQuery query = new CallLogQuery();
        switch (id){
            case  0 :{
                query.orderBy(DolphinContract.MediaStoreFilesMimeTypesTable.MimeTypesColumns.MIME_TYPE.columnName,true);
                return new CursorLoader(this, DolphinContract.MediaStoreFilesMimeTypesTable.CONTENT_URI5,
                        DolphinContract.MediaStoreFilesMimeTypesTable.PROJECTION, query.getSelection(), query.getSelectionArgs(), query.getSortOrder());
            }
            default:
                return null;
        }
    }

    /**
     * For loader 0 the adapter's cursor is swapped to null, so the spinner no longer points at a
     * cursor the loader is about to close.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (loader != null) {
            final int        loaderId = loader.getId();
            Logger2.getLogger(TAG).debug("loaderId:" + loaderId + " loader:" + loader);
            switch (loaderId) {
                case 0:
                    if (adapter != null) {
                        adapter.swapCursor(null);
                    }
                    break;
            }
        }
    }

    /**
     * For loader 0 the new cursor goes into the adapter; swapCursor leaves the old cursor open for
     * the loader to manage. A null cursor is logged as size 0.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (loader != null) {
            final int        loaderId = loader.getId();
            Logger2.getLogger(TAG)
                    .debug("loaderId:" + loaderId + " data:" + data + " size:" + (data == null?0: data.getCount()));

            switch (loaderId) {
                case 0:
                    if (binding.typeSpinner != null&&adapter != null) {
                        adapter.swapCursor(data);
                    }
                    break;
            }
        }
    }

    /**
     * Results of the init request sent in onCreate are not handled here.
     */
    @Override
    public void onRequestSuccess(Request request, Bundle resultData) {

    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int status) {

    }


    /**
     * Layers a flat color under the action bar shadow. On the first call it sets this directly; on
     * later calls it cross-fades over 200 ms from the previous background. It then colors the
     * toolbar and the app bar and records the color, and needs binding to be set.
     */
    public final void applyThemeColor(final int themeColor) {
        ActionBar bar = getSupportActionBar();
        Drawable bg  = new ColorDrawable(themeColor);
        Drawable topShadow = getResources().getDrawable(R.drawable.actionbar_bottom);
        Drawable backgroundDrawable = new LayerDrawable(new Drawable[]{bg, topShadow});
        if (currentBackground == null) {
            if (bar != null) {
                bar.setBackgroundDrawable(backgroundDrawable);
            }
        } else {
            Drawable[]     arrayDrawable      = new Drawable[]{currentBackground, backgroundDrawable};
            TransitionDrawable transitionDrawable = new TransitionDrawable(arrayDrawable);
            if (bar != null) {
                bar.setBackgroundDrawable(transitionDrawable);
            }
            transitionDrawable.startTransition(200);
        }
        currentBackground = backgroundDrawable;

        if (bar != null) {
            // Turning the title off and back on makes the bar apply its title display again after
            // the background change.
            bar.setDisplayShowTitleEnabled(false);
            bar.setDisplayShowTitleEnabled(true);
        }
        if (toolbar != null) {
            toolbar.setBackgroundColor(themeColor);
        }
        binding.appBar.setBackgroundColor(themeColor);

        this.themeColor = themeColor;

    }


}
