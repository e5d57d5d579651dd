/*
 * Wraps a non-null list of log requests and derives equality, hashing and text from that list
 * alone.
 */
package app.transport.model;

import java.util.List;

import androidx.annotation.NonNull;

public final class BatchedLogRequest extends LogRequestBatch {

    public final List<LogRequest> logRequests;

    public BatchedLogRequest(List<LogRequest> logRequests) {
        // Rejecting null here lets equals and hashCode call methods on the list without their own
        // null checks.
        if (logRequests == null) {
            throw new NullPointerException("Null logRequests");
        }
        this.logRequests = logRequests;
    }

    @NonNull
    @u1d4.u37f_2.u37f_3(name = "logRequest")
    @Override
    public List<LogRequest> getLogRequests() {
        return logRequests;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any LogRequestBatch subtype can compare equal, because the other side is read through
        // its getter rather than its field.
        if (o instanceof LogRequestBatch) {
            LogRequestBatch that = (LogRequestBatch) o;
            return this.logRequests.equals(that.getLogRequests());
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h$ = 1;
        h$ *= 1000003;
        // For an empty list the list hash is 1, so the result is 1000003 ^ 1 = 1000002.
        h$ ^= this.logRequests.hashCode();
        return h$;
    }

    @Override
    public String toString() {
        return "BatchedLogRequest{" + "logRequests=" + logRequests + "}";
    }

}
