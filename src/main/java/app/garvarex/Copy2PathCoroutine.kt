/*
 * Runs the blocking copy in Copy2PathRetValue on Dispatchers.IO. The caller suspends until the
 * copy returns, and its own thread is not tied up by the stream work.
 */
package app.garvarex

import android.content.Context
import app.copy.FileUtil2
import cn.talbetor.model.UriList

// --- Coroutine: Copy2Path ---
class Copy2PathCoroutine(
    private val list: UriList,
    private val context: Context,
    private val path: String,
    private val viewModel: DocumentViewModel,
    private val listener: FileUtil2.ProgressListener,
) {
    suspend operator fun invoke() {
        kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
                    Copy2PathRetValue(list, context, path, viewModel, listener).invoke()
                }
    }
}
