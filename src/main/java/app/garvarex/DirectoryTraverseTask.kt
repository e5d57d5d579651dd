/*
 * Moves the blocking tree scan onto the IO dispatcher so a coroutine caller suspends rather than
 * blocks while it runs.
 */
package app.garvarex

import android.content.Context
import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DirectoryTraverseTask(private val context: Context, private val uri: Uri, private val viewModel: DocumentViewModel) {

    suspend fun run() {
        withContext(Dispatchers.IO) {
            DirectoryScanTask(context, uri, viewModel).run()
        }
    }
}
