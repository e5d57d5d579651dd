/*
 * Turns the callback-based platform ProtectedSignalsManager into a suspend call. updateSignals
 * forwards to updateSignalsImpl, which converts the UpdateRequest into a platform
 * UpdateSignalsRequest through buildRequest. It then suspends until the manager reports an
 * outcome. The coroutine resumes normally on success or throws the reported error, and callers
 * need the protected-signals permission.
 */
package app.signals

import android.adservices.signals.ProtectedSignalsManager
import android.adservices.signals.UpdateSignalsRequest
import android.annotation.SuppressLint
import androidx.annotation.DoNotInline
import androidx.annotation.RequiresExtension
import androidx.annotation.RequiresPermission
import androidx.annotation.RestrictTo
import kotlinx.coroutines.suspendCancellableCoroutine
import androidx.core.os.ContinuationOutcomeReceiver
import ud56.u52d_2

/**
 * Updates protected signals through the platform [ProtectedSignalsManager].
 *
 * @property protectedSignalsManager ProtectedSignalsManager
 * @constructor
 */
@u52d_2.u529_2
@SuppressLint("NewApi", "ClassVerificationFailure")
@RequiresExtension(extension = 1000000, version = 12)
@RestrictTo(RestrictTo.Scope.LIBRARY)
open class SignalsUpdater(
  val protectedSignalsManager: ProtectedSignalsManager
) : SignalsManager() {
    /**
     * Update signals.
     *
     * @param request UpdateRequest
     */
  @DoNotInline
  @RequiresPermission("android.permission.ACCESS_ADSERVICES_PROTECTED_SIGNALS")
  override suspend fun updateSignals(request: UpdateRequest) {
    // Forwards straight to the suspending implementation with no extra work.
    updateSignalsImpl(request)
  }

    /**
     * Update signals impl.
     *
     * @param request UpdateRequest
     */
    @DoNotInline
    @RequiresPermission("android.permission.ACCESS_ADSERVICES_PROTECTED_SIGNALS")
  suspend fun updateSignalsImpl(request: UpdateRequest) {
    // Suspends the caller until the callback fires; cancelling the coroutine ends this wait, and
    // the Any result is discarded.
    suspendCancellableCoroutine<Any> { continuation ->
      val callback = ContinuationOutcomeReceiver(continuation)
      // Runnable::run is an executor that runs the callback on the thread where the manager
      // delivers it, with no thread hop.
      protectedSignalsManager.updateSignals(
        buildRequest(request),
        Runnable::run,
        callback
      )
    }
  }

    /**
     * Build request.
     *
     * @param request UpdateRequest
     * @return UpdateSignalsRequest
     */
    fun buildRequest(request: UpdateRequest): UpdateSignalsRequest = UpdateSignalsRequest.Builder(request.updateUri).build()
}
