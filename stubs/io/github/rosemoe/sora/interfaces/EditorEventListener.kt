// Stand-in for sora-editor 0.8's EditorEventListener and CodeEditor.setEventListener (0.23.5 replaced them with
// subscribeEvent): the old listener, fed from the editor's content, selection and format events.
package io.github.rosemoe.sora.interfaces

import io.github.rosemoe.sora.event.ContentChangeEvent
import io.github.rosemoe.sora.event.EditorFormatEvent
import io.github.rosemoe.sora.event.SelectionChangeEvent
import io.github.rosemoe.sora.event.SubscriptionReceipt
import io.github.rosemoe.sora.text.Cursor
import io.github.rosemoe.sora.widget.CodeEditor
import java.util.WeakHashMap

interface EditorEventListener {
    fun onRequestFormat(editor: CodeEditor): Boolean
    fun onFormatFail(editor: CodeEditor, cause: Throwable?): Boolean
    fun onFormatSucceed(editor: CodeEditor)
    fun onNewTextSet(editor: CodeEditor)
    fun afterDelete(editor: CodeEditor, content: CharSequence, startLine: Int, startColumn: Int, endLine: Int, endColumn: Int, deletedContent: CharSequence)
    fun afterInsert(editor: CodeEditor, content: CharSequence, startLine: Int, startColumn: Int, endLine: Int, endColumn: Int, insertedContent: CharSequence)
    fun beforeReplace(editor: CodeEditor, content: CharSequence)
    fun onSelectionChanged(editor: CodeEditor, cursor: Cursor)
}

private val receipts = WeakHashMap<CodeEditor, List<SubscriptionReceipt<*>>>()

/** Sets the editor's one listener, replacing the previous one (null removes it). */
fun CodeEditor.setEventListener(listener: EditorEventListener?) {
    synchronized(receipts) {
        receipts.remove(this)?.forEach { it.unsubscribe() }
        if (listener == null) return
        receipts[this] = listOf(
            subscribeEvent(ContentChangeEvent::class.java) { e, _ ->
                val s = e.changeStart
                val end = e.changeEnd
                when (e.action) {
                    ContentChangeEvent.ACTION_SET_NEW_TEXT -> listener.onNewTextSet(this)
                    ContentChangeEvent.ACTION_INSERT -> listener.afterInsert(this, text, s.line, s.column, end.line, end.column, e.changedText)
                    ContentChangeEvent.ACTION_DELETE -> listener.afterDelete(this, text, s.line, s.column, end.line, end.column, e.changedText)
                }
            },
            subscribeEvent(SelectionChangeEvent::class.java) { _, _ -> listener.onSelectionChanged(this, cursor) },
            subscribeEvent(EditorFormatEvent::class.java) { e, _ ->
                if (e.isSuccess) listener.onFormatSucceed(this) else listener.onFormatFail(this, null)
            }
        )
    }
}
