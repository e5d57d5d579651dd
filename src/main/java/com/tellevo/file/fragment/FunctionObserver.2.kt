package com.tellevo.file.fragment

import androidx.lifecycle.Observer

/**
 * FunctionObserver passes each changed value on to the wrapped function.
 */
class FunctionObserver(private val function: (Any?) -> Unit) : Observer<Any?> {
	override fun onChanged(value: Any?) {
		function.invoke(value)
	}

	/**
	 * Wrappers of the same function are equal, and hashCode follows that rule.
	 */
	override fun equals(other: Any?): Boolean =
		other is FunctionObserver && function == other.function

	override fun hashCode(): Int = function.hashCode()
}
