/*
 * Declares the storage contract for a password database. Its groups, entries and icons are bound
 * together through self-referential type parameters, so an implementation's lookups, traversals
 * and factory methods return its own concrete group and entry types. Callers find data by name,
 * path, UUID or filter, walk it with a Visitor, and write it out through save with a KeySource.
 */
package app.store.model;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.UUID;

import androidx.annotation.Nullable;

public interface Database<D extends Database<D, G, E, I>, G extends Group<D, G, E, I>, E extends Entry2<D, G, E, I>, I extends Icon2> {
   String getDescription();

   String getName();

   void setDescription(String description);

   void setName(String name);

   boolean isDirty();

   boolean checkPassword(String password);

   G findGroup(String name);

   List<? extends E> findEntries(Entry2.EntryFilter filter);

   void traverse(Visitor visitor);

   E createEntry();

   boolean isEmpty();

   E findEntryByPath(String path);

   void lock();

   void save(KeySource keySource, OutputStream output) throws IOException;

   /**
    * May return null, as the annotation marks, so callers must check the result before use.
    */
   @Nullable
   E findEntryById(UUID id);

   G getRoot();

   I findIcon(Integer index);

   void walkGroup(G group, Visitor visitor);

   @Nullable
   G getRootGroup();

   E copyEntry(Entry2<?, ?, ?, ?> entry);

   void setDirty(boolean dirty);

   boolean hasEntry(UUID id);

   boolean isReadOnly();

   @Nullable
   G findGroupById(UUID id);

   boolean isRecycleBinEnabled();

   List<? extends E> findEntriesByName(String name);

   I getDefaultIcon();

   boolean isEncrypted();

   boolean hasGroup(UUID id);

   G addGroup(Group group);

   G getRecycleBin();
}
