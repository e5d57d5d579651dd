package barcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.result.GeoParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.client.result.TelParsedResult;
import com.google.zxing.client.result.URIParsedResult;
import com.google.zxing.client.result.WifiParsedResult;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.scan.ScanResult2;
import callback.ResultCallback;
import decoder.RawResult;

/**
 * Finds the barcodes in an image file with ZXing, off the main thread. The callback gets one
 * ScanResult2 per code found (an empty list when there is none, null when the file can't be
 * decoded as an image), on the main thread.
 */
public final class BarcodeFileDecoder {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private BarcodeFileDecoder() {
    }

    public static void decode(Context context, File file, ResultCallback<List<ScanResult2>> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            List<ScanResult2> results = decode(file);
            main.post(() -> callback.onResult(results));
        });
    }

    @Nullable
    private static List<ScanResult2> decode(File file) {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) return null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        bitmap.recycle();
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        List<ScanResult2> list = new ArrayList<>();
        try {
            for (Result result : new GenericMultipleBarcodeReader(new MultiFormatReader()).decodeMultiple(binaryBitmap)) {
                list.add(new ScanResult2(new ZxingResult(result)));
            }
        } catch (NotFoundException e) {
            // No code in the image.
        }
        return list;
    }

    /**
     * One ZXing result seen as a RawResult; format and type use the ScanResult2 FLAG_n / MODE_n
     * values.
     */
    static final class ZxingResult implements RawResult {
        private final Result result;
        private final ParsedResult parsed;

        ZxingResult(Result result) {
            this.result = result;
            this.parsed = ResultParser.parseResult(result);
        }

        @Nullable
        @Override
        public Rect getBoundingBox() {
            Point[] points = getPoints();
            if (points == null || points.length == 0) return null;
            Rect rect = new Rect(points[0].x, points[0].y, points[0].x, points[0].y);
            for (Point p : points) rect.union(p.x, p.y);
            return rect;
        }

        @Nullable
        @Override
        public Point[] getPoints() {
            ResultPoint[] resultPoints = result.getResultPoints();
            if (resultPoints == null) return null;
            Point[] points = new Point[resultPoints.length];
            for (int i = 0; i < resultPoints.length; i++) {
                points[i] = new Point((int) resultPoints[i].getX(), (int) resultPoints[i].getY());
            }
            return points;
        }

        @Nullable
        @Override
        public ScanResult2.CalendarEvent getCalendarEvent() {
            return null;
        }

        @Nullable
        @Override
        public ScanResult2.ParsedMessage getParsedMessage() {
            return null;
        }

        @Nullable
        @Override
        public String getText() {
            return result.getText();
        }

        @Nullable
        @Override
        public ScanResult2.ContactCard getContactCard() {
            return null;
        }

        @Nullable
        @Override
        public ScanResult2.PhoneNumber getPhoneNumber() {
            if (!(parsed instanceof TelParsedResult)) return null;
            return new ScanResult2.PhoneNumber(ScanResult2.PhoneNumber.TYPE_HOME, ((TelParsedResult) parsed).getNumber(), null, ((TelParsedResult) parsed).getTitle());
        }

        @Override
        public int getFormat() {
            switch (result.getBarcodeFormat()) {
                case CODE_128: return ScanResult2.FLAG_1;
                case CODE_39: return ScanResult2.FLAG_2;
                case CODE_93: return ScanResult2.FLAG_4;
                case CODABAR: return ScanResult2.FLAG_8;
                case DATA_MATRIX: return ScanResult2.FLAG_16;
                case EAN_13: return ScanResult2.FLAG_32;
                case EAN_8: return ScanResult2.FLAG_64;
                case ITF: return ScanResult2.FLAG_128;
                case QR_CODE: return ScanResult2.FLAG_256;
                case UPC_A: return ScanResult2.FLAG_512;
                case UPC_E: return ScanResult2.FLAG_1024;
                case PDF_417: return ScanResult2.FLAG_2048;
                case AZTEC: return ScanResult2.FLAG_4096;
                default: return ScanResult2.UNKNOWN_FLAGS;
            }
        }

        @Nullable
        @Override
        public ScanResult2.GeoPoint getGeoPoint() {
            if (!(parsed instanceof GeoParsedResult)) return null;
            return new ScanResult2.GeoPoint(((GeoParsedResult) parsed).getLatitude(), ((GeoParsedResult) parsed).getLongitude());
        }

        @Nullable
        @Override
        public ScanResult2.SmsMessage getSmsMessage() {
            return null;
        }

        @Nullable
        @Override
        public byte[] getRawBytes() {
            return result.getRawBytes();
        }

        @Nullable
        @Override
        public String getTypeName() {
            return parsed.getType().name();
        }

        @Nullable
        @Override
        public ScanResult2.StringPair getStringPair() {
            return null;
        }

        @Nullable
        @Override
        public ScanResult2.Url getUrl() {
            if (!(parsed instanceof URIParsedResult)) return null;
            return new ScanResult2.Url(((URIParsedResult) parsed).getTitle(), ((URIParsedResult) parsed).getURI());
        }

        @Override
        public int getType() {
            switch (parsed.getType()) {
                case ADDRESSBOOK: return ScanResult2.MODE_1;
                case EMAIL_ADDRESS: return ScanResult2.MODE_2;
                case ISBN: return ScanResult2.MODE_3;
                case TEL: return ScanResult2.MODE_4;
                case PRODUCT: return ScanResult2.MODE_5;
                case SMS: return ScanResult2.MODE_6;
                case TEXT: return ScanResult2.MODE_7;
                case URI: return ScanResult2.MODE_8;
                case WIFI: return ScanResult2.MODE_9;
                case GEO: return ScanResult2.MODE_10;
                case CALENDAR: return ScanResult2.MODE_11;
                default: return ScanResult2.MODE_0;
            }
        }

        @Nullable
        @Override
        public ScanResult2.TextEntry getTextEntry() {
            if (!(parsed instanceof WifiParsedResult)) return null;
            WifiParsedResult wifi = (WifiParsedResult) parsed;
            String type = wifi.getNetworkEncryption();
            int kind = "WEP".equalsIgnoreCase(type) ? ScanResult2.TextEntry.KIND_THREE
                    : type == null || type.isEmpty() || "nopass".equalsIgnoreCase(type) ? ScanResult2.TextEntry.KIND_ONE
                    : ScanResult2.TextEntry.KIND_TWO;
            return new ScanResult2.TextEntry(wifi.getSsid(), wifi.getPassword(), kind);
        }
    }
}
