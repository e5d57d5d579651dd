/*
 * Describes a query on the Downloads table of the external volume, for subclasses that build a
 * result of type T from its cursor. Unlike the base media query, the selection and its arguments
 * come from the stored QueryFilter and not from the size check.
 */
package app.mediastore;

import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import model.ClientCallbacks;
import model.QueryFilter;

import androidx.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.Q)
public abstract class DownloadsQuery<T> extends MediaQuery<T> {

    /**
     * A null filter makes getMimeType and getMimeTypes return null.
     */
    public QueryFilter filter;

    public DownloadsQuery() {
        this(new QueryFilter(null, null));
    }

    public DownloadsQuery(QueryFilter filter) {
        super(0);
        this.filter = filter;
    }

    /**
     * Reads callbacks.filter at once, so a null callbacks argument throws NullPointerException.
     */
    public DownloadsQuery(ClientCallbacks callbacks) {
        this(callbacks.filter);
    }

    @Override
    public String[] getPaths() {
        if (!isTrashSupported()) {
            return new String[]{
                    MediaStore.Downloads._ID,
                    MediaStore.Downloads.DATA,
                    MediaStore.Downloads.SIZE,
                    MediaStore.Downloads.DISPLAY_NAME,
                    MediaStore.Downloads.MIME_TYPE,
                    MediaStore.Downloads.DATE_MODIFIED
            };
        }

        // The trash and favorite columns are added only when isTrashSupported is true, that is
        // from R on.
        return new String[]{
                MediaStore.Downloads._ID,
                MediaStore.Downloads.DATA,
                MediaStore.Downloads.SIZE,
                MediaStore.Downloads.DISPLAY_NAME,
                MediaStore.Downloads.MIME_TYPE,
                MediaStore.Downloads.DATE_MODIFIED,
                MediaStore.Downloads.IS_TRASHED,
                MediaStore.Downloads.IS_FAVORITE
        };
    }

    @Override
    public Uri getUri() {
        return MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL);
    }

    @Override
    public String[] getMimeTypes() {
        return filter != null ? filter.getMimeTypes() : null;
    }

    @Override
    public String getMimeType() {
        return filter != null ? filter.getMimeType() : null;
    }
}
