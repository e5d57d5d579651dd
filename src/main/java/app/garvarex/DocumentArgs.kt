package app.garvarex

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// Observer backed by a Kotlin function; equal to any adapter that wraps the same function.
private class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
    override fun onChanged(value: T) = function.invoke(value)

    /**
     * Equality follows the wrapped function, so a second adapter around the same function compares
     * equal to the first.
     */
    override fun equals(other: Any?): Boolean =
        if (other is Observer<*> && other is FunctionAdapter)
            function == other.getFunctionDelegate()
        else
            false

    /**
     * This hashes the same function that equals compares, so equal adapters hash alike.
     */
    override fun hashCode(): Int = function.hashCode()

    override fun getFunctionDelegate(): Function<*> = function
}

class DocumentArgs {
    companion object {
        const val directoryUriArg = "com.tellevo.document.ARG_DIRECTORY_URI"
    }
}
