/*
 * Describes a folder node in the database tree. It holds child groups and entries, and knows its
 * parent, depth and owning database. Its contents can be searched by name or filter, descending
 * into child groups when the recursive flag is set.
 */
package app.store.model;

import java.util.List;
import java.util.UUID;

public interface Group<D extends Database<D, G, E, I>, G extends Group<D, G, E, I>, E extends Entry2<D, G, E, I>, I extends Icon2> {
   Icon2 getIcon();

   String getName();

   G getParent();

   String getPath();

   void setName(String name);

   List<? extends G> getChildGroups();

   UUID getUuid();

   void setIcon(I icon);

   List<? extends E> getEntries();

   E addEntry(E entry);

   void setParent(Group<? extends Database, ? extends Group, ? extends Entry2, ? extends Icon2> parent);

   D getDatabase();

   G addGroup(G group);

   E removeEntry(E entry);

   G removeGroup(G group);

   List<? extends G> findGroups(String name);

   int getDepth();

   void removeChildGroup(G group);

   boolean isRoot();

   List<? extends E> findEntries(Entry2.EntryFilter filter, boolean recursive);

   boolean isExpanded();

   List<? extends E> findEntriesByName(String name, boolean recursive);

   int getEntryCount();
}
