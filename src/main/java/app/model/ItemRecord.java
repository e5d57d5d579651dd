/*
 * Holds one mutable item with public fields, getters and setters, and computes two content hashes
 * over the same subset of fields. The two hashes combine their values in different ways, so they
 * are not interchangeable.
 */
package app.model;

import java.util.Arrays;
import java.util.Objects;

public class ItemRecord {

    /**
     * Defaults to Long.MIN_VALUE until set; the full constructor overwrites it, with null if null
     * is passed.
     */
    public Long syncTime = Long.MIN_VALUE;
    /**
     * These four flags start as TRUE, FALSE, FALSE, FALSE for the no-arg constructor only; the
     * full constructor copies its arguments as given, nulls included.
     */
    public Boolean active = Boolean.TRUE;
    public Boolean deleted = Boolean.FALSE;
    public Boolean favorite = Boolean.FALSE;
    public Boolean hidden = Boolean.FALSE;

    public String note;
    public String mimeType;
    public String extra;
    public Long modifiedAt;
    public Long parentId;
    public Boolean pinned;
    public Long folderId;
    public String location;
    public String path;
    public Long totalCount;
    public String title;
    public String summary;
    /**
     * Stored by reference in the constructor and setter and returned as-is by the getter, so
     * changing the array's bytes later changes both hash values.
     */
    public byte[] thumbnail;
    public Long size;
    /**
     * A primitive int, so it defaults to 0 and never adds a null case to the hashes.
     */
    public int position;

    public ItemRecord() {
    }

    /**
     * Assigns every field straight from its argument with no null checks or defaults.
     */
    public ItemRecord(Long parentId, String title, String path, Long size, String mimeType, String summary,
            String location, int position, Long modifiedAt, Long folderId,
            Boolean pinned, String extra, Long totalCount, Long syncTime, String note, byte[] thumbnail,
            Boolean active, Boolean deleted, Boolean favorite, Boolean hidden) {
        this.parentId = parentId;
        this.title = title;
        this.path = path;
        this.size = size;
        this.mimeType = mimeType;
        this.summary = summary;
        this.location = location;
        this.position = position;
        this.modifiedAt = modifiedAt;
        this.folderId = folderId;
        this.pinned = pinned;
        this.extra = extra;
        this.totalCount = totalCount;
        this.syncTime = syncTime;
        this.note = note;
        this.thumbnail = thumbnail;
        this.active = active;
        this.deleted = deleted;
        this.favorite = favorite;
        this.hidden = hidden;
    }

    public int hash() {
        // Delegates to the final computeHash, so a subclass may override this entry point but not
        // the hashing itself.
        return computeHash();
    }

    public final int computeHash() {
        // Leaves out parentId, totalCount, favorite and hidden, so records differing only in those
        // fields hash alike. Objects.hash seeds its running total with 1, so with every listed
        // field null, position 0 and no thumbnail the result is nonzero, unlike computeManualHash.
        int result = Objects.hash(title, path, size, mimeType, summary, location, position, modifiedAt, folderId, pinned, extra, syncTime, note, active, deleted);
        // The byte array goes in by content through Arrays.hashCode, since Objects.hash would use
        // the array's identity hash.
        result = 31 * result + (thumbnail != null ? Arrays.hashCode(thumbnail) : 0);
        return result;
    }

    public final int computeManualHash() {
        // Starting at 0 and folding thumbnail in before active and deleted gives an order
        // different from computeHash. The two results therefore generally differ for the same
        // record: with every field null, position 0 and no thumbnail, this returns 0.
        int result = 0;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (path != null ? path.hashCode() : 0);
        result = 31 * result + (size != null ? size.hashCode() : 0);
        result = 31 * result + (mimeType != null ? mimeType.hashCode() : 0);
        result = 31 * result + (summary != null ? summary.hashCode() : 0);
        result = 31 * result + (location != null ? location.hashCode() : 0);
        // Position is added as its raw int value, matching Integer.hashCode.
        result = 31 * result + position;
        result = 31 * result + (modifiedAt != null ? modifiedAt.hashCode() : 0);
        result = 31 * result + (folderId != null ? folderId.hashCode() : 0);
        result = 31 * result + (pinned != null ? pinned.hashCode() : 0);
        result = 31 * result + (extra != null ? extra.hashCode() : 0);
        result = 31 * result + (syncTime != null ? syncTime.hashCode() : 0);
        result = 31 * result + (note != null ? note.hashCode() : 0);
        // Arrays.hashCode hashes the array's contents, so two arrays with equal bytes contribute
        // the same value.
        result = 31 * result + (thumbnail != null ? Arrays.hashCode(thumbnail) : 0);
        result = 31 * result + (active != null ? active.hashCode() : 0);
        result = 31 * result + (deleted != null ? deleted.hashCode() : 0);
        return result;
    }

    // --- Getters ---
    public Long getSyncTime() { return syncTime; }
    public String getNote() { return note; }
    public String getMimeType() { return mimeType; }
    public String getExtra() { return extra; }
    public Long getModifiedAt() { return modifiedAt; }
    public Boolean getFavorite() { return favorite; }
    public Boolean getHidden() { return hidden; }
    public Long getParentId() { return parentId; }
    public Boolean getPinned() { return pinned; }
    public Boolean getActive() { return active; }
    public Boolean getDeleted() { return deleted; }
    public Long getFolderId() { return folderId; }
    public String getLocation() { return location; }
    public String getPath() { return path; }
    public Long getTotalCount() { return totalCount; }
    public String getTitle() { return title; }
    public String getSummary() { return summary; }
    public byte[] getThumbnail() { return thumbnail; }
    public Long getSize() { return size; }
    public int getPosition() { return position; }

    // --- Setters ---
    public void setSyncTime(Long syncTime) { this.syncTime = syncTime; }

    public void setNote(String note) { this.note = note; }

    public void setMimeType(String mimeType) { this.mimeType = mimeType; }

    public void setExtra(String extra) { this.extra = extra; }

    public void setModifiedAt(Long modifiedAt) { this.modifiedAt = modifiedAt; }

    public void setFavorite(Boolean favorite) { this.favorite = favorite; }

    public void setHidden(Boolean hidden) { this.hidden = hidden; }

    public void setParentId(Long parentId) { this.parentId = parentId; }

    public void setPinned(Boolean pinned) { this.pinned = pinned; }

    public void setActive(Boolean active) { this.active = active; }

    public void setDeleted(Boolean deleted) { this.deleted = deleted; }

    public void setFolderId(Long folderId) { this.folderId = folderId; }

    public void setLocation(String location) { this.location = location; }

    public void setPath(String path) { this.path = path; }

    public void setTotalCount(Long totalCount) { this.totalCount = totalCount; }

    public void setTitle(String title) { this.title = title; }

    public void setSummary(String summary) { this.summary = summary; }

    public void setThumbnail(byte[] thumbnail) { this.thumbnail = thumbnail; }

    public void setSize(Long size) { this.size = size; }

    public void setPosition(int position) { this.position = position; }
}
