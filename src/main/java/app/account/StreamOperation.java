package app.account;

import java.io.IOException;
import java.io.InputStream;

import errors.ErrorType;
import errors.ListHelper;
import errors.ServiceException;
import upload.UploadSupport.Options;

/**
 * Hands an input stream to a newly created operation and returns its result.
 * @param <R> Type of return value
 * @param <X> Type of exception that the operation may throw
 */
public abstract class StreamOperation<R, E, X extends ErrorType> {
  public StreamOperation() {}

  public abstract ListHelper<R, E, X> createOperation() throws ServiceException;

  /**
   * Every read method calls createOperation anew, so each call gets its own operation and one
   * instance can serve several streams.
   */
  public R read(InputStream in)
      throws X, ServiceException, IOException {
    return this.createOperation().read(in);
  }

  /**
   * Same as read, but also passes the length through to the operation.
   */
  public R readLimited(InputStream in, long length)
      throws X, ServiceException, IOException {
    return this.createOperation().readLimited(in, length);
  }

  /**
   * @see #readLimited
   */
  public R readLimitedWith(InputStream in, long length, Options options)
      throws X, ServiceException, IOException {
    return this.createOperation().readLimitedWith(in, length, options);
  }

  public R readWith(InputStream in, Options options)
      throws X, ServiceException, IOException {
    return this.createOperation().readWith(in, options);
  }

  public StreamOperation(int i) {}
}
