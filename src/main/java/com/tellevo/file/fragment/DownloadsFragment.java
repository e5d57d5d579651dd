package com.tellevo.file.fragment;

import android.app.DownloadManager;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import query.CallLogQuery;
import androidx.core.content.res.ResourcesCompat;
import com.tellevo.base.LoaderBaseFragment;
import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.R;
import androidx.cursoradapter.widget.CursorAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import app.apkinfo.BitmapConfigHelper;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import androidx.loader.content.Loader;

import java.util.HashMap;
import java.util.Set;

/**
 * Shows the system DownloadManager entries in a swipe-to-refresh list. onCreateView,
 * onLoadFinished and onLoaderReset each run a new DownloadManager query to get the cursor.
 */
public class DownloadsFragment extends LoaderBaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * A TAG field that holds the name of the class for debug and
     * logging purposes.
     */
    public static final String TAG = "DownloadsFragment";

    public ListView fileList;

    public DisplayImageOptions displayOptions;
    public DownloadsAdapter adapter;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    public SwipeRefreshLayout swipeRefresh;

    public static DownloadsFragment newInstance() {
        return new DownloadsFragment();
    }

    public static final String[] PROJECTION = new String[]
            {DownloadManager.COLUMN_ID, DownloadManager.COLUMN_MEDIA_TYPE, DownloadManager.COLUMN_TITLE, DownloadManager.COLUMN_STATUS, DownloadManager.COLUMN_LAST_MODIFIED_TIMESTAMP};

    @Override
    public void onCreate(Bundle arg0) {

        super.onCreate(arg0);

        // The adapter is created here, before onCreateView, because onCreateView swaps a cursor
        // into it and attaches it to the list.
        this.adapter = new DownloadsAdapter(getActivity());

        // Loading, empty-URI and failed states all use the same generic file drawable, so a
        // missing icon looks the same as one that is still loading.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        int otherfile = R.drawable.otherfile;
        builder.showImageOnLoading(otherfile);
        builder.showImageForEmptyUri(otherfile);
        builder.showImageOnFail(otherfile);
        builder.cacheInMemory(false);
        builder.cacheOnDisk(true);
        builder.considerExifParams(false);
        builder.imageScaleType(ImageScaleType.EXACTLY);

        // RGB_565 has no alpha channel and uses 2 bytes per pixel instead of the 4 that ARGB_8888
        // uses.
        displayOptions = BitmapConfigHelper.createRequest(builder, Bitmap.Config.RGB_565, builder);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // With a null root, the layout_* attributes on the inflated root are ignored.
        View v = inflater.inflate(R.layout.fragment_file_list, null);
        swipeRefresh = v.findViewById(R.id.swipe_refresh_for_grid);
        fileList = v.findViewById(R.id.file_list);

        // getActivity() is only used while the fragment is attached.
        if (isAdded()) {
            DownloadManager dm = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Query downloadQuery = new DownloadManager.Query();
            //include downloads in every status
            downloadQuery.setFilterByStatus(DownloadManager.STATUS_FAILED | DownloadManager.STATUS_PAUSED | DownloadManager.STATUS_PENDING | DownloadManager.STATUS_RUNNING | DownloadManager.STATUS_SUCCESSFUL);
            //Query the download manager about downloads that have been requested.
            if (dm != null) {
                Cursor cursor = dm.query(downloadQuery);
                // A null cursor leaves the adapter without one, so the list shows nothing.
                if (cursor != null) {
                    Log.e(TAG, "Count:" + cursor.getCount());
                    adapter.swapCursor(cursor);
                }
            }
        }

        // The adapter is attached whether or not a cursor was obtained above.
        fileList.setAdapter(adapter);

        swipeRefresh.setColorSchemeResources(R.color.color1, R.color.color2, R.color.color3, R.color.color4);

        swipeRefresh.setOnRefreshListener(this);

        return v;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onRequestError(Request request, Bundle bundle, int resultCode) {

    }

    @Override
    public void onRequestSuccess(Request request, Bundle bundle) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle arg1) {

        new CallLogQuery();
        getActivity();

        return null;
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (isAdded()) {
            // The loader and data arguments are not used. This Query has no status filter, so it
            // returns every download.
            DownloadManager dm = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Query downloadQuery = new DownloadManager.Query();
            //Query the download manager about downloads that have been requested.
            if (dm != null) {
                Cursor cursor = dm.query(downloadQuery);
                adapter.swapCursor(cursor);
            }
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (isAdded()) {
            // Same as onLoaderReset: the delivered data is ignored and a new, unfiltered query is
            // run.
            DownloadManager dm = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Query downloadQuery = new DownloadManager.Query();
            //Query the download manager about downloads that have been requested.
            if (dm != null) {
                Cursor cursor = dm.query(downloadQuery);
                adapter.swapCursor(cursor);
            }
        }
    }

    /**
     * newView stores this holder as the item view's tag. It is an inner class because bind reads
     * the enclosing fragment's activity.
     */
    public class ViewHolder {

        /**
         * The download id of the bound row
         */
        public int position = -1;
        /**
         * The ImageView for the item icon
         */
        public ImageView icon;
        /**
         * The ImageView for the indicator, hidden for downloads
         */
        public ImageView indicator;
        /**
         * The TextView for the title
         */
        public TextView title;
        /**
         * The TextView for the file tag
         */
        public TextView tag;

        /**
         * The Constructor of the ViewHolder class
         *
         * @param v The item view
         */
        public ViewHolder(View v) {
            icon = v.findViewById(R.id.image_Icon);
            indicator = v.findViewById(R.id.indicator_icon);
            title = v.findViewById(R.id.text);
            tag = v.findViewById(R.id.fileTag);
        }

        /**
         * Returns the COLUMN_ID of the last bound row, or -1 before the first bind. It is not the
         * adapter position.
         */
        public int getPosition() {
            return this.position;
        }

        /**
         * <p>
         * This method shows the title of the download at the cursor's
         * current row and sizes the icon.
         * </p>
         *
         * @param c the {@link Cursor} that iterates over the download manager entries.
         */
        public void bind(Cursor c) {
            // getColumnIndex returns -1 for a column the cursor lacks, and reading index -1
            // throws. Only COLUMN_ID and COLUMN_TITLE are read here.
            this.position = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_ID));
            String displayName = c.getString(c.getColumnIndex(DownloadManager.COLUMN_TITLE));

            title.setText(displayName);
            // The size is in pixels. 72 is kept when the fragment is detached or the size resource
            // cannot be found.
            int thumbnailSize = 72;
            Context activity = getActivity();
            if (activity != null) {
                Resources resources = activity.getResources();
                if (resources != null) {
                    try {
                        thumbnailSize = FileListAdapter.getIconSize(resources);
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }

            ViewGroup.LayoutParams layoutParams = icon.getLayoutParams();
            // The params are changed in place. An icon with no params keeps its inflated size.
            if (layoutParams != null) {
                layoutParams.width = thumbnailSize;
                layoutParams.height = thumbnailSize;
            }

            // The indicator is hidden on every bind because a recycled view may come from any row.
            indicator.setVisibility(View.GONE);
        }

    }

    /**
     * <p>
     * Adapter class that populates the list
     * with the entries from the download manager
     * </p>
     */
    public class DownloadsAdapter extends CursorAdapter {

        /**
         * A HashMap that holds the selection states of the elements
         * in the list.
         */
        public HashMap<Integer, Boolean> mSelection = new HashMap<>();

        /**
         * The constructor of the DownloadsAdapter
         *
         * @param context the context to be used for this adapter
         */
        public DownloadsAdapter(Context context) {
            // Starts with no cursor; one is swapped in later.
            super(context, null, false);
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public void bindView(View v, Context context, Cursor c) {
            // The tag is always a ViewHolder, because newView sets it on every view it creates.
            ViewHolder holder = (ViewHolder) v.getTag();
            holder.bind(c);
            // Selection is keyed by the cursor row position, not by download id, so a new cursor
            // with a different row order moves selections to other downloads.
            int position = c.getPosition();
            // Both branches set a color because a recycled view keeps the previous row's
            // background.
            if (isSelected(position)) {
                v.setBackgroundColor(ResourcesCompat.getColor(context.getResources(), R.color.selected, null));
            } else {
                v.setBackgroundColor(ResourcesCompat.getColor(context.getResources(), R.color.transparent, null));
            }
        }


        @Override
        public View newView(Context context, Cursor cursor, ViewGroup vg) {
            LayoutInflater inflater = LayoutInflater.from(context);
            final View ret = inflater.inflate(R.layout.fragment_file_list_item, null);
            ViewHolder holder = new ViewHolder(ret);
            ret.setTag(holder);
            return ret;
        }

        /**
         * Removes all selections from this adapter
         */
        public void clearSelection() {
            // A new map replaces the old one, so sets already returned by getSelectedPositions
            // keep the old keys.
            mSelection = new HashMap<>();
            notifyDataSetChanged();
        }

        /**
         * Gets all the selected positions in the list
         *
         * @return the selected positions
         */
        public Set<Integer> getSelectedPositions() {
            // This is a live key view of the current map. Later setSelected and removeSelection
            // calls show up in it until clearSelection replaces the map.
            return mSelection.keySet();
        }

        /**
         * <p>
         * This method determines if the position in the list that is passed
         * in as an argument is a selected element or not.
         * In other words determines if the element at the positions is in a selected
         * state or an unselected state.
         * </p>
         *
         * @param position the position to be checked
         * @return true if it is selected and false if it is unselected
         */
        public boolean isSelected(int position) {
            Boolean result = mSelection.get(position);
            // Guards against unboxing null for positions that have no entry.
            return result == null ? false : result;
        }

        /**
         * <p>
         * This method removes the selection state stored for a specific position
         * and notifies this Adapter's observers of the change.
         * </p>
         *
         * @param position the position that is to be unselected
         */
        public void removeSelection(int position) {
            mSelection.remove(position);
            notifyDataSetChanged();
        }

        /**
         * <p>
         * This method sets the selection for the specific position to
         * true or false.
         * </p>
         *
         * @param position the position to be set
         * @param value    true to set as selected and false to set as not
         *                 selected.
         */
        public void setSelected(int position, boolean value) {
            mSelection.put(position, value);
            notifyDataSetChanged();
        }
    }
}
