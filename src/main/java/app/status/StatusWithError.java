/*
 * An API exception whose message is built by DbxApiException.describe from s, the error code and
 * the context holder, and which keeps that holder as errorValue.
 */
package app.status;

import com.dropbox.core.DbxApiException;
import com.dropbox.core.LocalizedText;

/**
 * Status that carries an error value.
 */
public class StatusWithError extends DbxApiException {
  public static final long SERIAL_VERSION = 0L;

  public final ContextHolder errorValue;

  public StatusWithError(String s,
      String description,
      LocalizedText errorCode,
      ContextHolder contextHolder) {
    super(description, errorCode, DbxApiException.describe(s, errorCode,
        contextHolder));
    // Java requires the super call to come first, so the null check can only run afterwards.
    if (contextHolder == null) {
      throw new NullPointerException("errorValue");
    } else {
      this.errorValue = contextHolder;
    }
  }
}
