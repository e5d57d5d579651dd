/*
 * Base class for one download notification: it holds a title, tag, progress, max and notification
 * id, and leaves drawing to subclasses through display. Two counters drive redraws: setters write
 * latestVersion, and refresh compares it with shownVersion, copies latest into shown, and calls
 * display with whether they differed, the new shown value and a forced flag. setProgressAndMax
 * always refreshes with forced set. The system NotificationManager is looked up lazily and reused
 * by cancel2.
 */
package app.notification;

import android.app.NotificationManager;
import android.content.Context;

import com.liulishuo.filedownloader.util.FileDownloadHelper;

public abstract class NotificationItem {
    public String title;
    
    public String tag;
    
    public int progress;
    public int max;
    
    public int notificationId;
    
    /**
     * Both counters start at 0, so hasChanged is false until another version is set. Example:
     * setVersion(3) then refresh calls display(true, 3, forced); a second refresh gives
     * display(false, 3, forced).
     */
    public int shownVersion = 0;
    public int latestVersion = 0;
    
    public NotificationManager manager;
    
    public NotificationItem(int notificationId, String title, String tag) {
        this.notificationId = notificationId;
        this.title = title;
        this.tag = tag;
    }
    
    public abstract void display(boolean hasChange, int shownVersion, boolean forced);
    
    public void cancel2() {
        // Cancels by id alone without the tag, so only a notification posted under this id with no
        // tag is removed.
        getNotificationManager().cancel(this.notificationId);
    }
    
    public String getTag() {
        return this.tag;
    }
    
    public int getId() {
        return this.notificationId;
    }
    
    public int getShownVersion() {
        return this.shownVersion;
    }
    
    public NotificationManager getNotificationManager() {
        if (this.manager == null) {
            // Looked up once and cached. FileDownloadHelper.context must be set before the first call.
            this.manager = (NotificationManager) FileDownloadHelper.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        }
        
        return this.manager;
    }
    
    public int getProgress() {
        return this.progress;
    }
    
    // marks the latest version as shown and returns it
    public int syncLatestVersion() {
        return this.shownVersion = this.latestVersion;
    }
    
    public String getTitle() {
        return this.title;
    }
    
    public int getMax() {
        return this.max;
    }
    
    public boolean hasChanged() {
        return this.shownVersion != this.latestVersion;
    }
    
    public void setTag(String tag) {
        this.tag = tag;
    }
    
    public void setId(int id) {
        this.notificationId = id;
    }
    
    public void setProgress(int progress) {
        this.progress = progress;
    }
    
    /**
     * Writes the same field as setVersion; the two setters behave identically.
     */
    public void setTargetVersion(int version) {
        this.latestVersion = version;
    }
    
    public void setVersion(int version) {
        this.latestVersion = version;
    }
    
    public void setTitle(String title) {
        this.title = title;
    }
    
    public void setMax(int max) {
        this.max = max;
    }
    
    public void refresh(boolean forced) {
        // Java evaluates arguments left to right, so hasChanged is read before syncLatestVersion
        // overwrites shownVersion; in the other order it would always be false.
        this.display(this.hasChanged(), this.syncLatestVersion(), forced);
    }
    
    public void setProgressAndMax(int progress, int max) {
        this.progress = progress;
        this.max = max;
        this.refresh(true);
    }
}
