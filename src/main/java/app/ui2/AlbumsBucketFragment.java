/*
 * A grid fragment that shows album bucket rows from a content provider, loaded through a
 * CursorLoader. The adapter is made in onCreate, bound to the grid in onCreateView, and then fed
 * cursors by the loader callbacks. onResume sends an abort request before the base class resumes.
 * The request callbacks and loadData do nothing here.
 */
package app.ui2;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.tellevo.base.LoaderBaseFragment;
import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.FileRequests;
import com.tellevo.file.R;
import com.tellevo.file.provider.DolphinContract;

import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import query.CallLogQuery;

/**
 * A fragment showing media store album buckets in a grid.
 */
public class AlbumsBucketFragment extends LoaderBaseFragment {

    public final static String TAG = "MediaStoreAlbumsBucketFragment";
    public GridView gridView;
    public BucketListAdapter adapter;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public AlbumsBucketFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is built in onCreate rather than with the view, so it outlives view
        // recreation and the loader callbacks can reach it.
        adapter = new BucketListAdapter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With a null parent, no layout parameters from the container are applied to the inflated
        // root.
        View view = inflater.inflate(R.layout.fragment_grid, null);
        gridView = view.findViewById(R.id.gridViewAlbums);
        gridView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        sendRequest(FileRequests.newAbortRequest());
        super.onResume();
    }


    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The selection, selection arguments and sort order come from a CallLogQuery, while the
        // URI and projection come from the bucket table contract.
        CallLogQuery query = new CallLogQuery();
        return new CursorLoader(
                getActivity(),   // Parent activity context
                DolphinContract.MediaStoreAlbumsBucketTable.CONTENT_URI4,        // Table to query
                DolphinContract.MediaStoreAlbumsBucketTable.PROJECTION,     // Projection to return
                query.getSelection(),            // Selection clause
                query.getSelectionArgs(),            // Selection arguments
                query.getSortOrder()             // Sort order
        );
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The null check guards against a cursor arriving when onCreate has not set the adapter.
        if (adapter != null) {
            adapter.swapCursor(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (adapter != null) {
            // Passing null detaches the old cursor, so the grid stops reading rows the loader is
            // resetting.
            adapter.swapCursor(null);
        }
    }




    @Override
    public void onRequestSuccess(Request request, Bundle resultData) {

    }

    @Override
    public void loadData() {

    }


    @Override
    public void onRequestError(Request request, Bundle resultData, int errorCode) {

    }

}
