/*
 * Describes a query over the MediaStore Files table of the external volume, for subclasses that
 * build a result of type T. From R on the projection also holds the trash and favorite columns.
 * The selection and its arguments come from the stored QueryFilter and replace the size check of
 * the base class.
 */
package app.mediastore;

import android.net.Uri;
import android.provider.MediaStore;

import model.ClientCallbacks;
import model.QueryFilter;

public abstract class FilesQuery<T> extends MediaQuery<T> {

    /**
     * Public and mutable. getMimeType and getMimeTypes read it on each call, and a null value
     * makes both return null.
     */
    public QueryFilter filter;
    public static final String VOLUME_EXTERNAL = "external";

    public FilesQuery() {
        this(new QueryFilter(null, null));
    }

    public FilesQuery(QueryFilter filter) {
        super(0);
        this.filter = filter;
    }

    /**
     * Reads callbacks.filter straight away, so callbacks must not be null.
     */
    public FilesQuery(ClientCallbacks callbacks) {
        this(callbacks.filter);
    }

    @Override
    public String[] getPaths() {
        if (!isTrashSupported()) {
            return new String[]{
                    MediaStore.Files.FileColumns._ID,
                    MediaStore.Files.FileColumns.DATA,
                    MediaStore.Files.FileColumns.SIZE,
                    MediaStore.Files.FileColumns.DISPLAY_NAME,
                    MediaStore.Files.FileColumns.MIME_TYPE,
                    MediaStore.Files.FileColumns.DATE_MODIFIED
            };
        }

        return new String[]{
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.DATE_MODIFIED,
                MediaStore.Files.FileColumns.IS_TRASHED,
                MediaStore.Files.FileColumns.IS_FAVORITE
        };
    }

    @Override
    public Uri getUri() {
        return MediaStore.Files.getContentUri(VOLUME_EXTERNAL);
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
