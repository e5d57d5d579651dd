/*
 * Shows the device's audio files from the media store in a grid and lets the user open, inspect,
 * locate or delete each one through a long-press menu. A CursorLoader queries the external audio
 * table, and onLoadFinished hands the cursor to the inner AudioAdapter, whose ViewHolder fills
 * each cell with a name and an album thumbnail. Menu actions read the file path for a grid
 * position from the adapter. They then either start an activity, send a detail request whose
 * result arrives in onRequestSuccess and opens a property dialog, or show a delete dialog.
 * loadData wires the grid to the adapter once, and when lazy loading is on it waits until the page
 * is loaded, visible and has its view.
 */
package app.ui2;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.CharArrayBuffer;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelUuid;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.audio.thumb.AudioThumbLoader;
import app.copy.FileUtil2;

import cn.talbetor.common.FileUtil;
import cn.talbetor.common.StringUtils2;

import com.tellevo.base.LoaderBaseFragment;
import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.FileRequests;
import com.tellevo.file.R;
import com.tellevo.file.activity.IntentChooser;
import com.tellevo.file.activity.Porpoise;
import com.tellevo.file.fragment.DeleteFileDialogFragment;
import com.tellevo.file.fragment.PropertyDialogFragment;

import java.io.File;
import java.util.ArrayList;

import query.CallLogQuery;
import androidx.annotation.NonNull;
import androidx.cursoradapter.widget.CursorAdapter;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

public class AudioFragment extends LoaderBaseFragment {

    public static final String TAG = "AudioFragment";

    public AudioAdapter adapter;

    public GridView gridView;

    /**
     * Context-menu item ids, checked in onContextItemSelected. MENU_DELETE_DIRECT has a case there
     * but is not added to the menu in onCreateContextMenu.
     */
    public static final int MENU_OPEN = 10001;
    public static final int MENU_PROPERTY = 10002;
    public static final int MENU_OPEN_FOLDER = 10003;
    public static final int MENU_DELETE_DIRECT = 10004;
    public static final int MENU_DELETE = 10005;

    /**
     * Columns read back by ViewHolder.bindCursor and by the adapter's getPath, getMimeType and
     * deleteItem, each looked up by name. Any column those methods read must stay in this list.
     */
    public static final String[] PROJECTION = {
            MediaStore.Audio.Media.DISPLAY_NAME,
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.ALBUM_ID,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.MIME_TYPE,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.TITLE_KEY
    };

    /**
     * The flag is stored in the arguments so it survives fragment re-creation, and onCreate reads
     * it back.
     */
    public static AudioFragment newInstance(boolean loadEnabled) {

        AudioFragment fragment = new AudioFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("enableLazyLoad", loadEnabled);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is created before any view or cursor exists, so loader callbacks that arrive
        // later always find it.
        adapter = new AudioAdapter(getActivity());

        Bundle bundle = getArguments();
        if (bundle != null) {
            // A bundle without the key defaults to lazy loading on. With no bundle at all, the
            // inherited field keeps its own value.
            isLoadEnabled = bundle.getBoolean("enableLazyLoad", true);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // isLoaded is set before loadData so that, in lazy mode, the call can proceed once the
        // page is also visible.
        contentView = inflater.inflate(R.layout.fragment_audio, null);
        isLoaded = true;
        loadData();
        // In lazy mode the context menu is registered and unregistered by setUserVisibleHint
        // instead, so only the visible page takes long presses.
        if (!isLoadEnabled) {
            if (gridView != null) {
                registerForContextMenu(gridView);
            }
        }

        return contentView;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, @NonNull View v, ContextMenu.ContextMenuInfo menuInfo) {
        menu.setHeaderIcon(R.drawable.ic_launcher);

        menu.add(0, MENU_OPEN, 0, R.string.open);
        menu.add(0, MENU_PROPERTY, 1, R.string.property);
        menu.add(0, MENU_OPEN_FOLDER, 2, R.string.open_file_folder);
        // Order values 0, 1, 2 and 4 fix the menu order: open, property, open folder, delete.
        menu.add(0, MENU_DELETE, 4,R.string.delete);

        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public void onDestroy() {
        if (!isLoadEnabled) {
            if (gridView != null) {
                unregisterForContextMenu(gridView);
            }
        }
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Branches on the inherited isUserVisible flag rather than the parameter, after super has
        // run. On the first visibility call, gridView can still be null because loadData has not
        // yet set it.
        if (isUserVisible) {
            if (gridView != null) {
                registerForContextMenu(gridView);
            }
        } else {
            if (gridView != null) {
                unregisterForContextMenu(gridView);
            }
        }
    }

    @Override
    public boolean onContextItemSelected(@NonNull MenuItem item) {
        // Context item selections are dispatched to every fragment in the activity until one
        // returns true. Returning false on a hidden page lets the visible page handle the click.
        if (!getUserVisibleHint()) {
            return false;
        }

        final ContextMenu.ContextMenuInfo menuInfo = item.getMenuInfo();
        // Only AdapterContextMenuInfo carries the grid position, which every action needs to look
        // up the row.
        if (menuInfo != null && menuInfo instanceof AdapterView.AdapterContextMenuInfo) {
                final int position = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
                File file = null;
                boolean res = false;
                switch (item.getItemId()) {
                    case MENU_OPEN:
                        openFile(position);
                        break;

                    case MENU_DELETE_DIRECT:
                        deleteItem(position);
                        break;

                    case MENU_PROPERTY:
                        if (adapter != null) {
                            String path = adapter.getPath(position);
                            FragmentActivity activity = getActivity();
                            try {
                                if (!TextUtils.isEmpty(path)) {
                                    file = new File(path);
                                    // The file must exist on disk before a detail request is sent,
                                    // because the request uses its absolute path.
                                    res = file.exists();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (res && activity != null) {
                                Request request = FileRequests.newDetailRequestForPath(file.getAbsolutePath(),null);
                                // The result arrives asynchronously in onRequestSuccess, which
                                // builds the property dialog from the returned bundle.
                                sendRequest(request);
                                return true;
                            }
                        }
                        break;

                    case MENU_DELETE:
                        if (adapter != null) {

                            String path = adapter.getPath(position);
                            try {
                                if (!TextUtils.isEmpty(path)) {
                                    file = new File(path);
                                    res = file.exists();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (res) {
                                // An existing file goes through DeleteFileDialogFragment, and the
                                // method returns without showing the alert below.
                                showDeleteDialog(file.getAbsolutePath());
                                return super.onContextItemSelected(item);
                            }

                        }
                        // Reached when the adapter is null, the path is empty, or the file no
                        // longer exists. The alert's OK button calls confirmDelete, which removes
                        // the media-store row even when there is no file to delete.
                        DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                confirmDelete(AudioFragment.this, position);
                            }
                        };
                        String msg = getString(R.string.delete) + "?";
                        StringUtils2.showAlertDialog(getActivity(), R.string.warning, msg, R.drawable.ic_delete_forever_red, R.string.ok, confirmListener);

                        break;

                    case MENU_OPEN_FOLDER:
                        if (adapter != null) {
                            String path = adapter.getPath(position);
                            FragmentActivity activity = getActivity();
                            try {
                                if (!TextUtils.isEmpty(path)) {
                                    file = new File(path);
                                    res = file.exists();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (res && activity != null) {
                                // Opens the folder containing the file, e.g. /sdcard/Music for
                                // /sdcard/Music/a.mp3.
                                Porpoise.openPath(activity, file.getParent());
                                return true;
                            }
                        }
                        break;

                    default: break;
                }

        } else {
            return false;
        }
        return super.onContextItemSelected(item);
    }

    private void onGridItemClick(AdapterView parent, View view, int position, long id) {
        openFile(position);
    }

    /**
     * Resolves the row's path and MIME type, then launches a view intent through the IntentChooser
     * activity.
     */
    public final void openFile(int position) {

        if (adapter != null) {
            String path = adapter.getPath(position);
            String mimeType = adapter.getMimeType(position);

            FragmentActivity activity = getActivity();

            if (activity == null || path == null) {
                return;
            }

            File file = null;
            try {
                file = new File(path);
            } catch (Exception e) {e.printStackTrace();}

            Uri uri = Uri.parse(path);
            if (file != null && file.exists()) {
                uri = Uri.fromFile(file);
            }

            Intent intent = new Intent(Intent.ACTION_VIEW);

            mimeType = TextUtils.isEmpty(mimeType) ? "audio/*" : mimeType;
            intent.setDataAndType(uri, mimeType);

            // The chooser is started only when some activity can handle the view intent. Otherwise
            // the tap does nothing.
            if (StringUtils2.isIntentResolvable(activity, intent) && uri != null) {

                intent.setDataAndType(uri, mimeType);
                Intent iIntent = new Intent(activity, IntentChooser.class);
                iIntent.putExtra("intent", intent);
                startActivitySafely(iIntent);
            }
        }
    }

    /**
     * Static entry point so the anonymous dialog listener can reach the private deleteItem through
     * an explicit fragment reference.
     */
    public static void confirmDelete(AudioFragment fragment, int position) {
        fragment.deleteItem(position);
    }

    /**
     * Deletes the file from disk when it exists, then always asks the adapter to remove the
     * media-store row, as long as an activity is attached.
     */
    private void deleteItem(int position) {
        if (adapter != null) {
            String path = adapter.getPath(position);
            FragmentActivity activity = getActivity();
            File file = null;
            boolean res = false;
            try {
                if (!TextUtils.isEmpty(path)) {
                    file = new File(path);
                    res = file.exists();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (res) {
                file.delete();
            }

            if (activity != null) {
                // Deleting from the content URI notifies the CursorLoader's observer, which
                // reloads and delivers a fresh cursor through onLoadFinished.
                adapter.deleteItem(activity, position);
            }
        }
    }

    @Override
    public void onRequestSuccess(Request request, Bundle resultData) {
        // Only results with request code 103 are handled, and only while the fragment is attached,
        // because the dialog needs the child fragment manager.
        if(request != null && request.code ==103 && resultData != null){
            if (isAdded()) {

                String name = resultData.getString("string");
                String filePath = resultData.getString("filePath");
                ParcelUuid filePathList= resultData.getParcelable("filePathList");
                FragmentManager fragmentManager = getChildFragmentManager();

                PropertyDialogFragment propertyDialogFragment= PropertyDialogFragment.newInstance(name, filePath, filePathList);
                String file_location_path = resultData.getString("key_file_location_path");
                String file_location_inner_path = resultData.getString("key_file_location_inner_path");
                // The byte count is turned into display text, and the modification time is
                // formatted with the fragment's context.
                String file_length = FileUtil.formatSizeWithBytesFromFragment(this, resultData.getLong("key_file_length"));
                long lastModified = resultData.getLong("key_lastModifiedTime");
                String lastmodifiedTime = StringUtils2.formatDateTime(this.getContext(), lastModified);
                String file_md5 = resultData.getString("key_file_md5");
                String file_sha1 = resultData.getString("key_file_sha1");
                String file_type = resultData.getString("key_file_type");
                boolean isSingle = resultData.getBoolean("key_file_isSingle");
                propertyDialogFragment.setSingle(isSingle);
                // Permission and hidden flags are read and set only for a single file. For several
                // files the dialog shows just the shared fields.
                if(isSingle){
                    boolean canRead = resultData.getBoolean("key_file_canRead");
                    boolean canWrite = resultData.getBoolean("key_file_canWrite");
                    boolean canExecute = resultData.getBoolean("key_file_canExecute");
                    boolean isHidden = resultData.getBoolean("key_file_isHidden");
                    propertyDialogFragment.setCanRead(canRead);
                    propertyDialogFragment.setCanWrite(canWrite);
                    propertyDialogFragment.setCanExecute(canExecute);
                    propertyDialogFragment.setHidden(isHidden);
                }
                propertyDialogFragment.setType(file_type);
                propertyDialogFragment.buildArguments(file_location_path, file_location_inner_path, file_length, lastmodifiedTime, file_md5, file_sha1);
                propertyDialogFragment.show(fragmentManager, "property");
            }
        }
    }

    /**
     * Failed detail requests are ignored, so choosing Property then shows nothing.
     */
    @Override
    public void onRequestError(Request request, Bundle resultData, int errorResult) {

    }

    private void showDeleteDialog(String path) {
        DeleteFileDialogFragment fragment = DeleteFileDialogFragment.newInstanceForPath(path);
        fragment.show(getChildFragmentManager(), "deleteDialogFragment");
    }
    /**
     * Shows the same delete dialog for several paths.
     */
    private void showBatchDeleteDialog(ArrayList<String> filePathList) {
        DeleteFileDialogFragment fragment = DeleteFileDialogFragment.newInstanceForPaths(filePathList);
        fragment.show(getChildFragmentManager(), "deleteDialogFragment");
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        CallLogQuery query = new CallLogQuery();
        boolean hasPermission = FileUtil2.hasWriteStoragePermission(getActivity());
        if (hasPermission) {
            return new CursorLoader(getActivity(),
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    PROJECTION,
                    query.getSelection(),
                    query.getSelectionArgs(),
                    MediaStore.Audio.Media.TITLE_KEY + " ASC");
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (adapter != null) {
            // changeCursor closes the previous cursor, so only the current one stays open.
            adapter.changeCursor(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (adapter != null) {
            // Detaching the cursor on reset keeps the adapter from using a cursor the loader is
            // about to close.
            adapter.changeCursor(null);
        }
    }

    @Override
    public void loadData() {
        // With lazy loading off, setup always runs. With it on, it runs only when the page is
        // loaded, visible, has a view and isResumed is still false. Setting isResumed at the end
        // makes later calls return early, so the grid is wired at most once per setup.
        if (isLoadEnabled && (!isLoaded || !isUserVisible || isResumed || contentView == null)) {
            return;
        }
        // In lazy mode this is also where gridView first becomes non-null, which
        // setUserVisibleHint needs before it can register the context menu.
        gridView = (GridView) contentView.findViewById(R.id.gridViewAlbums);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener((parent, view, position, id) -> onGridItemClick(parent, view, position, id));

        isResumed = true;
    }


    /**
     * Caches a cell's views and reusable buffers, and records the row ids that the cell shows.
     */
    public class ViewHolder {

        public ImageView thumbView;
        public TextView titleView;

        public CharArrayBuffer nameBuffer;
        public CharArrayBuffer titleBuffer;
        public int mediaId = -1;
        public int albumId = -1;

        public ViewHolder(View view) {
            thumbView = (ImageView) view.findViewById(R.id.audio_item_iv);
            titleView = (TextView) view.findViewById(R.id.audio_item_tv);

            // Buffers are created with room for 20 chars and reused across binds.
            // copyStringToBuffer reallocates them when a name is longer, so no String is built for
            // each row.
            nameBuffer = new CharArrayBuffer(20);
            titleBuffer = new CharArrayBuffer(20);
        }

        public int getMediaId() {
            return mediaId;
        }

        public void bindCursor(Cursor c) {

            // fetch name
            int index = c.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME);
            c.copyStringToBuffer(index, nameBuffer);
            index = c.getColumnIndex(MediaStore.Audio.Media.TITLE);
            c.copyStringToBuffer(index, titleBuffer);

            // Sets the text straight from the buffer's char array, limited to sizeCopied so
            // leftover chars from a longer earlier name are not shown.
            titleView.setText(nameBuffer.data, 0, nameBuffer.sizeCopied);

            // fall back to the title when the display name is empty
            if (TextUtils.isEmpty(titleView.getText())) {
                titleView.setText(titleBuffer.data, 0, titleBuffer.sizeCopied);
            }


            // fetch thumb
            index = c.getColumnIndex(MediaStore.Audio.Media.DATA);
            String path = c.getString(index);

            index = c.getColumnIndex(MediaStore.Audio.Media._ID);
            mediaId = c.getInt(index);

            index = c.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
            albumId = c.getInt(index);

            // Each thumbnail fills the cell width and is a quarter of the screen width tall, e.g.
            // 1080 px wide gives 270 px.
            ViewGroup.LayoutParams params = thumbView.getLayoutParams();
            if (params != null) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = StringUtils2.getScreenSize(thumbView.getContext()).x / 4;
            }

            thumbView.setAdjustViewBounds(true);
            // The placeholder icon is set first, so a recycled cell does not show the previous
            // row's art while the new thumbnail loads.
            thumbView.setImageResource(R.drawable.icon_music_large);
            // Tags the view with the current ids, e.g. "42,7" for media 42 on album 7, before the
            // loader is asked for the thumbnail.
            thumbView.setTag(mediaId + "," + albumId);
            AudioThumbLoader.getInstance().loadThumb(thumbView, path, mediaId, albumId);
        }
    }

    /**
     * Starts without a cursor and with auto-requery off. Rows appear only after onLoadFinished
     * calls changeCursor.
     */
    public class AudioAdapter extends CursorAdapter {

        public AudioAdapter(Context context) {
            super(context, null, false);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {

            ((ViewHolder) view.getTag()).bindCursor(cursor);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {

            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.audio_item, viewGroup, false);

            ViewHolder viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);

            return view;
        }

        /**
         * Moves the shared cursor to the position and reads the DATA path. Returns null when no
         * cursor is set. Moving the cursor is harmless because CursorAdapter repositions it before
         * each bind.
         */
        public String getPath(int position) {
            Cursor c = getCursor();
            if (c != null) {
                if (position != c.getPosition()) {
                    c.moveToPosition(position);
                }

                int index = c.getColumnIndex(MediaStore.Audio.Media.DATA);
                return c.getString(index);
            }
            return null;
        }

        /**
         * Reads the MIME_TYPE column the same way as getPath, so openFile can choose the intent
         * type.
         */
        public String getMimeType(int position) {
            Cursor c = getCursor();
            if (c != null) {
                if (position != c.getPosition()) {
                    c.moveToPosition(position);
                }

                int index = c.getColumnIndex(MediaStore.Audio.Media.MIME_TYPE);
                return c.getString(index);
            }
            return null;
        }

        /**
         * Removes the row from the external audio table by its _ID. notifyDataSetChanged redraws
         * the grid with the current cursor until the loader delivers the reloaded one.
         */
        public void deleteItem(Context context, int position) {
            if (context != null) {
                ContentResolver cr = context.getContentResolver();
                Cursor c = getCursor();
                if (c != null) {
                    if (position != c.getPosition()) {
                        c.moveToPosition(position);
                    }

                    int index = c.getColumnIndex(MediaStore.Audio.Media._ID);
                    long mediaId = (long) c.getInt(index);

                    String where = MediaStore.Audio.Media._ID + "=?";
                    String[] args = { String.valueOf(mediaId) };
                    cr.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, where, args);

                    notifyDataSetChanged();
                }
            }

        }
    }
}
