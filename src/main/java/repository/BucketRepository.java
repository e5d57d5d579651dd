package repository;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import java.util.concurrent.atomic.AtomicInteger;

import app.mediastore.CursorQuery;

/**
 * Runs the MediaStore queries (audio, video, images, files, downloads) through the activity's
 * LoaderManager, so the cursor is read off the main thread and handed to the query on it.
 */
public class BucketRepository {
    private static volatile BucketRepository instance;

    private final AtomicInteger nextLoaderId = new AtomicInteger(1);

    public static BucketRepository getInstance() {
        if (instance == null) {
            synchronized (BucketRepository.class) {
                if (instance == null) {
                    instance = new BucketRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Each call loads once under its own loader id; the loader is dropped after the query has
     * read the cursor. Selection, arguments and sort order come from the query.
     */
    public void query(FragmentActivity activity, final CursorQuery query) {
        final Context context = activity.getApplicationContext();
        final LoaderManager loaderManager = LoaderManager.getInstance(activity);
        final int id = nextLoaderId.getAndIncrement();
        loaderManager.initLoader(id, null, new LoaderManager.LoaderCallbacks<Cursor>() {
            @Override
            public Loader<Cursor> onCreateLoader(int loaderId, Bundle args) {
                return new CursorLoader(context, query.getUri(), query.getPaths(),
                        query.getMimeType(), query.getMimeTypes(), query.getName());
            }

            @Override
            public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
                query.onCursorLoaded(loader, data);
                loaderManager.destroyLoader(id);
            }

            @Override
            public void onLoaderReset(Loader<Cursor> loader) {
                query.reset();
            }
        });
    }
}
