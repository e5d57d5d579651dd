/*
 * Holds one favourite entry: a document location given as a path, a parent path, a document id, an
 * authority and a root id, plus a name, title, size and modification date. The two constructors
 * differ in one way: the no-arg form starts mimeType at the directory type, while the full form
 * takes every field, mimeType included, from its arguments.
 */
package app.model;

public class FavoriteItem {

    /**
     * DIR_MIME_TYPE is static but not final. If it is reassigned, FavoriteItem objects built later
     * with the no-arg constructor take the new value, and objects that already exist keep the
     * value they got when they were built.
     */
    public static String DIR_MIME_TYPE = "vnd.android.document/directory";
    public static String DEFAULT_AUTHORITY = "shizuku";
    /** The name of the favourite that opens Android/data through Shizuku. */
    public static final String SHIZUKU_NAME = "Shizuku";
    public Long id;
    public String name;
    /**
     * dateModified and size are boxed or object types, so either one can be null, for example on
     * an entry made with the no-arg constructor and not yet filled in.
     */
    public java.util.Date dateModified;
    public Long size;
    public String parentPath;
    public String path;
    public String title;
    public String documentId;
    /**
     * The no-arg constructor and the default field initializer leave mimeType as the directory
     * type. The full constructor overwrites it with its argument, even when that argument is null.
     */
    public String mimeType = DIR_MIME_TYPE;
    public String authority;
    public String rootId;

    public FavoriteItem() {
    }

    /**
     * The arguments are stored in declaration order with no checks. A null mimeType here replaces
     * the directory default instead of keeping it.
     */
    public FavoriteItem(Long id, String name, java.util.Date dateModified, Long size, String parentPath, String path, String title, String documentId, String mimeType, String authority, String rootId) {
        this.id = id;
        this.name = name;
        this.dateModified = dateModified;
        this.size = size;
        this.parentPath = parentPath;
        this.path = path;
        this.title = title;
        this.documentId = documentId;
        this.mimeType = mimeType;
        this.authority = authority;
        this.rootId = rootId;
    }

    public String getRootId() {
        return this.rootId;
    }

    public void setRootId(String rootId) {
        this.rootId = rootId;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public java.util.Date getDateModified() {
        return this.dateModified;
    }

    public void setDateModified(java.util.Date dateModified) {
        this.dateModified = dateModified;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDocumentId() {
        return this.documentId;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public String getMimeType() {
        return this.mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Long getSize() {
        return this.size;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public String getAuthority() {
        return this.authority;
    }

    public void setAuthority(String authority) {
        this.authority = authority;
    }

    public String getParentPath() {
        return this.parentPath;
    }

    public void setParentPath(String parentPath) {
        this.parentPath = parentPath;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
