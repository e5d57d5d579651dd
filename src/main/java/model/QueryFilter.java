package model;

/**
 * Narrows a MediaStore query: the selection (returned by getMimeType, as FileSource names it) and
 * its arguments (getMimeTypes). Null for either leaves that part of the query out.
 */
public class QueryFilter {
    public final String selection;
    public final String[] selectionArgs;

    public QueryFilter(String selection, String[] selectionArgs) {
        this.selection = selection;
        this.selectionArgs = selectionArgs;
    }

    public String getMimeType() {
        return selection;
    }

    public String[] getMimeTypes() {
        return selectionArgs;
    }
}
