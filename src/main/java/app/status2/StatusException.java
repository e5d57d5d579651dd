/*
 * Defines a checked exception that pairs a non-empty message with an int code, which can be read
 * through the public field or through getCode. The int constants name values for that code, and
 * the Code annotation marks where such a code is expected. The constructors store whatever int
 * they receive. The three-argument constructor also keeps an optional cause.
 */
package app.status2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import com.google.android.gms.common.internal.Preconditions;

import com.google.android.gms.common.annotation.KeepForSdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class StatusException extends Exception {

  /**
   * Class retention keeps the annotation in the class file but not at runtime, and the annotation
   * performs no check of its own, so any int is accepted.
   */
  @Retention(RetentionPolicy.CLASS)
  public @interface Code {}

  /**
   * The named values are not a contiguous range: codes 1 to 18 sit beside values from 100 to 301.
   */
  public static final int ERROR_CODE_1 = 1;
  public static final int ERROR_CODE_2 = 2;
  public static final int HTTP_SWITCHING_PROTOCOLS = 101;
  public static final int ERROR_CODE_3 = 3;
  public static final int ERROR_CODE_4 = 4;
  public static final int ERROR_CODE_5 = 5;
  public static final int ERROR_CODE_6 = 6;
  public static final int ERROR_CODE_7 = 7;
  public static final int ERROR_CODE_8 = 8;
  public static final int ERROR_CODE_9 = 9;
  public static final int ERROR_CODE_10 = 10;
  public static final int ERROR_CODE_11 = 11;
  public static final int ERROR_CODE_12 = 12;
  @KeepForSdk
  public static final int HTTP_MULTIPLE_CHOICES = 300;
  @KeepForSdk
  public static final int HTTP_MOVED_PERMANENTLY = 301;
  public static final int ERROR_CODE_13 = 13;
  public static final int ERROR_CODE_14 = 14;
  public static final int ERROR_CODE_15 = 15;
  public static final int ERROR_CODE_16 = 16;
  public static final int ERROR_CODE_17 = 17;
  public static final int ERROR_CODE_18 = 18;
  public static final int HTTP_ACCEPTED = 202;
  public static final int HTTP_NO_CONTENT = 204;
  public static final int HTTP_OK = 200;
  public static final int HTTP_CONTINUE = 100;
  public static final int HTTP_NON_AUTHORITATIVE = 203;
  public static final int HTTP_CREATED = 201;

  public static final int HTTP_PROCESSING = 102;

  public static final int HTTP_RESET_CONTENT = 205;
  public static final int HTTP_PARTIAL_CONTENT = 206;
  public static final int HTTP_MULTI_STATUS = 207;

  /**
   * Final and assigned once in each constructor, so the code cannot change after construction.
   */
  @Code
  public final int code;

  @KeepForSdk
  public StatusException(@NonNull String message, @Code int code) {
    // The message goes through Preconditions.checkNotEmpty with a non-empty requirement before reaching Exception.
    super(Preconditions.checkNotEmpty(message, "Provided message must not be empty."));
    this.code = code;
  }

  @KeepForSdk
  public StatusException(@NonNull String message, @Code int code, @Nullable Throwable cause) {
    // Same message check as the two-argument constructor; the cause, which may be null, goes to
    // Exception so it shows up in getCause and stack traces.
    super(Preconditions.checkNotEmpty(message, "Provided message must not be empty."), cause);
    this.code = code;
  }

  @Code
  public int getCode() {
    return code;
  }
}
