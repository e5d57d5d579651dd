/*
 * Times the view model's level-by-level walk of the referenced tree and logs its uri with the
 * elapsed seconds.
 */
package app.garvarex

import androidx.documentfile.provider.DocumentFile
import app.logging.DebugLog
import kotlin.jvm.internal.Ref

class VisitLogTask(private val viewModel: DocumentViewModel, private val result: Ref.ObjectRef<DocumentFile>) {

    fun run() {
        val start = System.currentTimeMillis()
        viewModel.walkTreeLevelByLevel(result.element)
        val uri = result.element.uri
        // Integer division truncates, so a walk under one second logs as 0.
        val elapsed = (System.currentTimeMillis() - start) / 1000
        DebugLog.log(StringBuilder("visit: ").append(uri).append("    ").append(elapsed), " s", "DVM")
    }
}
