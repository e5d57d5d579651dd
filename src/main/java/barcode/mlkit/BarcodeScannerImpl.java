package barcode.mlkit;

import android.graphics.ImageFormat;
import android.os.SystemClock;

import java.util.List;

import runtime.ClientCallbacks;
import runtime.FieldTagBuilder;
import support.runtime.Payload;
import support.runtime.TaskProcessor;

import imaging.FrameSizer;
import imaging.InputStats;

import options.BarcodeScannerOptions;

import checks.Preconditions;

import androidx.annotation.CheckResult;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import logging.AggregatedEventBuilder;
import logging.CameraController;
import logging.DetectionInfoBuilder;
import logging.DetectorType;
import logging.EventFactory;
import logging.EventLogger;
import logging.FrameMetadata;
import logging.ImageData;
import logging.ImageFormatInfoBuilder;
import logging.ImageInfoBuilder;
import logging.ImageInputBuilder;
import logging.InputFormat;
import logging.IntListBuilder;
import logging.LanguageMessage;
import logging.MetricLogger;
import logging.RecognitionInput;
import logging.RecognitionSupplier;
import logging.RequestBuilder;

import app.status2.StatusException;
import scan.ScanResult;

import geometry.Frame;

/**
 * Runs barcode detection through a BarcodeDetector and logs each outcome. load, close and
 * detectBarcodes are synchronized on the instance, so close waits for a running detection before
 * it releases the detector.
 */
public final class BarcodeScannerImpl extends TaskProcessor {

    public static final FrameSizer FRAME_SIZER = FrameSizer.getInstance();

    /**
     * This flag is static, so every instance shares it. A detection on one scanner clears it for
     * all, and closing any scanner sets it back.
     */
    @VisibleForTesting
    public static boolean isFirstScan = true;

    public final InputStats inputStats = new InputStats();
    public final BarcodeScannerOptions options;

    public final EventLogger eventLogger;
    public final BarcodeDetector detector;
    public boolean thickModel;

    public final MetricLogger metricLogger;

    public BarcodeScannerImpl(ClientCallbacks callbacks, BarcodeScannerOptions options, BarcodeDetector detector, EventLogger eventLogger) {
        super(0);
        Preconditions.checkNotNull(callbacks, "MlKitContext can not be null");
        Preconditions.checkNotNull(options, "BarcodeScannerOptions can not be null");
        this.options = options;
        this.detector = detector;
        this.eventLogger = eventLogger;
        this.metricLogger = MetricLogger.create(callbacks.getContext());
    }

    @CheckResult
    @Override
    public final synchronized void load() throws StatusException {
        // Cached once here. close and every log entry read this value to choose the thin or thick
        // event type.
        this.thickModel = detector.isThickModel();
    }

    @CheckResult
    @Override
    public final synchronized void close() {
        detector.release();
        // The next detection counts as the first scan again
        isFirstScan = true;

        ImageInfoBuilder imageInfoBuilder = new ImageInfoBuilder(0);
        imageInfoBuilder.options = ContextHolder.toSettings(options);
        RequestBuilder requestBuilder = new RequestBuilder(0);

        DetectorType detectorType =
                thickModel ? DetectorType.TYPE_THICK : DetectorType.TYPE_THIN;
        requestBuilder.type = detectorType;

        requestBuilder.request = imageInfoBuilder.build();
        eventLogger.logEvent(
                EventFactory.create(requestBuilder), CameraController.ON_DEVICE_BARCODE_CLOSE);
    }

    @CheckResult
    @Override
    public final Object process(@NonNull Payload input) throws StatusException {
        // Any payload that is not a Frame fails this cast with ClassCastException.
        return detectBarcodes((Frame) input);
    }

    public final RecognitionInput buildDetectionLog(
            long latencyMs,
            LanguageMessage errorCode,
            IntListBuilder formatCollector,
            IntListBuilder typeCollector,
            Frame frame) {
        ImageInfoBuilder imageInfoBuilder = new ImageInfoBuilder(0);
        DetectionInfoBuilder detectionInfoBuilder =
                new DetectionInfoBuilder(0);
        // Clearing the sign bit keeps the logged value non-negative; a latency of -1 would be
        // logged as Long.MAX_VALUE.
        detectionInfoBuilder.latencyMs = latencyMs & Long.MAX_VALUE;
        detectionInfoBuilder.eventType = errorCode;
        detectionInfoBuilder.isFirstScan = isFirstScan;
        detectionInfoBuilder.isEnabled = detectionInfoBuilder.isSupported = Boolean.TRUE;
        imageInfoBuilder.detectionInfo = detectionInfoBuilder.build();
        imageInfoBuilder.options = ContextHolder.toSettings(options);
        imageInfoBuilder.formats = formatCollector.build();
        imageInfoBuilder.valueTypes = typeCollector.build();
        int imageFormat = frame.getFormat();
        int sizeOfBuffer = FRAME_SIZER.sizeOf(frame);

        ImageFormatInfoBuilder builder =
                new ImageFormatInfoBuilder(0);
        InputFormat inputFormat;
        switch (imageFormat) {
            case ImageFormat.YV12:
                inputFormat = InputFormat.YV12;
                break;
            case ImageFormat.NV16:
                inputFormat = InputFormat.NV16;
                break;
            case ImageFormat.NV21:
                inputFormat = InputFormat.NV21;
                break;
            case ImageFormat.YUV_420_888:
                inputFormat = InputFormat.YUV_420_888;
                break;
            // Format -1 is logged as a bitmap input
            case -1:
                inputFormat = InputFormat.BITMAP;
                break;
            default:
                inputFormat = InputFormat.UNKNOWN_FORMAT;
        }
        builder.format = inputFormat;
        // Same masking as the latency: a size of -1 is logged as 2147483647.
        builder.size = sizeOfBuffer & Integer.MAX_VALUE;
        imageInfoBuilder.inputImageInfo = builder.build();

        RequestBuilder requestBuilder = new RequestBuilder(0);
        requestBuilder.type =
                thickModel ? DetectorType.TYPE_THICK : DetectorType.TYPE_THIN;
        requestBuilder.request = imageInfoBuilder.build();

        return EventFactory.create(requestBuilder);
    }

    public final RecognitionInput buildImageInput(
            ImageData imageData, int sizeOfBuffer, FrameMetadata frameMetadata) {
        RequestBuilder requestBuilder = new RequestBuilder(0);

        DetectorType detectorType =
                thickModel ? DetectorType.TYPE_THICK : DetectorType.TYPE_THIN;
        requestBuilder.type = detectorType;

        ImageInputBuilder builder =
                new ImageInputBuilder(0);
        builder.inputWidth = sizeOfBuffer & Integer.MAX_VALUE;
        builder.inputPixels = imageData;
        builder.imageMetadata = frameMetadata;
        requestBuilder.imageInput = builder.build();

        return EventFactory.create(requestBuilder);
    }

    @CheckResult
    public final synchronized List detectBarcodes(@NonNull Frame input) throws StatusException {
        long startMs = SystemClock.elapsedRealtime();
        inputStats.record(input);

        try {
            List barcodes = detector.detect(input);
            reportDetection(LanguageMessage.NO_ERROR, startMs, input, barcodes);
            // Cleared only after a successful detection and after its report, so that report still
            // carries true. A failed detection leaves the flag set.
            isFirstScan = false;
            return barcodes;
        } catch (StatusException e) {
            // Status code 14 is reported as MODEL_NOT_DOWNLOADED and every other code as
            // UNKNOWN_ERROR. The exception is rethrown after logging.
            LanguageMessage errorCode =
                    e.getCode() == 14
                            ? LanguageMessage.MODEL_NOT_DOWNLOADED
                            : LanguageMessage.UNKNOWN_ERROR;

            reportDetection(errorCode, startMs, input, null);
            throw e;
        }
    }

    @CheckResult
    public final void reportDetection(LanguageMessage errorEnum, long startMs, @NonNull Frame input, @Nullable List results) {
        IntListBuilder typeCollector = new IntListBuilder(4);
        IntListBuilder formatCollector = new IntListBuilder(4);
        // Failed detections pass null, which leaves both lists empty.
        if (results != null) {
            // Each element must be a ScanResult; anything else fails with ClassCastException.
            for (ScanResult result : (List<ScanResult>) results) {
                formatCollector.add(ContextHolder.toFormat(result.getFormat()));
                typeCollector.add(ContextHolder.toType(result.getType()));
            }
        }

        // Measured once, so the detailed, aggregated and metric logs all report the same latency.
        long latencyMs = SystemClock.elapsedRealtime() - startMs;
        RecognitionSupplier recognitionSupplier =
                () -> buildDetectionLog(latencyMs, errorEnum, formatCollector, typeCollector, input);
        eventLogger.logLazily(recognitionSupplier, CameraController.ON_DEVICE_BARCODE_DETECT);

        AggregatedEventBuilder aggregatedEventBuilder = new AggregatedEventBuilder(0);
        aggregatedEventBuilder.event = errorEnum;
        aggregatedEventBuilder.isFirstScan = isFirstScan;
        aggregatedEventBuilder.options = ContextHolder.toSettings(options);
        aggregatedEventBuilder.formats = formatCollector.build();
        aggregatedEventBuilder.valueTypes = typeCollector.build();
        Object event = aggregatedEventBuilder.build();
        AggregatedEventCallback callbacks = new AggregatedEventCallback(this);
        EventLogger eventLogger = this.eventLogger;
        CameraController cameraController =
                CameraController.AGGREGATED_ON_DEVICE_BARCODE_DETECTION;
        FieldTagBuilder.INSTANCE.execute(
                () -> eventLogger.logAggregated(cameraController, event, latencyMs, callbacks));

        // Wall-clock end time. Subtracting the latency gives the start: an end of 10,000 ms with a
        // latency of 35 ms logs a start of 9,965 ms.
        long endEventTime = System.currentTimeMillis();
        // Thin and thick models are logged under different event ids
        metricLogger.logEvent(
                !thickModel ? 24301 : 24302,
                errorEnum.number,
                endEventTime - latencyMs,
                endEventTime);
    }
}
