/*
 * Immutable RemoteModelLoggingData holding seven settings for one remote model download: error,
 * schema version, two time flags, model type, status and failure code. equals, hashCode and
 * toString all cover those seven fields. equals reads the other side through its getters, so it
 * can match any RemoteModelLoggingData implementation, not only this class.
 */
package app.events;

import com.google.mlkit.common.sdkinternal.ModelType;
import text.PathBuilder;

public final class RemoteModelLoggingOptions extends RemoteModelLoggingData {
    public final boolean shouldLogExactDownloadTime;
    public final boolean shouldLogRoughDownloadTime;
    public final ErrorCode errorCode;
    public final String tfliteSchemaVersion;
    public final DownloadStatus downloadStatus;
    public final int failureStatusCode;
    public final ModelType modelType;

    /**
     * Stores values as given, without checks. equals, hashCode and toString dereference errorCode,
     * tfliteSchemaVersion, modelType and downloadStatus, so those must be non-null. The rough flag
     * comes before the exact flag here.
     */
    public RemoteModelLoggingOptions(ErrorCode errorCode, String tfliteSchemaVersion, boolean shouldLogRoughTime, boolean shouldLogExactTime, ModelType modelType, DownloadStatus downloadStatus, int failureStatusCode, LoggingOptionsToken token) {
        this.errorCode = errorCode;
        this.tfliteSchemaVersion = tfliteSchemaVersion;
        this.shouldLogRoughDownloadTime = shouldLogRoughTime;
        this.shouldLogExactDownloadTime = shouldLogExactTime;
        this.modelType = modelType;
        this.downloadStatus = downloadStatus;
        this.failureStatusCode = failureStatusCode;
    }

    @Override
    public final boolean equals(Object o) {
        // The identity check comes first. Otherwise the result is true only for a
        // RemoteModelLoggingData whose seven getter values all match.
        if (o != this) {
            boolean result;
            if (o instanceof RemoteModelLoggingData) {
                RemoteModelLoggingData other = (RemoteModelLoggingData) o;
                // Objects are compared with equals and the flags and int with ==. A null from the
                // other side's getter just gives false, since it is only ever the argument to
                // equals.
                if (this.errorCode.equals(other.getErrorCode()) && this.tfliteSchemaVersion.equals(other.getTfliteSchemaVersion()) && this.shouldLogRoughDownloadTime == other.getShouldLogRoughDownloadTime() && this.shouldLogExactDownloadTime == other.getShouldLogExactDownloadTime() && this.modelType.equals(other.getModelType()) && this.downloadStatus.equals(other.getDownloadStatus()) && this.failureStatusCode == other.getFailureStatusCode()) {
                    result = true;
                    return result;
                }
            }

            result = false;
            return result;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // Folds the fields in the same order as equals: it starts with errorCode's hash XOR
        // 1000003, then for each later field it multiplies by 1000003 and XORs that field's hash.
        // Flags add 1231 for true and 1237 for false, as Boolean.hashCode does, and int overflow
        // simply wraps. Example: with rough=true the third step XORs in 1231.
        return ((((((this.errorCode.hashCode() ^ 1000003) * 1000003 ^ this.tfliteSchemaVersion.hashCode()) * 1000003 ^ (this.shouldLogRoughDownloadTime ? 1231 : 1237)) * 1000003 ^ (this.shouldLogExactDownloadTime ? 1231 : 1237)) * 1000003 ^ this.modelType.hashCode()) * 1000003 ^ this.downloadStatus.hashCode()) * 1000003 ^ this.failureStatusCode;
    }

    @Override
    public final String toString() {
        // Converting errorCode, modelType and downloadStatus to text up front means a null in any
        // of them throws before the text is assembled.
        DownloadStatus status = this.downloadStatus;
        ModelType type = this.modelType;
        String errorCodeText = this.errorCode.toString();
        String modelTypeText = type.toString();
        String downloadStatusText = status.toString();
        // the outer helper appends the failure status code and the closing brace
        return android.support.v4.media.u52a_2.Ϳ(PathBuilder.of("RemoteModelLoggingOptions{errorCode=", errorCodeText,
                ", tfliteSchemaVersion=").append(this.tfliteSchemaVersion).append(", shouldLogRoughDownloadTime=").append(this.shouldLogRoughDownloadTime)
                .append(", shouldLogExactDownloadTime=").append(this.shouldLogExactDownloadTime).append(", modelType=").append(modelTypeText)
                .append(", downloadStatus=").append(downloadStatusText).append(", failureStatusCode="), this.failureStatusCode, "}");
    }

    @Override
    public final int getFailureStatusCode() {
        return this.failureStatusCode;
    }

    @Override
    public final ModelType getModelType() {
        return this.modelType;
    }

    @Override
    public final ErrorCode getErrorCode() {
        return this.errorCode;
    }

    @Override
    public final DownloadStatus getDownloadStatus() {
        return this.downloadStatus;
    }

    @Override
    public final String getTfliteSchemaVersion() {
        return this.tfliteSchemaVersion;
    }

    /**
     * The exact and rough time flags are stored separately, and nothing here stops both from being
     * true.
     */
    @Override
    public final boolean getShouldLogExactDownloadTime() {
        return this.shouldLogExactDownloadTime;
    }

    @Override
    public final boolean getShouldLogRoughDownloadTime() {
        return this.shouldLogRoughDownloadTime;
    }

}
