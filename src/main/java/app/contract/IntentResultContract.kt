/*
 * Turns an input into an Intent and parses a result code plus optional Intent into output;
 * getSynchronousResult defaults to null.
 */
package app.contract

import android.content.Context
import android.content.Intent

abstract class IntentResultContract<I, O> {

    abstract fun createIntent(context: Context, input: I): Intent

    open fun getSynchronousResult(
        context: Context,
        input: I
    ): SynchronousResult<O>? = null

    abstract fun parseResult(resultCode: Int, intent: Intent?): O

    class SynchronousResult<T>(val value: T)
}
