package app.ui.listeners

import android.view.View
import ucaa.PairFunction

class AttachStateCallbacks() : View.OnAttachStateChangeListener {
	@JvmField
	var detachCallback: PairFunction<in View?, in View.OnAttachStateChangeListener, Unit>? = null
	@JvmField
	var attachCallback: PairFunction<in View?, in View.OnAttachStateChangeListener, Unit>? = null

	/**
	 * The Int is ignored; both callbacks start null.
	 */
	constructor(i: Int) : this()

	override fun onViewAttachedToWindow(v: View?) {
		// Passes this listener as the second argument so the callback can unregister it from the
		// view.
		this.attachCallback?.invoke(v, this)
	}

	override fun onViewDetachedFromWindow(v: View?) {
		this.detachCallback?.invoke(v, this)
	}

	fun setAttachCallback(func: PairFunction<in View?, in View.OnAttachStateChangeListener, Unit>) {
		this.attachCallback = func
	}

	fun setDetachCallback(func: PairFunction<in View?, in View.OnAttachStateChangeListener, Unit>) {
		this.detachCallback = func
	}

}
