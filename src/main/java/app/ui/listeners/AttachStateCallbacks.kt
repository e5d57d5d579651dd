/*
 * Adapts View.OnAttachStateChangeListener to two optional function fields, forwarding each attach
 * or detach event to its callback along with this listener instance.
 */
package app.ui.listeners

import android.view.View
import kotlin.jvm.functions.Function2
class AttachStateCallbacks() : View.OnAttachStateChangeListener {
	@JvmField
	var detachCallback: Function2<in View?, in View.OnAttachStateChangeListener, Unit>? = null
	@JvmField
	var attachCallback: Function2<in View?, in View.OnAttachStateChangeListener, Unit>? = null

	constructor(i: Int) : this()

	override fun onViewAttachedToWindow(v: View) {
		// Passing this lets the callback unregister the listener, for example through
		// View.removeOnAttachStateChangeListener, without keeping its own reference.
		this.attachCallback?.invoke(v, this)
	}

	override fun onViewDetachedFromWindow(v: View) {
		this.detachCallback?.invoke(v, this)
	}

	fun setAttachCallback(func: Function2<in View?, in View.OnAttachStateChangeListener, Unit>) {
		this.attachCallback = func
	}

	fun setDetachCallback(func: Function2<in View?, in View.OnAttachStateChangeListener, Unit>) {
		this.detachCallback = func
	}

}
