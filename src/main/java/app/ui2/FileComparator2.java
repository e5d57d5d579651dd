/*
 * Raw Comparator that casts both arguments to File and leaves the ordering to
 * FolderListLoader.compareByName; any other argument type throws ClassCastException.
 */
package app.ui2;

import com.tellevo.file.fragment.FolderListLoader;

import java.io.File;
import java.util.Comparator;

public final class FileComparator2 implements Comparator {
   public FileComparator2() {
   }

   @Override
   public final int compare(Object file, Object file2) {
      return FolderListLoader.compareByName((File) file, (File) file2);
   }

   public FileComparator2(int i) {
   }
}
