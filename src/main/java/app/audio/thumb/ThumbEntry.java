/*
 * Carries one thumbnail job between the loader's threads: a weak reference to the target view, the
 * video path, encoded thumbnail bytes when there are any, and the file's last-modified time.
 */
package app.audio.thumb;

import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class ThumbEntry {
    public WeakReference<ImageView> imageRef = null;
    public String path = null;
    public byte[] thumb = null;
    public long modified = 0;
    public ThumbEntry(WeakReference<ImageView> imageRef, String path, byte[] thumb, long modified) {
        this.imageRef = imageRef;
        this.path = path;
        this.thumb = thumb;
        this.modified = modified;
    }
    /**
     * Drops the references but leaves modified unchanged.
     */
    public void clear() {
        imageRef = null;
        path = null;
        thumb = null;
    }
    /**
     * Boxes modified so it can go straight into ContentValues or a Long-valued map.
     */
    public Long getModified() {
        return modified;
    }
}
