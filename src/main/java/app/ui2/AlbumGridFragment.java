/*
 * Shows video buckets as a grid of titled thumbnails fed by a cursor loader. onCreate builds an
 * adapter with no cursor, onCreateView attaches it to the grid, and onResume sends an album-list
 * request through the base class. The loader's query result then arrives in onLoadFinished and
 * replaces the adapter's cursor. Each grid cell keeps a view holder in its tag, and binding reads
 * the title and cover id by column position and fetches a mini video thumbnail for that id.
 */
package app.ui2;

import android.content.ContentResolver;
import android.content.Context;
import android.database.CharArrayBuffer;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevo.base.LoaderBaseFragment;
import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.R;
import com.tellevo.file.RequestFactory;
import com.tellevo.file.provider.DolphinContract;

import query.CallLogQuery;
import androidx.cursoradapter.widget.CursorAdapter;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

public class AlbumGridFragment extends LoaderBaseFragment {
    public AlbumAdapter adapter;
    public GridView gridView;

    /**
     * Caches one cell's views plus the last bound cover id; coverId stays -1 until the first bind.
     */
    public class AlbumViewHolder {
        public int coverId = -1;
        public ImageView bigThumbnail;
        public TextView title;
        public CharArrayBuffer titleBuffer;

        public AlbumViewHolder(View view) {
            bigThumbnail = view.findViewById(R.id.imageView);
            title = view.findViewById(R.id.textView);
            // Initial capacity of 20 chars; the same buffer is reused on every rebind, so titles
            // are copied into it rather than into a new String per row.
            titleBuffer = new CharArrayBuffer(20);
        }

        public int getCoverId() {
            return coverId;
        }

        public void bind(Cursor cursor) {
            // The column index comes from the enum ordinal, so it is only right while the loader's
            // projection lists columns in the same order as that enum.
            int column_title = DolphinContract.MediaStoreVideosBucketTable.VideosBucketColumns.BUCKET_DISPLAY_NAME.ordinal();
            cursor.copyStringToBuffer(column_title, titleBuffer);
            title.setText(titleBuffer.data, 0, titleBuffer.sizeCopied);

            int column_cover = DolphinContract.MediaStoreVideosBucketTable.VideosBucketColumns.BUCKET_COVER_ID.ordinal();
            coverId = cursor.getInt(column_cover);
            // Without an attached activity there is no resolver, so the image is left as whatever
            // the recycled cell showed before.
            Context context = getActivity();
            if (context != null) {
                ContentResolver resolver = context.getContentResolver();

                Bitmap thumb = null;
                // Any failure in the thumbnail lookup is logged and leaves thumb null, so the
                // image view is cleared rather than the bind aborting.
                try {
                    thumb = MediaStore.Video.Thumbnails.getThumbnail(resolver, coverId, MediaStore.Video.Thumbnails.MINI_KIND, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                bigThumbnail.setImageBitmap(thumb);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created with a null cursor; it shows nothing until onLoadFinished supplies one.
        adapter = new AlbumAdapter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_grid, null);

        gridView = view.findViewById(R.id.gridViewAlbums);
        gridView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        // Sent on every resume, before super, so each return to the screen asks for a fresh album
        // list.
        Request req = RequestFactory.newAlbumListRequest();
        sendRequest(req);
        super.onResume();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        CallLogQuery callLogQuery = new CallLogQuery();
        // Selection, arguments and sort order all come from the CallLogQuery instance; only the
        // URI and projection are specific to video buckets.
        return new CursorLoader(getActivity(),
                DolphinContract.MediaStoreVideosBucketTable.CONTENT_URI6,
                DolphinContract.MediaStoreVideosBucketTable.PROJECTION,
                callLogQuery.getSelection(),
                callLogQuery.getSelectionArgs(),
                callLogQuery.getSortOrder());

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (adapter != null) {
            // Dropping the cursor here stops the adapter from reading one the loader is about to
            // close.
            adapter.changeCursor(null);
        }

    }

    @Override
    public void loadData() {

    }

    @Override
    public void onRequestError(Request request, Bundle data, int code) {

    }

    @Override
    public void onRequestSuccess(Request request, Bundle data) {

    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (adapter != null) {
            // changeCursor closes the previous cursor, so the adapter owns each cursor it is
            // given.
            adapter.changeCursor(data);
        }
    }

    public class AlbumAdapter extends CursorAdapter {
        public AlbumAdapter(Context context) {
            super(context, null, false);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            // The holder was stored as the tag in newView; a view without it would fail here.
            AlbumViewHolder holder = (AlbumViewHolder) view.getTag();
            holder.bind(cursor);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            final LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.file_item, null);
            AlbumViewHolder holder = new AlbumViewHolder(view);
            view.setTag(holder);
            return view;
        }
    }
}
