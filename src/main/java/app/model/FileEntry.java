/*
 * A mutable record for one file: an id, a title, a path, an author, a size, a position, four
 * yes/no flags and a time value. Every field is public and also has a plain getter and setter, so
 * direct access and accessor calls read and write the same storage. Nothing is checked or derived,
 * and no field depends on another.
 */
package app.model;

public class FileEntry {
    /**
     * All fields use boxed types, so each can hold null as well as a value, and callers that unbox
     * them must handle the null case.
     */
    public Long recordId;
    public String title;
    public String path;
    public String author;

    public Long size;
    public Long position;
    public Boolean enabled;
    public Boolean visible;
    public Boolean checked;
    public Boolean locked;

    public Long time;

    /**
     * Leaves every field null; callers fill it in through the setters or the public fields.
     */
    public FileEntry() {
    }

    /**
     * The arguments run title, author, path, which is not the order the fields are declared in
     * (path before author). Callers passing arguments by position must follow this signature,
     * because both are Strings and a swap would still compile.
     */
    public FileEntry(Long recordId,
                     String title,
                     String author,
                     String path,
                     Long size,
                     Long position,
                     Boolean enabled,
                     Boolean visible,
                     Boolean checked,
                     Boolean locked,
                     Long time) {
        this.recordId = recordId;
        this.title = title;
        this.author = author;
        this.path = path;
        this.size = size;
        this.position = position;
        this.enabled = enabled;
        this.visible = visible;
        this.checked = checked;
        this.locked = locked;
        this.time = time;
    }

    public Long getPosition() {
        return position;
    }

    public String getAuthor() {
        return author;
    }

    public Long getRecordId() {
        return recordId;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public Boolean getChecked() {
        return checked;
    }

    public Boolean getVisible() {
        return visible;
    }

    public Boolean getLocked() {
        return locked;
    }

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }

    public Long getTime() {
        return time;
    }

    public Long getSize() {
        return size;
    }

    public void setPosition(Long position) {
        this.position = position;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    public void setVisible(Boolean visible) {
        this.visible = visible;
    }

    public void setLocked(Boolean locked) {
        this.locked = locked;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public void setSize(Long size) {
        this.size = size;
    }
}
