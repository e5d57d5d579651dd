/*
 * Runs barcode detection on InputImage frames through a BarcodeDetector and logs each run. load
 * asks the detector whether it is a thick model, and that answer later sets the model type in
 * every log record and chooses the metric id. detectBarcodes records input stats, runs detection,
 * and passes the outcome, timing and results to reportDetection. reportDetection emits a lazily
 * supplied detailed event, an aggregated event sent through an executor, and a timed metric. The
 * static isFirstScan flag is shared by all instances: it stays true until a detection succeeds,
 * and close sets it back after releasing the detector.
 */
package barcode.mlkit;

import android.graphics.ImageFormat;
import android.os.SystemClock;

import java.util.List;

import com.google.mlkit.common.sdkinternal.MlKitContext;
import com.google.mlkit.common.sdkinternal.zzh;
import com.google.mlkit.common.sdkinternal.MLTaskInput;
import com.google.mlkit.common.sdkinternal.MLTask;

import com.google.mlkit.vision.common.internal.ImageUtils;
import com.google.mlkit.vision.common.internal.BitmapInStreamingChecker;

import com.google.mlkit.vision.barcode.BarcodeScannerOptions;

import com.google.android.gms.common.internal.Preconditions;

import androidx.annotation.CheckResult;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.internal.mlkit_vision_barcode.zzfr;
import com.google.android.gms.internal.mlkit_vision_barcode.zzrc;
import com.google.android.gms.internal.mlkit_vision_barcode.zzqo;
import com.google.android.gms.internal.mlkit_vision_barcode.zzra;
import com.google.android.gms.internal.mlkit_vision_barcode.zzws;
import com.google.android.gms.internal.mlkit_vision_barcode.zzwp;
import com.google.android.gms.internal.mlkit_vision_barcode.zzqd;
import com.google.android.gms.internal.mlkit_vision_barcode.zzft;
import com.google.android.gms.internal.mlkit_vision_barcode.zzqh;
import com.google.android.gms.internal.mlkit_vision_barcode.zzrp;
import com.google.android.gms.internal.mlkit_vision_barcode.zzfq;
import com.google.android.gms.internal.mlkit_vision_barcode.zzqi;
import com.google.android.gms.internal.mlkit_vision_barcode.zzcp;
import com.google.android.gms.internal.mlkit_vision_barcode.zzrb;
import com.google.android.gms.internal.mlkit_vision_barcode.zzwr;
import com.google.android.gms.internal.mlkit_vision_barcode.zzwe;
import com.google.android.gms.internal.mlkit_vision_barcode.zzwo;
import com.google.android.gms.internal.mlkit_vision_barcode.zzrd;

import app.status2.StatusException;
import com.google.mlkit.vision.barcode.common.Barcode;

import com.google.mlkit.vision.common.InputImage;

public final class BarcodeScannerImpl extends MLTask {

    /**
     * Shared by all instances and used here to compute each frame's size for the detection log.
     */
    public static final ImageUtils FRAME_SIZER = ImageUtils.getInstance();

    /**
     * Static, so every scanner reads and writes one flag. Logs carry true for failures before the
     * first success and for that success itself, and false afterwards.
     */
    @VisibleForTesting
    public static boolean isFirstScan = true;

    /**
     * Receives every input before detection, whether or not detection then succeeds.
     */
    public final BitmapInStreamingChecker inputStats = new BitmapInStreamingChecker();
    public final BarcodeScannerOptions options;

    public final zzwp eventLogger;
    public final BarcodeDetector detector;
    /**
     * False until load runs, so until then every record is tagged thin and the metric uses 24301.
     */
    public boolean thickModel;

    public final zzwr metricLogger;

    public BarcodeScannerImpl(MlKitContext callbacks, BarcodeScannerOptions options, BarcodeDetector detector, zzwp eventLogger) {
        super(0);
        Preconditions.checkNotNull(callbacks, "MlKitContext can not be null");
        Preconditions.checkNotNull(options, "BarcodeScannerOptions can not be null");
        this.options = options;
        this.detector = detector;
        this.eventLogger = eventLogger;
        // Taken once from the context's Android Context and used for the latency metric in
        // reportDetection.
        this.metricLogger = zzwr.zza(callbacks.getContext());
    }

    @CheckResult
    @Override
    public final synchronized void load() throws StatusException {
        // Must run before detection for the logged model type to match the detector. If the
        // detector throws StatusException, the exception propagates and the flag keeps its old
        // value.
        this.thickModel = detector.isThickModel();
    }

    @CheckResult
    @Override
    public final synchronized void close() {
        // The detector is released before the close event is logged, and that event carries only
        // options and model type, with no image or results.
        detector.release();
        // The next detection counts as the first scan again
        isFirstScan = true;

        zzrp imageInfoBuilder = new zzrp(0);
        imageInfoBuilder.options = ContextHolder.toSettings(options);
        zzrd requestBuilder = new zzrd(0);

        zzra detectorType =
                thickModel ? zzra.TYPE_THICK : zzra.TYPE_THIN;
        requestBuilder.type = detectorType;

        requestBuilder.request = imageInfoBuilder.build();
        eventLogger.logEvent(
                zzws.zzf(requestBuilder), zzrc.ON_DEVICE_BARCODE_CLOSE);
    }

    @CheckResult
    @Override
    public final Object process(@NonNull MLTaskInput input) throws StatusException {
        // Any payload that is not a InputImage fails this cast with ClassCastException.
        return detectBarcodes((InputImage) input);
    }

    public final zzwe buildDetectionLog(
            long latencyMs,
            zzrb errorCode,
            zzcp formatCollector,
            zzcp typeCollector,
            InputImage frame) {
        zzrp imageInfoBuilder = new zzrp(0);
        zzqo detectionInfoBuilder =
                new zzqo(0);
        // Clearing the sign bit keeps the stored latency non-negative: 40 stays 40, while -1 would
        // become Long.MAX_VALUE.
        detectionInfoBuilder.latencyMs = latencyMs & Long.MAX_VALUE;
        detectionInfoBuilder.eventType = errorCode;
        // Reads the static flag when this method runs, which from reportDetection is whenever the
        // logger calls the supplier, not when the supplier was created.
        detectionInfoBuilder.isFirstScan = isFirstScan;
        // The chained assignment sets both flags to the same TRUE.
        detectionInfoBuilder.isEnabled = detectionInfoBuilder.isSupported = Boolean.TRUE;
        imageInfoBuilder.detectionInfo = detectionInfoBuilder.build();
        imageInfoBuilder.options = ContextHolder.toSettings(options);
        imageInfoBuilder.formats = formatCollector.build();
        imageInfoBuilder.valueTypes = typeCollector.build();
        int imageFormat = frame.getFormat();
        int sizeOfBuffer = FRAME_SIZER.sizeOf(frame);

        zzqh builder =
                new zzqh(0);
        zzqi inputFormat;
        switch (imageFormat) {
            case ImageFormat.YV12:
                inputFormat = zzqi.YV12;
                break;
            case ImageFormat.NV16:
                inputFormat = zzqi.NV16;
                break;
            case ImageFormat.NV21:
                inputFormat = zzqi.NV21;
                break;
            case ImageFormat.YUV_420_888:
                inputFormat = zzqi.YUV_420_888;
                break;
            // Format -1 is logged as a bitmap input
            case -1:
                inputFormat = zzqi.BITMAP;
                break;
            // Any value not listed above, such as ImageFormat.JPEG, is logged as UNKNOWN_FORMAT.
            default:
                inputFormat = zzqi.UNKNOWN_FORMAT;
        }
        builder.format = inputFormat;
        // Uses the same sign-bit masking as the latency, so the logged size is never negative.
        builder.size = sizeOfBuffer & Integer.MAX_VALUE;
        imageInfoBuilder.inputImageInfo = builder.build();

        zzrd requestBuilder = new zzrd(0);
        requestBuilder.type =
                thickModel ? zzra.TYPE_THICK : zzra.TYPE_THIN;
        requestBuilder.request = imageInfoBuilder.build();

        return zzws.zzf(requestBuilder);
    }

    /**
     * Builds a record that pairs image data and metadata with the model type. sizeOfBuffer, with
     * its sign bit cleared, goes into inputWidth.
     */
    public final zzwe buildImageInput(
            zzft imageData, int sizeOfBuffer, zzqd frameMetadata) {
        zzrd requestBuilder = new zzrd(0);

        zzra detectorType =
                thickModel ? zzra.TYPE_THICK : zzra.TYPE_THIN;
        requestBuilder.type = detectorType;

        zzfq builder =
                new zzfq(0);
        builder.inputWidth = sizeOfBuffer & Integer.MAX_VALUE;
        builder.inputPixels = imageData;
        builder.imageMetadata = frameMetadata;
        requestBuilder.imageInput = builder.build();

        return zzws.zzf(requestBuilder);
    }

    @CheckResult
    public final synchronized List detectBarcodes(@NonNull InputImage input) throws StatusException {
        // elapsedRealtime is monotonic, so the latency computed in reportDetection is not affected
        // by wall-clock changes.
        long startMs = SystemClock.elapsedRealtime();
        inputStats.record(input);

        try {
            List barcodes = detector.detect(input);
            reportDetection(zzrb.NO_ERROR, startMs, input, barcodes);
            // Cleared only after the success report, so that report still carries true for a first
            // scan, while failures leave the flag as it was.
            isFirstScan = false;
            return barcodes;
        } catch (StatusException e) {
            // Only status code 14 maps to MODEL_NOT_DOWNLOADED, and every other code logs
            // UNKNOWN_ERROR.
            zzrb errorCode =
                    e.getCode() == 14
                            ? zzrb.MODEL_NOT_DOWNLOADED
                            : zzrb.UNKNOWN_ERROR;

            // Failures are reported with null results, giving empty format and type lists, and the
            // same exception is rethrown. Exceptions other than StatusException skip reporting
            // entirely.
            reportDetection(errorCode, startMs, input, null);
            throw e;
        }
    }

    @CheckResult
    public final void reportDetection(zzrb errorEnum, long startMs, @NonNull InputImage input, @Nullable List results) {
        // Both collectors stay empty when results is null, so the logs then list no formats or
        // types.
        zzcp typeCollector = new zzcp(4);
        zzcp formatCollector = new zzcp(4);
        if (results != null) {
            // Each element must be a Barcode; anything else fails with ClassCastException.
            for (Barcode result : (List<Barcode>) results) {
                // Each result adds one entry to each collector, so duplicates are kept, and three
                // QR codes add QR three times.
                formatCollector.add(ContextHolder.toFormat(result.getFormat()));
                typeCollector.add(ContextHolder.toType(result.getType()));
            }
        }

        // Measured after the result loop, so the latency includes the time spent collecting
        // formats and types.
        long latencyMs = SystemClock.elapsedRealtime() - startMs;
        // The supplier captures the collectors, error code and input, and leaves the building of
        // the detailed event to whenever logLazily invokes it.
        zzwo recognitionSupplier =
                () -> buildDetectionLog(latencyMs, errorEnum, formatCollector, typeCollector, input);
        eventLogger.logLazily(recognitionSupplier, zzrc.ON_DEVICE_BARCODE_DETECT);

        zzfr aggregatedEventBuilder = new zzfr(0);
        aggregatedEventBuilder.event = errorEnum;
        aggregatedEventBuilder.isFirstScan = isFirstScan;
        aggregatedEventBuilder.options = ContextHolder.toSettings(options);
        aggregatedEventBuilder.formats = formatCollector.build();
        aggregatedEventBuilder.valueTypes = typeCollector.build();
        Object event = aggregatedEventBuilder.build();
        AggregatedEventCallback callbacks = new AggregatedEventCallback(this);
        // Copied into locals so that the executor task captures fixed references; when that task
        // runs depends on the zzh.zza executor.
        zzwp eventLogger = this.eventLogger;
        zzrc cameraController =
                zzrc.AGGREGATED_ON_DEVICE_BARCODE_DETECTION;
        zzh.zza.execute(
                () -> eventLogger.logAggregated(cameraController, event, latencyMs, callbacks));

        // The wall-clock end minus the elapsed latency gives the start, so a latency of 40 at end
        // 1000000 logs a start of 999960.
        long endEventTime = System.currentTimeMillis();
        // Thin and thick models are logged under different event ids
        metricLogger.logEvent(
                !thickModel ? 24301 : 24302,
                errorEnum.number,
                endEventTime - latencyMs,
                endEventTime);
    }
}
