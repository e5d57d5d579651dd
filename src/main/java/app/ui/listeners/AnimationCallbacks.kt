package app.ui.listeners

import android.view.animation.Animation
import ucaa.ErrorFunction

/**
 * Each event calls its callback only when one is set; an unset callback makes that event a no-op.
 */
class AnimationCallbacks() : Animation.AnimationListener {
	@JvmField
	var endCallback: ErrorFunction<in Animation?, Unit>? = null
	@JvmField
	var repeatCallback: ErrorFunction<in Animation?, Unit>? = null
	@JvmField
	var startCallback: ErrorFunction<in Animation?, Unit>? = null

	/**
	 * The Int is ignored; all callbacks start null.
	 */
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

	fun setEndCallback(func: ErrorFunction<in Animation?, Unit>) {
		this.endCallback = func
	}

	fun setRepeatCallback(func: ErrorFunction<in Animation?, Unit>) {
		this.repeatCallback = func
	}

	fun setStartCallback(func: ErrorFunction<in Animation?, Unit>) {
		this.startCallback = func
	}

}
