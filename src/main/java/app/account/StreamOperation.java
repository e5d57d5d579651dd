package app.account;

import java.io.IOException;
import java.io.InputStream;

import com.dropbox.core.DbxApiException;
import com.dropbox.core.DbxUploader;
import com.dropbox.core.DbxException;
import com.dropbox.core.util.IOUtil.ProgressListener;

/**
 * Hands an input stream to a newly created operation and returns its result.
 * @param <R> Type of return value
 * @param <X> Type of exception that the operation may throw
 */
public abstract class StreamOperation<R, E, X extends DbxApiException> {
  public StreamOperation() {}

  public abstract DbxUploader<R, E, X> createOperation() throws DbxException;

  /**
   * Every read method calls createOperation anew, so each call gets its own operation and one
   * instance can serve several streams.
   */
  public R read(InputStream in)
      throws X, DbxException, IOException {
    return this.createOperation().read(in);
  }

  /**
   * Same as read, but also passes the length through to the operation.
   */
  public R readLimited(InputStream in, long length)
      throws X, DbxException, IOException {
    return this.createOperation().readLimited(in, length);
  }

  /**
   * @see #readLimited
   */
  public R readLimitedWith(InputStream in, long length, ProgressListener options)
      throws X, DbxException, IOException {
    return this.createOperation().readLimitedWith(in, length, options);
  }

  public R readWith(InputStream in, ProgressListener options)
      throws X, DbxException, IOException {
    return this.createOperation().readWith(in, options);
  }

  public StreamOperation(int i) {}
}
