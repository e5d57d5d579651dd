package app.status;

import errors.BaseStatus;
import errors.ErrorCode;

/**
 * Status that carries an error value.
 */
public class StatusWithError extends BaseStatus {
  public static final long SERIAL_VERSION = 0L;

  public final ContextHolder errorValue;

  public StatusWithError(String s,
      String description,
      ErrorCode errorCode,
      ContextHolder contextHolder) {
    super(description, errorCode, BaseStatus.describe(s, errorCode,
        contextHolder));
    // super() has already passed contextHolder to describe, so a null is rejected only after that
    // call runs.
    if (contextHolder == null) {
      throw new NullPointerException("errorValue");
    } else {
      this.errorValue = contextHolder;
    }
  }
}
