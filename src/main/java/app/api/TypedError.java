package app.api;

import errors.BaseError;
import errors.ErrorDetail;

public class TypedError extends BaseError {
  public static final long serialVersionUID = 0L;

  /**
   * Error value of type {@link ErrorType}.
   */
  public final ErrorType errorValue;

  public TypedError(String path, String summary, ErrorDetail detail,
      ErrorType errorValue) {
    // The message is built from path, detail and value before the null check runs.
    super(summary, detail, BaseError.formatMessage(path, detail, errorValue));
    if (errorValue == null) {
      throw new NullPointerException("errorValue");
    }
    this.errorValue = errorValue;
  }
}
