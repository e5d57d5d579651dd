/*
 * Identifies an icon by a mutable integer index.
 */
package app.store.model;

public interface Icon2 {
   int getIndex();

   void setIndex(int index);
}
