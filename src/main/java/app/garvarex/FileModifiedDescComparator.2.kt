package app.garvarex

import java.io.File
import java.util.Comparator

class FileModifiedDescComparator : Comparator<File> {

  override fun compare(o: File?, o1: File?): Int {
    // Negated timestamps put newest first; missing files report 0 and sort last.
    return compareValues(-o!!.lastModified(), -o1!!.lastModified())
  }

}
