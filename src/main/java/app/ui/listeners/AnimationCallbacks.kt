/*
 * Adapts Animation.AnimationListener to optional Kotlin function fields, so each listener event
 * invokes whichever callback was set and otherwise does nothing.
 */
package app.ui.listeners

import android.view.animation.Animation
import kotlin.jvm.functions.Function1
class AnimationCallbacks() : Animation.AnimationListener {
	/**
	 * These fields are exposed directly to Java callers; while a field is null, its event is
	 * ignored.
	 */
	@JvmField
	var endCallback: Function1<in Animation?, Unit>? = null
	@JvmField
	var repeatCallback: Function1<in Animation?, Unit>? = null
	@JvmField
	var startCallback: Function1<in Animation?, Unit>? = null

	constructor(i: Int) : this()

	override fun onAnimationEnd(animation: Animation?) {
		this.endCallback?.invoke(animation)
	}

	override fun onAnimationRepeat(animation: Animation?) {
		this.repeatCallback?.invoke(animation)
	}

	override fun onAnimationStart(animation: Animation?) {
		this.startCallback?.invoke(animation)
	}

	/**
	 * Each setter replaces any earlier callback, so only one callback per event is held at a time.
	 */
	fun setEndCallback(func: Function1<in Animation?, Unit>) {
		this.endCallback = func
	}

	fun setRepeatCallback(func: Function1<in Animation?, Unit>) {
		this.repeatCallback = func
	}

	fun setStartCallback(func: Function1<in Animation?, Unit>) {
		this.startCallback = func
	}

}
