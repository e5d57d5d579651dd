/*
 * Holds one row of the default-open-type table: a MIME type, an extension, the name of a package,
 * and a last-used value, with plain getters and setters.
 */
package app.model;

public class DefaultOpenType {

    public String mimeType;
    public String extension;
    public String packageName;
    /**
     * lastUsed is a boxed Long, so it can be null. The no-arg constructor leaves it null, and so
     * does the full constructor when given null.
     */
    public Long lastUsed;

    public DefaultOpenType() {
    }

    /**
     * The arguments are stored as given, with no check for null or empty values.
     */
    public DefaultOpenType(String mimeType, String extension, String packageName, Long lastUsed) {
        this.mimeType = mimeType;
        this.extension = extension;
        this.packageName = packageName;
        this.lastUsed = lastUsed;
    }

    public Long getLastUsed() {
        return this.lastUsed;
    }

    public void setLastUsed(Long lastUsed) {
        this.lastUsed = lastUsed;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getExtension() {
        return this.extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getMimeType() {
        return this.mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }
}
