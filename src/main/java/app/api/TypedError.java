/*
 * Wraps an ErrorType value in a Dropbox API exception, whose message is built from the request
 * path, localized detail and error value.
 */
package app.api;

import com.dropbox.core.DbxApiException;
import com.dropbox.core.LocalizedText;

public class TypedError extends DbxApiException {
  public static final long serialVersionUID = 0L;

  /**
   * Error value of type {@link ErrorType}.
   */
  public final ErrorType errorValue;

  public TypedError(String path, String summary, LocalizedText detail,
      ErrorType errorValue) {
    super(summary, detail, DbxApiException.formatMessage(path, detail, errorValue));
    // The check runs after super because the super call must come first, so formatMessage has
    // already received the value.
    if (errorValue == null) {
      throw new NullPointerException("errorValue");
    }
    this.errorValue = errorValue;
  }
}
