/*
 * Wraps one RawResult scan result together with the nested value types that describe its decoded
 * content: addresses, phone numbers, messages, contact cards, calendar events, dates, URLs,
 * locations and text entries. The constructor stores the RawResult and, when a Matrix is given,
 * maps its bounding box and corner points once through CommonConvertUtils. Those two are then kept
 * in fields. Every other getter reads from the stored RawResult on each call. getFormat folds
 * out-of-range values to UNKNOWN_FLAGS, and getRawBytes hands back a fresh copy. The nested
 * classes are holders of final fields set once by their @Keep constructors, with no checks on the
 * values passed in.
 */
package app.scan;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;
import java.util.List;

import com.google.common.base.Preconditions;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.annotation.Keep;

import com.google.mlkit.vision.common.internal.CommonConvertUtils;
import decoder.RawResult;

/**
 * 识别结果
 */
public class ScanResult2 {

    /**
     * 邮件地址
     */
    public static class Address {
        /**
         * 备注
         */
        @Nullable
        public final String note;
        /**
         * 所在街道
         */
        @Nullable
        public final String street;
        /**
         * 所在城市
         */
        @Nullable
        public final String city;
        /**
         * 所在省
         */
        @Nullable
        public final String province;
        /**
         * 所在州
         */
        @Nullable
        public final String state;
        /**
         * 所在国家
         */
        @Nullable
        public final String country;
        /**
         * 邮编
         */
        @Nullable
        public final String zipCode;

        /**
         * constructor.
         *
         * @param street   street
         * @param city     city
         * @param state    stateName
         * @param zipCode  zipCode
         * @param country  country
         * @param province province
         */
        @Keep
        public Address(@Nullable String street, @Nullable String city, @Nullable String state,
                       @Nullable String zipCode, @Nullable String country, @Nullable String province, @Nullable String note) {
            // The parameter order differs from the field order: state comes third, province sixth
            // and note last. All seven parameters are Strings, so a call with two arguments
            // swapped still compiles and silently fills the wrong fields.
            this.street = street;
            this.city = city;
            this.state = state;
            this.zipCode = zipCode;
            this.country = country;
            this.province = province;
            this.note = note;
        }

        @Nullable
        public String getNote() {
            // Every field may be null because the constructor accepts null for each; getters
            // return the stored reference unchanged.
            return note;
        }

        @Nullable
        public String getStreet() {
            return street;
        }

        @Nullable
        public String getCity() {
            return city;
        }

        @Nullable
        public String getProvince() {
            return province;
        }

        @Nullable
        public String getState() {
            return state;
        }

        @Nullable
        public String getCountry() {
            return country;
        }

        @Nullable
        public String getZipCode() {
            return zipCode;
        }
    }

    /**
     * Holds a label, a value and an int kind, all stored exactly as the constructor received them.
     */
    public static class TextEntry {
        /**
         * This marker annotation and its siblings in the other nested classes have no members and
         * no IntDef, so they document intent but restrict no values. CLASS retention keeps them in
         * the class file but makes them unreadable by reflection at runtime.
         */
        @Retention(RetentionPolicy.CLASS)
        public @interface TextKind {
        }

        public static final int KIND_ONE = 1;
        public static final int KIND_TWO = 2;
        public static final int KIND_THREE = 3;

        @Nullable
        public final String label;

        @Nullable
        public final String value;

        /**
         * Any int is accepted here, so kind may fall outside KIND_ONE through KIND_THREE; callers
         * comparing against those constants must handle other values.
         */
        public final int kind;

        @Keep
        public TextEntry(@Nullable String label, @Nullable String value, int kind) {
            this.label = label;
            this.value = value;
            this.kind = kind;
        }

        @TextKind
        public int getKind() {
            return kind;
        }

        @Nullable
        public String getValue() {
            return value;
        }

        @Nullable
        public String getLabel() {
            return label;
        }
    }

    /**
     * Title and href are independent and either may be null; neither is parsed or validated here.
     */
    public static class Url {
        @Nullable
        public final String title;

        @Nullable
        public final String href;

        @Keep
        public Url(@Nullable String title, @Nullable String href) {
            this.title = title;
            this.href = href;
        }

        @Nullable
        public String getTitle() {
            return title;
        }

        @Nullable
        public String getHref() {
            return href;
        }
    }

    /**
     * A pair of nullable strings with no meaning attached in this class; first and second are
     * stored exactly as passed.
     */
    public static class StringPair {
        @Nullable
        public final String first;
        @Nullable
        public final String second;

        @Keep
        public StringPair(@Nullable String first, @Nullable String second) {
            this.first = first;
            this.second = second;
        }

        @Nullable
        public String getFirst() {
            return first;
        }

        @Nullable
        public String getSecond() {
            return second;
        }
    }

    public static class MultiText {
        @Retention(RetentionPolicy.CLASS)
        public @interface LinesKind {
        }

        public static final int KIND_ZERO = 0;
        public static final int KIND_ONE = 1;
        public static final int KIND_TWO = 2;

        /**
         * kind is not checked against KIND_ZERO, KIND_ONE or KIND_TWO, so any int passed in is
         * kept.
         */
        public final int kind;

        public final String[] lines;

        @Keep
        public MultiText(int kind, @NonNull String[] lines) {
            this.kind = kind;
            // The array is stored by reference and getLines returns that same array, so a caller
            // who edits it changes this object. The @NonNull on the parameter is not enforced, so
            // a null array would be stored as is.
            this.lines = lines;
        }

        @NonNull
        public String[] getLines() {
            return lines;
        }

        @LinesKind
        public int getKind() {
            return kind;
        }
    }

    public static class GeoPoint {
        public final double latitude;
        public final double longitude;

        /**
         * Both coordinates are stored as given with no range check, so values outside the usual
         * latitude and longitude bounds pass straight through.
         */
        @Keep
        public GeoPoint(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }

    public static class ParsedMessage {
        public final List<SmsMessage> sms;

        public final List<PhoneNumber> phones;

        public final List<MultiText> texts;

        public final List<String> emails;

        @Nullable
        public final Address address;
        @Nullable
        public final String subject;
        @Nullable
        public final String body;

        @Keep
        public ParsedMessage(@Nullable Address address, @Nullable String subject,
                             @Nullable String body, @NonNull List<SmsMessage> sms,
                             @NonNull List<PhoneNumber> phones,
                             @NonNull List<String> emails,
                             @NonNull List<MultiText> texts
        ) {
            // After address, subject and body, the lists arrive in the order sms, phones, emails,
            // texts, which is not the field order. The four lists have different element types, so
            // swapping them fails to compile, but subject and body are both Strings and can be
            // swapped unnoticed.
            this.address = address;
            this.subject = subject;
            this.body = body;
            // None of the four lists is copied, so later changes to a list the caller passed in
            // show up through the getters.
            this.sms = sms;
            this.phones = phones;
            this.emails = emails;
            this.texts = texts;
        }

        @NonNull
        public List<MultiText> getTexts() {
            return texts;
        }

        @NonNull
        public List<PhoneNumber> getPhones() {
            return phones;
        }

        @Nullable
        public Address getAddress() {
            return address;
        }

        @Nullable
        public String getSubject() {
            return subject;
        }

        /**
         * The getter name differs from the field name sms but returns that same list.
         */
        @NonNull
        public List<SmsMessage> getSmsMessages() {
            return sms;
        }

        @Nullable
        public String getBody() {
            return body;
        }

        @NonNull
        public List<String> getEmails() {
            return emails;
        }
    }

    /**
     * Fourteen nullable strings describing one contact, taken positionally in field order. Any two
     * can be exchanged without a compile error, so callers must match this order exactly.
     */
    public static class ContactCard {
        @Nullable
        public final String nickname;
        @Nullable
        public final String firstName;
        @Nullable
        public final String lastName;
        @Nullable
        public final String company;
        @Nullable
        public final String jobTitle;
        @Nullable
        public final String department;
        @Nullable
        public final String note;
        @Nullable
        public final String website;
        @Nullable
        public final String fax;
        @Nullable
        public final String mobile;
        @Nullable
        public final String workPhone;
        @Nullable
        public final String homePhone;
        @Nullable
        public final String homeEmail;
        @Nullable
        public final String workEmail;

        /**
         * Each argument is assigned directly to the field of the same name, with no trimming,
         * splitting or validation.
         */
        @Keep
        public ContactCard(@Nullable String nickname, @Nullable String firstName,
                           @Nullable String lastName, @Nullable String company,
                           @Nullable String jobTitle, @Nullable String department,
                           @Nullable String note, @Nullable String website,
                           @Nullable String fax, @Nullable String mobile,
                           @Nullable String workPhone, @Nullable String homePhone,
                           @Nullable String homeEmail, @Nullable String workEmail) {
            this.nickname = nickname;
            this.firstName = firstName;
            this.lastName = lastName;
            this.company = company;
            this.jobTitle = jobTitle;
            this.department = department;
            this.note = note;
            this.website = website;
            this.fax = fax;
            this.mobile = mobile;
            this.workPhone = workPhone;
            this.homePhone = homePhone;
            this.homeEmail = homeEmail;
            this.workEmail = workEmail;
        }

        @Nullable
        public String getHomeEmail() {
            return homeEmail;
        }

        @Nullable
        public String getJobTitle() {
            return jobTitle;
        }

        @Nullable
        public String getLastName() {
            return lastName;
        }

        @Nullable
        public String getWebsite() {
            return website;
        }

        @Nullable
        public String getWorkPhone() {
            return workPhone;
        }

        @Nullable
        public String getFirstName() {
            return firstName;
        }

        @Nullable
        public String getHomePhone() {
            return homePhone;
        }

        @Nullable
        public String getNickname() {
            return nickname;
        }

        @Nullable
        public String getWorkEmail() {
            return workEmail;
        }

        @Nullable
        public String getMobile() {
            return mobile;
        }

        @Nullable
        public String getNote() {
            return note;
        }

        @Nullable
        public String getDepartment() {
            return department;
        }

        @Nullable
        public String getFax() {
            return fax;
        }

        @Nullable
        public String getCompany() {
            return company;
        }
    }

    /**
     * 电话号码
     */
    public static class PhoneNumber {
        /**
         * These are the values getType is marked to return, but the constructor accepts any int,
         * so callers should handle others.
         */
        public static final int TYPE_HOME = 0;
        public static final int TYPE_MOBILE = 1;
        public static final int TYPE_WORK = 2;

        @Retention(RetentionPolicy.CLASS)
        public @interface PhoneKind {
        }

        /**
         * 电话号码
         */
        @Nullable
        public final String number;
        /**
         * 姓名
         */
        @Nullable
        public final String name;
        /**
         * 标签
         */
        @Nullable
        public final String label;

        /**
         * Set first in the constructor, ahead of the three strings, so a call passes the int
         * before number, name and label.
         */
        public final int type;

        /**
         * 构造函数
         *
         * @param number 电话
         * @param name   姓名
         * @param label  标签
         */
        @Keep
        public PhoneNumber(int type, @Nullable String number, @Nullable String name, @Nullable String label) {
            this.type = type;
            this.number = number;
            this.name = name;
            this.label = label;
        }

        /**
         * 电话号码
         */
        @Nullable
        public String getNumber() {
            return number;
        }

        /**
         * 标签
         */
        @Nullable
        public String getLabel() {
            return label;
        }

        /**
         * 姓名
         */
        @Nullable
        public String getName() {
            return name;
        }

        @PhoneKind
        public int getType() {
            return type;
        }
    }

    /**
     * 短信
     */
    public static class SmsMessage {
        @Retention(RetentionPolicy.CLASS)
        public @interface SmsKind {
        }

        /**
         * messageType is stored without checking it against TYPE_ZERO through TYPE_FOUR.
         */
        public static final int TYPE_ZERO = 0;
        public static final int TYPE_ONE = 1;
        public static final int TYPE_TWO = 2;
        public static final int TYPE_THREE = 3;
        public static final int TYPE_FOUR = 4;

        /**
         * 电话号码
         */
        @Nullable
        public final String number;

        /**
         * Any int passed to the constructor is kept here unchanged.
         */
        public final int messageType;

        /**
         * 构造函数
         *
         * @param number 电话号码
         */
        @Keep
        public SmsMessage(@Nullable String number, int messageType) {
            this.number = number;
            this.messageType = messageType;
        }

        /**
         * 电话号码
         */
        @Nullable
        public String getNumber() {
            return number;
        }

        @SmsKind
        public int getMessageType() {
            return messageType;
        }
    }

    /**
     * getFormat returns UNKNOWN_FLAGS when the raw format is zero or too large.
     */
    public static final int UNKNOWN_FLAGS = -1;

    public static final int NO_FLAGS = 0;

    /**
     * The FLAG_ values are single bits from bit 0 to bit 12, giving 1 through 4096, so each
     * differs from every other and from NO_FLAGS.
     */
    public static final int FLAG_1 = 1;

    public static final int FLAG_2 = 1 << 1;

    public static final int FLAG_4 = 1 << 2;

    public static final int FLAG_8 = 1 << 3;

    public static final int FLAG_16 = 1 << 4;

    public static final int FLAG_32 = 1 << 5;

    public static final int FLAG_64 = 1 << 6;

    public static final int FLAG_128 = 1 << 7;

    public static final int FLAG_256 = 1 << 8;

    public static final int FLAG_512 = 1 << 9;

    public static final int FLAG_1024 = 1 << 10;

    public static final int FLAG_2048 = 1 << 11;

    public static final int FLAG_4096 = 1 << 12;

    @Retention(RetentionPolicy.CLASS)
    public @interface FormatRange {
    }

    /**
     * The MODE_ values are consecutive ints from 0 to 12. getType returns the source's value
     * unchanged, so nothing here guarantees the result falls in this span.
     */
    public static final int MODE_0 = 0;
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;
    public static final int MODE_3 = 3;
    public static final int MODE_4 = 4;
    public static final int MODE_5 = 5;
    public static final int MODE_6 = 6;
    public static final int MODE_7 = 7;
    public static final int MODE_8 = 8;
    public static final int MODE_9 = 9;
    public static final int MODE_10 = 10;
    public static final int MODE_11 = 11;
    public static final int MODE_12 = 12;

    @Retention(RetentionPolicy.CLASS)
    public @interface Range {
    }

    /**
     * 事件
     */
    public static class CalendarEvent {
        @Nullable
        public final String location;
        /**
         * start and end may each be null independently, and no check ensures that end comes after
         * start.
         */
        @Nullable
        public final DateTime end;
        @Nullable
        public final String description;
        @Nullable
        public final String organizer;
        @Nullable
        public final DateTime start;
        @Nullable
        public final String summary;
        @Nullable
        public final String uid;

        /**
         * 构造函数
         *
         * @param summary     摘要
         * @param organizer   组织人
         * @param description 描述
         * @param location    位置
         * @param start       开始时间
         * @param end         结束时间
         * @param uid         唯一标记
         */
        @Keep
        public CalendarEvent(@Nullable String summary, @Nullable String organizer,
                             @Nullable String description, @Nullable String location,
                             @Nullable String uid,
                             @Nullable DateTime start, @Nullable DateTime end) {
            // The constructor order is summary, organizer, description, location, uid, then start
            // and end. The first five are all Strings, so callers must keep that order or fields
            // are silently misfilled.
            this.summary = summary;
            this.organizer = organizer;
            this.description = description;
            this.location = location;
            this.uid = uid;
            this.start = start;
            this.end = end;
        }

        @Nullable
        public String getLocation() {
            return location;
        }

        @Nullable
        public DateTime getEnd() {
            return end;
        }

        @Nullable
        public String getDescription() {
            return description;
        }

        @Nullable
        public String getOrganizer() {
            return organizer;
        }

        /**
         * 开始日期
         */
        @Nullable
        public DateTime getStart() {
            return start;
        }

        /**
         * 唯一键
         */
        @Nullable
        public String getUid() {
            return uid;
        }

        /**
         * 摘要
         */
        @Nullable
        public String getSummary() {
            return summary;
        }

    }

    /**
     * 时间
     */
    public static class DateTime {
        /**
         * Every numeric field holds the number exactly as passed, with no range check or
         * normalisation. Whoever builds the object therefore decides how month, hour and the other
         * fields are counted.
         */
        public final int day;
        public final int hour;
        /**
         * utc and zone are set independently: nothing ties a true utc to a null zone, or the
         * reverse.
         */
        public final boolean utc;
        public final int minute;
        public final int month;
        public final int second;
        public final int year;
        @Nullable
        public final String zone;

        /**
         * 构造函数
         *
         * @param year   年
         * @param month  月
         * @param day    日
         * @param hour   小时
         * @param minute 分钟
         * @param second 秒钟
         * @param utc    时区
         * @param zone   区域
         */
        @Keep
        public DateTime(int year, int month, int day, int hour, int minute, int second, boolean utc,
                        @Nullable String zone) {
            this.year = year;
            this.month = month;
            this.day = day;
            this.hour = hour;
            this.minute = minute;
            this.second = second;
            this.utc = utc;
            this.zone = zone;
        }

        /**
         * 日期
         */
        public int getDay() {
            return day;
        }

        /**
         * 小时
         */
        public int getHour() {
            return hour;
        }

        /**
         * 分钟
         */
        public int getMinute() {
            return minute;
        }

        /**
         * 月
         */
        public int getMonth() {
            return month;
        }

        /**
         * 区域
         */
        @Nullable
        public String getZone() {
            return zone;
        }

        /**
         * 秒钟
         */
        public int getSecond() {
            return second;
        }

        /**
         * 年
         */
        public int getYear() {
            return year;
        }

        /**
         * 时区
         */
        public boolean isUtc() {
            return utc;
        }
    }

    /**
     * Kept for the life of this object. Except for the box and points, every getter reads from it
     * on each call rather than from values copied at construction.
     */
    public final RawResult source;

    /**
     * Null when the source reports no box; otherwise the source's Rect, passed through
     * transformRect if a matrix was given.
     */
    @Nullable
    public final Rect boundingBox;

    /**
     * Null when the source reports no points; otherwise the source's array, passed through
     * transformPointArray if a matrix was given.
     */
    @Nullable
    public final Point[] points;

    @Keep
    public ScanResult2(@NonNull RawResult result) {
        // A null matrix skips both transforms, so the box and points stay in whatever coordinates
        // the source uses.
        this(result, null);
    }

    @Keep
    public ScanResult2(@NonNull RawResult result, @Nullable Matrix matrix) {
        // Guava's checkNotNull throws NullPointerException for a null result before any field is
        // set, and otherwise returns the same reference.
        this.source = Preconditions.checkNotNull(result);
        Rect rect = result.getBoundingBox();
        // Both a box and a matrix are required for the transform; if either is null, the Rect is
        // stored as obtained. Nothing is taken back from the call, and the same Rect reference
        // handed to transformRect is the one stored.
        if (rect != null && matrix != null) {
            CommonConvertUtils.transformRect(rect, matrix);
        }
        this.boundingBox = rect;
        Point[] points = result.getPoints();
        // Same rule as the box: the transform runs only when both the points and a matrix are
        // present, and the array reference passed in is the one stored.
        if (points != null && matrix != null) {
            CommonConvertUtils.transformPointArray(points, matrix);
        }
        this.points = points;
    }

    /**
     * 边界
     */
    @Nullable
    public Rect getBoundingBox() {
        return this.boundingBox;
    }

    /**
     * 事件
     */
    @Nullable
    public CalendarEvent getCalendarEvent() {
        // Like the other delegating getters, this returns whatever the source returns, including
        // null, with no caching in this class.
        return this.source.getCalendarEvent();
    }

    /**
     * 结果
     */
    @Nullable
    public ParsedMessage getParsedMessage() {
        return this.source.getParsedMessage();
    }

    /**
     * 关键点
     */
    @Nullable
    public Point[] getPoints() {
        // Returns the stored array itself rather than a copy as getRawBytes does, so a caller that
        // edits the points changes them for later calls too.
        return this.points;
    }

    /**
     * 二维码内容
     */
    @Nullable
    public String getText() {
        return this.source.getText();
    }

    /**
     * 联系卡
     */
    @Nullable
    public ContactCard getContactCard() {
        return this.source.getContactCard();
    }

    /**
     * 电话号码
     */
    @Nullable
    public PhoneNumber getPhoneNumber() {
        return this.source.getPhoneNumber();
    }

    /**
     * 二维码格式
     */
    @FormatRange
    public int getFormat() {
        // 0b1000000000000 equals FLAG_4096, the largest flag. Any raw value above it, and a raw 0,
        // both become UNKNOWN_FLAGS; every other value is returned unchanged. For example, 16
        // returns 16, 0 returns -1 and 8192 returns -1, while 3, which is not a single flag,
        // returns 3.
        int value = this.source.getFormat();
        if (value <= 0b1000000000000) {
            return value == 0 ? UNKNOWN_FLAGS : value;
        }
        return UNKNOWN_FLAGS;
    }

    /**
     * 经纬度
     */
    @Nullable
    public GeoPoint getGeoPoint() {
        return this.source.getGeoPoint();
    }

    /**
     * 短信
     */
    @Nullable
    public SmsMessage getSmsMessage() {
        return this.source.getSmsMessage();
    }

    /**
     * 原始数据
     */
    @Nullable
    public byte[] getRawBytes() {
        // A null from the source is returned as null.
        byte[] raw = this.source.getRawBytes();
        if (raw != null) {
            // Arrays.copyOf builds a new array of the same length on every call, so writes by the
            // caller never reach the array the source returned.
            return Arrays.copyOf(raw, raw.length);
        }
        return null;
    }

    @Nullable
    public String getTypeName() {
        return this.source.getTypeName();
    }

    @Nullable
    public StringPair getStringPair() {
        return this.source.getStringPair();
    }

    @Nullable
    public Url getUrl() {
        return this.source.getUrl();
    }

    /**
     * 获取获取结果的类型
     */
    @Range
    public int getType() {
        // Passed through from the source with no mapping or range check, unlike getFormat.
        return this.source.getType();
    }

    /**
     * 获取文本记录
     */
    @Nullable
    public TextEntry getTextEntry() {
        return this.source.getTextEntry();
    }

    /**
     * The value type (MODE_8 a URL, MODE_9 Wi-Fi details), the same as getType.
     */
    @Range
    public int getValueType() {
        // Only calls getType, so the two methods always return the same value.
        return getType();
    }

    /**
     * Wi-Fi details as a TextEntry: label the SSID, value the password, kind the encryption.
     */
    @Nullable
    public TextEntry getWifi() {
        // Only calls getTextEntry and never looks at getType, so it returns that same entry, or
        // null, whatever kind of result this is.
        return getTextEntry();
    }
}
