/*
 * Describes one record of the database: named string properties, binary attachments, timestamps,
 * an icon and its parent group. The standard field names are shared as constants, so callers and
 * implementations address properties such as title or password by the same keys. EntryFilter lets
 * searches in Database and Group test each entry with one predicate.
 */
package app.store.model;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import androidx.annotation.NonNull;

public interface Entry2<D extends Database<D, G, E, I>, G extends Group<D, G, E, I>, E extends Entry2<D, G, E, I>, I extends Icon2> {
   String USERNAME_FIELD = "UserName";
   String PASSWORD_FIELD = "Password";
   String URL_FIELD = "URL";
   String TITLE_FIELD = "Title";
   String NOTES_FIELD = "Notes";
   /**
    * Spells out the same five names as the constants above as literals, so a change to any
    * constant must be mirrored here. The wrapper makes add, remove and set throw
    * UnsupportedOperationException.
    */
   List<String> STANDARD_FIELDS = Collections.unmodifiableList(Arrays.asList("UserName", "Password", "URL", "Title", "Notes"));

   Date getCreationTime();

   I getIcon();

   Date getLastAccessTime();

   @NonNull
   G getParent();

   String getPassword();

   String getPath();

   String getProperty(String name);

   String getTitle();

   String getUrl();

   String getUsername();

   void setPassword(String password);

   void setUsername(String username);

   boolean hasProperty(String name);

   @NonNull
   UUID getUuid();

   void setIcon(I icon);

   List<String> getPropertyNames();

   Date getExpiryTime();

   void setTitle(String title);

   void setExpiryTime(Date expiryTime) throws IllegalArgumentException;

   void setExpires(boolean expires);

   boolean isProtected(String name);

   void removeProperty(String name);

   List<String> getAttachmentNames();

   boolean isStandardProperty(String name) throws UnsupportedOperationException;

   boolean isBinaryProperty(String name);

   void setAttachment(String name, byte[] data);

   String getNotes();

   boolean isPropertyEmpty(String name) throws IllegalArgumentException, UnsupportedOperationException;

   boolean hasAttachment(String name);

   boolean matches(Entry2.EntryFilter filter);

   boolean isAttachmentReferenced(String name);

   boolean isRecycled();

   void setProperty(String name, String value);

   Date getLastModifiedTime();

   void setNotes(String notes);

   byte[] getAttachment(String name);

   /**
    * Has a single abstract method, so a lambda can serve as the predicate for findEntries or
    * matches.
    */
   public interface EntryFilter {
      boolean accept(Entry2 entry);
   }
}
