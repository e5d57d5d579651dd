package app.garvarex

import java.io.File
import java.util.Comparator

class FileSizeDescComparator : Comparator<File> {

  override fun compare(o: File?, o1: File?): Int {
    // Negating both lengths sorts largest first; a null file throws NullPointerException.
    return compareValues(-o!!.length(), -o1!!.length())
  }

}
