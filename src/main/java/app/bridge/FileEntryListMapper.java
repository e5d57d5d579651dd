/*
 * RxJava mapper that casts each input to FtpFileProvider and returns its list(null) result; any
 * other input type throws ClassCastException.
 */
package app.bridge;

import com.tellevo.file.file.FtpFileProvider;

import io.reactivex.rxjava3.functions.Function;

public final class FileEntryListMapper implements Function {
  public FileEntryListMapper() {}

  @Override
  public Object apply(Object input) throws Exception {
    return ((FtpFileProvider) input).list(null);
  }

  public FileEntryListMapper(int i) {}
}
