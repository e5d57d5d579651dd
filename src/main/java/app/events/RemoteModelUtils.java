/*
 * Builds a ModelOptions record for logging a remote model: the model's hash and name go into a
 * cloud-sourced model info whose status comes from the ModelType ordinal, that info is wrapped in
 * details, and metadata is filled from the logging data. Download and use durations are derived
 * from SharedPrefManager timestamps, and a missing download end time is written back as a side
 * effect.
 */
package app.events;

import android.os.SystemClock;
import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.mlkit.common.sdkinternal.SharedPrefManager;
import com.google.mlkit.common.sdkinternal.ModelType;
import com.google.android.gms.common.internal.GmsLogger;
import com.google.mlkit.common.model.RemoteModel;

/** Collection of utility methods for remote models. */
public final class RemoteModelUtils {

  public static final GmsLogger LOGGER = new GmsLogger("RemoteModelUtils", "");

  @KeepForSdk
  public static ModelOptions createModelInfo(
      RemoteModel modelInfo, SharedPrefManager timestamps, RemoteModelLoggingData logData) {
    ModelType type = logData.getModelType();
    String name = modelInfo.getName();

    ModelDetailsBuilder extraDetails = new ModelDetailsBuilder(0);
    ModelInfoBuilder model = new ModelInfoBuilder(0);
    model.hash = modelInfo.getHash();
    model.source = ModelLocation.CLOUD;
    model.name = name != null ? name : "";
    // Maps the model type by its ordinal.
    switch (type.ordinal()) {
      // Only ordinals 2, 4 and 5 get specific statuses; any other falls to TYPE_UNKNOWN, so
      // reordering ModelType constants changes the mapping.
      case 4:
        model.type = ModelStatus.CUSTOM;
        break;
      case 2:
        model.type = ModelStatus.BASE_TRANSLATE;
        break;
      case 5:
        model.type = ModelStatus.BASE_DIGITAL_INK;
        break;
      default:
        model.type = ModelStatus.TYPE_UNKNOWN;
        break;
    }

    extraDetails.info = model.build();
    ModelDetails details = extraDetails.build();

    ModelMetadataBuilder metadata = new ModelMetadataBuilder(0);
    metadata.modelId = logData.getModelId();
    metadata.modelVersion = logData.getModelVersion();
    metadata.statusCode = (long) logData.getStatus();
    metadata.details = details;
    // The download and in-use checks are independent, so one call can set both durations.
    if (logData.isDownloaded()) {
      // Duration of the download.
      long startDownloadTime = timestamps.getStartTime(modelInfo);
      // Zero counts as unrecorded: only a warning is logged and no duration is set.
      if (startDownloadTime == 0) {
        LOGGER.warn("RemoteModelUtils", "Model downloaded without its beginning time recorded.");
      } else {
        long lastDownloadTime = timestamps.getDownloadTime(modelInfo);
        if (lastDownloadTime == 0) {
          // If the download end time was not recorded, record it now.
          lastDownloadTime = SystemClock.elapsedRealtime();
          timestamps.setDownloadTime(modelInfo, lastDownloadTime);
        }
        // Subtraction binds tighter than the mask, which clears the sign bit of the difference;
        // start 5000 and end 8000 give 3000, while a difference of -1 becomes Long.MAX_VALUE.
        metadata.downloadDuration = lastDownloadTime - startDownloadTime & 0x7fffffffffffffffL;
      }
    }
    if (logData.isInUse()) {
      // Time elapsed since the download began.
      long startUseTime = timestamps.getStartTime(modelInfo);
      if (startUseTime == 0) {
        LOGGER.warn("RemoteModelUtils", "Model downloaded without its beginning time recorded.");
      } else {
        // Measured against the current clock and masked the same way; start 10000 with the clock
        // at 25000 gives 15000.
        metadata.elapsedSinceStart =
            SystemClock.elapsedRealtime() - startUseTime & 0x7fffffffffffffffL;
      }
    }
    return metadata.build();
  }
}
