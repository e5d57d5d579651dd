/*
 * Turns one zzyb into the BarcodeSource view. Scalar getters return its fields directly. Each
 * structured getter checks one field for null and, when it is set, copies its members into a fresh
 * Barcode value such as Phone, Email or CalendarEvent. No state is kept beyond the wrapped
 * reference, so the getters can be called in any order and repeated. getBoundingBox and
 * getCornerPoints read the same point array, and getBoundingBox reduces it to the smallest
 * enclosing Rect. getCalendarEvent relies on the static convertAddress for both of its date-time
 * values.
 */
package barcode.mlkit;

import android.graphics.Point;
import android.graphics.Rect;

import com.google.android.gms.internal.mlkit_vision_barcode.zzxp;
import com.google.android.gms.internal.mlkit_vision_barcode.zzxq;
import com.google.android.gms.internal.mlkit_vision_barcode.zzxr;
import com.google.android.gms.internal.mlkit_vision_barcode.zzxs;
import com.google.android.gms.internal.mlkit_vision_barcode.zzxt;
import com.google.android.gms.internal.mlkit_vision_barcode.zzxu;
import com.google.android.gms.internal.mlkit_vision_barcode.zzxv;
import com.google.android.gms.internal.mlkit_vision_barcode.zzxx;
import com.google.android.gms.internal.mlkit_vision_barcode.zzxy;
import com.google.android.gms.internal.mlkit_vision_barcode.zzxz;
import com.google.android.gms.internal.mlkit_vision_barcode.zzya;
import com.google.android.gms.internal.mlkit_vision_barcode.zzyb;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.google.android.gms.common.internal.Preconditions;

import androidx.annotation.Nullable;

import com.google.mlkit.vision.barcode.common.Barcode.PersonName;
import com.google.mlkit.vision.barcode.common.Barcode.CalendarEvent;
import com.google.mlkit.vision.barcode.common.Barcode.DriverLicense;
import com.google.mlkit.vision.barcode.common.Barcode.CalendarDateTime;
import com.google.mlkit.vision.barcode.common.Barcode.Email;
import com.google.mlkit.vision.barcode.common.Barcode.GeoPoint;
import com.google.mlkit.vision.barcode.common.Barcode.Address;
import com.google.mlkit.vision.barcode.common.Barcode.ContactInfo;
import com.google.mlkit.vision.barcode.common.Barcode.Phone;
import com.google.mlkit.vision.barcode.common.Barcode.Sms;
import com.google.mlkit.vision.barcode.common.Barcode.WiFi;
import com.google.mlkit.vision.barcode.common.Barcode.UrlBookmark;

import com.google.mlkit.vision.barcode.common.internal.BarcodeSource;

/**
 * Adapts one zzyb to BarcodeSource. Each getter reads the wrapped object on every call, and nested
 * values come back as new objects.
 */
public final class BarcodeConverter implements BarcodeSource {

    public final zzyb barcode;

    /**
     * A null argument is stored as is, and every getter would then throw NullPointerException when
     * it dereferences it.
     */
    public BarcodeConverter(zzyb barcode) {
        this.barcode = barcode;
    }

    @Override
    @Nullable
    public final Rect getBoundingBox() {
        // This is the same array that getCornerPoints returns, and a null array gives a null box
        // rather than an empty Rect.
        Point[] cornerPoints = barcode.ũ;
        if (cornerPoints != null) {
            // The edges start at opposite extremes so that the first point sets all four. For
            // example, points (10,20), (50,15), (45,60) and (5,55) give left 5, top 15, right 50
            // and bottom 60.
            int left = Integer.MAX_VALUE;
            int top = Integer.MAX_VALUE;
            int right = Integer.MIN_VALUE;
            int bottom = Integer.MIN_VALUE;
            for (Point cornerPoint : cornerPoints) {
                left = Math.min(left, cornerPoint.x);
                right = Math.max(right, cornerPoint.x);
                top = Math.min(top, cornerPoint.y);
                bottom = Math.max(bottom, cornerPoint.y);
            }
            // The edges are the raw extreme coordinates with no margin added, so the outermost
            // points lie on the box.
            return new Rect(left, top, right, bottom);
        }
        return null;
    }

    @Override
    @Nullable
    public final ContactInfo getContactInfo() {
        // Only a null contact field returns null. Every part below falls back to null or an empty
        // list instead, as the existing note says.
        zzxs contact = barcode.ů;
        if (contact != null) {
            // Holds the PersonName built from the seven fields of contact.ઞ in the order the
            // constructor takes them, and stays null when contact.ઞ is null.
            PersonName addresses = null;
            if (contact.ઞ != null) {
                addresses =
                        new PersonName(
                                contact.ઞ.ઞ,
                                contact.ઞ.ה,
                                contact.ઞ.ٽ,
                                contact.ઞ.Ք,
                                contact.ઞ.ũ,
                                contact.ઞ.ث,
                                contact.ઞ.ࠂ);
            }
            String title = contact.ה;
            String url = contact.ٽ;
            // Null entries are skipped, so the list can be shorter than contact.Ք, and a null
            // array gives an empty list.
            List<Phone> phones = new ArrayList<>();
            if (contact.Ք != null) {
                for (int i = 0; i < contact.Ք.length; i++) {
                    if (contact.Ք[i] != null) {
                        // Phone takes the number text first and the int type second, the same
                        // order getPhone uses.
                        String number = contact.Ք[i].ה;
                        int type = contact.Ք[i].ઞ;
                        phones.add(new Phone(number, type));
                    }
                }
            }
            // Collects Email values with the same null-skipping as the phone loop, despite the
            // variable name.
            List<Email> addressesList = new ArrayList<>();
            if (contact.ũ != null) {
                for (int i = 0; i < contact.ũ.length; i++) {
                    if (contact.ũ[i] != null) {
                        int type = contact.ũ[i].ઞ;
                        String number = contact.ũ[i].ה;
                        String name = contact.ũ[i].ٽ;
                        String label = contact.ũ[i].Ք;
                        // Email takes the int type first and then three strings, the same order
                        // getEmail uses.
                        addressesList.add(new Email(type, number, name, label));
                    }
                }
            }

            // Arrays.asList wraps the array without copying, so this list is fixed-size and
            // reflects the contents of contact.ث, while the fallback is a growable ArrayList.
            List<String> emails;
            if (contact.ث != null) {
                Preconditions.checkNotNull(contact.ث);
                emails = Arrays.asList(contact.ث);
            } else {
                emails = new ArrayList<>();
            }
            // Each Address pairs an int with that entry's String array, and null entries are
            // skipped as above.
            List<Address> texts = new ArrayList<>();
            if (contact.ࠂ != null) {
                for (int i = 0; i < contact.ࠂ.length; i++) {
                    if (contact.ࠂ[i] != null) {
                        int attribute = contact.ࠂ[i].ઞ;
                        String[] lines = contact.ࠂ[i].ה;
                        texts.add(new Address(attribute, lines));
                    }
                }
            }
            // Parts may be null or empty, but a non-null contact always yields a ContactInfo.
            return new ContactInfo(
                    addresses, title, url, phones, addressesList, emails, texts);
        }
        return null;
    }

    @Override
    @Nullable
    public final String getDisplayValue() {
        return barcode.ה;
    }

    @Override
    @Nullable
    public final byte[] getRawBytes() {
        // Returns the held array itself, so a caller that writes into it changes what later calls
        // see.
        return barcode.Ք;
    }

    @Override
    @Nullable
    public final String getRawValue() {
        return barcode.ٽ;
    }

    @Override
    public final int getFormat() {
        // A plain int read on each call, with no check against known format constants.
        return barcode.ઞ;
    }

    @Override
    public final int getValueType() {
        return barcode.ث;
    }

    @Override
    @Nullable
    public final Point[] getCornerPoints() {
        // The held array itself, so any edits to it also change what getBoundingBox computes.
        return barcode.ũ;
    }

    @Override
    @Nullable
    public final Phone getPhone() {
        zzxx phone = barcode.य;
        // Builds a fresh Phone on each call, or returns null when barcode.य is null.
        return phone != null ? new Phone(phone.ה, phone.ઞ) : null;
    }

    @Override
    @Nullable
    public final Email getEmail() {
        zzxu email = barcode.ࠂ;
        return email != null
                ? new Email(email.ઞ, email.ה, email.ٽ, email.Ք)
                : null;
    }

    @Override
    @Nullable
    public final GeoPoint getGeoPoint() {
        zzxv geoPoint = barcode.ǔ;
        return geoPoint != null ? new GeoPoint(geoPoint.ઞ, geoPoint.ה) : null;
    }

    @Override
    @Nullable
    public final CalendarEvent getCalendarEvent() {
        zzxr calEvent = barcode.շ;
        if (calEvent != null) {
            // Start and end are converted separately. Either can be null when its source field is
            // absent without making the whole event null.
            CalendarDateTime start = convertAddress(calEvent.ث);
            CalendarDateTime end = convertAddress(calEvent.ࠂ);
            return new CalendarEvent(
                    calEvent.ઞ,
                    calEvent.ה,
                    calEvent.ٽ,
                    calEvent.Ք,
                    calEvent.ũ,
                    start,
                    end);
        }
        return null;
    }

    @Override
    @Nullable
    public final DriverLicense getDriverLicense() {
        zzxt driverLicense = barcode.Ұ;
        // All fourteen fields pass straight through in order from ઞ to ů, so the DriverLicense
        // constructor's parameter order decides what each one becomes.
        return driverLicense != null
                ? new DriverLicense(
                driverLicense.ઞ,
                driverLicense.ה,
                driverLicense.ٽ,
                driverLicense.Ք,
                driverLicense.ũ,
                driverLicense.ث,
                driverLicense.ࠂ,
                driverLicense.य,
                driverLicense.ແ,
                driverLicense.ŭ,
                driverLicense.ū,
                driverLicense.ǔ,
                driverLicense.շ,
                driverLicense.ů)
                : null;
    }

    @Override
    @Nullable
    public final UrlBookmark getUrl() {
        zzxz url = barcode.ū;
        return url != null ? new UrlBookmark(url.ઞ, url.ה) : null;
    }

    @Override
    @Nullable
    public final WiFi getWifi() {
        zzya wifi = barcode.ŭ;
        return wifi != null ? new WiFi(wifi.ઞ, wifi.ה, wifi.ٽ) : null;
    }

    @Override
    @Nullable
    public final Sms getStringPair() {
        zzxy stringPair = barcode.ແ;
        // Builds an Sms from the two members of barcode.ແ, whatever the method name suggests.
        return stringPair != null ? new Sms(stringPair.ઞ, stringPair.ה) : null;
    }

    /**
     * Static so that getCalendarEvent can call it once for each date-time. Null in gives null out;
     * otherwise the eight fields pass to CalendarDateTime in order.
     */
    @Nullable
    public static CalendarDateTime convertAddress(@Nullable zzxq address) {
        if (address == null) {
            return null;
        }

        return new CalendarDateTime(
                address.ઞ,
                address.ה,
                address.ٽ,
                address.Ք,
                address.ũ,
                address.ث,
                address.ࠂ,
                address.य);
    }
}
