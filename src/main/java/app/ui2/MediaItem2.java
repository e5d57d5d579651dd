/*
 * Mutable holder for one media entry: name, MIME type, data string, two ids and a pick-mode flag,
 * each with a plain getter and setter.
 */
package app.ui2;

public class MediaItem2 {
    public String name, mimeType, data;

    /**
     * Starts at -1 until setId assigns a value, while thumbId starts at 0 and pickMode at false.
     */
    public long id = -1;

    public long thumbId;

    public boolean pickMode = false;

    public String getData() {
        return data;
    }

    public long getId(){
        return id;
    }
    public String getMimeType() {
        return mimeType;
    }
    public String getName() {
        return name;
    }
    public long getThumbId(){
        return thumbId;
    }

    public boolean isPickMode() {
        return pickMode;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPickMode(boolean pickMode) {
        this.pickMode = pickMode;
    }

    public void setThumbId(long thumbId) {
        this.thumbId = thumbId;
    }
}
