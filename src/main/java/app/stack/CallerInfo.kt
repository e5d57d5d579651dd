/*
 * Looks up stack frames on each read by passing a new Exception and a class name to
 * ContextHolder.findFrame.
 */
package app.stack

class CallerInfo {
    val callerFrame: StackTraceElement
        get() = ContextHolder.findFrame(Exception(), BaseRecyclerAdapter::class.java.simpleName)
    val otherCallerFrame: StackTraceElement
        get() = ContextHolder.findFrame(Exception(), AppHolder::class.java.simpleName)
}
