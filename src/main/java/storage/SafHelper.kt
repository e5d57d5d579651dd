package storage

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.DocumentsContract
import androidx.documentfile.provider.DocumentFile
import app.garvarex.DocumentViewModel

/**
 * Storage Access Framework checks for the trees kept in the drawer: granted or readable trees,
 * their file-system path, and the intents that ask for a tree.
 */
class SafHelper {
    companion object {
        private const val EXTERNAL_STORAGE_AUTHORITY = "com.android.externalstorage.documents"

        /** True when a persisted read grant covers exactly this tree. */
        @JvmStatic
        fun hasPersistedPermission(context: Context, uri: Uri): Boolean {
            return context.contentResolver.persistedUriPermissions.any { it.isReadPermission && it.uri == uri }
        }

        /** True when the tree can be opened and read now. */
        @JvmStatic
        fun isAccessible(context: Context, uri: Uri?): Boolean {
            if (uri == null) return false
            return try {
                DocumentFile.fromTreeUri(context, uri)?.canRead() == true
            } catch (e: Exception) {
                false
            }
        }

        /** The file-system path of a tree or document uri, or null. */
        @JvmStatic
        fun getPath(context: Context, uri: Uri?, parent: String?): String? {
            if (uri == null) return null
            return DocumentViewModel.getPathFromUri(context, uri, parent)
        }

        /** True when a persisted grant covers this tree or a tree above it. */
        fun hasTreeAccess(context: Context, uri: Uri): Boolean {
            val docId = treeDocumentId(uri) ?: return false
            return context.contentResolver.persistedUriPermissions.any { grant ->
                val granted = treeDocumentId(grant.uri)
                grant.isReadPermission && grant.uri.authority == uri.authority && granted != null &&
                    (docId == granted || docId.startsWith(if (granted.endsWith(":")) granted else "$granted/"))
            }
        }

        /** Opens the tree picker at the root of the given volume ("primary" for the internal one). */
        fun requestTreeAccess(activity: Activity, requestCode: Int, volume: String) {
            val root = DocumentsContract.buildDocumentUri(EXTERNAL_STORAGE_AUTHORITY, "$volume:")
            activity.startActivityForResult(createOpenTreeIntent(root), requestCode)
        }

        /** A tree picker intent that starts at uri. */
        fun createOpenTreeIntent(uri: Uri): Intent {
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri)
            intent.addFlags(
                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                    Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
            )
            return intent
        }

        private fun treeDocumentId(uri: Uri): String? {
            return try {
                DocumentsContract.getTreeDocumentId(uri)
            } catch (e: Exception) {
                null
            }
        }
    }
}
