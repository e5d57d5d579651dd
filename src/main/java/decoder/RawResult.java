package decoder;

import android.graphics.Point;
import android.graphics.Rect;

import androidx.annotation.Nullable;

import app.scan.ScanResult2;

/**
 * What a barcode decoder reports for one code; ScanResult2 wraps it and asks it again on each
 * getter call.
 */
public interface RawResult {
    @Nullable
    Rect getBoundingBox();

    @Nullable
    Point[] getPoints();

    @Nullable
    ScanResult2.CalendarEvent getCalendarEvent();

    @Nullable
    ScanResult2.ParsedMessage getParsedMessage();

    @Nullable
    String getText();

    @Nullable
    ScanResult2.ContactCard getContactCard();

    @Nullable
    ScanResult2.PhoneNumber getPhoneNumber();

    int getFormat();

    @Nullable
    ScanResult2.GeoPoint getGeoPoint();

    @Nullable
    ScanResult2.SmsMessage getSmsMessage();

    @Nullable
    byte[] getRawBytes();

    @Nullable
    String getTypeName();

    @Nullable
    ScanResult2.StringPair getStringPair();

    @Nullable
    ScanResult2.Url getUrl();

    int getType();

    @Nullable
    ScanResult2.TextEntry getTextEntry();
}
