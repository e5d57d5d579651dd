package app.signals

import android.net.Uri
import ud56.u52d_2

/**
 * A request for the update of signals.
 * @property updateUri The URI used for the signals update.
 * @constructor
 */
@u52d_2.u529_2
class UpdateRequest(
  val updateUri: Uri
){

    /**
     * Equals.
     *
     * @param other Any?
     * @return Boolean
     */
    override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is UpdateRequest) return false
    // Equality and hashCode both rest only on updateUri, so requests with the same URI are
    // interchangeable as set members or map keys.
    return updateUri == other.updateUri
  }

    /**
     * Hash code.
     *
     * @return Int
     */
    override fun hashCode(): Int {
    return updateUri.hashCode()
  }

    /**
     * To string.
     *
     * @return String
     */
    override fun toString(): String {
    return "UpdateSignalsRequest: updateUri=$updateUri"
  }
}
