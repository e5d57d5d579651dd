/*
 * Adapts a Kotlin function to a LiveData Observer and passes each change to it. Equality and hash
 * are based on the wrapped function, so two observers wrapping the same function compare equal
 * when a lookup uses equals.
 */
package com.tellevo.file.fragment

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
   override fun equals(other: Any?): Boolean {
      return if (other is Observer<*> && other is FunctionAdapter) {
         this.function == other.getFunctionDelegate()
      } else false
   }

   override fun hashCode(): Int {
      return this.function.hashCode()
   }

   override fun onChanged(params: Any?) {
      this.function.invoke(params)
   }

   override fun getFunctionDelegate(): Function<*> {
      return function
   }
}
