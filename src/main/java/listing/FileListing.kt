package listing

import com.tellevo.file.aidl.IFileItem
import shell.ShellState
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Lists a folder through the interactive shell (ShellState.shellInteractive, which
 * vFISHv.initializeInteractiveShell opens): runs "ls -l" there and hands each entry it reads to
 * onItem. When the shell is not running or lists nothing, onError gets the reason.
 */
object FileListing {
   // type, permissions, links, owner, group, size, date, name (" -> target" for a link); the date
   // is toybox's "2024-01-31 12:00" or coreutils' "Jan 31 12:00" / "Jan 31  2023".
   private val LINE = Regex("""^([-dlcbps])([-rwxsStT]{9})\S*\s+\d+\s+\S+\s+\S+\s+(\d+)\s+(\d{4}-\d\d-\d\d \d\d:\d\d|[A-Za-z]{3}\s+\d+\s+(?:\d\d:\d\d|\d{4}))\s(.+)$""")

   /** all: also the entries whose names start with '.' (ls -a); numeric: owners as ids (ls -n). */
   @JvmStatic
   fun list(path: String, all: Boolean, numeric: Boolean, onError: (String) -> Unit, onItem: (IFileItem) -> Unit) {
      val shell = ShellState.shellInteractive
      if (shell == null || !shell.isRunning) {
         onError("no shell")
         return
      }
      val dir = path.trimEnd('/') + "/"
      val lines = shell.run("ls -l" + (if (all) "a" else "") + (if (numeric) "n" else "") + " '" + dir.replace("'", "'\\''") + "'")
      var count = 0
      for (line in lines ?: emptyList()) {
         val m = LINE.find(line) ?: continue
         val (type, mode, size, date, rest) = m.destructured
         val item = IFileItem()
         val link = rest.indexOf(" -> ")
         item.name = if (type == "l" && link >= 0) rest.substring(0, link) else rest
         item.path = dir + item.name
         if (type == "l" && link >= 0) item.targetName = rest.substring(link + 4)
         item.isDirectory = type == "d" || (type == "l" && File(item.path).isDirectory)
         item.isHidden = item.name.startsWith(".")
         item.mode = type + mode
         item.canRead = mode[0] == 'r'
         item.canWrite = mode[1] == 'w'
         item.canExecute = mode[2] != '-'
         item.size = size.toLong()
         item.lastModified = parseDate(date)
         count++
         onItem(item)
      }
      if (count == 0) onError(lines?.joinToString("\n") ?: "shell closed")
   }

   private fun parseDate(date: String): Long {
      try {
         if (date[4] == '-') return SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(date)!!.time
         val text = date.replace(Regex("\\s+"), " ")
         if (!text.contains(':')) return SimpleDateFormat("MMM d yyyy", Locale.US).parse(text)!!.time
         // A time instead of a year: within the last half year, so this year unless that is ahead.
         val now = Calendar.getInstance()
         val time = Calendar.getInstance()
         time.time = SimpleDateFormat("MMM d HH:mm", Locale.US).parse(text)!!
         time.set(Calendar.YEAR, now.get(Calendar.YEAR))
         if (time.after(now)) time.add(Calendar.YEAR, -1)
         return time.timeInMillis
      } catch (e: Exception) {
         return 0L
      }
   }
}
