/*
 * Room entity for a user-picked folder shown in a left menu, plus a factory that builds one from a
 * document Uri. fromUri first resolves a display name through up to three fallbacks, then a
 * filesystem path through another three. On Android Q or later, a non-empty mapped document id
 * then replaces that name. The stored entry keeps the Uri string in path and the resolved
 * filesystem path in path2.
 */
package filedb

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import androidx.room.Entity
import androidx.room.PrimaryKey
import app.garvarex.DocumentViewModel
import cn.talbetor.common.VersionUtils
import java.io.File
import kotlin.jvm.JvmStatic

@Entity
data class LeftMenuFile (
    @PrimaryKey(autoGenerate = true) var id: Long?,
    var time: Long?,
    var type: Long?,
    var color: Long?,
    var title: String?,
    var path: String?,
    var path2: String?,
    var orderTag: Long?
){
    companion object{
        /**
         * Tree Uri paths on primary storage start with this prefix; the last fallback swaps it for
         * "~/", so "/tree/primary:Download" becomes "~/Download".
         */
        const val  primaryTreePrefix = "/tree/primary:"

        /**
         *  将选择的目录转换为 对象
         */
        @JvmStatic fun fromUri(context: Context, uri: Uri):LeftMenuFile {
            var fileName: String? = null
        // Each lookup swallows its exception and prints it, so a failure only leaves fileName
        // empty and lets the next fallback run.
        try {
                fileName = DocumentViewModel.getPathFromUri(context, uri, "~")
             }catch (w:Exception){
                 w.printStackTrace()
        }
        if(TextUtils.isEmpty(fileName)){
                try {
                    // Retried with the children Uri built from the tree Uri and a different prefix
                    // argument.
                    fileName = DocumentViewModel.getPathFromUri(context, DocumentViewModel.buildChildrenUri(uri),"~//")
                }catch (w:Exception){
                    w.printStackTrace()
                }
            }
            // Falls back to the raw Uri path, which may be null if the Uri has none.
            if(TextUtils.isEmpty(fileName)){
                var path =  uri.path
                if(path!=null && path.startsWith(primaryTreePrefix)){
                    path =path.replace(primaryTreePrefix,"~/")
                }
                fileName = path
            }

              val file: File? = DocumentViewModel.getFileFromUri(context,uri)
              var path = file?.absolutePath
              // Path resolution tries File, then getPath, then getTreePath, taking the first
              // non-empty result.
              if(TextUtils.isEmpty(path)){
                  path = DocumentViewModel.getPath(context,uri)
              }
              if(TextUtils.isEmpty(path)){
                  path = DocumentViewModel.getTreePath(context,uri)
              }

              // On Q or later this overrides whatever name the earlier fallbacks produced.
              if(VersionUtils.isAndroidQOrLater()) {
                  try {
                      val documentId = DocumentViewModel.getDocumentId(context, uri)
                      val mappedPath = DocumentViewModel.toDisplayDocId(documentId)
                      if (!TextUtils.isEmpty(mappedPath)) {
                          fileName =  mappedPath
                      }
                  } catch (w: Exception) {
                      w.printStackTrace()
                  }
              }

            // The null id lets Room autogenerate the key. Color.BLACK is a negative Int, so toLong
            // sign-extends it to -16777216. orderTag 0 places the entry among other zero-tagged
            // rows in the ascending listings.
            return LeftMenuFile(
                null,
                System.currentTimeMillis(),
                1,
                Color.BLACK.toLong(),
                fileName,
                uri.toString(),
                path,
                0
            )

        }
    }
}
